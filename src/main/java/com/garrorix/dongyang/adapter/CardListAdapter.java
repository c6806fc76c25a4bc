/*
 * Plain list adapter that shows each CardVIP as a row with its title, its detail text in the
 * industry field and a logo loaded by Picasso; rows are recycled through a holder kept in the view
 * tag.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.CardVIP;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class CardListAdapter extends BaseAdapter {
    private Context context;
    private List<CardVIP> cards;

    public CardListAdapter(Context context, List<CardVIP> cards) {
        this.context = context;
        this.cards = cards;
    }

    public int getCount() {
        return cards.size();
    }

    public Object getItem(int position) {
        return cards.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the card when the
        // list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardListViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_list_item, null);
            holder = new CardListViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mer_title);
            holder.industry = (TextView) convertView.findViewById(R.id.industry);
            holder.logo = (ImageView) convertView.findViewById(R.id.mer_logo);
            convertView.setTag(holder);
        } else {
            holder = (CardListViewHolder) convertView.getTag();
        }

        CardVIP card = cards.get(position);

        holder.title.setText(card.title);
        holder.industry.setText(card.detail);
        // Only the first comma-separated entry of logo is loaded, e.g. "a.png,b.png" loads
        // "a.png"; logo must be non-null or split throws.
        String logo = card.logo.split(",")[0];

        // Picasso is given the application instance rather than the adapter's context, and the
        // placeholder shows until the image arrives.
        Picasso.with(CrashApplication.getInstance()).load(logo).placeholder(R.drawable.menulist).into(holder.logo);

        return convertView;
    }

    final static class CardListViewHolder {
        TextView title;
        TextView industry;
        ImageView logo;
    }

}
