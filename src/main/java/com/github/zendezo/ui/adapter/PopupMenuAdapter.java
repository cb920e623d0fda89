/*
 * Draws MainMenuItem entries as popup menu rows, each with an icon tinted to match its label color
 * on a light gray background. Active items use one color and respond to clicks. Inactive items use
 * a disabled color and ignore clicks. The context and both colors are read in onCreateViewHolder,
 * so they are set before any bind runs.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.anim.ViewCallback;
import com.github.zendezo.bean.MainMenuItem;

import common.ui.util.DrawableUtils;
import support.common.util.TintUtils;

import java.util.List;

public class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.PopupMenuViewHolder> {

    private Context context;

    /**
     * Both colors are resolved from resources whenever a holder is created and reused by every
     * bind.
     */
    private int activeColor;
    private int inactiveColor;
    private List<MainMenuItem> items;
    private ViewCallback<MainMenuItem> listener;

    public PopupMenuAdapter(List<MainMenuItem> items, ViewCallback<MainMenuItem> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PopupMenuViewHolder holder, int position) {
        final MainMenuItem item = this.items.get(position);
        // Every row passes the same LTGRAY base to DrawableUtils.createBackground.
        int backgroundColor = Color.LTGRAY;
        int color = item.isActive() ? activeColor : inactiveColor;
        // The icon is tinted with a one-color ColorStateList, so it keeps the same color in every
        // state and matches the label.
        Drawable drawable = TintUtils.tint(
                AppCompatResources.getDrawable(this.context, item.iconRes),
                ColorStateList.valueOf(color));
        holder.iconView.setImageDrawable(drawable);
        holder.labelView.setText(item.title);
        holder.labelView.setTextColor(color);
        holder.itemView.setBackground(DrawableUtils.createBackground(backgroundColor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isActive is checked on the captured item at click time, so an inactive item
                // shows but does nothing.
                if (listener != null && item.isActive()) {
                    listener.accept(v, item);
                }
            }
        });
    }

    @Override
    public PopupMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        activeColor = ContextCompat.getColor(context, R.color.icon_gray);
        inactiveColor = ContextCompat.getColor(context, R.color.gray_disable);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popupwindow_list_item, parent, false);
        return new PopupMenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public class PopupMenuViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        private ImageView iconView;

        public PopupMenuViewHolder(View view) {
            super(view);
            // The label uses the framework's text1 id, so the row layout must define it.
            labelView = view.findViewById(android.R.id.text1);
            iconView = view.findViewById(R.id.icon);
        }

    }

}
