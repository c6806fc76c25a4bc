/*
 * Opens More for a signed-in user and checks its city tools, cache clearing, and the About
 * screen's partners and update check. That includes downloading the new version that RootActivity
 * found when the app started. Storage is reported mounted in the tests that clear the cache or
 * download.
 */
package com.garrorix.dongyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	private static MoreActivity more() {
		return AppEnv.open(MoreActivity.class, null).get();
	}

	@Test
	public void cityToolsListedAndOpened() {
		LinearLayout tools = (LinearLayout) more().findViewById(R.id.tabTool);
		assertEquals(2, tools.getChildCount());
		assertEquals("天气预报", ((TextView) tools.getChildAt(1).findViewById(R.id.tool_name)).getText().toString());
		tools.getChildAt(1).performClick();
		assertEquals(Session.serviceUrl + "W/tools/2", AppEnv.next(WebActivity.class).getIntent().getStringExtra("web_url"));
	}

	@Test
	public void clearingTheImageCacheReportsIt() {
		// Through ShadowEnvironment, Environment.getExternalStorageState reports mounted for the
		// rest of the test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = more();
		more.findViewById(R.id.btn_clear_cache).performClick();
		AppEnv.settle();
		assertEquals("清除缓存成功", AppEnv.toast());
		assertEquals("0KB", ((TextView) more.findViewById(R.id.more_cache_size)).getText().toString());
	}

	@Test
	public void aboutDownloadsTheNewVersionTheStartFound() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// RootActivity is opened first so its version check has run, and the activities it started
		// are dropped so the next one read is About.
		AppEnv.open(RootActivity.class, null);
		shadowOf(app).clearNextStartedActivities();
		MoreActivity more = more();
		assertEquals(View.VISIBLE, more.findViewById(R.id.tvNew).getVisibility());
		more.findViewById(R.id.btnAbout).performClick();
		AboutActivity about = AppEnv.next(AboutActivity.class);

		about.findViewById(R.id.btnCheckUpdate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 马上下载
		// The test waits until the installer intent starts; its file must hold all 40960 bytes and
		// carry the APK content type.
		AppEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(AppNavigator.APK_CONTENT_TYPE, installer.getType());
		assertEquals(40960, new File(installer.getData().getPath()).length());
		AppEnv.settle();
		// After the download is handed to the installer, the update layout is hidden.
		assertEquals(View.GONE, about.findViewById(R.id.updateLayout).getVisibility());
	}

	@Test
	public void aboutShowsPartnersAndNoUpdate() {
		more().findViewById(R.id.btnAbout).performClick();
		AboutActivity about = AppEnv.next(AboutActivity.class);
		// Partner logos arrive later: ivPartner3 gets one and ivPartner4 stays empty.
		AppEnv.waitFor(() -> ((ImageView) about.findViewById(R.id.ivPartner3)).getDrawable() != null);
		assertNull(((ImageView) about.findViewById(R.id.ivPartner4)).getDrawable());
		about.findViewById(R.id.btnCheckUpdate).performClick();
		// With no newer version found, the check reports the app is current.
		assertEquals("当前已是最新版本", AppEnv.toast());
	}
}
