package com.garrorix.dongyang.wxapi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: WeChat's callback screen starts and hands on to Umeng's, which closes it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void weChatCallbackHandsOnAndCloses() {
		// setup() runs create, start and resume. Finishing right after means the screen closed
		// itself during those.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
