/*
 * Opens the web detail page for a CardAdapter row. The row position comes from the clicked view's
 * tag. The page address is built from the current user's city and user IDs, the session app key,
 * the last known location, the item's id and carID, and the adapter's mid, then handed to
 * AppNavigator with the item title.
 */
package com.garrorix.dongyang.adapter;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.Session;

final class CardDetailClickListener implements View.OnClickListener {
    final CardAdapter adapter;

    CardDetailClickListener(CardAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        // Relies on CardAdapter.getView having stored an Integer position as this view's tag.
        int position = ((Integer) view.getTag()).intValue();
        String lat;
        String lng;
        // Without a last location, both coordinates are sent as "0".
        if (LocationHolder.lastLocation == null) {
            lat = "0";
        } else {
            lat = "" + LocationHolder.lastLocation.getLatitude();
        }
        if (LocationHolder.lastLocation == null) {
            lng = "0";
        } else {
            lng = "" + LocationHolder.lastLocation.getLongitude();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", adapter.items.get(position).title);
        String web_url = "https://t.merchant.example/xyk?city=" + AppNavigator.INSTANCE.getUser().cityID + "&SID=" + Session.appKey + "&CID=" + 202610300 + "&lat=" + lat + "&lng=" + lng + "&uid=" + AppNavigator.INSTANCE.getUser().userID + "&id=" + adapter.items.get(position).id + "&mid=" + adapter.mid + "&ct=" + adapter.items.get(position).carID;
        bundle.putString("web_url", web_url);
        AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, bundle);
    }
}
