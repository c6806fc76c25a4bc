package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Subject;

/**
 * A gallery tap hands the subject's id, type, tag, name and data to the shared link handler.
 */
final class HomeSubjectClickListener
				implements AdapterView.OnItemClickListener
{
	final HomeActivity activity; 

	HomeSubjectClickListener(HomeActivity homeactivity)
	{
		activity = homeactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		Subject subject = activity.gallerySubjects.get(i);
		AppNavigator appnavigator = AppNavigator.INSTANCE;
		int j = subject.id;
		int k = subject.type;
		int i1 = subject.tag;
		String s = subject.name;
		appnavigator.handleLinkAction(j, k, i1, s, subject.data);
	}
}
