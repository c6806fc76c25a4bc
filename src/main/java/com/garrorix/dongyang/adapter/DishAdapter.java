/*
 * Renders each Dish in the inherited items list as a menu row with its name, price, unit, up to
 * three tip icons, an ordered-count badge and a remote photo. Every image URL passes through
 * AppNavigator.appendNetworkSuffix before Picasso loads it. The ordered count also switches the
 * row background between an off and an on drawable, so dishes already ordered stand out.
 */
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

public final class DishAdapter
  extends BaseListAdapter<Dish>
{
  public DishAdapter(Activity activity)
  {
    super(activity);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View  view;
    DishViewHolder   holder;
    Dish dish;
    // On first use the row is inflated and all nine child views are looked up once into a
    // DishViewHolder kept in the tag. Recycled rows reuse that holder, so findViewById runs only
    // for new rows.
    if (convertView == null)
    {
      view = LayoutInflater.from(this.activity).inflate(R.layout.menu_list_row, null);
      holder = new DishViewHolder();
      holder.nameView = ((TextView)view.findViewById(R.id.tvTitle));
      holder.priceView = ((TextView)view.findViewById(R.id.tvPrice));
      holder.unitView = ((TextView)view.findViewById(R.id.tvUnit));
      holder.numberView = ((TextView)view.findViewById(R.id.tvNumber));
      holder.logoView = ((ImageView)view.findViewById(R.id.ivLogo));
      holder.tip1View = ((ImageView)view.findViewById(R.id.ivP1));
      holder.tip2View = ((ImageView)view.findViewById(R.id.ivP2));
      holder.tip3View = ((ImageView)view.findViewById(R.id.ivP3));
      holder.rowLayout = ((LinearLayout)view.findViewById(R.id.rlRow));
      view.setTag(holder);
    }
    else
    {
      holder = (DishViewHolder)convertView.getTag();
      view = convertView;
    }
    dish = this.items.get(position);
    holder.nameView.setText(dish.name);
    // Concatenating with an empty string turns the price into text whatever its field type.
    holder.priceView.setText("" + dish.price);
    holder.unitView.setText(dish.unit);
    // All tip icons are hidden first, so a recycled row never shows tips left from another dish.
    holder.tip1View.setVisibility(View.GONE);
    holder.tip2View.setVisibility(View.GONE);
    holder.tip3View.setVisibility(View.GONE);
    // tips holds comma-separated image URLs, and only the first three are shown, one per tip view.
    // Any further entries are skipped. Example: "a,b,c,d" fills tip1 to tip3 with a, b and c and
    // ignores d.
    if ((dish.tips != null) && (dish.tips.length() != 0))
    {
      String[] tipUrls = dish.tips.split(",");
      String url;
      for (int k = 0; k < tipUrls.length; k++)
        if (k == 0)
        {
          url = tipUrls[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip1View);
          holder.tip1View.setVisibility(View.VISIBLE);
        }
        else if (k == 1)
        {
          url = tipUrls[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip2View);
          holder.tip2View.setVisibility(View.VISIBLE);
        }
        else if (k == 2)
        {
          url = tipUrls[k];
          Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(url)).into(holder.tip3View);
          holder.tip3View.setVisibility(View.VISIBLE);
        }
    }
    // An orderN of zero hides the badge. Any other value shows it, and its text is set on each
    // bind so a recycled row never keeps an old count.
    if (dish.orderN == 0)
    {
      holder.numberView.setVisibility(View.GONE);
      holder.rowLayout.setBackgroundResource(R.drawable.menu_line_off_stateful);
    }
    else
    {
      holder.numberView.setText("" + dish.orderN);
      holder.numberView.setVisibility(View.VISIBLE);
      holder.rowLayout.setBackgroundResource(R.drawable.menu_line_on_stateful);
    }
    Picasso.with(this.activity).load(AppNavigator.INSTANCE.appendNetworkSuffix(dish.imgUrl)).placeholder(R.drawable.menulist).into(holder.logoView);
    return view;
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
