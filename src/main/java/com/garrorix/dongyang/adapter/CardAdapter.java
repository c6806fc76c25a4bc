/*
 * Binds CardVIP items into offer rows with a three-line description, a bank name and a thumbnail
 * from ApiClient.getThumbnailUrl(card.carID). All rows share one CardDetailClickListener, which
 * reads the row position back from the background's tag and opens that item's detail page using
 * the mid set here, so setMid should be called before rows are clicked.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.view.EllipsizeText;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.CardVIP;
import com.squareup.picasso.Picasso;

public final class CardAdapter extends BaseListAdapter<CardVIP> {
    /**
     * One listener instance serves every row because the row position travels in the clicked
     * view's tag rather than in the listener.
     */
    private View.OnClickListener clickListener = new CardDetailClickListener(this);
    private int type = 0;
    int mid = 0;

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardAdapter(Activity activity) {
        super(activity);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.creditcard_item, null);
            holder = new CardViewHolder();
            holder.cardInfo = (EllipsizeText) convertView.findViewById(R.id.etvCardInfo);
            holder.bankName = (TextView) convertView.findViewById(R.id.tvCardBank);
            holder.bankLogo = (ImageView) convertView.findViewById(R.id.ivBankLogo);
            holder.cardInfo.setLines(3);
            holder.cardInfo.setMaxLines(3);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.lly_bg);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        CardVIP card = items.get(position);
        // The tag is rewritten on every bind, so a recycled row reports the position it shows now,
        // not the one it was first inflated for.
        holder.background.setTag(Integer.valueOf(position));
        holder.background.setOnClickListener(clickListener);
        // detail2 wins when it holds text; a null or empty detail2 falls back to detail.
        if ((card.detail2 == null) || ("".equals(card.detail2))) {
            holder.cardInfo.setText(card.detail);
        } else {
            holder.cardInfo.setText(card.detail2);
        }
        holder.bankName.setText(card.title + "");
        String url = ApiClient.getThumbnailUrl(card.carID);

        Picasso.with(activity).load(url).placeholder(R.drawable.businesslist).into(holder.bankLogo);

        return convertView;
    }

    final static class CardViewHolder {
        EllipsizeText cardInfo;
        TextView bankName;
        ImageView bankLogo;
        RelativeLayout background;
    }

}
