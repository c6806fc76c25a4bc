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

/**
 * Cart rows with a quantity stepper. The minus and plus buttons carry the row position in their
 * tag for the click listeners.
 */
public final class MyCartAdapter
  extends BaseListAdapter<Dish>
{
  public MyCartAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int         n;
    MyCartViewHolder  localMyCartViewHolder;
    View   localView;
    Dish localDish;
    if (paramView == null)
    {
      localMyCartViewHolder = new MyCartViewHolder();
      localView = LayoutInflater.from(this.activity).inflate(R.layout.my_cart_lv_item, null);
      localMyCartViewHolder.logoView = ((ImageView)localView.findViewById(R.id.iv_mycart_img));
      localMyCartViewHolder.nameView = ((TextView)localView.findViewById(R.id.tv_mycart_name));
      localMyCartViewHolder.tip1View = ((ImageView)localView.findViewById(R.id.ivP1));
      localMyCartViewHolder.tip2View = ((ImageView)localView.findViewById(R.id.ivP2));
      localMyCartViewHolder.tip3View = ((ImageView)localView.findViewById(R.id.ivP3));
      localMyCartViewHolder.priceView = ((TextView)localView.findViewById(R.id.tv_mycart_price));
      localMyCartViewHolder.unitView = ((TextView)localView.findViewById(R.id.tvUnit));
      localMyCartViewHolder.minusView = ((TextView)localView.findViewById(R.id.minus));
      localMyCartViewHolder.plusView = ((TextView)localView.findViewById(R.id.plus));
      localMyCartViewHolder.countView = ((TextView)localView.findViewById(R.id.tv_mycart_num));
      localView.setTag(localMyCartViewHolder);
    }
    else
    {
      localMyCartViewHolder = (MyCartViewHolder)paramView.getTag();
      localView = paramView;
    }
    localDish = this.items.get(paramInt);
    n = localDish.orderN;
    // A dish with a parent name is shown as "parent(name)", for example "Noodles(large)".
    if (localDish.pname != null) {
      localMyCartViewHolder.nameView.setText(localDish.pname + "(" + localDish.name + ")");
    } else {
      localMyCartViewHolder.nameView.setText(localDish.name);
    }
    // This is passed directly to setText, unlike the "" + price in DishAdapter.
    localMyCartViewHolder.priceView.setText(localDish.price);
    localMyCartViewHolder.unitView.setText(localDish.unit);
    // A zero quantity gets the inactive counter background, but 0 is still written as the text.
    if (n == 0) {
      localMyCartViewHolder.countView.setBackgroundResource(R.drawable.indecrease);
    } else {
      localMyCartViewHolder.countView.setBackgroundResource(R.drawable.indecrease_a);
    }
    localMyCartViewHolder.countView.setText(String.valueOf(n));
    String str1 = AppNavigator.INSTANCE.appendNetworkSuffix(localDish.imgUrl);
    Picasso.with(this.activity).load(str1).placeholder(R.drawable.menulist).into(localMyCartViewHolder.logoView);
    // Tips are reset to hidden before the first three comma-separated URLs are rebound.
    localMyCartViewHolder.tip1View.setVisibility(8);
    localMyCartViewHolder.tip2View.setVisibility(8);
    localMyCartViewHolder.tip3View.setVisibility(8);
    if ((localDish.tips != null) && (localDish.tips.length() != 0))
    {
      String[] arrayOfString = localDish.tips.split(",");
      for (int m = 0; m < arrayOfString.length; m++)
        if (m == 0)
        {
          String str2 = arrayOfString[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(str2)).into(localMyCartViewHolder.tip1View);
          localMyCartViewHolder.tip1View.setVisibility(0);
        }
        else if (m == 1)
        {
          String str3 = arrayOfString[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(str3)).into(localMyCartViewHolder.tip2View);
          localMyCartViewHolder.tip2View.setVisibility(0);
        }
        else if (m == 2)
        {
          String str4 = arrayOfString[m];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(str4)).into(localMyCartViewHolder.tip3View);
          localMyCartViewHolder.tip3View.setVisibility(0);
        }
    }
    // New listeners are made on every bind. The position tag must be reset here too, because
    // recycled buttons still hold the old row's index.
    localMyCartViewHolder.minusView.setOnClickListener(new MinusClickListener(this));
    localMyCartViewHolder.minusView.setTag(Integer.valueOf(paramInt));
    localMyCartViewHolder.plusView.setOnClickListener(new PlusClickListener(this));
    localMyCartViewHolder.plusView.setTag(Integer.valueOf(paramInt));
    return localView;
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
