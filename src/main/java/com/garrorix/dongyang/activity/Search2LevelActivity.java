/*
 * Shows a two-column picker: the left list holds top-level entries from a cached or freshly loaded
 * HotKeys result, and the right list holds the children of the chosen left entry, taken from
 * categories or areas depending on mode. onCreate reads the intent extras, wires both lists to
 * their adapters, fills the left list and calls populateLevel2 with its first entry. When the
 * application cache lacks hot keys, categories or areas, an AsyncTask fetches them, stores them
 * under the same cache key and calls populateLevel2 again from onPostExecute on the UI thread.
 */
package com.garrorix.dongyang.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.adapter.LevelOneCategoryAdapter;
import com.garrorix.dongyang.adapter.LevelTwoCategoryAdapter;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Area;
import com.garrorix.zkxlib.beans.Category;
import com.garrorix.zkxlib.beans.HotKeys;
import com.garrorix.zkxlib.beans.ItemBase;
import com.garrorix.zkxlib.json.JsonHelper;
import com.garrorix.zkxlib.net.ApiConnector;

import java.util.ArrayList;
import java.util.List;

public class Search2LevelActivity extends ExActivity {

    /**
     * Both lists are handed to the adapters once and afterwards only changed in place, followed by
     * notifyDataSetChanged, so the adapters always see the same list objects.
     */
    List<ItemBase> level1Items, level2Items;

    LevelOneCategoryAdapter level1Adapter;

    LevelTwoCategoryAdapter level2Adapter;

    private ListView level1List, level2List;

    /**
     * Stays null until read from the cache key "Cats" or loaded by CategoryLoadTask;
     * populateLevel2 treats null as the signal to start that load, and areas works the same way
     * with "Areas".
     */
    private List<Category> categories;

    private List<Area> areas;

    /**
     * category id -> normal icon resource
     */
    public static SparseIntArray normalIconMap = new SparseIntArray();

    /**
     * category id -> selected icon resource
     */
    public static SparseIntArray selectedIconMap = new SparseIntArray();

    /**
     * Parallel arrays: index i of categoryIds pairs with index i of normalIconIds and
     * selectedIconIds, so all three must keep the same order and at least the ten entries onCreate
     * walks.
     */
    private int[] categoryIds = new int[] { 1000, 1100, 1200, 1300, 1400, 1500,
            1600, 1700, 1800, 1900 };

    private int[] normalIconIds = new int[] { R.drawable.food_icon,
            R.drawable.entertain_icon, R.drawable.beauty_icon,
            R.drawable.live_icon, R.drawable.shopping_icon,
            R.drawable.hotel_icon, R.drawable.car_icon,
            R.drawable.wedding_icon, R.drawable.baby_icon,
            R.drawable.exercise_icon };

    private int[] selectedIconIds = new int[] { R.drawable.food_icon_c,
            R.drawable.entertain_icon_c, R.drawable.beauty_icon_c,
            R.drawable.live_icon_c, R.drawable.shopping_icon_c,
            R.drawable.hotel_icon_c, R.drawable.car_icon_c,
            R.drawable.wedding_icon_c, R.drawable.baby_icon_c,
            R.drawable.exercise_icon_c };

    /**
     * 1: categories, 2: areas
     */
    int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_2level);

        Bundle extras = getIntent().getExtras();
        // With no extras mode stays 1; with extras lacking "mode", Bundle.getInt yields 0, which
        // matches neither case in populateLevel2.
        if (null != extras)
            mode = extras.getInt("mode");

        level1List = (ListView) findViewById(R.id.level1);
        level2List = (ListView) findViewById(R.id.level2);

        extras = getIntent().getExtras();

        String titleStr = extras != null ? extras.getString("titleStr") : "";
        TextView titleTv = (TextView) findViewById(R.id.Title);
        titleTv.setText(titleStr);

        mode = extras != null ? extras.getInt("mode") : 1;

        // The icon maps are static and shared by every instance; SparseIntArray.append falls back
        // to put for a key not larger than the last one, so another onCreate overwrites the same
        // ten keys instead of growing the maps.
        for (int i = 0; i < 10; i++) {
            normalIconMap.append(categoryIds[i], normalIconIds[i]);
            selectedIconMap.append(categoryIds[i], selectedIconIds[i]);
        }

        level1Items = new ArrayList<ItemBase>();
        level2Items = new ArrayList<ItemBase>();

        level1Adapter = new LevelOneCategoryAdapter(this, level1Items);
        level2Adapter = new LevelTwoCategoryAdapter(this, level2Items);

        level1List.setAdapter(level1Adapter);
        level2List.setAdapter(level2Adapter);

        level1List.setOnItemClickListener(new Search2LevelCategoryListener(
                this));

        level2List.setOnItemClickListener(new Search2LevelItemListener(this));

        // Cache misses leave categories or areas null; their load is deferred until populateLevel2
        // needs them.
        Category category = (Category) CrashApplication.getCache().get("Cats");
        if (category != null) {
            categories = category.list;
        }

        Area area = (Area) CrashApplication.getCache().get("Areas");
        if (area != null) {
            areas = area.list;
        }

        HotKeys keys = (HotKeys) CrashApplication.getCache().get("Level1");

        if (keys != null) {

            // On this cached path mode 1 shows list2 and every other mode, not only 2, shows
            // list3.
            if (1 == mode)
                level1Items.addAll(keys.list2);
            else
                level1Items.addAll(keys.list3);

            level1Adapter.notifyDataSetChanged();
            // Requires the hot-key list to be non-empty, since get(0) is taken straight away.
            populateLevel2(level1Items.get(0).id);
        } else {

            new HotKeysLoadTask().execute();

        }

    }

    /**
     * Rebuilds the right list for the left entry with the given id, searching categories in mode 1
     * and areas in mode 2. The list is cleared before the data check, so while a load task runs
     * the right side is empty, and when it finishes it refills using level1Items.get(0).id rather
     * than this id. Example: mode 1, categories loaded, id 1100 finds category 1100, adds a
     * leading row with id 1100 and the name prefixed by "全部", then one row per child copying id,
     * name and pid.
     */
    final void populateLevel2(int id) {
        level2Items.clear();
        switch (mode) {
        case 1: {

            if (categories == null) {
                new CategoryLoadTask().execute();
                return;
            }
            // The inner break stops at the first matching id; the outer break then leaves the
            // switch.
            for (Category category : categories) {
                if (id == category.id) {
                    ItemBase allItem = new ItemBase();
                    allItem.id = id;
                    // The leading row carries the parent's own id and is not given a pid, unlike
                    // the child rows.
                    allItem.name = "全部" + category.name;

                    level2Items.add(allItem);
                    int size = category.list.size();

                    for (int i = 0; i < size; i++) {
                        ItemBase item = new ItemBase();
                        item.id = category.list.get(i).id;
                        item.name = category.list.get(i).name;

                        item.pid = category.list.get(i).pid;
                        level2Items.add(item);
                    }

                    level2Adapter.notifyDataSetChanged();
                    level2List.setSelection(0);
                    break;
                }
            }
            break;
        }

        case 2: {

            if (areas == null) {

                new AreaLoadTask().execute();

                return;

            }

            for (Area area : areas) {

                if (id == area.id) {

                    ItemBase allItem = new ItemBase();

                    allItem.id = id;

                    // Unlike the category case, the leading row keeps the area name unchanged.
                    allItem.name = area.name;

                    level2Items.add(allItem);

                    int size = area.list.size();

                    for (int i = 0; i < size; i++) {

                        ItemBase item = new ItemBase();

                        item.id = area.list.get(i).id;

                        item.name = area.list.get(i).name;

                        item.pid = area.list.get(i).pid;

                        level2Items.add(item);

                    }

                    level2Adapter.notifyDataSetChanged();

                    level2List.setSelection(0);

                    break;

                }

            }

            break;

        }

        default:
            break;
        }
    }

    private final class HotKeysLoadTask extends AsyncTask<Void, Void, HotKeys> {

        @Override
        protected HotKeys doInBackground(Void... params) {

            // User city and id are read on the background thread and sent in the JSON request
            // body.
            int cityID = AppNavigator.INSTANCE.getUser().cityID;

            long userID = AppNavigator.INSTANCE.getUser().userID;

            JsonObject request = new JsonObject();
            request.addProperty("cityID", cityID);
            request.addProperty("userID", userID);

            String code = "S.0.8";

            // The code "S.0.8" is passed with the body to ApiConnector.request, and the reply
            // string is mapped onto HotKeys by JsonHelper.
            String json = ApiConnector.request(code, request.toString());

            HotKeys hotKeys = JsonHelper.json2Bean(json,
                    HotKeys.class);
            return hotKeys;
        }

        @Override
        protected void onPostExecute(HotKeys hotKeys) {
            // A null result or any code other than 1 counts as failure: a toast is shown and
            // neither the cache nor the lists change.
            if (hotKeys == null || hotKeys.code != 1) {
                AppNavigator.INSTANCE.showToast(getString(R.string.load_fail));
                return;
            }

            CrashApplication.getCache().put("Level1", hotKeys);

            // Here only mode 2 adds list3; any other mode except 1 leaves the left list empty.
            if (1 == mode)
                level1Items.addAll(hotKeys.list2);
            else if (2 == mode)
                level1Items.addAll(hotKeys.list3);

            level1Adapter.notifyDataSetChanged();

            populateLevel2(level1Items.get(0).id);
        }

    }

    final class CategoryLoadTask extends AsyncTask<Void, Void, Category> {

        @Override
        protected final Category doInBackground(Void... params) {

            int cityID = AppNavigator.INSTANCE.getUser().cityID;

            Category call = ApiClient.getCategories(cityID);

            return call;

        }

        @Override
        protected final void onPostExecute(Category cat) {
            super.onPostExecute(cat);
            // Only code 1 is accepted; on failure nothing is cached and the right list stays empty
            // with no message.
            if (cat != null && 1 == cat.code) {

                Search2LevelActivity.this.categories = cat.list;
                CrashApplication.getCache().put("Cats", cat);
                // Refills from the first left entry, because populateLevel2 cleared the right list
                // before starting this task.
                populateLevel2(Search2LevelActivity.this.level1Items.get(0).id);

            }

        }

    }

    final class AreaLoadTask extends AsyncTask<Void, Void, Area> {

        @Override
        protected final Area doInBackground(Void... params) {

            int cityID = AppNavigator.INSTANCE.getUser().cityID;

            Area call = ApiClient.getAreas(cityID);

            return call;

        }

        @Override
        protected final void onPostExecute(Area area) {
            super.onPostExecute(area);
            // Same flow as CategoryLoadTask: accept only code 1, keep the list on the activity and
            // in the cache under "Areas", then rebuild from the first left entry.
            if (area != null && 1 == area.code) {

                Search2LevelActivity.this.areas = area.list;
                CrashApplication.getCache().put("Areas", area);
                populateLevel2(Search2LevelActivity.this.level1Items.get(0).id);

            }

        }

    }

}
