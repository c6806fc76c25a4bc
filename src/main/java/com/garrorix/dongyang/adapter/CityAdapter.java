/*
 * Lists cities by name with their PY initial as a group header, recycling rows through a holder
 * kept in the view tag.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.City;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
    private Context context;
    private List<City> cities;

    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public int getCount() {
        return cities.size();
    }

    public Object getItem(int position) {
        return cities;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.city_select_list_item, null);
            holder.pinyin = (TextView) convertView.findViewById(R.id.tvCityPY);
            holder.name = (TextView) convertView.findViewById(R.id.tvCityName);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Both fields are rewritten on each bind, so a recycled row never keeps an earlier city's
        // text.
        holder.name.setText(cities.get(position).name);
        holder.pinyin.setText(cities.get(position).PY);
        // the initial letter is shown only on the first city of each letter group
        String pre = position > 0 ? cities.get(position - 1).PY : "";
        // Grouping assumes cities are ordered so that equal PY values sit next to each other; e.g.
        // PY values "A", "A", "B" show the letter on rows 0 and 2 only. PY must be non-null or
        // equals throws.
        if (!cities.get(position).PY.equals(pre)) {
            holder.pinyin.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the letter's space, so names in a group stay
            // aligned with the name on the header row.
            holder.pinyin.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private final class CityViewHolder {
        TextView pinyin;
        TextView name;

        private CityViewHolder() {
        }
    }
}
