/*
 * Presents a fixed array of option strings as filter rows. The row at index selected is on
 * c_e7e7e7 and the others are on c_f2f2f2. Each bound label gets a RangeFilterClickListener, which
 * switches selected, sends message 4099 with the new position and has this adapter redraw.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrorix.dongyang.R;

public final class RangeFilterAdapter extends BaseAdapter {
    Handler handler;
    private Context context;
    private String[] options;
    /**
     * It starts at 1, so the second option shows as chosen before any tap. With a one-element
     * options array, no row matches.
     */
    public int selected = 1;

    static final class ViewHolder {
        TextView label;

        ViewHolder() {
        }
    }

    public RangeFilterAdapter(Context context, String[] options, Handler handler) {
        this.context = context;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return this.options.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.options[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.range_order_filter, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.filterTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and background are both reset on every bind because convertView may have displayed
        // a different option.
        holder.label.setText(this.options[position]);
        if (this.selected == position) {
            holder.label.setBackgroundResource(R.color.c_e7e7e7);
        } else {
            holder.label.setBackgroundResource(R.color.c_f2f2f2);
        }

        holder.label.setOnClickListener(new RangeFilterClickListener(this, position));

        return convertView;
    }
}
