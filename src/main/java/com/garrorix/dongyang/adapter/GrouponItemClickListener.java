/*
 * Handles clicks on the inner background of a GrouponAdapter row. A deal with isWeb 0 opens the
 * in-app groupon page by id, one with isWeb 1 opens its wap address titled with the merchant name,
 * and any other value shows a toast.
 */
package com.garrorix.dongyang.adapter;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class GrouponItemClickListener implements View.OnClickListener {
    final GrouponAdapter adapter;
    private final int position;

    GrouponItemClickListener(GrouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.groupons.get(position).isWeb == 0) {
            AppNavigator.INSTANCE.openGrouponWeb(adapter.groupons.get(position).id);
        } else if (adapter.groupons.get(position).isWeb == 1) {
            // The wap address must be non-null and longer than seven characters; e.g. an
            // eight-character value opens, while a seven-character one falls to the toast.
            if ((adapter.groupons.get(position).wap != null) && (adapter.groupons.get(position).wap.length() > 7)) {
                Bundle args = new Bundle();
                args.putString("web_url", adapter.groupons.get(position).wap);
                args.putString("title", adapter.groupons.get(position).mer);
                AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEB2ACTIVITY, args);
            } else {
                AppNavigator.showToast("暂未内容",new Object[]{});
            }
        } else {
            AppNavigator.showToast("暂未内容", new Object[]{});
        }
    }
}
