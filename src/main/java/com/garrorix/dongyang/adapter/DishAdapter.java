package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Dish;
import com.squareup.picasso.Picasso;

/**
 * Menu list of dishes with price, unit, up to three tip icons and the ordered count.
 */
public final class DishAdapter
  extends BaseListAdapter<Dish>
{
  public DishAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View  localView1;
    DishViewHolder   localDishViewHolder;
    Dish localDish;
    if (paramView == null)
    {
      localView1 = LayoutInflater.from(this.activity).inflate(R.layout.menu_list_row, null);
      localDishViewHolder = new DishViewHolder();
      localDishViewHolder.nameView = ((TextView)localView1.findViewById(R.id.tvTitle));
      localDishViewHolder.priceView = ((TextView)localView1.findViewById(R.id.tvPrice));
      localDishViewHolder.unitView = ((TextView)localView1.findViewById(R.id.tvUnit));
      localDishViewHolder.numberView = ((TextView)localView1.findViewById(R.id.tvNumber));
      localDishViewHolder.logoView = ((ImageView)localView1.findViewById(R.id.ivLogo));
      localDishViewHolder.tip1View = ((ImageView)localView1.findViewById(R.id.ivP1));
      localDishViewHolder.tip2View = ((ImageView)localView1.findViewById(R.id.ivP2));
      localDishViewHolder.tip3View = ((ImageView)localView1.findViewById(R.id.ivP3));
      localDishViewHolder.rowLayout = ((LinearLayout)localView1.findViewById(R.id.rlRow));
      localView1.setTag(localDishViewHolder);
    }
    else
    {
      localDishViewHolder = (DishViewHolder)paramView.getTag();
      localView1 = paramView;
    }
    localDish = this.items.get(paramInt);
    localDishViewHolder.nameView.setText(localDish.name);
    // Concatenating with an empty string turns the price into text, so it is not passed as an int
    // resource id.
    localDishViewHolder.priceView.setText("" + localDish.price);
    localDishViewHolder.unitView.setText(localDish.unit);
    // All tip icons are hidden first, so a recycled row never shows tips left from another dish.
    // The value 8 is View.GONE.
    localDishViewHolder.tip1View.setVisibility(8);
    localDishViewHolder.tip2View.setVisibility(8);
    localDishViewHolder.tip3View.setVisibility(8);
    // A null or empty tips string leaves all three icons hidden.
    if ((localDish.tips != null) && (localDish.tips.length() != 0))
    {
      String[] arrayOfString = localDish.tips.split(",");
      String s;
      // Only the first three comma-separated URLs are shown, and any further ones are ignored. For
      // example, "a,b,c,d" shows a, b and c.
      for (int k = 0; k < arrayOfString.length; k++)
        if (k == 0)
        {
          s = arrayOfString[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(s)).into(localDishViewHolder.tip1View);
          // The value 0 is View.VISIBLE.
          localDishViewHolder.tip1View.setVisibility(0);
        }
        else if (k == 1)
        {
          s = arrayOfString[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(s)).into(localDishViewHolder.tip2View);
          localDishViewHolder.tip2View.setVisibility(0);
        }
        else if (k == 2)
        {
          s = arrayOfString[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(s)).into(localDishViewHolder.tip3View);
          localDishViewHolder.tip3View.setVisibility(0);
        }
    }
    // A count of zero hides the badge and uses the "off" row background. Any other count shows the
    // badge and uses the "on" background.
    if (localDish.orderN == 0)
    {
      localDishViewHolder.numberView.setVisibility(8);
      localDishViewHolder.rowLayout.setBackgroundResource(R.drawable.menu_line_off_stateful);
    }
    else
    {
      localDishViewHolder.numberView.setText("" + localDish.orderN);
      localDishViewHolder.numberView.setVisibility(0);
      localDishViewHolder.rowLayout.setBackgroundResource(R.drawable.menu_line_on_stateful);
    }
    Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(localDish.imgUrl)).placeholder(R.drawable.menulist).into(localDishViewHolder.logoView);
    return localView1;
  }
  
  static final class DishViewHolder
  {
    LinearLayout rowLayout;
    TextView     nameView;
    TextView     numberView;
    TextView     priceView;
    TextView     unitView;
    ImageView    logoView;
    ImageView    tip1View;
    ImageView    tip2View;
    ImageView    tip3View;
    
    DishViewHolder() {}
  }
}
