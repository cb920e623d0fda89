/*
 * Shows WebInfo sites as rows, each with its name and either a drawable logo or, when no logo
 * resource is set, the name again in a text icon. Taps report the site to the listener set through
 * setOnWebSelectedListener. Items come from setItems and are held by reference.
 */
package com.github.zendezo.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.bean.WebInfo;

import java.util.List;

/**
 * 网站导航
 *
 */
public class WebsAdapter extends RecyclerView.Adapter<WebsAdapter.WebsViewHolder> {

    private List<WebInfo> items;
    private OnWebSelectedListener listener;

    public WebsAdapter(int columnCount) {
    }

    @Override
    public void onBindViewHolder(WebsViewHolder holder, int position) {
        final WebInfo webInfo = items.get(position);
        holder.nameView.setText(webInfo.name);
        // A logo of 0 means no resource id, so the text icon takes its place. Both views'
        // visibility is set in each branch because recycled rows keep their earlier state.
        if (webInfo.logo == 0) {
            holder.logoView.setVisibility(View.GONE);
            holder.iconTextView.setVisibility(View.VISIBLE);
            holder.iconTextView.setText(webInfo.name);
        } else {
            holder.logoView.setVisibility(View.VISIBLE);
            holder.logoView.setImageResource(webInfo.logo);
            holder.iconTextView.setVisibility(View.GONE);
        }
        // The click listener is attached only when one exists at bind time. A row bound before
        // setOnWebSelectedListener gets no handler until it is bound again, so the listener should
        // be set before items are shown.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWebSelected(webInfo);
                }
            });
        }
    }

    @Override
    public WebsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_webs_item, parent, false);
        return new WebsViewHolder(view);
    }

    public void setOnWebSelectedListener(OnWebSelectedListener listener) {
        this.listener =  listener;
    }

    /**
     * Does not notify RecyclerView, so the caller must refresh after replacing the list.
     */
    public void setItems(List<WebInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class WebsViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView iconTextView;
        public ImageView logoView;

        public WebsViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tv_app_name);
            this.iconTextView = view.findViewById(R.id.tv_icon);
            this.logoView = view.findViewById(R.id.iv_icon);
        }

    }

    public interface OnWebSelectedListener {

        void onWebSelected(WebInfo info);

    }

}
