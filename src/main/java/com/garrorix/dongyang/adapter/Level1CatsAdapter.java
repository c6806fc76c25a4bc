/*
 * Lists top-level ItemBase entries as buttons for a category picker, each with a label and an icon
 * view. The entry at index selected is shaded with sort_btn_c and the rest with sort_btn. Each
 * row's background layout gets a Level1ClickListener. A tap on a different position updates
 * selected and sends message code 4096 to the handler given here. Views are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.ItemBase;

import java.util.List;

public final class Level1CatsAdapter extends BaseAdapter {
    Handler handler;
    private LayoutInflater inflater;
    private List<ItemBase> items;
    /**
     * It has no initializer, so it starts at 0 and the first entry is drawn as selected.
     */
    public int selected;

    static final class ViewHolder {
        LinearLayout background;
        ImageView icon;
        TextView label;

        ViewHolder() {
        }
    }

    public Level1CatsAdapter(Context ctx, List<ItemBase> items, Handler handler) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
        this.handler = handler;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.level1_cats_item, null);
            holder.background = (LinearLayout) convertView.findViewById(R.id.background);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemBase row = this.items.get(position);
        // Both branches set the background because a recycled row may still carry the highlight of
        // the position it showed before.
        if (this.selected == position) {
            holder.background.setBackgroundResource(R.drawable.sort_btn_c);
        } else {
            holder.background.setBackgroundResource(R.drawable.sort_btn);
        }
        holder.label.setText(row.name);
        // A new listener on each bind keeps its stored position in step with the row now
        // displayed.
        holder.background.setOnClickListener(new Level1ClickListener(this, position));
        return convertView;
    }
}
