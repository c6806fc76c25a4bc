/*
 * Binds a user's coupons to rows showing the merchant name, the coupon intro, a state hint and the
 * merchant logo loaded with Picasso. The filterType field, set through setFilterType, colours the
 * state hint green for type 0 and grey for types 1 and 2. UserCouponClickListener also reads
 * filterType to choose which page a tap opens. Each row gets a click listener for its coupon and a
 * long-click listener for its position, and rows are recycled through a ViewHolder in the view
 * tag.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.view.EllipsizeText;
import com.garrorix.zkxlib.beans.UserCoupons;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class UserCouponAdapter extends BaseAdapter {
    private Context context;
    Handler handler;
    private boolean dirty;
    private List<UserCoupons> coupons;
    int filterType;
    private LayoutInflater inflater;

    private final class ViewHolder {
        EllipsizeText title;
        TextView deadline;
        TextView merName;
        ImageView pic;
        RelativeLayout background;

        private ViewHolder() {
        }
    }

    public UserCouponAdapter(Context ctx, Handler handler, List<UserCoupons> coupons) {
        this.context = ctx;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        this.coupons = coupons;
        // It starts on type 0, which draws the green state style.
        this.filterType = 0;
    }

    @Override
    public final int getCount() {
        return this.coupons.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.coupons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.user_coupon_row, null);
            holder.merName = convertView.findViewById(R.id.tvMerName);
            holder.title = convertView.findViewById(R.id.tvCouponTitle);
            holder.deadline = convertView.findViewById(R.id.tvDeadLine);
            holder.background = convertView.findViewById(R.id.rly_bg);
            holder.pic = convertView.findViewById(R.id.ivPic);
            // The two-line cap is applied only when the row is created; recycled rows keep it.
            holder.title.setMaxLines(2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserCoupons coupon = this.coupons.get(position);
        // The logo URL passes through appendNetworkSuffix before loading. The businesslist
        // drawable fills the image until the download finishes, and Picasso is given the
        // application instance as its context.
        Picasso.with(CrashApplication.getInstance()).load(AppNavigator.INSTANCE.appendNetworkSuffix(coupon.logo)).placeholder(R.drawable.businesslist).into(holder.pic);
        holder.merName.setText(coupon.mer);
        holder.title.setText(coupon.intro);
        holder.deadline.setText(coupon.stateHint);
        // Any filterType other than 0, 1 or 2 leaves the hint background untouched, so a recycled
        // row keeps the style from its previous bind.
        switch (this.filterType) {
            case 0:
                holder.deadline.setBackgroundResource(R.drawable.greenall_btn);
                break;
            case 1:
            case 2:
                holder.deadline.setBackgroundResource(R.drawable.grayall_btn);
                break;

            default:
                break;
        }

        // Both listeners are replaced on each bind so they refer to the coupon and the position
        // now shown.
        holder.background.setOnClickListener(new UserCouponClickListener(this, coupon));
        holder.background.setOnLongClickListener(new ItemLongClickListener(this, position));
        return convertView;
    }

    /**
     * This swaps only the list reference; rows reflect the new list after notifyDataSetChanged.
     */
    public final void setCoupons(List<UserCoupons> coupons) { this.coupons = coupons; }

    /**
     * This affects both the row colour and tap routing. Existing rows repaint only when getView
     * runs for them again.
     */
    public final void setFilterType(int type) { this.filterType = type; }

    public final void clearDirty() { this.dirty = false; }
}
