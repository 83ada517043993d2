/*
 * Keeps the list from setData and answers BaseAdapter's count, item and id queries from it.
 * getView inflates the layout only when no recycled row is given, then passes the row and its item
 * to bind. setData only swaps the list, so callers refresh the list view themselves.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout, one per item; a subclass fills a row from its item. A null list shows no
 * rows.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final int mLayout;
    /**
     * Starts empty, so getCount is 0 before any setData.
     */
    private List<T> mList = new ArrayList<>();

    protected RowAdapter(Context context, int layout) {
        mContext = context;
        mLayout = layout;
    }

    public void setData(List<T> list) {
        // The caller's list is kept by reference, not copied; null becomes a fresh empty list.
        mList = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old text, so bind must set every view it uses.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        bind(view, mList.get(position));
        return view;
    }

    protected abstract void bind(View row, T item);

    /**
     * The view with the given id must exist in the row and be a TextView.
     */
    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
