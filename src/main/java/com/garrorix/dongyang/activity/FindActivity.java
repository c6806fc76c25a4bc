/*
 * Builds the "find" screen: a row of six category slots and a list of service entries, both filled
 * from a hot-keys response for the user's city, plus a prompt to switch city when the device's
 * location maps to a different city. Two AsyncTasks do the network work; their onPostExecute
 * methods update views and the shared dialog, hotKeys and currentCity fields on the UI thread.
 * CrashApplication.flags.needReload links loading to onResume: a failed load sets it, and the next
 * resume clears the container and loads again. Static helpers classify scanned or linked URLs and
 * show the scan-result dialog.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.City;
import com.garrorix.zkxlib.beans.FindItem;
import com.garrorix.zkxlib.beans.HotKeys;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FindActivity extends ExBottomActivity {

	/**
	 * Indexed by item.id - 1 to pick an entry of serviceIcons, so a list4 item id must be 1 to 11;
	 * for example id 1 reads index 0, value 2, which is groupbuy_icon.
	 */
	private final int[] iconIndexMap = { 2, 4, 1, 3, 0, 2, 6, 6, 6, 6, 6 };
	private final int[] serviceIcons = { R.drawable.discoupon_icon, R.drawable.creditcard_icon, R.drawable.groupbuy_icon,
			R.drawable.mapfind_icon, R.drawable.menu_icon, R.drawable.movieticket_icon, R.drawable.do_icon };
	private final int[] categoryIconIds = { R.id.ic_cat1, R.id.ic_cat2, R.id.ic_cat3, R.id.ic_cat4, R.id.ic_cat5, R.id.ic_cat6 };
	private final int[] categoryColors = { R.drawable.blue, R.drawable.red, R.drawable.green, R.drawable.orange,
			R.drawable.purple, R.drawable.gray };
	/**
	 * Holds the six category slot views in the order of categoryIconIds; filled once by
	 * initCategoryViews and read by index when hot keys arrive.
	 */
	private ArrayList<View> categoryViews;

	private LinearLayout containerLayout;
	private TextView searchView;
	private ImageView zxingButton;    
	/**
	 * Shared by the scan dialog and the city prompt, so whichever is shown last replaces the
	 * reference.
	 */
	Dialog dialog;

	TextView cityButton;
	HotKeys hotKeys;
	/**
	 * Filled by CityLocateTask only when it offers a switch; otherwise it stays the empty City
	 * made in onCreate.
	 */
	City currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		this.handler = new FindScanHandler(this);
		currentCity = new City();
		categoryViews = new ArrayList<View>();

		searchView = (TextView) findViewById(R.id.et_search);
		zxingButton = (ImageView) findViewById(R.id.btn_zxing);
		containerLayout = (LinearLayout) findViewById(R.id.find_container);
		// Must run before any HotKeysLoadTask result arrives, because onPostExecute reads
		// categoryViews by index.
		initCategoryViews();

		cityButton = (TextView) findViewById(R.id.btn_city_select);
		cityButton.setOnClickListener(new FindCityClickListener(this));
		zxingButton.setOnClickListener(new FindScanClickListener(this));
		searchView.setOnClickListener(new FindHotKeyListener(this));

		/* 加载服务列表 */
		new HotKeysLoadTask().execute();
		// Yields no prompt when LocationHolder.lastLocation is still null at the time the task
		// runs.
		new CityLocateTask().execute();
	}

	/* Returns the "id" query parameter of the url, or -1 if absent */
	static int getIdParam(String url) {
		String id = Uri.parse(url).getQueryParameter("id");
		// Integer.parseInt throws NumberFormatException when id is present but not a decimal
		// integer; for "…?id=42" the result is 42.
		return id != null ? Integer.parseInt(id) : -1;
	}

	/* 1: merchant page, 2: other http link, 0: anything else */
	static int getUrlType(String url) {
		Uri uri = Uri.parse(url);
		// The check joins scheme, "://", host and path and ignores the query, so any id parameter
		// still matches type 1; an "https" URL gets 0, since only the exact scheme "http" reaches
		// type 2.
		int type = 0;
		if ("http://t.shop.example/merchant.aspx".equals(String.valueOf(uri.getScheme()) + "://" + uri.getHost()
				+ uri.getPath())) {
			type = 1;
		} else if ("http".equals(uri.getScheme())) {
			type = 2;
		}
		return type;
	}

	/**
	 * Shows the scanned code in a dialog whose confirm listener receives the same code string.
	 */
	static void showZxingDialog(FindActivity activity, String code) {
		activity.dialog = new Dialog(activity, R.style.dialog);
		activity.dialog.setContentView(R.layout.zxing_dialog);
		activity.dialog.setOwnerActivity(activity);
		activity.dialog.show();
		TextView tv = (TextView) activity.dialog.findViewById(R.id.zxing_code);
		tv.setText(code);

		TextView btnOk = (TextView) activity.dialog.findViewById(R.id.btnDialogSure);
		TextView btnCancel = (TextView) activity.dialog.findViewById(R.id.btnDialogCancel);

		btnOk.setOnClickListener(new FindBarcodeConfirmListener(activity, code));
		btnCancel.setOnClickListener(new FindCancelListener(activity));
	}

	private final  class CityLocateTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected final Object doInBackground(Object... params) {
			Location location = LocationHolder.lastLocation;
			return null != location ? ApiClient.getCityByLocation(location.getLongitude(), location.getLatitude()) : null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			City loc = (City) result;
			// Offers a switch only when the lookup reported code 1 and the found city id differs
			// from the user's saved city.
			if (null != loc && 1 == loc.code 
					&& AppNavigator.INSTANCE.getUser().cityID != loc.id) {
				{
					currentCity.id=loc.id;
					currentCity.name=loc.name;
					// Reads LocationHolder.lastLocation again here, on the UI thread, rather than the
					// value used in doInBackground, so it must still be non-null.
					currentCity.cityLat = LocationHolder.lastLocation.getLatitude();
					currentCity.cityLng = LocationHolder.lastLocation.getLongitude();
				}

				dialog = new Dialog(FindActivity.this, R.style.dialog);
				dialog.setContentView(R.layout.city_dialog2);
				dialog.setOwnerActivity(FindActivity.this);
				dialog.show();
				// The prompt text asks whether to switch to the detected city name right away.
				String s = "你当前在"+currentCity.name+"，是否立即切换城市？";
				TextView tv = (TextView) dialog.findViewById(R.id.curr_city);
				tv.setText(s);

				TextView btnOk = (TextView) dialog.findViewById(R.id.btnDialogSure);
				TextView btnCancel = (TextView) dialog.findViewById(R.id.btnDialogCancel);

				btnOk.setOnClickListener(new CityPickerClickListener(FindActivity.this));
				btnCancel.setOnClickListener(new CityCancelClickListener(FindActivity.this));
			}
		}
	}

	private void initCategoryViews() {
		// The bound 6 matches the lengths of categoryIconIds and categoryColors; the coloured
		// background stays while hot-key images are drawn over it.
		for (int i = 0; i < 6; i++) {
			View catView = findViewById(categoryIconIds[i]);
			ImageView catIco = (ImageView) catView.findViewById(R.id.iv_cat_ico);
			catIco.setBackgroundResource(categoryColors[i]);

			categoryViews.add(catView);
		}
	}

	@Override
	protected void onResume() {
            // An empty or null saved city name leaves the button's current text in place.
            String uacc = AppNavigator.INSTANCE.getUser().cityName;
            if (uacc != null && !"".equals(uacc)){
                    cityButton.setText(uacc);
            }
            // On the first resume this is false, because execute() in onCreate already ran
            // onPreExecute and cleared the flag, so no second load starts.
            if (CrashApplication.flags.needReload)
                    this.reloadData();        
            super.onResume();
	}

	final void reloadData() {
            // Clearing first keeps the list4 rows and footer from being appended twice.
            containerLayout.removeAllViews();
            new HotKeysLoadTask().execute();
	}

	private final class HotKeysLoadTask extends AsyncTask<Object, Object, Object> {
		
		@Override
		protected final void onCancelled() {
			AppNavigator.showToast(getString(R.string.load_fail));
		}

		@Override
		protected final void onPreExecute() {
			// Cleared here so a resume during loading does not start a second load; onPostExecute
			// sets it again on failure.
			CrashApplication.flags.needReload = false;
		}

		@Override
		protected final Object doInBackground(Object... params) {
			// Sends the user's city id, user id and screen width in pixels as one JSON object.
			int cityID = AppNavigator.INSTANCE.getUser().cityID;
			long userID = AppNavigator.INSTANCE.getUser().userID;
			int widthPixels = AppNavigator.widthPixels;
			JsonObject jo = new JsonObject();
			jo.addProperty("cityID", cityID);
			jo.addProperty("userID", userID);
			jo.addProperty("w", widthPixels);
			String json = ApiConnector.request("M.1.15", jo.toString());
			HotKeys hotKeys = JsonHelper.json2Bean(json, HotKeys.class);
			return hotKeys;
		}

		@Override
		protected final void onPostExecute(Object result) {
			HotKeys hotKeys = (HotKeys) result;

			// A failure with a non-empty server msg shows that message; any other failure shows
			// the generic load_fail text, and both mark the page for reload on the next resume.
			if (null == hotKeys || 1 != hotKeys.code) {
				if (null != hotKeys && 0 != hotKeys.msg.length()) {
					AppNavigator.showToast(hotKeys.msg);
					CrashApplication.flags.needReload = true;
				} else {
					AppNavigator.showToast(getString(R.string.load_fail));
					CrashApplication.flags.needReload = true;
				}
				return;
			}
			CrashApplication.flags.needReload = false;
			FindActivity.this.hotKeys = hotKeys;

			if (null != hotKeys.list2) {
				/* 前面6个按分类显示 */
				final int slotCount = 6;
				int catsize = hotKeys.list2.size();
				// Caps the loop at 6 so categoryViews.get(i) stays in range; a shorter list empties
				// the remaining slots below, as the layout first shows them.
				catsize = (catsize > slotCount) ? slotCount : catsize;

				for (int i = 0; i < catsize; i++) {
					ItemBase item = hotKeys.list2.get(i);
					View catView = categoryViews.get(i);
					TextView catName = (TextView) catView.findViewById(R.id.tv_cat_name);
					ImageView catIco = (ImageView) catView.findViewById(R.id.iv_cat_ico);

					catName.setText(item.name);
					// Clears the old bitmap first so a slot does not show the previous icon while
					// Picasso loads the new one.
					catIco.setImageBitmap(null);
					Picasso.with(FindActivity.this).load(item.Img).into(catIco);
					catView.setOnClickListener(new ItemBaseClickListener(FindActivity.this,item));
				}
				for (int i = catsize; i < slotCount; i++) {
					View catView = categoryViews.get(i);
					((TextView) catView.findViewById(R.id.tv_cat_name)).setText("");
					((ImageView) catView.findViewById(R.id.iv_cat_ico)).setImageBitmap(null);
					catView.setOnClickListener(null);
				}

				/* 最后是 "更多" */
				{
					// Slot 5 is always overwritten with the "more" entry, so at most the first
					// five list2 items stay visible, and this runs even when list2 is empty.
					View catView = categoryViews.get(5);
					TextView catName = (TextView) catView.findViewById(R.id.tv_cat_name);
					ImageView catIco = (ImageView) catView.findViewById(R.id.iv_cat_ico);

					catName.setText("更多");
					catIco.setImageResource(R.drawable.sthmore_icon);
					catView.setOnClickListener(new FindModeClickListener(FindActivity.this));
				}
			}

			if (null != hotKeys.list4) {
				LayoutInflater inflater = LayoutInflater.from(FindActivity.this);
				for (FindItem item : hotKeys.list4) {
					View vi = inflater.inflate(R.layout.find_entry_item, null);
					TextView tt = (TextView) vi.findViewById(R.id.title);
					TextView tc = (TextView) vi.findViewById(R.id.intro);
					ImageView iv = (ImageView) vi.findViewById(R.id.ico);

					tt.setText(item.name);
					// The intro view is only made visible when there is text; otherwise it keeps
					// the visibility set in the layout.
					if (null != item.intro && 0 != item.intro.length()) {
						tc.setVisibility(View.VISIBLE);
						tc.setText(item.intro);
					}
					iv.setImageResource(serviceIcons[iconIndexMap[item.id - 1]]);
					vi.setOnClickListener(new FindItemClickListener(FindActivity.this,item));
					containerLayout.addView(vi);
				}

				// Added after all rows, so it always sits at the bottom of the container.
				View footer = inflater.inflate(R.layout.load_null_footer20, null);
				containerLayout.addView(footer);
			}
		}
	}
}
