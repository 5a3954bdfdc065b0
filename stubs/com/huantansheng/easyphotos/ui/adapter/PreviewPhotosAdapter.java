// Stands in for EasyPhotos' PreviewPhotosAdapter: one full-size zoomable page per photo.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

/**
 * Loads each photo into a zoomable page and reports taps; this stub never calls
 * onPhotoScaleChanged, which EasyPhotos calls when a page's zoom changes.
 */
public class PreviewPhotosAdapter extends RecyclerView.Adapter<PreviewPhotosAdapter.PreviewPhotosViewHolder> {
    public interface OnClickListener {
        void onPhotoClick();

        void onPhotoScaleChanged();
    }

    public static class PreviewPhotosViewHolder extends RecyclerView.ViewHolder {
        public final PhotoView ivPhoto;

        PreviewPhotosViewHolder(PhotoView view) {
            super(view);
            ivPhoto = view;
        }
    }

    private final Context context;
    private final ArrayList<Photo> photos;
    private final OnClickListener listener;

    public PreviewPhotosAdapter(Context context, ArrayList<Photo> photos, OnClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public PreviewPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoView view = new PhotoView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PreviewPhotosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewPhotosViewHolder holder, int position) {
        if (Setting.imageEngine != null) Setting.imageEngine.loadPhoto(context, photos.get(position).path, holder.ivPhoto);
        holder.ivPhoto.setOnClickListener(v -> listener.onPhotoClick());
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
