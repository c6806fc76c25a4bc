/*
 * Lays out CreditCard items two per row: row n shows cards 2n and 2n+1, each with a thumbnail from
 * ApiClient.getThumbnailUrl(id), a name and a background that reflects its isSel flag. A click on
 * the left slot goes to CardSelectClickListener with index 2n. A click on the right slot goes to
 * NextCardSelectClickListener with the same 2n, which adds one. Both flip isSel in the shared
 * cards list and repaint only the clicked view. Selection therefore lives in the CreditCard
 * objects, and getView redraws it from isSel whenever a row is bound.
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
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.CreditCard;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class CreditCardGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<CreditCard> cards;

    public CreditCardGridAdapter(Context context, List<CreditCard> cards) {
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
    }

    // each row shows two cards
    public int getCount() {
        // Rounds up: 4 cards give 2 rows, 5 cards give (5+1)/2 = 3 rows, and an empty list gives
        // 0.
        if (cards.size() % 2 == 0) {
            return cards.size() / 2;
        }
        return (cards.size() + 1) / 2;
    }

    public Object getItem(int position) {

        return null;
    }

    public long getItemId(int position) {
        return position / 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CreditCardViewHolder holder = null;
        if (convertView == null) {
            holder = new  CreditCardViewHolder();
            convertView = this.inflater.inflate(R.layout.creditcard_lv_item, null);
            holder.logo1 = ((ImageView) convertView.findViewById(R.id.iv_card_logo1));
            holder.logo2 = ((ImageView) convertView.findViewById(R.id.iv_card_logo2));
            holder.bg1 = convertView.findViewById(R.id.iv_card_eage1);
            holder.bg2 = convertView.findViewById(R.id.iv_card_eage2);
            holder.name1 = ((TextView) convertView.findViewById(R.id.tv_card_name1));
            holder.name2 = ((TextView) convertView.findViewById(R.id.tv_card_name2));

            convertView.setTag(holder);
        } else {
            holder = (CreditCardViewHolder) convertView.getTag();
        }
        // First card of this row; e.g. row 2 starts at index 4.
        int start = position * 2;

        // Backgrounds are set on every bind, so a recycled row does not keep another card's
        // selection look.
        if (1 == cards.get(start).isSel) {
            holder.bg1.setBackgroundResource(R.drawable.bankcred_btn_c);
        } else {
            holder.bg1.setBackgroundResource(R.drawable.bankcred_btn);
        }

        holder.bg1.setOnClickListener(new CardSelectClickListener(this, start));

        holder.name1.setText(cards.get(start).name);

        Picasso.with(CrashApplication.getInstance()).load(ApiClient.getThumbnailUrl(cards.get(start).id)).into(holder.logo1);

        // Odd count: with 5 cards, row 2 has start 4 and 4+1 == 5, so the right slot is hidden.
        if (cards.size() == start + 1) {
            holder.bg2.setVisibility(View.GONE);
            holder.logo2.setVisibility(View.GONE);
            holder.name2.setVisibility(View.GONE);
        } else {
            // Visibility is reset explicitly because a recycled row may come from a row whose
            // right slot was hidden.
            holder.bg2.setVisibility(View.VISIBLE);
            holder.logo2.setVisibility(View.VISIBLE);
            holder.name2.setVisibility(View.VISIBLE);

            if (1 == cards.get(start + 1).isSel) {
                holder.bg2.setBackgroundResource(R.drawable.bankcred_btn_c);
            } else {
                holder.bg2.setBackgroundResource(R.drawable.bankcred_btn);
            }

            holder.bg2.setOnClickListener(new NextCardSelectClickListener(this, start));

            holder.name2.setText(cards.get(start + 1).name);

            Picasso.with(CrashApplication.getInstance()).load(ApiClient.getThumbnailUrl(cards.get(start + 1).id)).into(holder.logo2);
        }

        return convertView;
    }

    static final class CreditCardViewHolder {
        ImageView logo1;
        ImageView logo2;
        View bg1;
        View bg2;
        TextView name1;
        TextView name2;
    }


}
