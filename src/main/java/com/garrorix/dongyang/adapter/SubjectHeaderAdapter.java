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

/**
 * Adapter for the header strip: one full-width image per subject, with row height fixed at half
 * the screen width.
 */
public final class SubjectHeaderAdapter
  extends BaseAdapter
{
  private Context context;
  private int     itemHeight = 480;
  private int     itemWidth  = 320;
  private List<Subject> subjects;
  
  public SubjectHeaderAdapter(Context paramContext, List<Subject> paramList)
  {
    this.context = paramContext;
    this.subjects = paramList;
    // Fills the screen width and keeps a 2:1 aspect. For example, a 1080-pixel-wide screen gives
    // 1080x540. The 320x480 field defaults apply only if this line is removed.
    this.itemWidth = AppNavigator.widthPixels;
    this.itemHeight = (AppNavigator.widthPixels / 2);
  }
  
  @Override
  public final int getCount()
  {
    return this.subjects.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.subjects.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View   localView1;
    SubjectHeaderHolder localSubjectHeaderHolder;
    View localView2;
    // A recycled row already has its size and holder, so only the image is rebound.
    if (paramView == null)
    {
      localView1 = LayoutInflater.from(this.context).inflate(R.layout.home_header_row, null);
      localSubjectHeaderHolder = new SubjectHeaderHolder();
      localSubjectHeaderHolder.headerImage = ((ImageView)localView1.findViewById(R.id.ivHeadPic));
      // The size is set on the inflated params. The layout must give the image view non-null
      // layout params even though it is inflated with a null parent.
      ViewGroup.LayoutParams localLayoutParams = localSubjectHeaderHolder.headerImage.getLayoutParams();
      localLayoutParams.height = this.itemHeight;
      localLayoutParams.width = this.itemWidth;
      localSubjectHeaderHolder.headerImage.setLayoutParams(localLayoutParams);
      localView1.setTag(localSubjectHeaderHolder);
      localView2 = localView1;
    }
    else
    {
      localSubjectHeaderHolder = (SubjectHeaderHolder)paramView.getTag();
      localView2 = paramView;
    }
    Subject localSubject = this.subjects.get(paramInt);
    // Picasso replaces any pending load on a recycled image view, so a fast scroll does not show a
    // stale subject logo.
    Picasso.with(this.context).load(AppNavigator.INSTANCE.appendNetworkSuffix(localSubject.logo)).into(localSubjectHeaderHolder.headerImage);
    return localView2;
  }
  
  static final class SubjectHeaderHolder
  {
    ImageView headerImage;
    
    SubjectHeaderHolder()
    {
    }
  }
}
