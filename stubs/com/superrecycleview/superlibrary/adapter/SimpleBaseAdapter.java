// Stands in for the SuperRecyclerView library's SimpleBaseAdapter: the subclass says how many rows
// there are, which item and layout each has, and fills a BaseViewHolder for it. Footer views added
// with addFooterView show after the rows.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** Told when a row is tapped (unless convert gives the row a click of its own). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    private OnItemClickListener onItemClickListener;
    /** Footer views and their view types: each footer gets a type of its own, below any layout id. */
    private final List<View> footerViews = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    private int nextFooterType = Integer.MIN_VALUE;

    public SimpleBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getContentItemCount();

    public abstract Object getItem(int position);

    public abstract int getItemViewLayoutId(int position, Object item);

    public abstract void convert(BaseViewHolder holder, Object item, int position);

    /** The view type is the row's layout id. */
    @Override
    public int getItemViewType(int position) {
        int count = getContentItemCount();
        if (position >= count) {
            return footerTypes.get(position - count);
        }
        return getItemViewLayoutId(position, getItem(position));
    }

    /** Shows this view after the rows. */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        footerTypes.add(nextFooterType++);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footerViews.clear();
        footerTypes.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footer = footerTypes.indexOf(viewType);
        if (footer >= 0) {
            return new BaseViewHolder(footerViews.get(footer));
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= getContentItemCount()) {
            return;
        }
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + footerViews.size();
    }
}
