/*
 * Binds a list of Area records to popup rows that show each area's name and count, and shades the
 * row at index selected. getView reuses rows through a ViewHolder kept in the view tag. It stamps
 * each row's container with its position and attaches an AreaClickListener, which writes selected
 * and posts a message on the shared handler. Rows whose count is zero get grey text, a white
 * background and no click listener, so they cannot be chosen.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.Area;

import java.util.List;

public final class AreaAdapter extends BaseAdapter {
    private List<Area> areas;
    private Context context;
    Handler handler;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It starts at the first row and AreaClickListener rewrites it
     * when a row with a non-zero count is tapped.
     */
    public int selected = 0;

    static final class ViewHolder {
        TextView nameText;
        TextView countText;
        RelativeLayout container;

        ViewHolder() {
        }
    }

    public AreaAdapter(Context ctx, List<Area> areas, Handler handler) {
        this.areas = areas;
        this.inflater = LayoutInflater.from(ctx);
        this.handler = handler;
        this.context = ctx;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getCount() {
        return this.areas.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final Object getItem(int position) {
        return this.areas.get(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the list offers no recycled view; otherwise the holder
        // saved in the tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.popwindow_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv1);
            holder.countText = (TextView) convertView.findViewById(R.id.tv2);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rly_popwindow_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area area = this.areas.get(position);
        holder.nameText.setText(area.name);
        // Prefixing an empty string turns the count into text. Passing the int itself to setText
        // would make Android read it as a string resource id.
        holder.countText.setText("" + area.num);
        if (this.selected == position) {
            holder.container.setBackgroundResource(R.color.gray_e2e2e2);
        } else {
            holder.container.setBackgroundResource(R.drawable.btn_item_white_gray);
        }
        // AreaClickListener reads this tag back as arg1 of its message, so it must be rewritten on
        // every bind to match the position the recycled row now shows.
        holder.container.setTag(Integer.valueOf(position));
        holder.container.setOnClickListener(new AreaClickListener(this, area, position));
        // This runs after the selection branch; a row with areas keeps its selected highlight.
        if (area.num != 0) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.container.setBackgroundResource(this.selected == position ? R.color.gray_e2e2e2 : R.drawable.btn_item_white_gray);
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.gray_747474));
            // This clears the listener attached just above, so a recycled row that once showed a
            // non-empty area is not left tappable.
            holder.container.setOnClickListener(null);
            holder.container.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
