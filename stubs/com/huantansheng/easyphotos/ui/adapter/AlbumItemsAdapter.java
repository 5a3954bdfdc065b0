// Stands in for EasyPhotos' AlbumItemsAdapter: the album folders (name and count), the chosen one
// marked; ad views in the list are shown as they are.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.AlbumItem;

import java.util.ArrayList;

/**
 * Binds each row either as an ad view, moved out of any old parent, or as a folder's name and
 * count; a tap marks the row and reports both its list position and its index among folders only.
 */
public class AlbumItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnClickListener {
        void onAlbumItemClick(int position, int realPosition);
    }

    private final Context context;
    private final ArrayList<Object> items;
    private final OnClickListener listener;
    private int selectedPosition;

    public AlbumItemsAdapter(Context context, ArrayList<Object> items, int selectedPosition, OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FrameLayout row = (FrameLayout) holder.itemView;
        row.removeAllViews();
        Object item = items.get(position);
        if (item instanceof View) {
            View ad = (View) item;
            if (ad.getParent() instanceof ViewGroup) ((ViewGroup) ad.getParent()).removeView(ad);
            row.addView(ad);
            row.setOnClickListener(null);
            return;
        }
        AlbumItem album = (AlbumItem) item;
        TextView text = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(album.name + " (" + album.photos.size() + ")" + (position == selectedPosition ? "  ✓" : ""));
        row.addView(text);
        row.setOnClickListener(v -> {
            int realPosition = 0;
            for (int i = 0; i < position; i++) {
                if (items.get(i) instanceof AlbumItem) realPosition++;
            }
            setSelectedPosition(position);
            listener.onAlbumItemClick(position, realPosition);
        });
    }
}
