/*
 * Binds each CoopMer in the inherited items list to a row showing its site name, and reuses
 * recycled rows through a view holder stored in the row's tag.
 */
package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.CoopMer;

public final class CoopMerAdapter
  extends BaseListAdapter<CoopMer>
{
  private Context context;
  
  public CoopMerAdapter(Activity activity)
  {
    super(activity);
    this.context = activity;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View  inflated;
    CoopMerViewHolder   holder;
    View view;
    // A new row is inflated once and its holder is stored as the tag. A recycled row reads that
    // holder back instead.
    if (convertView == null)
    {
      inflated = LayoutInflater.from(this.context).inflate(R.layout.login_select_row, null);
      holder = new CoopMerViewHolder();
      holder.nameView = ((TextView)inflated.findViewById(R.id.tvName));
      inflated.setTag(holder);
      view = inflated;
    }
    else
    {
      holder = (CoopMerViewHolder)convertView.getTag();
      view = convertView;
    }
    // An exception here, such as a position past the end of the list, is printed and the row is
    // still returned with whatever text it already held.
    try
    {
      CoopMer coopMer = this.items.get(position);
      holder.nameView.setText(coopMer.siteName);
      return view;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return view;
  }
  
  static final class CoopMerViewHolder
  {
    TextView nameView;
    
    CoopMerViewHolder() {}
  }
}
