// Stands in for EasyPhotos' PreviewFragment: a strip of the selected photos; tapping one tells the
// host activity which, so it can page to it.
package com.huantansheng.easyphotos.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;

/**
 * Lays out a horizontal strip of square thumbnails sized 56 dp, read live from Result, and passes
 * a tapped index to the host activity when it implements the click interface; notifyDataSetChanged
 * does nothing before the view exists.
 */
public class PreviewFragment extends Fragment {
    public interface OnPreviewFragmentClickListener {
        void onPreviewPhotoClick(int position);
    }

    private OnPreviewFragmentClickListener listener;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPreviewFragmentClickListener) listener = (OnPreviewFragmentClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final int side = (int) (56 * context.getResources().getDisplayMetrics().density);
        RecyclerView strip = new RecyclerView(context);
        strip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ImageView image = (ImageView) holder.itemView;
                if (Setting.imageEngine != null) Setting.imageEngine.loadPhoto(context, Result.getPhotoPath(position), image);
                image.setOnClickListener(v -> {
                    if (listener != null) listener.onPreviewPhotoClick(position);
                });
            }

            @Override
            public int getItemCount() {
                return Result.count();
            }
        };
        strip.setAdapter(adapter);
        return strip;
    }

    /** Shows the selection as it is now. */
    public void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
