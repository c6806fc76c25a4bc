/*
 * Hands the tapped gallery subject's id, type, tag, name and data to the navigator's link handler.
 * The position indexes gallerySubjects directly, so the gallery rows must match that list.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Subject;

final class HomeSubjectClickListener
				implements AdapterView.OnItemClickListener
{
	final HomeActivity activity; 

	HomeSubjectClickListener(HomeActivity homeactivity)
	{
		activity = homeactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Subject subject = activity.gallerySubjects.get(position);
		AppNavigator.INSTANCE.handleLinkAction(subject.id, subject.type, subject.tag, subject.name, subject.data);
	}
}
