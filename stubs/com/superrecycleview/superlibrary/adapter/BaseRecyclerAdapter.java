// Stands in for the SuperRecyclerView library's BaseRecyclerAdapter: a list adapter whose rows are
// CommonHolders made by setViewHolder.
package com.superrecycleview.superlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonHolder<T>> {
    /** Told by rows that report clicks; type says which part of the row. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data, int type);
    }

    private List<T> dataList = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    public abstract CommonHolder<? extends T> setViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public CommonHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonHolder<T> holder = (CommonHolder<T>) setViewHolder(parent, viewType);
        if (!holder.viewsFound) {
            holder.viewsFound = true;
            holder.findViews(holder.itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonHolder<T> holder, int position) {
        holder.bindData(getRealData(position));
    }

    /** With a payload, only the holder's bindData(item, payload) runs. */
    @Override
    public void onBindViewHolder(CommonHolder<T> holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindData(getRealData(position), payloads.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public T getRealData(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Shows this list. An ArrayList is kept, not copied, so later changes to it show after
     * notifyDataSetChanged; other lists are copied so rows can still be added.
     */
    @SuppressWarnings("unchecked")
    public void setDataList(List<? extends T> datas) {
        dataList = datas instanceof ArrayList ? (List<T>) datas : datas != null ? new ArrayList<>(datas) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** As setDataList. */
    public void setDatas(List<? extends T> datas) {
        setDataList(datas);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /** Appends one row. */
    public void addItem(T item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    /** Appends rows; null adds none. */
    public void addItems(List<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    /** Puts rows before the first one, in their order (older pages of a chat). */
    public void addItemsAtFront(List<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            dataList.addAll(0, items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    public void clearDatas() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** Redraws every row, e.g. after a row changed the selection of others. */
    public void notifyChange() {
        notifyDataSetChanged();
    }

    /** Appends rows. */
    public void addDatas(List<? extends T> datas) {
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
