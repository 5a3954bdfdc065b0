// Stands in for the SuperRecyclerView library's DefaultRVAdapter: shows the caller's list (kept by
// reference, so changes show after notifyDataSetChanged) with one layout per view type.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DefaultRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    public List<T> items;

    public DefaultRVAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.items = items;
    }

    public List<T> getData() {
        return items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindView(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindView(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
