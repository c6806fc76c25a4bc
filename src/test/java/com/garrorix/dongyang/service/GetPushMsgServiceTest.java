package com.garrorix.dongyang.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.garrorix.dongyang.AppEnv;
import com.garrorix.dongyang.activity.RootActivity;
import com.garrorix.dongyang.activity.TopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetPushMsgServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppEnv.start();
		AppEnv.signIn();
	}

	/** Runs the service the app started last, as the system does. */
	private <T extends Service> void runService(Class<T> cls) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		AppEnv.settle();
	}

	private void assertTopicOpened() {
		assertEquals(1, AppEnv.started(TopicActivity.class).getIntExtra("packID", 0));
	}

	@Test
	public void pushBecomesANotificationThatOpensItsLink() throws Exception {
		// The boot broadcast is what starts the polling service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		AppEnv.settle();
		runService(GetPushMsgService.class);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification push = shadowOf(notifications).getNotification(667667);
		assertEquals("周末美食节", push.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("东阳周末美食节开幕，快来看看吧。", push.extras.getString(Notification.EXTRA_TEXT));

		// ten minutes later the alarm polls again; that push was delivered, so nothing new shows
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		AppEnv.settle();
		// Cleared so the null check below sees only what the second poll posts.
		notifications.cancelAll();
		runService(GetPushMsgService.class);
		assertNull(shadowOf(notifications).getNotification(667667));

		// tapped with the app closed: the start screen routes to the link
		push.contentIntent.send();
		// Tapping starts GotoMsgService, which does the routing; RootActivity opens only because
		// the app is closed.
		runService(GotoMsgService.class);
		AppEnv.next(RootActivity.class);
		assertTopicOpened();

		// tapped again with the app running: straight to the link
		shadowOf(app).clearStartedServices(); // the start polled for pushes again
		push.contentIntent.send();
		runService(GotoMsgService.class);
		// No RootActivity this time; the topic opens directly.
		assertTopicOpened();
	}
}
