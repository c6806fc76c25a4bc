/*
 * Binds DiscountCoupons into rows showing title, tips text and a picture. Each bind attaches a
 * fresh DiscountCouponClickListener holding that coupon; on click it either opens the coupon's own
 * web address or asks AppNavigator to open the coupon page by id.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.DiscountCoupons;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Coupon list; each row opens its coupon on click through DiscountCouponClickListener.
 */
public final class CouponAdapter extends BaseAdapter {
    /**
     * Used only to inflate rows; image loading goes through the application instance.
     */
    private Context context;
    private List<DiscountCoupons> coupons;

    public CouponAdapter(Context context, List<DiscountCoupons> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public int getCount() {
        return coupons.size();
    }

    public Object getItem(int position) {
        return coupons.get(position);
    }

    public long getItemId(int position) {
        // Position serves as the id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mer_coupon_row, null);
            holder = new CouponViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvName);
            holder.discount = (TextView) convertView.findViewById(R.id.tvDis);
            holder.background = (LinearLayout) convertView.findViewById(R.id.lly_bg);
            holder.pic = (ImageView) convertView.findViewById(R.id.ivPic);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        DiscountCoupons disc = coupons.get(position);
        holder.title.setText(disc.title);
        holder.discount.setText(disc.tips);
        // A new listener is built on every bind, which ties a recycled row to the coupon it shows
        // now rather than to the one it was inflated for.
        holder.background.setOnClickListener(new DiscountCouponClickListener(disc));
        // Only the first comma-separated logo is used; without one (null or empty) the
        // placeholder shows.
        String logo = TextUtils.isEmpty(disc.logo) ? null : disc.logo.split(",")[0];
        // The placeholder also shows while a real logo is still downloading.
        Picasso.with(CrashApplication.getInstance()).load(logo).placeholder(R.drawable.youhuilist).into(holder.pic);

        return convertView;
    }

    final static class CouponViewHolder {
        TextView title;
        TextView discount;
        LinearLayout background;
        ImageView pic;
    }

}
