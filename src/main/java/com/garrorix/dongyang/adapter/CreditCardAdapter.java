/*
 * Shows the names of a list of CreditCard records as filter buttons. The entry at index selected
 * gets the sort_btn_c background and every other entry gets sort_btn. Each bound row gets a
 * SelectClickListener built from this adapter and the row position, and rows are recycled through
 * a ViewHolder kept in the view tag.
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
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.CreditCard;

import java.util.List;

public final class CreditCardAdapter extends BaseAdapter {
    private List<CreditCard> cards;
    private Context context;
    Handler handler;
    /**
     * It has no initializer, so it starts at 0 and the first card is highlighted until the field
     * is assigned.
     */
    public int selected;

    static final class ViewHolder {
        TextView label;

        ViewHolder() {
        }
    }

    public CreditCardAdapter(Context ctx, List<CreditCard> cards, Handler handler) {
        this.context = ctx;
        this.cards = cards;
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return this.cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.cards.get(position);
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
            convertView = LayoutInflater.from(this.context).inflate(R.layout.range_order_filter, null);
            holder.label = convertView.findViewById(R.id.filterTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(this.cards.get(position).name);
        if (this.selected == position) {
            holder.label.setBackgroundResource(R.drawable.sort_btn_c);
        } else {
            holder.label.setBackgroundResource(R.drawable.sort_btn);
        }

        // The 10 dp left inset is converted to pixels on each bind. This call replaces all four
        // paddings, so top, right and bottom become zero.
        holder.label.setPadding((int) AppNavigator.dpToPx(10), 0, 0, 0);
        // The listener is rebuilt per bind so a recycled row carries the position it now shows,
        // not the one it was created for.
        holder.label.setOnClickListener(new SelectClickListener(this, position));
        return convertView;
    }
}
