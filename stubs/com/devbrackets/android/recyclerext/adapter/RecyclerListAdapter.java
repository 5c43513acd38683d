// Stand-in for RecyclerExt's RecyclerListAdapter (com.devbrackets.android:recyclerext), which is not
// served here: a RecyclerView adapter over a list of items.
package com.devbrackets.android.recyclerext.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    private List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the shown items with a copy of the given list and redraws every row. */
    public void setItems(List<T> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }
}
