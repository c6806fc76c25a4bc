package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.ItemBase;

/**
 * Opens the merchant search screen in mode 1 for the tapped category item, passing its id, parent id and name.
 */
final class ItemBaseClickListener
				implements View.OnClickListener
{
	final FindActivity activity; 
	private final ItemBase itemBase;

	ItemBaseClickListener(FindActivity findactivity, ItemBase itembase)
	{
		activity = findactivity;
		itemBase = itembase;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("id", itemBase.id);
		bundle.putInt("pid", itemBase.pid);
		bundle.putString("name", itemBase.name);
		bundle.putInt("mode", 1);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_FIND_MER, bundle);
	}
}
