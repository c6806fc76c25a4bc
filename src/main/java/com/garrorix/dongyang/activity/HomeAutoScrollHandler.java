/*
 * Advances the home gallery by one subject on each message whose what is 1, wrapping to the first
 * subject after the last, then asks the home screen to schedule the next step.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class HomeAutoScrollHandler extends Handler
{
	final HomeActivity activity; 

	HomeAutoScrollHandler(HomeActivity homeactivity)
	{
		activity = homeactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if(1 == message.what)
		{
			if(activity.currentIndex + 1 == activity.gallerySubjects.size())
				activity.gallery.setSelection(0);
			else
				activity.gallery.setSelection(activity.currentIndex + 1);
			activity.scheduleAutoScroll();
		}
	}
}
