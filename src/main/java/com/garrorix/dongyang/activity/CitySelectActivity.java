/*
 * Shows a selectable city list plus a located current-city entry. onCreate reads the optional
 * fromAct extra and starts two things side by side: CityListTask to fetch the full list and
 * CityLocateThread for positioning. LocationCityTask turns LocationHolder.lastLocation into a
 * city, copying it into currentCity and setting hasCurrentCity. The list task builds a letter
 * index from the first row of each PY value and mounts it as a side strip for jumping through the
 * list. The back key may open a confirmation dialog instead of leaving, and resetCityCaches clears
 * shared cached data and raises reload flags.
 */
package com.garrorix.dongyang.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.CityAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.util.AppCacheFlags;
import com.garrorix.dongyang.widget.LetterIndicator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.City;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CitySelectActivity extends ExActivity {

    /**
     * Created empty in onCreate and filled only by a successful locate; hasCurrentCity says
     * whether its fields hold real data.
     */
    City currentCity;
    private LinearLayout currentCityLayout;
    private ListView cityListView;
    boolean hasCurrentCity;
    private TextView cityNameView;
    private TextView gpsStatusView;
    private CityAdapter cityAdapter;
    private ProgressDialog loadingDialog;
    private LetterIndicator letterIndicator;
    private RelativeLayout letterContainer;
    /**
     * Maps each PY value to the index of its first city; letters keeps the same values in list
     * order. Both stay null until the list has loaded.
     */
    private HashMap<String, Integer> letterPositions;
    private ArrayList<String> letters;
    /**
     * Index of the calling screen taken from the fromAct extra, 0 when absent; the back key
     * compares it with the two login screen indexes.
     */
    private int sourceType = 0;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("fromAct")) {
            sourceType = bundle.getInt("fromAct");
        }
        cityNameView = (TextView) findViewById(R.id.tvGPSCity);
        gpsStatusView = (TextView) findViewById(R.id.tvGPSCityStr);
        // Stays as is when locating fails; LocationCityTask replaces it only on success.
        gpsStatusView.setText("当前正在定位中...");
        currentCityLayout = (LinearLayout) findViewById(R.id.llyCurrentCity);
        cityListView = (ListView) findViewById(R.id.lvCitySelect);
        letterContainer = (RelativeLayout) findViewById(R.id.rlyLetter);
        currentCity = new City();
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        currentCityLayout.setOnClickListener(new CurrentCityClickListener(CitySelectActivity.this));
        handler = new CityLocateHandler(this);
        // The list request and the location lookup run at the same time; neither waits for the
        // other.
        new CityListTask().execute();
        new CityLocateThread(CitySelectActivity.this).start();
    }

    // Clears cached category and area data and flags it for reload.
    static void resetCityCaches() {
        // Each cache key nulled here has a matching reload flag set below. A newly cached item
        // needs both a null put and a flag to be reset consistently.
        CrashApplication.getCache().put("Cats", null);
        CrashApplication.getCache().put("Areas", null);
        CrashApplication.getCache().put("map_multi", null);
        CrashApplication.getCache().put("menu_cats", null);
        CrashApplication.getCache().put("menu_areas", null);
        CrashApplication.getCache().put("Level1", null);
        AppCacheFlags flags = CrashApplication.flags;
        flags.reloadCats = true;
        flags.reloadAreas = true;
        flags.reloadMap = true;
        flags.reloadMenuCats = true;
        flags.reloadMenuAreas = true;
        flags.reloadLevel1 = true;
        // needReload is raised together with the specific flags.
        flags.needReload = true;
    }

    /**
     * Set false in onDestroy, so anything that checks it can tell the activity has been destroyed.
     */
    boolean isActive = true;

    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Ask for confirmation when no city is set yet or when opened from a login screen
            if (AppNavigator.INSTANCE.getUser().cityID == 0 || sourceType == AppNavigator.ACTIVITY_IDX_LOGIN_HOME || sourceType == AppNavigator.ACTIVITY_IDX_LOGIN_OTHER) {
                // A new dialog is built on every qualifying back press. Returning true consumes
                // the key, so the activity stays open. For example, a user whose cityID is 0 gets
                // the dialog instead of leaving.
                cityDialog = new Dialog(this, R.style.dialog);
                cityDialog.setContentView(R.layout.city_dialog);
                cityDialog.setOwnerActivity(this);
                cityDialog.show();
                TextView sureButton = (TextView) cityDialog.findViewById(R.id.btnDialogSure);
                TextView cancelButton = (TextView) cityDialog.findViewById(R.id.btnDialogCancel);
                sureButton.setOnClickListener(new DialogSureClickListener(this));
                cancelButton.setOnClickListener(new DialogCancelClickListener(this));
                cityDialog.setOnCancelListener(new DialogCancelListener(this));
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holds the most recently shown confirmation dialog.
     */
    Dialog cityDialog;

    private final class CityLetterListener implements LetterIndicator.OnLetterChangedListener {

        public final void onLetterChanged(String s) {
            // The key is the letter the indicator reports. "#" has an entry only if some city's PY
            // is "#", so touching it otherwise moves nothing.
            final Integer integer = letterPositions.get(s);
            if (integer != null) {
                cityListView.setSelection(letterPositions.get(s).intValue());
            }
        }

    }

    List<City> cities;

    final class CityListTask extends AsyncTask {

        protected final Object doInBackground(Object[] params) {
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isList", 1);
            // Requests the city list with isList set to 1 and parses the JSON reply into a City
            // bean whose list holds the cities.
            return JsonHelper.json2Bean(ApiConnector.request("S.0.2", jsonObject.toString()), City.class);
        }

        protected final void onPreExecute() {
            // The dialog is cancelable; its cancel listener receives this task.
            loadingDialog = ProgressDialog.show(CitySelectActivity.this, "", "请稍候", true, true, new ProgressCancelListener(this));
        }

        /**
         * A cancelled load shows the same load-failure toast as a bad reply.
         */
        protected final void onCancelled() {
            AppNavigator.INSTANCE.showToast(getResources().getString(R.string.load_fail));
        }

        protected final void onPostExecute(Object obj) {
            City city = (City) obj;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Success is only code 1. A null bean or another code shows the failure toast, and a
            // success with a null list changes nothing.
            if (city == null || 1 != city.code) {
                AppNavigator.INSTANCE.showToast(getResources().getString(R.string.load_fail));
            } else if (city.list != null) {
                cities = city.list;
                cityAdapter = new CityAdapter(CitySelectActivity.this, cities);
                cityListView.setAdapter(cityAdapter);
                letterPositions = new HashMap();
                letters = new ArrayList();
                // Records the first index of each run of equal PY values. For example, A,A,B,C,C
                // gives positions {A:0, B:2, C:3} and letters [A,B,C]. The list must be grouped by
                // PY; a value reappearing later would overwrite its index and be added to letters
                // twice.
                for (int i = 0; i < cities.size(); i++) {
                    final String s = cities.get(i).PY;
                    // The first row is compared with "", so it always starts a run as long as its
                    // PY is not empty.
                    if (!s.equals(i > 0 ? cities.get(i - 1).PY : "")) {
                        letterPositions.put(s, i);
                        letters.add(s);
                    }
                }

                // The strip shows "#" followed by the letters, for example ["#","A","B","C"].
                final String[] strings = new String[1 + letters.size()];
                strings[0] = "#";
                for (int i = 1; i < strings.length; i++) {
                    strings[i] = letters.get(i - 1);
                }

                letterIndicator = new LetterIndicator(CitySelectActivity.this, strings);
                // A 24 dp wide strip filling the parent's height, aligned to the parent's right
                // edge.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) AppNavigator.dpToPx(24), RelativeLayout.LayoutParams.FILL_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                letterContainer.addView(letterIndicator, layoutParams);
                letterIndicator.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Touches on the strip scroll the list through CityLetterListener.
                letterIndicator.setOnTouchingLetterChangedListener(new CityLetterListener());
            }
        }
    }

    final class LocationCityTask extends AsyncTask {

        protected final Object doInBackground(Object[] params) {
            // The last fix is read once here. With no fix the result is null, which hides the
            // located city.
            final Location location = LocationHolder.lastLocation;
            if (location != null) {
                return ApiClient.getCityByLocation(location.getLongitude(), location.getLatitude());
            } else {
                return null;
            }
        }

        protected final void onPostExecute(Object obj) {
            City city = (City) obj;
            // On failure the name view is hidden and the status text keeps its locating message.
            if (city == null || 1 != city.code) {
                cityNameView.setVisibility(View.GONE);
                hasCurrentCity = false;
            } else {
                // The name is shown with a fixed suffix, and the status text switches to an enter
                // prompt.
                cityNameView.setText(city.name + "站");
                cityNameView.setVisibility(View.VISIBLE);
                gpsStatusView.setText("立即进入");
                // Fields are copied into the existing currentCity. The coordinates come from the
                // device fix, not from the server reply.
                currentCity.id = city.id;
                currentCity.name = city.name;
                currentCity.isWap = city.isWap;
                currentCity.wapUrl = city.wapUrl;
                currentCity.cityLat = LocationHolder.lastLocation.getLatitude();
                currentCity.cityLng = LocationHolder.lastLocation.getLongitude();
                hasCurrentCity = true;
            }
        }
    }
}
