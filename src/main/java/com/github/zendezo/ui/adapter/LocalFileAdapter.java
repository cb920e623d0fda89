/*
 * Lists media files from a MediaItem list. Each row shows a thumbnail loaded by Glide from the
 * file path, the name, the formatted size and a timestamp, plus share and delete buttons. Clicks
 * on share, delete and the row go to an optional OnLocalFileActionListener; with none set, they do
 * nothing. The list comes from setItems and must be set before RecyclerView binds. removeItem
 * deletes from that same list and animates the removal.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidx.picker.MediaItem;
import com.browser.videodownloader.allvideodownloader.R;
import com.bumptech.glide.Glide;

import support.common.util.SizeFormatter;

import java.util.List;

public class LocalFileAdapter extends RecyclerView.Adapter<LocalFileAdapter.LocalFileViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used by Glide in onBindViewHolder.
     */
    private Context context;
    /**
     * Held by reference from setItems; a null list gives zero rows through getItemCount.
     */
    private List<MediaItem> items;
    private OnLocalFileActionListener actionListener;

    @Override
    public void onBindViewHolder(LocalFileViewHolder holder, int position) {
        final MediaItem mediaItem = this.items.get(position);
        holder.nameView.setText(mediaItem.getName());
        // The HH field gives 24-hour time, so afternoon hours show as 12 to 23.
        holder.timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", mediaItem.getTime()));
        Glide.with(this.context)
                .load(mediaItem.getPath())
                .into(holder.thumbnailView);
        holder.sizeView.setText(SizeFormatter.format(mediaItem.getSize()));
        // Visibility is set on every bind because a recycled row keeps whatever state it had
        // before.
        holder.shareButton.setVisibility(View.VISIBLE);
        // Each listener captures this bind's mediaItem, and listeners are replaced on every bind,
        // so a recycled row always acts on its current item.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onShare(mediaItem);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDelete(v, mediaItem);
                }
            }
        });
        holder.listItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, mediaItem);
                }
            }
        });
    }

    @Override
    public LocalFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new LocalFileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_rv_local_file,
                parent, false));
    }

    /**
     * Finds the item with List.indexOf, so matching uses MediaItem.equals; an item not in the list
     * is ignored. The list must be non-null.
     */
    public void removeItem(MediaItem item) {
        int index = this.items.indexOf(item);
        if (index != -1) {
            this.items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Does not notify RecyclerView, so the caller must refresh if the adapter is already attached.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    public void setActionListener(OnLocalFileActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class LocalFileViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private TextView nameView;
        private TextView sizeView;
        private TextView timeView;
        private ImageView shareButton;
        private ImageView deleteButton;
        private View listItemView;

        public LocalFileViewHolder(View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(R.id.iv_image);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.sizeView = itemView.findViewById(R.id.tv_size);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.shareButton = itemView.findViewById(R.id.iv_share);
            this.deleteButton = itemView.findViewById(R.id.action_delete);
            this.listItemView = itemView.findViewById(R.id.list_item);
        }

    }

    /**
     * Row action callbacks; onDelete and onItemClick also receive the clicked view.
     */
    public interface OnLocalFileActionListener {

        void onDelete(View view, MediaItem item);

        void onShare(MediaItem item);

        void onItemClick(View view, MediaItem item);

    }

}
