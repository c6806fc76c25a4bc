package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.activity.Search2LevelActivity;
import com.garrorix.zkxlib.beans.ItemBase;

import java.util.List;

/**
 * Left-hand first-level category list, where the selected row gets a highlighted background and
 * icon.
 */
public final class LevelOneCategoryAdapter
  extends BaseAdapter
{
  /**
   * Defaults to 0, so the first row shows as selected until a caller changes it. The owner must
   * call notifyDataSetChanged after changing it.
   */
  public int selectedIndex;
  private List<ItemBase> items;
  private LayoutInflater inflater;
  
  public LevelOneCategoryAdapter(Context paramContext, List<ItemBase> paramList)
  {
    this.items = paramList;
    this.inflater = LayoutInflater.from(paramContext);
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
    View   localView;
    LevelOneViewHolder localLevelOneViewHolder;
    ItemBase   localItemBase;
    if (paramView == null)
    {
      localLevelOneViewHolder = new LevelOneViewHolder();
      localView = this.inflater.inflate(R.layout.level1_cats_item, null);
      localLevelOneViewHolder.background = ((LinearLayout)localView.findViewById(R.id.background));
      localLevelOneViewHolder.icon = ((ImageView)localView.findViewById(R.id.img));
      localLevelOneViewHolder.label = ((TextView)localView.findViewById(R.id.text));
      localView.setTag(localLevelOneViewHolder);
    }
    else
    {
      localLevelOneViewHolder = (LevelOneViewHolder)paramView.getTag();
      localView = paramView;
    }
    localItemBase = this.items.get(paramInt);
    // Both branches set the background and icon, so a recycled view never keeps the previous row's
    // highlight.
    if (this.selectedIndex == paramInt)
    {
      localLevelOneViewHolder.background.setBackgroundResource(R.drawable.sort_btn_c);
      // Icons are looked up by the item id, not by the position. An id missing from either map
      // gets resource 0, which shows no icon.
      localLevelOneViewHolder.icon.setImageResource(Search2LevelActivity.selectedIconMap.get(localItemBase.id));
    }
    else
    {
      localLevelOneViewHolder.background.setBackgroundResource(R.drawable.sort_btn);
      localLevelOneViewHolder.icon.setImageResource(Search2LevelActivity.normalIconMap.get(localItemBase.id));
    }
    localLevelOneViewHolder.label.setText(localItemBase.name);
    return localView;
  }
  
  static final class LevelOneViewHolder
  {
    LinearLayout background;
    ImageView    icon;
    TextView     label;
    
    LevelOneViewHolder() {}
  }
}
