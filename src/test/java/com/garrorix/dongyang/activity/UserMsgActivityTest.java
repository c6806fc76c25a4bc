/*
 * Covers the messages screen reached from Me: listing, opening a topic or a text notice, deleting
 * the selected messages in edit mode, and the delete stub that a long press opens on a row. Rows
 * are laid out with populateItems before they are read. The resource of an icon's drawable tells a
 * new message from a read one. Deletions are kept on the device, so opening the screen again shows
 * what is left.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	/** Me, then its messages row. */
	private static UserMsgActivity open() {
		MeActivity me = AppEnv.open(MeActivity.class, null).get();
		me.findViewById(R.id.ico4).performClick();
		return AppEnv.next(UserMsgActivity.class);
	}

	/**
	 * populateItems lays out the rows first; otherwise getChildAt has nothing to return.
	 */
	private static View row(UserMsgActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.lvMyMessage);
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String title(UserMsgActivity screen, int position) {
		return ((TextView) row(screen, position).findViewById(R.id.tvMsgTitle)).getText().toString();
	}

	private static int icon(UserMsgActivity screen, int position) {
		// The resource id the drawable was made from, which tells msg_icon_a from msg_icon.
		return shadowOf(((ImageView) row(screen, position).findViewById(R.id.ivMsgIco)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsOpensAndDeletesMessages() {
		UserMsgActivity screen = open();
		// The adapter counts one item beyond the messages, so 4 means three messages.
		assertEquals(3, ((ListView) screen.findViewById(R.id.lvMyMessage)).getAdapter().getCount() - 1);
		assertEquals("周末美食专题", title(screen, 0));
		assertEquals("欢迎使用东阳哄", title(screen, 2));
		assertEquals(R.drawable.msg_icon_a, icon(screen, 0)); // new

		row(screen, 0).findViewById(R.id.front).performClick();
		// The topic message opens TopicActivity with packID 1.
		assertEquals(1, AppEnv.started(TopicActivity.class).getIntExtra("packID", 0));

		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
		screen.findViewById(R.id.btnEdit).performClick();
		row(screen, 0).findViewById(R.id.cb_myorder_cancel).performClick();
		// In edit mode, row 0 is ticked and the deletion confirmed.
		screen.findViewById(R.id.tv_btn_confirm).performClick();
		AppEnv.settle();
		assertEquals("删除消息成功", AppEnv.toast());

		// kept on the device: the next visit gets nothing again, the newest that was deleted
		// included, and shows what is left, read
		screen = open();
		assertEquals(2, ((ListView) screen.findViewById(R.id.lvMyMessage)).getAdapter().getCount() - 1);
		assertEquals("收藏的商家有新团购", title(screen, 0));
		assertEquals("欢迎使用东阳哄", title(screen, 1));
		// The message left on top is shown as read.
		assertEquals(R.drawable.msg_icon, icon(screen, 0));
	}

	@Test
	public void welcomeNoticeOpensAsText() {
		// Row 2 is the last of the three.
		row(open(), 2).findViewById(R.id.front).performClick(); // 欢迎使用东阳哄, a text notice
		TextView text = (TextView) AppEnv.next(TextActivity.class).findViewById(R.id.tv_content);
		assertEquals("发现身边的优惠，领券、团购、点菜一站搞定。", text.getText().toString());
	}

	@Test
	public void deleteNeedsASelection() {
		UserMsgActivity screen = open();
		screen.findViewById(R.id.btnEdit).performClick();
		screen.findViewById(R.id.tv_btn_confirm).performClick();
		// Confirming with nothing ticked only shows this hint.
		assertEquals("请选择要删除的消息", AppEnv.toast());
	}

	@Test
	@Config(qualifiers = "h150dp") // a small screen, where the list scrolls
	public void openRowScrolledAwayThenAnotherOpens() {
		UserMsgActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.lvMyMessage);
		// A long press opens this row's delete stub.
		row(screen, 0).findViewById(R.id.front).performLongClick();
		AppEnv.settle(); // the list lays its rows out again
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.sdelet_stub).getVisibility());
		JobSteps.scrollToEnd(list);
		assertNotEquals(0, list.getFirstVisiblePosition()); // the open row is off the screen
		View shown = list.getChildAt(0); // and the first row shown is not open
		assertEquals(View.GONE, shown.findViewById(R.id.sdelet_stub).getVisibility());
		// A long press on a row now on screen opens its own stub.
		shown.findViewById(R.id.front).performLongClick();
		AppEnv.settle();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.sdelet_stub).getVisibility());
	}
}
