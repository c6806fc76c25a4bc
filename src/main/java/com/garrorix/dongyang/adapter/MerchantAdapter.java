/*
 * Builds merchant list rows with a name, a description line, distance text, five feature badges
 * and a logo. The description gets a prefix formatted from CPP only when CPP is non-zero. Each
 * badge is shown or hidden from one merchant flag on every call, so recycled rows never keep
 * another merchant's badges. Logos load through Picasso on the CrashApplication instance rather
 * than the adapter's own context.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Merchant;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class MerchantAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * This is the caller's list, used directly. getCount and getItem read it live, so it must not be
   * null.
   */
  private List<Merchant> merchants;
  
  public MerchantAdapter(Context context, List<Merchant> merchants)
  {
    this.context = context;
    this.merchants = merchants;
  }
  
  @Override
  public final int getCount()
  {
    return this.merchants.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.merchants.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View  view;
    MerchantViewHolder   holder;
    View row;
    // New rows inflate mer_list_item and cache their child views in a MerchantViewHolder tag.
    // Recycled rows take the holder from their tag instead.
    if (convertView == null)
    {
      view = LayoutInflater.from(this.context).inflate(R.layout.mer_list_item, null);
      holder = new MerchantViewHolder();
      holder.rowLayout = ((RelativeLayout)view.findViewById(R.id.rlRow));
      holder.titleView = ((TextView)view.findViewById(R.id.mer_title));
      holder.industryView = ((TextView)view.findViewById(R.id.industry));
      holder.distanceView = ((TextView)view.findViewById(R.id.distance));
      holder.grouponView = ((TextView)view.findViewById(R.id.groupon));
      holder.cardView = ((TextView)view.findViewById(R.id.card));
      holder.tuanView = ((TextView)view.findViewById(R.id.tuan));
      holder.dishesView = ((TextView)view.findViewById(R.id.dishes));
      holder.unionView = ((TextView)view.findViewById(R.id.union));
      holder.logoView = ((ImageView)view.findViewById(R.id.mer_logo));
      view.setTag(holder);
      row = view;
    }
    else
    {
      holder = (MerchantViewHolder)convertView.getTag();
      row = convertView;
    }
    Merchant merchant = this.merchants.get(position);
    holder.titleView.setText(merchant.name);
    // With CPP 0 the line reads area then cats, separated by a space, e.g. "East Food". Otherwise
    // merchant_mes is formatted with CPP and placed in front, again separated by a single space.
    if (merchant.CPP == 0) {
      holder.industryView.setText(merchant.area + " " + merchant.cats);
    } else {
      holder.industryView.setText(AppNavigator.INSTANCE.getFormattedString(R.string.merchant_mes, new Object[] {Integer.valueOf(merchant.CPP)}) + " " + merchant.area + " " + merchant.cats);
    }
    holder.distanceView.setText(merchant.dists);
    // isUnion shows its badge for any non-zero value, but the four flags below show theirs only
    // for exactly 1. So a value of 2 would show the union badge but hide, say, the card badge.
    if (merchant.isUnion != 0) {
      holder.unionView.setVisibility(View.VISIBLE);
    } else {
      holder.unionView.setVisibility(View.GONE);
    }
    if (1 == merchant.isCoup) {
      holder.grouponView.setVisibility(View.VISIBLE);
    } else {
      holder.grouponView.setVisibility(View.GONE);
    }
    if (1 == merchant.isCard) {
      holder.cardView.setVisibility(View.VISIBLE);
    } else {
      holder.cardView.setVisibility(View.GONE);
    }
    if (1 == merchant.isMenu) {
      holder.dishesView.setVisibility(View.VISIBLE);
    } else {
      holder.dishesView.setVisibility(View.GONE);
    }
    if (1 == merchant.isGroup) {
      holder.tuanView.setVisibility(View.VISIBLE);
    } else {
      holder.tuanView.setVisibility(View.GONE);
    }
    // Only the first comma-separated URL is loaded, and unlike the other adapters it is used
    // without appendNetworkSuffix. A merchant without a logo (ico null or empty) shows the
    // placeholder.
    String logo = TextUtils.isEmpty(merchant.ico) ? null : merchant.ico.split(",")[0];
    // Picasso cancels any earlier request for the same ImageView when a new load targets it.
    // Because of this, a recycled row does not later receive the previous merchant's logo.
    Picasso.with(CrashApplication.getInstance()).load(logo).placeholder(R.drawable.menulist).into(holder.logoView);
    return row;
  }
  
  static final class MerchantViewHolder
  {
    TextView      titleView;
    TextView      industryView;
    TextView      distanceView;
    TextView      grouponView;
    TextView      cardView;
    TextView      tuanView;
    TextView      dishesView;
    TextView      unionView;
    ImageView     logoView;
    RelativeLayout rowLayout;
    
    MerchantViewHolder() {}
  }
}
