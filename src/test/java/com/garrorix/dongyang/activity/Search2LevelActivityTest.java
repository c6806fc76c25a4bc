/*
 * Covers the two-level picker that leads from the find screen into a filtered list of merchants.
 * Categories are reached through the "more" icon, and areas through the map entry after a location
 * is set. Each test checks the picker's rows, then the result screen's title, its filter tabs and
 * its merchant rows. The rows are then refined through the area popup and the order popup. The
 * expected rows follow the seeded merchants of the city and the location.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Search2LevelActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/**
	 * The title is itself a TextView. The tab ids are groups whose first child is the label.
	 */
	private static String text(SearchResultNActivity result, int id) {
		TextView view = (TextView) (id == R.id.tvResultTitle ? result.findViewById(id) : ((ViewGroup) result.findViewById(id)).getChildAt(0));
		return view.getText().toString();
	}

	/** Opens the result's area tab and picks the row of each level. */
	private static void pickArea(SearchResultNActivity result, int row1, int row2) {
		result.findViewById(R.id.spRange).performClick();
		AppEnv.settle();
		JobSteps.clickInRow(result.rangePopup.getContentView().findViewById(R.id.level1), row1, R.id.background);
		JobSteps.clickInRow(result.level2List, row2, R.id.background);
	}

	@Test
	public void chosenCategoryListedRefinedAndPaged() {
		AppEnv.signedInOnFind().findViewById(R.id.ic_cat6).performClick(); // 更多
		Search2LevelActivity picker = AppEnv.next(Search2LevelActivity.class);
		ListView level1 = picker.findViewById(R.id.level1), level2 = picker.findViewById(R.id.level2);
		// Ten categories, with the second level showing the first category's entries at the start.
		assertEquals(List.of("美食", "休闲娱乐", "丽人", "生活服务", "购物", "酒店", "汽车", "结婚", "亲子", "运动健身"),
				JobSteps.texts(level1, R.id.text));
		assertEquals(List.of("全部美食", "火锅", "面馆", "小吃快餐", "家常菜"), JobSteps.texts(level2, R.id.text));
		// Row 1 (休闲娱乐) swaps the second level. Row 0 then brings back 美食, where index 3 is 小吃快餐.
		level1.performItemClick(null, 1, 0);
		assertEquals(List.of("全部休闲娱乐", "KTV", "电影院"), JobSteps.texts(level2, R.id.text));
		level1.performItemClick(null, 0, 0);
		level2.performItemClick(null, 3, 0);
		SearchResultNActivity result = AppEnv.next(SearchResultNActivity.class);
		assertEquals("小吃快餐", text(result, R.id.tvResultTitle));
		// The pick shows both as the title and on the category tab.
		assertEquals("小吃快餐", text(result, R.id.spCategory));
		ListView rows = result.findViewById(R.id.lvSearchResult);
		assertEquals(List.of("好味小吃", "阿婆馄饨", "王记烧饼", "李家包子", "老陈汤圆", "东阳酥饼", "巷口麻辣烫", "周记煎饺"),
				JobSteps.texts(rows, R.id.mer_title));
		JobSteps.scrollToEnd(rows);
		// The first page holds eight rows, and the scroll adds the ninth.
		assertEquals(9, JobSteps.texts(rows, R.id.mer_title).size());

		pickArea(result, 3, 0); // 江北, all of it
		assertEquals("江北", text(result, R.id.spRange));
		// Only three of the nine lie in 江北.
		assertEquals(List.of("阿婆馄饨", "王记烧饼", "周记煎饺"), JobSteps.texts(rows, R.id.mer_title));
		result.findViewById(R.id.spOrder).performClick();
		AppEnv.settle();
		// Order row 0 is 热门度优先, and it reorders the same three merchants.
		JobSteps.clickInRow(result.orderPopup.getContentView().findViewById(R.id.lv_order_pop), 0, R.id.filterTv);
		assertEquals("热门度优先", text(result, R.id.spOrder));
		assertEquals(List.of("周记煎饺", "王记烧饼", "阿婆馄饨"), JobSteps.texts(rows, R.id.mer_title));
	}

	@Test
	public void aMerchantWithoutALogoIsListed() {
		AppEnv.signIn().cityID = 2; // 义乌, where 福满楼 has no logo uploaded
		AppEnv.open(FindActivity.class, null).get().findViewById(R.id.ic_cat6).performClick(); // 更多
		AppEnv.next(Search2LevelActivity.class).<ListView>findViewById(R.id.level2).performItemClick(null, 4, 0); // 家常菜
		ListView rows = AppEnv.next(SearchResultNActivity.class).findViewById(R.id.lvSearchResult);
		// The merchant without a logo is still listed, and first.
		assertEquals(List.of("福满楼", "义乌小炒3号", "义乌小炒6号"), JobSteps.texts(rows, R.id.mer_title));
	}

	@Test
	public void chosenAreaListedAndRefinedByDistance() {
		FindActivity find = AppEnv.signedInOnFind();
		// Set before the picker opens, so distances are measured from this point.
		AppEnv.locate(29.2896, 120.2419);
		((ViewGroup) find.findViewById(R.id.find_container)).getChildAt(3).performClick(); // 地图找店
		Search2LevelActivity picker = AppEnv.next(Search2LevelActivity.class);
		ListView level2 = picker.findViewById(R.id.level2);
		// The area picker lists only the districts; its second level starts with those of 吴宁,
		// where index 2 is 西街.
		assertEquals(List.of("吴宁", "白云", "江北"), JobSteps.texts(picker.findViewById(R.id.level1), R.id.text));
		assertEquals(List.of("吴宁", "人民路", "西街"), JobSteps.texts(level2, R.id.text));
		level2.performItemClick(null, 2, 0);
		SearchResultNActivity result = AppEnv.next(SearchResultNActivity.class);
		assertEquals("西街", text(result, R.id.spRange));
		ListView rows = result.findViewById(R.id.lvSearchResult);
		assertEquals(List.of("丝路美发", "川味火锅", "东阳酥饼", "老陈汤圆"), JobSteps.texts(rows, R.id.mer_title));

		pickArea(result, 0, 1); // 附近, 1000 m
		assertEquals(List.of("老街面馆(人民路店)", "丝路美发", "家和菜馆", "川味火锅"), JobSteps.texts(rows, R.id.mer_title));
		// Within 1000 m the rows run by rising distance.
		assertEquals(List.of("146m", "214m", "420m", "476m"), JobSteps.texts(rows, R.id.distance));
	}
}
