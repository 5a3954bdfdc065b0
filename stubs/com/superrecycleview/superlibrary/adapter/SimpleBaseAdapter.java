// Stands in for the SuperRecyclerView library's SimpleBaseAdapter: the subclass says how many rows
// there are, which item and layout each has, and fills a BaseViewHolder for it.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleBaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** Told when a row is tapped (unless convert gives the row a click of its own). */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    private OnItemClickListener onItemClickListener;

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
        return getItemViewLayoutId(position, getItem(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getContentItemCount();
    }
}
