/*
 * Shows the picked media list, followed by one trailing add cell whenever the list holds fewer
 * than mSelectMax items. Both the item count and the view type come from mData's size, so position
 * mData.size() is always the add cell and every lower position is a media item. The × handler
 * edits mData itself and sends the matching RecyclerView notifications, then reports to
 * OnItemClickListener. The same listener receives previews and picker requests.
 */
package com.garlevo.spendfunlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked photos / videos, followed by an "add" cell while fewer than the maximum are
 * picked. Tapping a photo previews it, its × removes it, the add cell opens the picker.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final LayoutInflater mInflater;
    private final ArrayList<LocalMedia> mData;
    /**
     * Defaults to nine. setSelectMax does not refresh the grid, so a changed limit shows on the
     * next notify.
     */
    private int mSelectMax = 9;
    private OnItemClickListener mListener;

    public GridImageAdapter(Context context, List<LocalMedia> data) {
        mInflater = LayoutInflater.from(context);
        // An ArrayList passed in is kept as is, so the adapter and the caller edit the same list;
        // any other List is copied.
        mData = data instanceof ArrayList ? (ArrayList<LocalMedia>) data : new ArrayList<>(data);
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public int getSelectMax() {
        return mSelectMax;
    }

    /**
     * Returns the live list that deletes change, not a copy.
     */
    public ArrayList<LocalMedia> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // With a maximum of 9: 3 items give 4 cells, with the add cell last; 9 items give 9 cells
        // and no add cell.
        return mData.size() < mSelectMax ? mData.size() + 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, position mData.size() lies past the last cell, so the add type
        // never appears.
        return position == mData.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are reused across both types, so every view's visibility and click listener is
        // set again on each bind.
        boolean add = getItemViewType(position) == TYPE_ADD;
        holder.mAddView.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.mDeleteView.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.mDurationView.setVisibility(View.GONE);
        if (add) {
            // Clears any image left over from the holder's previous use.
            holder.mImageView.setImageDrawable(null);
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.openPicture();
                }
            });
            return;
        }
        LocalMedia media = mData.get(position);
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            holder.mDurationView.setVisibility(View.VISIBLE);
            holder.mDurationView.setText(DateUtils.formatDurationTime(media.getDuration()));
        }
        // The compressed file is shown when there is one; otherwise the library's available path
        // is used.
        String path = media.isCompressed() ? media.getCompressPath() : media.getAvailablePath();
        GlideApp.with(holder.itemView).load(path).centerCrop().into(holder.mImageView);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, because deletes shift items
            // without rebinding each of them.
            int index = holder.getAbsoluteAdapterPosition();
            if (mListener != null && index != RecyclerView.NO_POSITION) {
                mListener.onItemClick(v, index);
            }
        });
        holder.mDeleteView.setOnClickListener(v -> {
            int index = holder.getAbsoluteAdapterPosition();
            // Stale taps are ignored: NO_POSITION during a removal, or an index that no longer
            // holds a media item.
            if (index == RecyclerView.NO_POSITION || index >= mData.size()) {
                return;
            }
            // Fullness is measured before removal. With max 9 and 9 items, removing one leaves 8,
            // and the add cell reappears at position 8.
            boolean wasFull = mData.size() >= mSelectMax;
            mData.remove(index);
            notifyItemRemoved(index);
            if (wasFull) {
                // the add cell comes back at the end
                notifyItemInserted(mData.size());
            }
            // Rebinding from the removed index to the end refreshes the items whose positions
            // shifted.
            notifyItemRangeChanged(index, getItemCount() - index);
            if (mListener != null) {
                // The listener gets the index the item had before it was removed.
                mListener.onDeleteClick(index);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mAddView;
        final TextView mDurationView;
        final TextView mDeleteView;

        ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.iv_grid_image);
            mAddView = view.findViewById(R.id.tv_grid_add);
            mDurationView = view.findViewById(R.id.tv_grid_duration);
            mDeleteView = view.findViewById(R.id.tv_grid_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();

        void onDeleteClick(int position);
    }
}
