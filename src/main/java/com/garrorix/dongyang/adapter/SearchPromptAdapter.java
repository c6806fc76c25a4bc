/*
 * Feeds a list of search suggestions to a list view, one name per row, with no click handling of
 * its own. Rows are recycled through a ViewHolder kept in each view's tag, and setItems swaps in a
 * new suggestion list.
 */
package com.garrorix.dongyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.ItemBase;

import java.util.List;

public final class SearchPromptAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ItemBase> items;

    final class ViewHolder {
        TextView nameText;

        ViewHolder() {
        }
    }

    public SearchPromptAdapter(Context ctx, List<ItemBase> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.search_prompt_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvSearchItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are read by position, so getCount and getView must see the same list for positions
        // to stay in range.
        holder.nameText.setText(this.items.get(position).name);
        return convertView;
    }

    /**
     * This replaces only the list reference. getCount follows the new size at once, and visible
     * rows update after notifyDataSetChanged is called.
     */
    public final void setItems(List<ItemBase> items) {
        this.items = items;
    }
}
