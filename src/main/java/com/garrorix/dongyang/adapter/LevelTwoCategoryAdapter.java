/*
 * Shows ItemBase subcategories as plain text rows. The row at selectedIndex is tinted with the
 * c_e7e7e7 colour and every other row with c_f2f2f2. Unlike the first-level adapter, these rows
 * have no icons.
 */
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

public final class LevelTwoCategoryAdapter
  extends BaseAdapter
{
  public int selectedIndex;
  private List<ItemBase> items;
  private LayoutInflater inflater;
  
  public LevelTwoCategoryAdapter(Context context, List<ItemBase> items)
  {
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    // Starts at -1, which matches no position, so no row is highlighted until a caller sets an
    // index.
    this.selectedIndex = -1;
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
    // The position doubles as the id, so ids do not stay stable across list changes.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View        view;
    LevelTwoViewHolder holder;
    if (convertView == null)
    {
      holder = new LevelTwoViewHolder();
      view = this.inflater.inflate(R.layout.level2_cats_item, null);
      holder.label = ((TextView)view.findViewById(R.id.text));
      holder.background = ((FrameLayout)view.findViewById(R.id.background));
      view.setTag(holder);
    }
    else
    {
      holder = (LevelTwoViewHolder)convertView.getTag();
      view = convertView;
    }
    // Each call sets one of the two colours, so a recycled row drops any highlight from an earlier
    // position.
    if (this.selectedIndex == position) {
      holder.background.setBackgroundResource(R.color.c_e7e7e7);
    } else {
      holder.background.setBackgroundResource(R.color.c_f2f2f2);
    }
    // The list is the caller's own object, not a copy, so changes made to it appear once getView
    // runs again.
    ItemBase item = this.items.get(position);
    holder.label.setText(item.name);
    return view;
  }
  
  static final class LevelTwoViewHolder
  {
    FrameLayout background;
    TextView    label;
    
    LevelTwoViewHolder() {}
  }
}
