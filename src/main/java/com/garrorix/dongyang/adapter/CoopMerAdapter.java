package com.garrorix.dongyang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.CoopMer;

/**
 * Single-line list of cooperating merchant sites, showing only the site name.
 */
public final class CoopMerAdapter
  extends BaseListAdapter<CoopMer>
{
  private Context context;
  
  public CoopMerAdapter(Activity paramActivity)
  {
    super(paramActivity);
    this.context = paramActivity;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View  localView1;
    CoopMerViewHolder   localCoopMerViewHolder;
    View localView2;
    if (paramView == null)
    {
      localView1 = LayoutInflater.from(this.context).inflate(R.layout.login_select_row, null);
      localCoopMerViewHolder = new CoopMerViewHolder();
      localCoopMerViewHolder.nameView = ((TextView)localView1.findViewById(R.id.tvName));
      localView1.setTag(localCoopMerViewHolder);
      localView2 = localView1;
    }
    else
    {
      localCoopMerViewHolder = (CoopMerViewHolder)paramView.getTag();
      localView2 = paramView;
    }
    // A failed lookup or bind is only logged, and the row is returned showing whatever text it
    // held before.
    try
    {
      CoopMer localCoopMer = this.items.get(paramInt);
      localCoopMerViewHolder.nameView.setText(localCoopMer.siteName);
      return localView2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localView2;
  }
  
  static final class CoopMerViewHolder
  {
    TextView nameView;
    
    CoopMerViewHolder() {}
  }
}
