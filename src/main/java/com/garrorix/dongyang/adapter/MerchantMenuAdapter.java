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

/**
 * Grid-style merchant menu in which the row backgrounds cycle through five drawables.
 */
public final class MerchantMenuAdapter
  extends LayoutListAdapter<Merchant>
{
  /**
   * The order sets the colour cycle. The modulus used in getView must equal this array's length.
   */
  private int[] menuBackgrounds = new int[]{ R.drawable.btn_menu1_stateful, R.drawable.btn_menu2_stateful, R.drawable.btn_menu3_stateful, R.drawable.btn_menu4_stateful, R.drawable.btn_menu5_stateful };
  
  public MerchantMenuAdapter(List<Merchant> paramList, Context paramContext)
  {
    super(paramList, paramContext, R.layout.mermenu_row);
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View        localView;
    MerchantMenuViewHolder   localMerchantMenuViewHolder;
    if (paramView == null)
    {
      localView = this.inflater.inflate(this.layoutRes, null);
      localMerchantMenuViewHolder = new MerchantMenuViewHolder();
      localMerchantMenuViewHolder.titleView = ((TextView)localView.findViewById(R.id.tvTitle));
      localMerchantMenuViewHolder.industryView = ((TextView)localView.findViewById(R.id.tvIndustry));
      localMerchantMenuViewHolder.distanceView = ((TextView)localView.findViewById(R.id.tvDistance));
      localMerchantMenuViewHolder.pricePerView = ((TextView)localView.findViewById(R.id.tvPricePer));
      localMerchantMenuViewHolder.nearbyLogoView = ((ImageView)localView.findViewById(R.id.ivNearbyLogo));
      localMerchantMenuViewHolder.background = ((RelativeLayout)localView.findViewById(R.id.rly_bg));
      localView.setTag(localMerchantMenuViewHolder);
    }
    else
    {
      localMerchantMenuViewHolder = (MerchantMenuViewHolder)paramView.getTag();
      localView = paramView;
    }
    // Position modulo 5 picks the background, so for example row 7 gets the third drawable.
    localMerchantMenuViewHolder.background.setBackgroundResource(this.menuBackgrounds[(paramInt % 5)]);
    Merchant localMerchant = this.items.get(paramInt);
    localMerchantMenuViewHolder.distanceView.setText(localMerchant.dists);
    localMerchantMenuViewHolder.titleView.setText(localMerchant.name);
    // ico is loaded whole, without splitting on commas or adding the network suffix. A merchant
    // without a logo (ico null or empty) shows the placeholder.
    Picasso.with(CrashApplication.getInstance()).load(TextUtils.isEmpty(localMerchant.ico) ? null : localMerchant.ico).placeholder(R.drawable.menulist).into(localMerchantMenuViewHolder.nearbyLogoView);
    if (localMerchant.CPP != 0)
    {
      localMerchantMenuViewHolder.pricePerView.setText(AppNavigator.INSTANCE.getFormattedString(R.string.merchant_mes, new Object[] {Integer.valueOf(localMerchant.CPP)}));
      localMerchantMenuViewHolder.pricePerView.setVisibility(0);
    }
    else
    {
      // The text is cleared as well as the view hidden, so a recycled row cannot show a stale
      // price.
      localMerchantMenuViewHolder.pricePerView.setText("");
      localMerchantMenuViewHolder.pricePerView.setVisibility(8);
    }
    localMerchantMenuViewHolder.industryView.setText(localMerchant.area + " " + localMerchant.cats);
    return localView;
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
