/*
 * Binds Groupon deals into rows with merchant name, intro, current price, struck-through original
 * price, the num count and a logo. Each row has two click targets, the inner background and the
 * outer row layout, and each gets a fresh listener holding the adapter and position. Both
 * listeners read the deal from the package-visible groupons list at click time. They run the same
 * choice between the in-app groupon page, the deal's wap address and a toast.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Groupon;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class GrouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible so the click listeners can look the deal up by position when clicked.
     */
    List<Groupon> groupons;

    public GrouponAdapter(Context context, List<Groupon> groupons) {
        this.context = context;
        this.groupons = groupons;
    }

    public int getCount() {
        return groupons.size();
    }

    public Object getItem(int position) {
        return groupons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GrouponViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.groupon_list_item, null);
            holder = new GrouponViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.groupon_title);
            holder.intro = (TextView) convertView.findViewById(R.id.groupon_intro);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.curr_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.old_price);
            holder.people = (TextView) convertView.findViewById(R.id.people);
            holder.background = (LinearLayout) convertView.findViewById(R.id.lly_bg);
            holder.rowBackground = (RelativeLayout) convertView.findViewById(R.id.rly_bg);
            holder.logo = (ImageView) convertView.findViewById(R.id.mer_logo);
            convertView.setTag(holder);
        } else {
            holder = (GrouponViewHolder) convertView.getTag();
        }
        Groupon groupon = groupons.get(position);
        // Listeners are rebuilt on each bind, so a recycled row points at the position it now
        // shows.
        holder.background.setOnClickListener(new GrouponItemClickListener(this, position));
        holder.rowBackground.setOnClickListener(new GrouponRowClickListener(this, position));
        holder.title.setText(groupon.mer);
        holder.intro.setText(groupon.intro);
        // Both prices go through AppNavigator.formatCents with a yuan sign prefixed.
        holder.currentPrice.setText("￥" + AppNavigator.formatCents(groupon.price));
        String originalPriceText = "￥" + AppNavigator.formatCents(groupon.orgPrice);
        SpannableString spannable = new SpannableString(originalPriceText);
        // The strike covers the whole text, sign included, from 0 to its length.
        spannable.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.originalPrice.setText("￥" + groupon.price);
        holder.originalPrice.setText(spannable);
        holder.people.setText(groupon.num + "");
        // logo must be non-null; only its first comma-separated URL is loaded, with the
        // placeholder shown until then.
        String logo = groupon.logo.split(",")[0];
        Picasso.with(CrashApplication.getInstance()).load(logo).placeholder(R.drawable.tuangoulist).into(holder.logo);

        return convertView;
    }

    final static class GrouponViewHolder {
        TextView title;
        TextView intro;
        TextView currentPrice;
        TextView originalPrice;
        TextView people;
        LinearLayout background;
        RelativeLayout rowBackground;
        ImageView logo;
    }

}
