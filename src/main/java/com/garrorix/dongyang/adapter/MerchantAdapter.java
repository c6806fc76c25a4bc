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

/**
 * Merchant search result row with a title, an industry line, a distance and badge flags.
 */
public final class MerchantAdapter
  extends BaseAdapter
{
  private Context context;
  private List<Merchant> merchants;
  
  public MerchantAdapter(Context paramContext, List<Merchant> paramList)
  {
    this.context = paramContext;
    this.merchants = paramList;
  }
  
  @Override
  public final int getCount()
  {
    return this.merchants.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.merchants.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View  localView1;
    MerchantViewHolder   localMerchantViewHolder;
    View localView2;
    if (paramView == null)
    {
      localView1 = LayoutInflater.from(this.context).inflate(R.layout.mer_list_item, null);
      localMerchantViewHolder = new MerchantViewHolder();
      localMerchantViewHolder.rowLayout = ((RelativeLayout)localView1.findViewById(R.id.rlRow));
      localMerchantViewHolder.titleView = ((TextView)localView1.findViewById(R.id.mer_title));
      localMerchantViewHolder.industryView = ((TextView)localView1.findViewById(R.id.industry));
      localMerchantViewHolder.distanceView = ((TextView)localView1.findViewById(R.id.distance));
      localMerchantViewHolder.grouponView = ((TextView)localView1.findViewById(R.id.groupon));
      localMerchantViewHolder.cardView = ((TextView)localView1.findViewById(R.id.card));
      localMerchantViewHolder.tuanView = ((TextView)localView1.findViewById(R.id.tuan));
      localMerchantViewHolder.dishesView = ((TextView)localView1.findViewById(R.id.dishes));
      localMerchantViewHolder.unionView = ((TextView)localView1.findViewById(R.id.union));
      localMerchantViewHolder.logoView = ((ImageView)localView1.findViewById(R.id.mer_logo));
      localView1.setTag(localMerchantViewHolder);
      localView2 = localView1;
    }
    else
    {
      localMerchantViewHolder = (MerchantViewHolder)paramView.getTag();
      localView2 = paramView;
    }
    Merchant localMerchant = this.merchants.get(paramInt);
    localMerchantViewHolder.titleView.setText(localMerchant.name);
    // A CPP of 0 leaves out the formatted price prefix. Any other value goes through the
    // merchant_mes format string before the area and categories.
    if (localMerchant.CPP == 0) {
      localMerchantViewHolder.industryView.setText(localMerchant.area + " " + localMerchant.cats);
    } else {
      localMerchantViewHolder.industryView.setText(AppNavigator.INSTANCE.getFormattedString(R.string.merchant_mes, new Object[] {Integer.valueOf(localMerchant.CPP)}) + " " + localMerchant.area + " " + localMerchant.cats);
    }
    localMerchantViewHolder.distanceView.setText(localMerchant.dists);
    // isUnion shows on any non-zero value, while the other flags show only on exactly 1.
    if (localMerchant.isUnion != 0) {
      localMerchantViewHolder.unionView.setVisibility(0);
    } else {
      localMerchantViewHolder.unionView.setVisibility(8);
    }
    // Every badge is set in both directions, so recycled rows do not keep badges from another
    // merchant.
    if (1 == localMerchant.isCoup) {
      localMerchantViewHolder.grouponView.setVisibility(0);
    } else {
      localMerchantViewHolder.grouponView.setVisibility(8);
    }
    if (1 == localMerchant.isCard) {
      localMerchantViewHolder.cardView.setVisibility(0);
    } else {
      localMerchantViewHolder.cardView.setVisibility(8);
    }
    if (1 == localMerchant.isMenu) {
      localMerchantViewHolder.dishesView.setVisibility(0);
    } else {
      localMerchantViewHolder.dishesView.setVisibility(8);
    }
    if (1 == localMerchant.isGroup) {
      localMerchantViewHolder.tuanView.setVisibility(0);
    } else {
      localMerchantViewHolder.tuanView.setVisibility(8);
    }
    // Only the first comma-separated URL is loaded, and unlike the other adapters it is used
    // without appendNetworkSuffix. A merchant without a logo (ico null or empty) shows the
    // placeholder.
    String str = TextUtils.isEmpty(localMerchant.ico) ? null : localMerchant.ico.split(",")[0];
    // Loads with the application context rather than the list's context.
    Picasso.with(CrashApplication.getInstance()).load(str).placeholder(R.drawable.menulist).into(localMerchantViewHolder.logoView);
    return localView2;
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
