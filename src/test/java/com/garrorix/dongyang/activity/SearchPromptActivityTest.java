/*
 * Covers keyword search from the find screen. The prompt shows hot keywords and suggestions as the
 * keyword is typed, and the search action opens the result screen. That screen has area, order and
 * category popups, and the area and category tabs fill the same level1 and level2 lists of
 * levelPopup, so both tabs read from one pair of views. The keyword is kept per city in
 * LocalDatabase and listed as history on the next prompt. Further tests check that a category
 * browsed but not picked is dropped, that an empty keyword only closes the prompt, and that late
 * suggestions do not replace the history.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.db.LocalDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchPromptActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
	}

	/**
	 * Clicking the search box on the find screen starts the prompt.
	 */
	private static SearchPromptActivity openPrompt(FindActivity find) {
		find.findViewById(R.id.et_search).performClick();
		return AppEnv.next(SearchPromptActivity.class);
	}

	/**
	 * A tab is a group whose first child is its label.
	 */
	private static String label(View tab) {
		return ((TextView) ((ViewGroup) tab).getChildAt(0)).getText().toString();
	}

	@Test
	public void keywordResultsFilteredSortedAndPaged() {
		FindActivity find = AppEnv.signedInOnFind();
		SearchPromptActivity prompt = openPrompt(find);
		ViewGroup hotKeys = prompt.findViewById(R.id.head_container);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < hotKeys.getChildCount(); i++) {
			shown.add(((TextView) hotKeys.getChildAt(i)).getText().toString());
		}
		assertEquals(List.of("火锅", "面馆", "KTV", "电影"), shown);

		EditText input = prompt.findViewById(R.id.etSearchContent);
		input.setText("小吃");
		AppEnv.settle();
		// After settle, the typed text yields its suggestions.
		assertEquals(List.of("好味小吃"), JobSteps.texts(prompt.findViewById(R.id.lvSearchList), R.id.tvSearchItem));
		// The search action opens the result screen with the keyword as its title.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity result = AppEnv.next(SearchResultActivity.class);
		assertEquals("小吃", ((TextView) result.findViewById(R.id.tvResultTitle)).getText().toString());
		ListView rows = result.findViewById(R.id.lvSearchResult);
		assertEquals(List.of("好味小吃", "阿婆馄饨", "王记烧饼", "李家包子", "老陈汤圆", "东阳酥饼", "巷口麻辣烫", "周记煎饺"),
				JobSteps.texts(rows, R.id.mer_title));
		JobSteps.scrollToEnd(rows);
		assertEquals(9, JobSteps.texts(rows, R.id.mer_title).size());
		// The scroll brings in the ninth row, 沈记粉干.
		assertEquals("沈记粉干", JobSteps.texts(rows, R.id.mer_title).get(8));

		result.findViewById(R.id.spRange).performClick();
		AppEnv.settle();
		ListView level1 = result.levelPopup.getContentView().findViewById(R.id.level1);
		ListView level2 = result.levelPopup.getContentView().findViewById(R.id.level2);
		// Here the area list opens with 全部, unlike the map picker, which lists only the districts.
		assertEquals(List.of("全部", "吴宁", "白云", "江北"), JobSteps.texts(level1, R.id.text));
		// Row 2 is 白云, whose second level gives 江滨 at row 1; three of the nine lie there.
		JobSteps.clickInRow(level1, 2, R.id.background);
		assertEquals(List.of("白云", "江滨", "世贸"), JobSteps.texts(level2, R.id.text));
		JobSteps.clickInRow(level2, 1, R.id.background);
		assertEquals("江滨", label(result.findViewById(R.id.spRange)));
		assertEquals(List.of("好味小吃", "李家包子", "沈记粉干"), JobSteps.texts(rows, R.id.mer_title));

		result.findViewById(R.id.spOrder).performClick();
		AppEnv.settle();
		// Order row 0 is 热门度优先, which reorders the same three.
		JobSteps.clickInRow(result.orderPopup.getContentView().findViewById(R.id.lv_order_pop), 0, R.id.filterTv);
		assertEquals("热门度优先", label(result.findViewById(R.id.spOrder)));
		assertEquals(List.of("好味小吃", "沈记粉干", "李家包子"), JobSteps.texts(rows, R.id.mer_title));

		result.findViewById(R.id.spCategory).performClick();
		AppEnv.settle();
		// The category tab reuses level1, where row 1 is 美食. Picking its 火锅 leaves no rows, so the
		// empty hint shows.
		JobSteps.clickInRow(level1, 1, R.id.background);
		assertEquals(List.of("全部美食", "火锅", "面馆", "小吃快餐", "家常菜"), JobSteps.texts(level2, R.id.text));
		JobSteps.clickInRow(level2, 1, R.id.background);
		assertEquals("火锅", label(result.findViewById(R.id.spCategory)));
		assertEquals(List.of(), JobSteps.texts(rows, R.id.mer_title));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tvNullHint).getVisibility());

		// the keyword is kept in the city's history: the next prompt lists it, and clearing empties it
		prompt = openPrompt(find);
		ListView history = prompt.findViewById(R.id.lvSearchList);
		assertEquals(List.of("小吃"), JobSteps.texts(history, R.id.tvSearchItem));
		// A history row starts the search with its keyword as the "key" extra.
		history.performItemClick(null, 0, 0);
		assertEquals("小吃", AppEnv.started().getStringExtra("key"));
		prompt.findViewById(R.id.clear).performClick();
		assertEquals(List.of(), JobSteps.texts(history, R.id.tvSearchItem));
		// Clearing also empties the keywords stored for city 1.
		assertEquals(0, LocalDatabase.loadSearchKeywords(RuntimeEnvironment.getApplication(), 1).size());
	}

	@Test
	public void aCategoryOnlyBrowsedIsNotCommittedWithTheNextPick() {
		EditText input = openPrompt(AppEnv.signedInOnFind()).findViewById(R.id.etSearchContent);
		input.setText("小吃");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity result = AppEnv.next(SearchResultActivity.class);
		ListView level1 = result.levelPopup.getContentView().findViewById(R.id.level1);
		result.findViewById(R.id.spCategory).performClick();
		AppEnv.settle();
		JobSteps.clickInRow(level1, 1, R.id.background); // 美食
		JobSteps.clickInRow(result.level2ListView, 1, R.id.background); // 火锅
		result.findViewById(R.id.spCategory).performClick();
		JobSteps.clickInRow(level1, 2, R.id.background); // 休闲娱乐
		// Closing the popup drops the browsed 休闲娱乐, so the next pick still comes from 美食.
		result.coverLayout.performClick(); // closed without a pick
		result.findViewById(R.id.spCategory).performClick();
		JobSteps.clickInRow(result.level2ListView, 2, R.id.background); // 面馆
		result.findViewById(R.id.spCategory).performClick();
		// On reopening, the second level still shows 美食's entries, because 面馆 was picked under 美食.
		assertEquals(List.of("全部美食", "火锅", "面馆", "小吃快餐", "家常菜"), JobSteps.texts(result.level2ListView, R.id.text));
	}

	@Test
	public void searchWithAnEmptyKeywordClosesThePrompt() {
		SearchPromptActivity prompt = openPrompt(AppEnv.signedInOnFind());
		((EditText) prompt.findViewById(R.id.etSearchContent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty keyword only ends the prompt and starts nothing.
		assertTrue(prompt.isFinishing());
		assertNull(AppEnv.started());
	}

	@Test
	public void suggestionsComingAfterTheBoxIsClearedLeaveTheHistory() {
		FindActivity find = AppEnv.signedInOnFind();
		// Stored for city 1 before the prompt opens, so it is listed as history.
		LocalDatabase.saveSearchKeyword(RuntimeEnvironment.getApplication(), keyword("面馆"), 1);
		SearchPromptActivity prompt = openPrompt(find);
		EditText input = prompt.findViewById(R.id.etSearchContent);
		input.setText("小吃");
		// The box is cleared right after typing, before the suggestions for 小吃 have arrived. When
		// they do arrive, the list must still show the history.
		prompt.findViewById(R.id.btn_no_str).performClick();
		AppEnv.settle();
		assertEquals(List.of("面馆"), JobSteps.texts(prompt.findViewById(R.id.lvSearchList), R.id.tvSearchItem));
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.ic_search_head).getVisibility());
	}

	/**
	 * Only the name is set, which is all the history stores and lists.
	 */
	private static ItemBase keyword(String name) {
		ItemBase item = new ItemBase();
		item.name = name;
		return item;
	}
}
