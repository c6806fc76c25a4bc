/*
 * Binds Subject items from the inherited items list into rows showing a name, an intro capped at
 * two lines and an image loaded by Picasso. The image comes from the first comma-separated entry
 * of logo after AppNavigator.appendNetworkSuffix.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.view.EllipsizeText;
import com.garrorix.zkxlib.beans.Subject;
import com.squareup.picasso.Picasso;

public final class SubjectAdapter extends BaseListAdapter<Subject> {
    private Context context;

    public SubjectAdapter(Activity activity) {
        super(activity);
        // Kept so that inflation and Picasso both use the hosting activity.
        this.context = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_row, null);
            holder = new SubjectViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvHotName);
            holder.intro = (EllipsizeText) convertView.findViewById(R.id.tvHotDis);
            // Set once when the row is inflated; recycled rows keep the two-line cap.
            holder.intro.setMaxLines(2);
            holder.image = (ImageView) convertView.findViewById(R.id.ivHotPic);
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed. The row is still returned,
        // possibly with fields left from the item it showed before recycling.
        try {
            Subject sub = items.get(position);
            holder.name.setText(sub.name);
            holder.intro.setText(sub.intro);
            // A subject without a logo (null or empty) loads none, which clears the row's image.
            String logo = TextUtils.isEmpty(sub.logo) ? null : AppNavigator.INSTANCE.appendNetworkSuffix(sub.logo.split(",")[0]);

            Picasso.with(context).load(logo).into(holder.image);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return convertView;
    }

    final static class SubjectViewHolder {
        TextView name;
        EllipsizeText intro;
        ImageView image;
    }

}
