/*
 * Shows a list of ItemBase categories as icon-and-label rows. The row whose position equals
 * selectedIndex gets a different background and the selected icon. Icons come from two static maps
 * on Search2LevelActivity keyed by item id, so those maps must be filled before rows are drawn.
 */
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

public final class LevelOneCategoryAdapter
  extends BaseAdapter
{
  /**
   * Holds the highlighted position and starts at 0, so the first row is highlighted until it
   * changes. A new value affects rows only when getView runs again, such as after
   * notifyDataSetChanged.
   */
  public int selectedIndex;
  private List<ItemBase> items;
  private LayoutInflater inflater;
  
  public LevelOneCategoryAdapter(Context context, List<ItemBase> items)
  {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The id is the position itself, so ids shift when items are added or removed.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View   view;
    LevelOneViewHolder holder;
    ItemBase   item;
    if (convertView == null)
    {
      holder = new LevelOneViewHolder();
      view = this.inflater.inflate(R.layout.level1_cats_item, null);
      holder.background = ((LinearLayout)view.findViewById(R.id.background));
      holder.icon = ((ImageView)view.findViewById(R.id.img));
      holder.label = ((TextView)view.findViewById(R.id.text));
      view.setTag(holder);
    }
    else
    {
      holder = (LevelOneViewHolder)convertView.getTag();
      view = convertView;
    }
    item = this.items.get(position);
    // Both branches set the background and the icon, so a recycled row never keeps the highlight
    // of its old position.
    if (this.selectedIndex == position)
    {
      holder.background.setBackgroundResource(R.drawable.sort_btn_c);
      // Icons are looked up by the item id, not by the position. An id missing from either map
      // gets resource 0, which shows no icon.
      holder.icon.setImageResource(Search2LevelActivity.selectedIconMap.get(item.id));
    }
    else
    {
      holder.background.setBackgroundResource(R.drawable.sort_btn);
      holder.icon.setImageResource(Search2LevelActivity.normalIconMap.get(item.id));
    }
    holder.label.setText(item.name);
    return view;
  }
  
  static final class LevelOneViewHolder
  {
    LinearLayout background;
    ImageView    icon;
    TextView     label;
    
    LevelOneViewHolder() {}
  }
}
