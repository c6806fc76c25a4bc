/*
 * Lists second-level ItemBase entries as labelled rows for a category picker. The row at index
 * selected sits on a c_e7e7e7 background and the others on c_f2f2f2. Taps go to a
 * Level2ClickListener bound to the row's position, which updates selected and posts message 4098
 * on the shared handler. Rows are reused through a ViewHolder held in the view tag.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.ItemBase;

import java.util.List;

public final class Level2CatsAdapter extends BaseAdapter {
    Handler handler;
    private LayoutInflater inflater;
    private List<ItemBase> items;
    /**
     * -1 matches no position, so no row is highlighted until one is tapped.
     */
    public int selected = -1;

    static final class ViewHolder {
        FrameLayout background;
        TextView label;

        ViewHolder() {
        }
    }

    public Level2CatsAdapter(Context ctx, List<ItemBase> items, Handler handler) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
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
            convertView = this.inflater.inflate(R.layout.level2_cats_item, null);
            holder.label = convertView.findViewById(R.id.text);
            holder.background = convertView.findViewById(R.id.background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The colour is set in both branches because a recycled row keeps whatever background it
        // had for its previous position.
        if (this.selected == position) {
            holder.background.setBackgroundResource(R.color.c_e7e7e7);
        } else {
            holder.background.setBackgroundResource(R.color.c_f2f2f2);
        }

        ItemBase row = this.items.get(position);
        holder.label.setText(row.name);
        holder.background.setOnClickListener(new Level2ClickListener(this, position));
        return convertView;
    }
}
