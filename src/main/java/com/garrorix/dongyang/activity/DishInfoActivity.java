/*
 * Shows one dish's details in a card. onCreate fills the name, up to three tag icons, and the
 * price and unit from the Dish passed in the extras under "dishInfo". It then starts LoadDishTask,
 * which fetches full details by dishId, sets the ding button from isRec and starts the image
 * loader when an image URL is present. DingTask submits a ding for the same id and switches the
 * button to its submitted look on success. onActivityResult forwards results to the share
 * library's sign-on handler.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.share.ShareHelper;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.beans.Dish;
import com.garrorix.zkxlib.beans.StateCode;
import com.garrorix.zkxlib.json.JsonHelper;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.sso.UMSsoHandler;

public class DishInfoActivity extends ExActivity {
	ImageView dishImage;
	private TextView dishName;

	private RelativeLayout cancelLayout;
	private RelativeLayout infoLayout;
	
	//Icon tags
    private ImageView[] tagIcons;

	private LinearLayout priceLayout;
	private TextView unitPriceText;
	private TextView unitText;
	
	private ImageView dingButton;
	private ImageView shareButton;
	
	Dish dish;
	/**
	 * Sent as menuID by both tasks; set only from the dish in the extras.
	 */
	private int dishId;
	/**
	 * True once the server reports the dish as dinged, either through isRec or a successful
	 * DingTask.
	 */
	boolean dinged = false;
	
	/** Dish main image */
	Bitmap dishBitmap = null;
	
	@Override
	protected void onCreate(Bundle args) {
		super.onCreate(args);
		setContentView(R.layout.dish_info);
		
		Bundle b = getIntent().getExtras();
		
		// Three slots, matching the three tag icon views assigned below.
		tagIcons = new ImageView[3];
		dishImage = ((ImageView) findViewById(R.id.mDishImg));
		dishName = ((TextView) findViewById(R.id.mDishName));
		
		cancelLayout = ((RelativeLayout) findViewById(R.id.mCancel));
		tagIcons[0] = ((ImageView) findViewById(R.id.mDishHot));
		tagIcons[1] = ((ImageView) findViewById(R.id.mDishRec));
		tagIcons[2] = ((ImageView) findViewById(R.id.mDishFav));
		priceLayout = (LinearLayout)findViewById(R.id.tabPrice);
		unitPriceText = ((TextView) findViewById(R.id.mUnitPrice));
		unitText = ((TextView) findViewById(R.id.tvUnit));

		dingButton = ((ImageView) findViewById(R.id.mDing));
		shareButton = ((ImageView) findViewById(R.id.mShare));
		infoLayout = ((RelativeLayout) findViewById(R.id.rly_dish_info));
		
		dish = null;
		if(b != null) {
			 dish = (Dish)b.getSerializable("dishInfo");
			 if(dish != null) {
				 dishId = dish.id;
				 dishName.setText(dish.name);
				 //tips
				 String[] tags = null;
				 if(dish.tips != null) {
					 // Tips are comma-separated icon paths, and at most the first three are used.
					 // For "a,,b,c" the slots checked are "a", "" and "b", and the empty one is
					 // skipped, leaving its icon as the layout left it.
					 tags = dish.tips.split(","); 
				 } 
				 int size = 0;
				 if( tags != null) {
					 size = tags.length < 3 ? tags.length : 3; 
				 }
				 for(int i = 0; i < size; i++) {
					 if(!"".equals(tags[i])) {
						 tagIcons[i].setVisibility(View.VISIBLE);
						 // Each icon URL is the tag with the navigator's network suffix appended.
						 Picasso.with(this).load(AppNavigator.INSTANCE.appendNetworkSuffix(tags[i])).into(tagIcons[i]);
					 }
				 }
				 //Price and unit
				 priceLayout.setVisibility(View.VISIBLE);
				 unitPriceText.setText(dish.price);
				 unitText.setText(dish.unit);
			 }
		}
		
		//Loading dish detail
		new LoadDishTask(this).execute();

		infoLayout.setOnClickListener(new DishInfoBackListener(this));
		
		//ding
		dingButton.setOnClickListener(new DishInfoLoadListener(this));
		//share
		shareButton.setOnClickListener(new DishInfoShareListener(this));
		//close
		cancelLayout.setOnClickListener(new DishInfoCloseListener(this));

		handler = new DishImageHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes that the share service maps to a sign-on handler are forwarded;
		// others are ignored here.
		UMSsoHandler ssoHandler = ShareHelper.socialService.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private final class LoadDishTask extends ProgressTask {		
		public LoadDishTask(Context context) {
			super(context);
		}

		protected final Object doInBackground(final Object... args) {
			int id = dishId;
			long userId = AppNavigator.INSTANCE.getUser().userID;
			JsonObject json = new JsonObject();
			json.addProperty("userID", userId);
			json.addProperty("menuID", id);
			
			String content = com.garrorix.zkxlib.net.ApiConnector.request("M.1.4", json.toString());
			return JsonHelper.json2Bean(content, Dish.class);
		}

		protected final void onPostExecute(final Object args) {
			Dish taskResult = (Dish) args;

			if ((taskResult != null) && (1 == taskResult.code)){
				dish = taskResult;
				// Any non-zero isRec counts as already dinged.
				dinged = (0 == dish.isRec)?false:true;
				if(dinged) {
					dingButton.setBackgroundResource(R.drawable.summited_btn);
				}
				else {
					dingButton.setBackgroundResource(R.drawable.btn_dish_ding_stateful);
				}
				//图片
				if(dish.imgUrl != null && dish.imgUrl.length() != 0) {
	                new DishImageLoader(DishInfoActivity.this, dish.imgUrl).start();
				}
			} else if ((taskResult != null) && (!"".equalsIgnoreCase(taskResult.msg))) {
				AppNavigator.INSTANCE.showToast(taskResult.msg);
			} else {
				AppNavigator.INSTANCE.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.load_fail));
			}
		}	
	}	
	
	final class DingTask extends ProgressTask {		
		public DingTask(Context context) {
			super(context, true, "", "\u8bf7\u7a0d\u540e");
		}

		protected final Object doInBackground(final Object... args) {
			long userId = AppNavigator.INSTANCE.getUser().userID;
			int id = dishId;
			JsonObject json = new JsonObject();
			json.addProperty("userID", userId);
			json.addProperty("menuID", id);
			
			String content = com.garrorix.zkxlib.net.ApiConnector.request("M.1.10", json.toString());
			return JsonHelper.json2Bean(content, StateCode.class);
		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}
		
		protected final void onPostExecute(final Object args) {
			super.onPostExecute(args);
			StateCode taskResult = (StateCode) args;

			// Success sets dinged and switches the button to the same submitted background that
			// LoadDishTask uses for isRec.
			if ((taskResult != null) && (1 == taskResult.code)){
				dinged = true;
				dingButton.setBackgroundResource(R.drawable.summited_btn);
			} else if ((taskResult != null) && (!"".equalsIgnoreCase(taskResult.msg))) {
				AppNavigator.INSTANCE.showToast(taskResult.msg);
			} else {
				AppNavigator.INSTANCE.showToast("\u6570\u636e\u63d0\u4ea4\u5931\u8d25");
			}
		}	
	}
}
