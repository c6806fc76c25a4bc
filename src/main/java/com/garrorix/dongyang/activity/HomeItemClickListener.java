package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Subject;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity homeActivity;

	HomeItemClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list has one header row above the data, so position 1 maps to bannerSubjects index
		// 0; a tap on the header (index -1) or the footer below the data opens nothing.
		final int index = position - 1;
		if (index < 0 || index >= homeActivity.bannerSubjects.size()) {
			return;
		}

		final Subject subject = homeActivity.bannerSubjects.get(index);

		AppNavigator.INSTANCE.handleLinkAction(subject.id, subject.type, subject.tag, subject.name, subject.data);
	}

}
