/*
 * Shows four built-in drawables as full-width gallery pages sized to a 640 by 960 proportion of
 * the screen width held in AppNavigator.widthPixels; clearImages empties the set and tells the
 * view to refresh.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

public final class GalleryAdapter extends BaseAdapter {
    protected Activity activity;
    private int imageHeightRatio = 1;

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
        // Scale factor in hundredths of the 640-pixel reference width, truncated by integer
        // division; e.g. width 720 gives 72000 / 640 = 112.
        imageHeightRatio = 100 * AppNavigator.widthPixels / 640;
    }

    private Integer[] images = new Integer[]
            {
                    R.drawable.main01,
                    R.drawable.main02,
                    R.drawable.main03,
                    R.drawable.main04
            };

    public void clearImages() {
        // After this getCount returns 0, so the gallery shows no pages from then on.
        images = new Integer[0];
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.images.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.gallery_root, null);
            holder = new GalleryViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivPic);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // Height keeps the 640:960 shape: with factor 112 it is 112 * 960 / 100 = 1075, slightly
        // under the exact 1080 because the factor was truncated.
        int realHeight = imageHeightRatio * 960 / 100;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(AppNavigator.widthPixels, realHeight);
        holder.image.setLayoutParams(rp);
        holder.image.setImageResource(images[position]);

        return convertView;
    }

    final static class GalleryViewHolder {
        ImageView image;
    }
}
