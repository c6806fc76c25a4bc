/*
 * Binds a list of Cats records to popup rows that show each category's catname and count, and
 * shades the row at index selected. Rows are recycled through a ViewHolder stored in the view tag.
 * Each bind stamps the container with its position and attaches a CatsClickListener, which updates
 * selected and posts a message on the shared handler. A category whose count is zero is drawn with
 * grey text on white and gets no click listener.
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
import com.garrorix.zkxlib.beans.Cats;

import java.util.List;

public final class CatsAdapter extends BaseAdapter {
    private Context context;
    private List<Cats> catsList;
    Handler handler;
    private LayoutInflater inflater;
    /**
     * Highlighted row index. It defaults to the first row and CatsClickListener changes it when a
     * category with a non-zero count is tapped.
     */
    public int selected = 0;

    static final class ViewHolder {
        TextView nameText;
        TextView countText;
        RelativeLayout container;

        ViewHolder() {
        }
    }

    public CatsAdapter(Context ctx, List<Cats> catsList, Handler handler) {
        this.catsList = catsList;
        this.inflater = LayoutInflater.from(ctx);
        this.handler = handler;
        this.context = ctx;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getCount() {
        return this.catsList.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final Object getItem(int position) {
        return this.catsList.get(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation happens only when no recycled row is supplied; a reused row brings its holder
        // back through getTag.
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
        Cats cats = this.catsList.get(position);
        holder.nameText.setText(cats.catname);
        // The empty-string prefix makes this a CharSequence; a bare int would be taken as a string
        // resource id by setText.
        holder.countText.setText("" + cats.num);
        if (this.selected == position) {
            holder.container.setBackgroundResource(R.color.gray_e2e2e2);
        } else {
            holder.container.setBackgroundResource(R.drawable.btn_item_white_gray);
        }
        // CatsClickListener uses this tag as the message's arg1, so it is refreshed on each bind
        // to match the row's current position.
        holder.container.setTag(Integer.valueOf(position));
        holder.container.setOnClickListener(new CatsClickListener(this, cats, position));
        // This overrides the earlier background; a category with merchants keeps its selected
        // highlight.
        if (cats.num != 0) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.container.setBackgroundResource(this.selected == position ? R.color.gray_e2e2e2 : R.drawable.btn_item_white_gray);
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.gray_747474));
            // Removing the listener set above stops a recycled row from staying clickable once it
            // shows an empty category.
            holder.container.setOnClickListener(null);
            holder.container.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
