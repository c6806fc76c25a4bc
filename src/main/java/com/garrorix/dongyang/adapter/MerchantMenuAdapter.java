/*
 * Shows merchants as coloured menu tiles with a name, distance, an optional CPP line, area and
 * categories, and a logo. The layout, inflater and item list come from LayoutListAdapter through
 * the constructor. Tile backgrounds cycle through five drawables by position.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Merchant;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class MerchantMenuAdapter
  extends LayoutListAdapter<Merchant>
{
  /**
   * Holds five stateful backgrounds. Their count must stay equal to the modulus of 5 used in
   * getView.
   */
  private int[] menuBackgrounds = new int[]{ R.drawable.btn_menu1_stateful, R.drawable.btn_menu2_stateful, R.drawable.btn_menu3_stateful, R.drawable.btn_menu4_stateful, R.drawable.btn_menu5_stateful };
  
  public MerchantMenuAdapter(List<Merchant> items, Context context)
  {
    // Passes mermenu_row as the layout that getView later inflates through layoutRes.
    super(items, context, R.layout.mermenu_row);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View        view;
    MerchantMenuViewHolder   holder;
    if (convertView == null)
    {
      view = this.inflater.inflate(this.layoutRes, null);
      holder = new MerchantMenuViewHolder();
      holder.titleView = ((TextView)view.findViewById(R.id.tvTitle));
      holder.industryView = ((TextView)view.findViewById(R.id.tvIndustry));
      holder.distanceView = ((TextView)view.findViewById(R.id.tvDistance));
      holder.pricePerView = ((TextView)view.findViewById(R.id.tvPricePer));
      holder.nearbyLogoView = ((ImageView)view.findViewById(R.id.ivNearbyLogo));
      holder.background = ((RelativeLayout)view.findViewById(R.id.rly_bg));
      view.setTag(holder);
    }
    else
    {
      holder = (MerchantMenuViewHolder)convertView.getTag();
      view = convertView;
    }
    // The background cycles by position: rows 0 and 5 use the first drawable, and row 7 uses the
    // third, since 7 % 5 is 2. It is set on every bind, so a recycled row always takes the colour
    // of its new position.
    holder.background.setBackgroundResource(this.menuBackgrounds[(position % 5)]);
    Merchant merchant = this.items.get(position);
    holder.distanceView.setText(merchant.dists);
    holder.titleView.setText(merchant.name);
    // ico is loaded whole, without splitting on commas or adding the network suffix. A merchant
    // without a logo (ico null or empty) shows the placeholder.
    Picasso.with(CrashApplication.getInstance()).load(TextUtils.isEmpty(merchant.ico) ? null : merchant.ico).placeholder(R.drawable.menulist).into(holder.nearbyLogoView);
    // The values 0 and 8 passed to setVisibility are View.VISIBLE and View.GONE. A CPP of 0 hides
    // the line and clears its text.
    if (merchant.CPP != 0)
    {
      holder.pricePerView.setText(AppNavigator.INSTANCE.getFormattedString(R.string.merchant_mes, new Object[] {Integer.valueOf(merchant.CPP)}));
      holder.pricePerView.setVisibility(0);
    }
    else
    {
      holder.pricePerView.setText("");
      holder.pricePerView.setVisibility(8);
    }
    // This matches the merchant list's description line but has no CPP prefix, because CPP has its
    // own view here.
    holder.industryView.setText(merchant.area + " " + merchant.cats);
    return view;
  }
  
  static final class MerchantMenuViewHolder
  {
    RelativeLayout background;
    TextView       titleView;
    TextView       industryView;
    TextView       distanceView;
    TextView       pricePerView;
    ImageView      nearbyLogoView;
    
    MerchantMenuViewHolder() {}
  }
}
