// Stands in for EasyPhotos' PhotosAdapter: the photo grid. Item 0 is the ad slot (the ad view, or
// the camera cell when Setting.isShowCamera); each photo cell has a corner number to select it.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

/**
 * Always treats item 0 as the ad slot: it shows the ad view, the camera cell when
 * Setting.isShowCamera, or is hidden. Photo cells report realPosition as position minus one. A tap
 * on the corner number deselects the photo. When only one photo may be selected, it replaces the
 * current choice. Otherwise the photo is added while the count is under the limit, and past the
 * limit onSelectorOutOfMax is reported instead. After a change the grid is redrawn before
 * onSelectorChanged is called.
 */
public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnClickListener {
        void onPhotoClick(int position, int realPosition);

        void onSelectorOutOfMax();

        void onSelectorChanged();
    }

    public interface OnOptCameraListener {
        void onClickCamera();
    }

    private static final int TYPE_AD = 0;
    private static final int TYPE_PHOTO = 1;
    private final Context context;
    private final ArrayList<Object> items;
    private final OnClickListener listener;
    private OnOptCameraListener cameraListener;

    public PhotosAdapter(Context context, ArrayList<Object> items, OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setOnOptCameraListener(OnOptCameraListener listener) {
        this.cameraListener = listener;
    }

    public void change() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_AD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        if (viewType == TYPE_PHOTO) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView selector = new TextView(context);
            selector.setGravity(Gravity.CENTER);
            selector.setTextColor(Color.WHITE);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            cell.addView(selector, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (position == 0) {
            cell.removeAllViews();
            Object ad = items.get(0);
            if (ad instanceof View) {
                View adView = (View) ad;
                if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
                cell.addView(adView);
                cell.setVisibility(View.VISIBLE);
            } else if (Setting.isShowCamera) {
                TextView camera = new TextView(context);
                camera.setGravity(Gravity.CENTER);
                camera.setText("+");
                camera.setTextSize(32);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cell.setOnClickListener(v -> {
                    if (cameraListener != null) cameraListener.onClickCamera();
                });
                cell.setVisibility(View.VISIBLE);
            } else {
                cell.setVisibility(View.GONE);
            }
            return;
        }
        final Photo photo = (Photo) items.get(position);
        final int realPosition = position - 1;
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView selector = (TextView) cell.getChildAt(1);
        if (Setting.imageEngine != null) Setting.imageEngine.loadPhoto(context, photo.path, image);
        selector.setText(photo.selected ? Result.getSelectorNumber(photo) : "");
        selector.setBackgroundColor(photo.selected ? 0xFF457FDF : 0x80000000);
        image.setOnClickListener(v -> listener.onPhotoClick(position, realPosition));
        selector.setOnClickListener(v -> toggle(photo));
    }

    private void toggle(Photo photo) {
        if (photo.selected) {
            Result.removePhoto(photo);
        } else if (Setting.count == 1) {
            Result.clear();
            Result.addPhoto(photo);
        } else if (Result.count() >= Setting.count) {
            listener.onSelectorOutOfMax();
            return;
        } else {
            Result.addPhoto(photo);
        }
        notifyDataSetChanged();
        listener.onSelectorChanged();
    }
}
