/*
 * Tracks the gallery selection for the home screen. It stores the position as currentIndex, which
 * the auto-scroll handler advances from, highlights the matching dot among views tagged pos_0,
 * pos_1 and so on, and shows the subject's name.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garrorix.dongyang.R;

final class HomeSubjectSelectedListener
				implements AdapterView.OnItemSelectedListener
{
	final HomeActivity activity; 

	HomeSubjectSelectedListener(HomeActivity homeactivity)
	{
		activity = homeactivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.currentIndex = position;
		for(int j = 0; j < activity.gallerySubjects.size(); j ++)
		{
			ImageView imageview = (ImageView)activity.tabContainer.findViewWithTag((new StringBuilder("pos_")).append(j).toString());
			// A dot view that is not found is skipped, so having fewer dots than subjects does no
			// harm.
			if(imageview != null)
				if(position == j)
					imageview.setImageResource(R.drawable.round_icon_c);
				else
					imageview.setImageResource(R.drawable.round_icon);
		}

		activity.positionText.setText(activity.gallerySubjects.get(position).name);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
