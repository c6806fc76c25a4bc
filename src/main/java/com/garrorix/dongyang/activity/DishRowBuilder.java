/*
 * Builds one waterfall row for a dish and appends it to the shortest column of the activity,
 * keeping that column's height, row count and height map in step. Rows with dish id -1 act as
 * category headers: they hide the price, show the category name and store their starting column
 * height in the matching catList entry. Nothing happens once the activity is no longer active.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.FlowView;
import com.garrorix.zkxlib.beans.Dish;

final class DishRowBuilder implements Runnable {
	final MenuWaterActivity activity;
	private final Bitmap bitmap;
	private final Dish dish;
	
	DishRowBuilder(MenuWaterActivity activity, Dish dish, Bitmap bitmap) {
		this.activity = activity;
		this.dish = dish;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (!activity.isActive) {
			return;
		}
		View rowView = LayoutInflater.from(activity)
				.inflate(R.layout.menu_waterfall_row, null);
		// The column is chosen before this row's height is added, so colHeights must already
		// include every earlier row for the next pick to be right.
		int index = AppNavigator.indexOfMin(activity.colHeights);
		rowView.setTag(dish.myIndex);
		rowView.setLayoutParams(new ViewGroup.LayoutParams(activity.columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout itemRow = ((LinearLayout) rowView.findViewById(R.id.itemRow));
		// The itemRow tag records whether the dish has been ordered; ordered rows also get the
		// highlighted background.
		if(dish.orderN==0){
			itemRow.setTag(false);
		}else{
			itemRow.setTag(true);
			itemRow.setBackgroundResource(R.drawable.menu_line_on_stateful);
		}
		TextView tvN00 = (TextView) rowView.findViewById(R.id.tvNumber);
		TextView tvH00 = (TextView)rowView.findViewById(R.id.tvTitle);
		TextView tvP00 = (TextView)rowView.findViewById(R.id.tvPrice);
		TextView tvU00 = (TextView) rowView.findViewById(R.id.tvUnit);
		ImageView ivP1 = (ImageView) rowView.findViewById(R.id.ivP1);
		ImageView ivP2 = (ImageView) rowView.findViewById(R.id.ivP2);
		ImageView ivP3 = (ImageView) rowView.findViewById(R.id.ivP3);
		LinearLayout llPrice = (LinearLayout)rowView.findViewById(R.id.llPrice);
		FlowView ivPhoto = ((FlowView) rowView.findViewById(R.id.ivLogo));
		ivPhoto.setDish(dish);
		ivPhoto.setColumnIndex(index);
		ivPhoto.setRowIndex(activity.colStart[index]);
		if (dish.id != -1) {
			rowView.setOnLongClickListener(activity.itemLongClickListener);
			rowView.setOnClickListener(activity.itemClickListener);
		}
		
		
		// Only the first three comma-separated tips get an icon, each looked up by its text in
		// tipImageCache; any further tips are ignored.
		if(dish.tips!=null&&dish.tips.length()!=0){
			String[] t = dish.tips.split(",");
			for(int i=0;i<t.length;i++){
				if(i==0){
					ivP1.setImageBitmap(activity.tipImageCache.get(t[i]));
					ivP1.setVisibility(View.VISIBLE);
				}else if(i==1){
					ivP2.setImageBitmap(activity.tipImageCache.get(t[i]));
					ivP2.setVisibility(View.VISIBLE);
				}else if(i==2){
					ivP3.setImageBitmap(activity.tipImageCache.get(t[i]));
					ivP3.setVisibility(View.VISIBLE);
				}
			}
		}
		
		tvH00.setText(dish.name);
		tvP00.setText(dish.price);
		tvU00.setText(dish.unit);
		if(dish.id==-1){
			llPrice.setVisibility(View.GONE);
			tvH00.setText(dish.catName);
			for(int i=0;i<MenuWaterActivity.catList.size();i++){
				if(dish.catID==MenuWaterActivity.catList.get(i).catID){
					MenuWaterActivity.catList.get(i).myHight = activity.colHeights[index];
					break;
				}
			}
		}else{
			//有图且高度正常
			if(dish.imgUrl1!=null&&dish.imgUrl1.length()>8&&dish.imgH!=0){
				ivPhoto.setVisibility(View.VISIBLE);
				// Scales the image to the column width in integer math; for example, imgH 300,
				// imgW 600 and columnWidth 240 give 300*240*100/600/100 = 120 pixels.
				int h_t = dish.imgH*activity.columnWidth*100/dish.imgW/100;
				ivPhoto.setLayoutParams(new LinearLayout.LayoutParams(activity.columnWidth, h_t));
				ivPhoto.setImageBitmap(bitmap);
			}else{
				ivPhoto.setVisibility(View.GONE);
			}
		}
		
		if(dish.orderN!=0){
			tvN00.setText(""+dish.orderN);
			tvN00.setVisibility(View.VISIBLE);
		}
		
		
		// Measuring with an exact width and an unspecified height yields the row's natural height
		// before layout, which the height bookkeeping below needs.
		int w = View.MeasureSpec.makeMeasureSpec(activity.columnWidth,
				View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		rowView.measure(w, h);
		int height = rowView.getMeasuredHeight();
		ivPhoto.setColumnIndex(index);
		// For example, a column height of 500 and a 200-pixel row give 700; colStart goes from 3
		// to 4, and columnMaps then maps 4 to 700.
		activity.colHeights[index] = activity.colHeights[index] + height;
		activity.columns.get(index).addView(rowView);
		activity.colStart[index]++;
		activity.colEnd[index] = activity.colStart[index];
		activity.columnMaps[index].put(activity.colStart[index],
				activity.colHeights[index]);
		/*
		 * 记录图片位置
		 */
		if (dish.myIndex < activity.imageLimit) {
			if (index == 0) {
				activity.firstCol = index;
				activity.firstColValue = activity.colStart[index];
			} else {
				activity.secondCol = index;
				activity.secondColValue = activity.colStart[index];
			}
		}
	}
}
