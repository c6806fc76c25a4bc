/*
 * Click handler that reads the owning activity's merchant list at the moment of the click, so it
 * always uses the list as it stands then. When that list is null or empty it falls back to
 * longitude and latitude 0.0. The bundle also turns the holder off before the map screen is
 * started by index.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the ACTIVITY_IDX_MAPVIEW screen in mode 2, centred on the first merchant.
 */
final class BranchGrouponMapClickListener implements View.OnClickListener
{
    final BranchGrouponActivity activity;
    
    BranchGrouponMapClickListener(BranchGrouponActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View v)
    {
        Bundle args = new Bundle();
        args.putInt("map_mode", 2);
        args.putBoolean("show_holder", false);
        // flag is true only for a non-null, non-empty list, which guards get(0): that call would
        // throw on an empty list.
        boolean flag = false;
        if(activity.merchants != null)
        {
            if(activity.merchants.size() > 0)
            {
                flag = true;
            }
            else
            {
                flag = false;
            }
        }
        else
        {
            flag = false;
        }
        if(flag)
        {
            args.putDouble("lng", activity.merchants.get(0).lng);
            args.putDouble("lat", activity.merchants.get(0).lat);
        }
        else
        {
            args.putDouble("lng", 0.0D);
            args.putDouble("lat", 0.0D);
        }
        AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAPVIEW, args);
    }
}
