/*
 * Base list adapter over untyped items, which subclasses render in getView and cast back to their
 * own model. add puts one item at the front, addAll appends an array in order, and clear empties
 * the list. Refreshes follow each change as described below. getItem returns null for any position
 * outside 0 to count - 1.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    protected Context context = null;

    protected AbsListView listView = null;

    protected List<Object> items = null;

    public ListBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<Object>();
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    public final void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public final void add(Object t) {
        if (t != null) {
            // New items go to the front, so index 0 is the one added last.
            items.add(0, t);
        }
        // Notifies whenever the list is non-empty, even when t was null and nothing changed.
        if (items.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public final void addAll(Object[] arr) {
        if (arr != null) {
            for (Object t : arr) {
                items.add(t);
            }

            // An empty array changes nothing, so no refresh is sent.
            if (arr.length > 0) {
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns the live list; changes made through it need notifyDataSetChanged to appear.
     */
    public final List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < this.getCount() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int itemIndex, View convertView, ViewGroup parent) {
        // Subclasses override this; the base returns no view.
        return null;
    }
}
