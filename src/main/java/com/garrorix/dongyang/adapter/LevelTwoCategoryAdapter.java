package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.ItemBase;

import java.util.List;

/**
 * Right-hand second-level category list, where the selected row is shown with a darker background.
 */
public final class LevelTwoCategoryAdapter
  extends BaseAdapter
{
  public int selectedIndex;
  private List<ItemBase> items;
  private LayoutInflater inflater;
  
  public LevelTwoCategoryAdapter(Context paramContext, List<ItemBase> paramList)
  {
    this.items = paramList;
    this.inflater = LayoutInflater.from(paramContext);
    // Starts at -1 so that no row is highlighted until the user picks one.
    this.selectedIndex = -1;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View        localView;
    LevelTwoViewHolder localLevelTwoViewHolder;
    if (paramView == null)
    {
      localLevelTwoViewHolder = new LevelTwoViewHolder();
      localView = this.inflater.inflate(R.layout.level2_cats_item, null);
      localLevelTwoViewHolder.label = ((TextView)localView.findViewById(R.id.text));
      localLevelTwoViewHolder.background = ((FrameLayout)localView.findViewById(R.id.background));
      localView.setTag(localLevelTwoViewHolder);
    }
    else
    {
      localLevelTwoViewHolder = (LevelTwoViewHolder)paramView.getTag();
      localView = paramView;
    }
    // Both branches set a background, which is required because views are recycled and would
    // otherwise keep an old selection colour.
    if (this.selectedIndex == paramInt) {
      localLevelTwoViewHolder.background.setBackgroundResource(R.color.c_e7e7e7);
    } else {
      localLevelTwoViewHolder.background.setBackgroundResource(R.color.c_f2f2f2);
    }
    ItemBase localItemBase = this.items.get(paramInt);
    localLevelTwoViewHolder.label.setText(localItemBase.name);
    return localView;
  }
  
  static final class LevelTwoViewHolder
  {
    FrameLayout background;
    TextView    label;
    
    LevelTwoViewHolder() {}
  }
}
