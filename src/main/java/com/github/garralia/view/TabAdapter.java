/*
 * Binds a list of browser tabs into RecyclerView rows, each showing a thumbnail, a title, a close
 * button and a marker view whose background sets the current tab apart from the others. setTabs
 * stores the list and the current tab but doesn't call notifyDataSetChanged, so rows change only
 * after a later notify call. Clicks on a row or its close button go to the TabActionListener, if
 * one is set, with the tab that row was bound to.
 */
package com.github.garralia.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.BrowserTab;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    /**
     * May be null; clicks are then ignored, because each handler reads this field at click time
     * rather than at bind time.
     */
    private TabActionListener    listener;
    /**
     * Null until setTabs is called, and getItemCount reports 0 for that case, so no row is bound
     * before then.
     */
    private List<BrowserTab> tabs;
    private BrowserTab currentTab;

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        final BrowserTab tab = tabs.get(position);
        // Compares identity, not equals: only the very object passed to setTabs as the current tab
        // gets the accent background.
        if (tab == currentTab) {
            holder.checkView.setBackgroundResource(R.drawable.album_shape_accent);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.album_shape_dark);
        }

        final Bitmap bitmap = tab.getThumbnail();
        // Without this branch a recycled row would keep the previous tab's bitmap, so a tab with
        // no thumbnail shows plain white instead.
        if (bitmap == null) {
            holder.thumbnail.setImageDrawable(new ColorDrawable(Color.WHITE));
        } else {
            holder.thumbnail.setImageBitmap(bitmap);
        }
        holder.titleView.setText(tab.getTitle());
        // The handler captures this row's tab, and each bind replaces it, so a recycled row always
        // reports the tab it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabSelected(tab);
                }
            }
        });

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabClosed(tab);
                }
            }
        });
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve.
        final View view = inflater.inflate(R.layout.adapter_tabs, parent, false);
        return new TabViewHolder(view);
    }

    public void setListener(TabActionListener listener) {
        this.listener = listener;
    }

    public void setTabs(List<BrowserTab> tabs, BrowserTab currentTab) {
        this.tabs = tabs;
        this.currentTab = currentTab;
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding only sets their
     * content.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView  titleView;
        private View  closeButton;
        private View  checkView;

        public TabViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            itemView.findViewById(R.id.layout_root);
            closeButton = itemView.findViewById(R.id.close);
            checkView = itemView.findViewById(R.id.check);
        }

    }

    /**
     * Callback for the two row actions; the adapter only reports them and doesn't change its own
     * list.
     */
    public interface TabActionListener {

        void onTabSelected(BrowserTab tab);

        void onTabClosed(BrowserTab tab);
    }
}
