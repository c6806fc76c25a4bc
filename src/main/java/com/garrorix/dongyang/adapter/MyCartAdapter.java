/*
 * Renders cart rows for Dish items with a name, price, unit, quantity, minus and plus controls, a
 * photo and up to three tip icons. Each bind tags the minus and plus views with the row position
 * and attaches listeners. Those listeners post the position to the current activity's handler, so
 * quantity changes are handled outside this adapter.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Dish;
import com.squareup.picasso.Picasso;

public final class MyCartAdapter
  extends BaseListAdapter<Dish>
{
  public MyCartAdapter(Activity activity)
  {
    super(activity);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int         count;
    MyCartViewHolder  holder;
    View   view;
    Dish dish;
    if (convertView == null)
    {
      holder = new MyCartViewHolder();
      view = LayoutInflater.from(this.activity).inflate(R.layout.my_cart_lv_item, null);
      holder.logoView = ((ImageView)view.findViewById(R.id.iv_mycart_img));
      holder.nameView = ((TextView)view.findViewById(R.id.tv_mycart_name));
      holder.tip1View = ((ImageView)view.findViewById(R.id.ivP1));
      holder.tip2View = ((ImageView)view.findViewById(R.id.ivP2));
      holder.tip3View = ((ImageView)view.findViewById(R.id.ivP3));
      holder.priceView = ((TextView)view.findViewById(R.id.tv_mycart_price));
      holder.unitView = ((TextView)view.findViewById(R.id.tvUnit));
      holder.minusView = ((TextView)view.findViewById(R.id.minus));
      holder.plusView = ((TextView)view.findViewById(R.id.plus));
      holder.countView = ((TextView)view.findViewById(R.id.tv_mycart_num));
      view.setTag(holder);
    }
    else
    {
      holder = (MyCartViewHolder)convertView.getTag();
      view = convertView;
    }
    dish = this.items.get(position);
    count = dish.orderN;
    // A dish with a pname shows as pname with its own name in brackets, e.g. "Noodles(Large)".
    // Otherwise only the name is shown.
    if (dish.pname != null) {
      holder.nameView.setText(dish.pname + "(" + dish.name + ")");
    } else {
      holder.nameView.setText(dish.name);
    }
    holder.priceView.setText(dish.price);
    holder.unitView.setText(dish.unit);
    // A zero count uses the indecrease background and any other count uses indecrease_a. The
    // number itself is always shown, even when it is 0.
    if (count == 0) {
      holder.countView.setBackgroundResource(R.drawable.indecrease);
    } else {
      holder.countView.setBackgroundResource(R.drawable.indecrease_a);
    }
    holder.countView.setText(String.valueOf(count));
    // The photo URL passes through appendNetworkSuffix as in the menu list, and the placeholder
    // shows until the image loads.
    String imageUrl = AppNavigator.INSTANCE.appendNetworkSuffix(dish.imgUrl);
    Picasso.with(this.activity).load(imageUrl).placeholder(R.drawable.menulist).into(holder.logoView);
    // Tips are hidden before loading so a recycled row does not keep icons from another dish. Only
    // the first three comma-separated URLs are shown, e.g. "x,y" fills tip1 and tip2 and leaves
    // tip3 hidden.
    holder.tip1View.setVisibility(View.GONE);
    holder.tip2View.setVisibility(View.GONE);
    holder.tip3View.setVisibility(View.GONE);
    if ((dish.tips != null) && (dish.tips.length() != 0))
    {
      String[] tipUrls = dish.tips.split(",");
      for (int m = 0; m < tipUrls.length; m++)
        if (m == 0)
        {
          String url = tipUrls[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip1View);
          holder.tip1View.setVisibility(View.VISIBLE);
        }
        else if (m == 1)
        {
          String url = tipUrls[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip2View);
          holder.tip2View.setVisibility(View.VISIBLE);
        }
        else if (m == 2)
        {
          String url = tipUrls[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip3View);
          holder.tip3View.setVisibility(View.VISIBLE);
        }
    }
    // Listeners and position tags are set again on every bind, since a recycled row may now stand
    // for a different position than the one it was created for.
    holder.minusView.setOnClickListener(new MinusClickListener(this));
    holder.minusView.setTag(Integer.valueOf(position));
    holder.plusView.setOnClickListener(new PlusClickListener(this));
    holder.plusView.setTag(Integer.valueOf(position));
    return view;
  }
  
  public static final class MyCartViewHolder
  {
    TextView  nameView;
    TextView  countView;
    ImageView logoView;
    TextView  minusView;
    TextView  plusView;
    TextView  priceView;
    TextView  unitView;
    ImageView tip1View;
    ImageView tip2View;
    ImageView tip3View;
    
    MyCartViewHolder() {}
  }
}
