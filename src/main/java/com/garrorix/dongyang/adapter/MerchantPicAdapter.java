/*
 * Shows a merchant's pictures one per row. Each MerchantPic url is loaded into the image view with
 * Picasso, the intro text is shown when present, and the row is labelled with its page number out
 * of the total. The items list, the activity field and getCount are inherited from
 * BaseListAdapter; this class supplies only the row binding.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.MerchantPic;
import com.squareup.picasso.Picasso;

public final class MerchantPicAdapter extends BaseListAdapter<MerchantPic> {

    static final class ViewHolder {
        ImageView photo;
        TextView pageLabel;
        TextView introText;

        ViewHolder() {
        }
    }

    public MerchantPicAdapter(Activity act) {
        super(act);
        this.activity = act;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.cell_store_big_img_row, null);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.imgphoto);
            holder.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.introText = convertView.findViewById(R.id.tvPhoto);
            holder.pageLabel = convertView.findViewById(R.id.tvPage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MerchantPic pic = this.items.get(position);
        Picasso.with(this.activity).load(pic.url).into(holder.photo);
        // Visibility is set in both branches because a recycled row may have been hidden for an
        // earlier picture that had no intro.
        if (pic.intro == null || pic.intro.length() == 0) {
            holder.introText.setVisibility(View.GONE);
        } else {
            holder.introText.setVisibility(View.VISIBLE);
            holder.introText.setText(pic.intro);
        }

        // Page numbers are one-based. With five pictures, position 2 shows "3/5".
        holder.pageLabel.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(this.getCount()).toString());
        return convertView;
    }
}
