/*
 * Shows each Subject as a full-width header image loaded from its logo URL. The image size is
 * fixed in the constructor from AppNavigator.widthPixels: the full screen width, with half of it
 * as the height, giving a 2:1 frame.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Subject;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class SubjectHeaderAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * The only constructor overwrites the 480 and 320 defaults, so AppNavigator.widthPixels must
   * already hold the screen width when an adapter is built.
   */
  private int     itemHeight = 480;
  private int     itemWidth  = 320;
  private List<Subject> subjects;
  
  public SubjectHeaderAdapter(Context context, List<Subject> subjects)
  {
    this.context = context;
    this.subjects = subjects;
    this.itemWidth = AppNavigator.widthPixels;
    // Integer division halves the width, e.g. 1080 gives 540, and 1081 also gives 540.
    this.itemHeight = (AppNavigator.widthPixels / 2);
  }
  
  @Override
  public final int getCount()
  {
    return this.subjects.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.subjects.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View   inflated;
    SubjectHeaderHolder holder;
    View view;
    if (convertView == null)
    {
      inflated = LayoutInflater.from(this.context).inflate(R.layout.home_header_row, null);
      holder = new SubjectHeaderHolder();
      holder.headerImage = ((ImageView)inflated.findViewById(R.id.ivHeadPic));
      // The size is applied only when a row is first inflated, and recycled rows keep it. This
      // works because the size is the same for every item.
      ViewGroup.LayoutParams params = holder.headerImage.getLayoutParams();
      params.height = this.itemHeight;
      params.width = this.itemWidth;
      holder.headerImage.setLayoutParams(params);
      inflated.setTag(holder);
      view = inflated;
    }
    else
    {
      holder = (SubjectHeaderHolder)convertView.getTag();
      view = convertView;
    }
    Subject subject = this.subjects.get(position);
    Picasso.with(this.context).load(AppNavigator.INSTANCE.appendNetworkSuffix(subject.logo)).into(holder.headerImage);
    return view;
  }
  
  static final class SubjectHeaderHolder
  {
    ImageView headerImage;
    
    SubjectHeaderHolder()
    {
    }
  }
}
