// Stands in for the SuperRecyclerView library's CommonHolder: a view holder that inflates its own
// row layout, finds its views once and binds one item.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CommonHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    boolean viewsFound;

    public CommonHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called once, after the holder (and its subclass fields) are constructed. */
    public abstract void findViews(View itemView);

    public abstract void bindData(T t);

    /** Partial rebind with a payload (see notifyItemChanged(position, payload)); nothing by default. */
    public void bindData(T t, Object flag) {
    }
}
