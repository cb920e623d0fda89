/*
 * Lists VideoInfo resources found in a web page. Each row shows a file name taken from the url, a
 * size label and a Glide image loaded from the url itself, with download and edit buttons. Button
 * taps go to an optional OnWebResActionListener. Items come from setItems and are held by
 * reference.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.url.KeyboardUtils;

import java.util.List;

/**
 * 网页中解析得到的资源列表
 *
 */
public class WebResAdapter extends RecyclerView.Adapter<WebResAdapter.WebResViewHolder> {

    private Context context;
    private List<VideoInfo> items;
    /**
     * Shared by all binds: ic_movie is shown while an image loads and when the url cannot be
     * loaded as an image.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.ic_movie)
            .error(R.drawable.ic_movie);
    /**
     * Optional; with none set, the buttons do nothing.
     */
    private WebResAdapter.OnWebResActionListener listener;

    @Override
    public void onBindViewHolder(WebResViewHolder holder, int position) {
        final VideoInfo videoInfo = items.get(position);
        String name = KeyboardUtils.getFileName(videoInfo.getUrl());
        holder.nameView.setText(name);
        // The size picks the label: 0 shows "--MB", a negative value shows the platform's untitled
        // string, and a positive value is formatted by Formatter.formatFileSize with the row's
        // context.
        long bytes = videoInfo.getSize();
        if (bytes == 0) {
            holder.sizeView.setText("--MB");
        }  else if (bytes < 0) {
            holder.sizeView.setText(android.R.string.untitled);
        } else {
            holder.sizeView.setText(Formatter.formatFileSize(this.context, bytes));
        }
        //加载ico
        Glide.with(this.context)
                .load(videoInfo.getUrl())
                .apply(this.requestOptions)
                .into(holder.iconView);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownload(videoInfo);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(videoInfo);
                }
            }
        });
    }

    @Override
    public WebResAdapter.WebResViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_web_res_download, parent, false);
        return new WebResViewHolder(view);
    }

    /**
     * Does not notify RecyclerView, so the caller must refresh after replacing the list.
     */
    public void setItems(List<VideoInfo> items) {
        this.items = items;
    }

    public void setListener(OnWebResActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class WebResViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView downloadButton;
        private ImageView editButton;
        private TextView sizeView;
        private TextView nameView;

        public WebResViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.icon);
            this.downloadButton = view.findViewById(R.id.iv_download);
            this.editButton = view.findViewById(R.id.iv_edit);
            this.sizeView = view.findViewById(R.id.tv_size);
            this.nameView = view.findViewById(R.id.tv_name);
        }

    }

    public interface OnWebResActionListener {

        void onDownload(VideoInfo videoInfo);

        void onEdit(VideoInfo videoInfo);

    }

}
