/*
 * Shows SearchType choices with icon and name. The name at selectedIndex gets the accent color and
 * every other name gets the primary title color. A tap reports the type and the row's current
 * position to an optional listener; the adapter itself does not move the highlight.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.bean.SearchType;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.SearchTypeViewHolder> {

    private Context context;

    /**
     * Set only by the constructor, so the highlight stays on the same position for the adapter's
     * lifetime.
     */
    private int selectedIndex;
    private List<SearchType> types;
    private OnSearchTypeSelectedListener listener;

    public SearchTypeAdapter(int selectedIndex, List<SearchType> types) {
        this.selectedIndex = selectedIndex;
        this.types = types;
    }

    @Override
    public void onBindViewHolder(SearchTypeViewHolder holder, int position) {
        final SearchType type = this.types.get(position);
        holder.nameView.setText(type.name);
        holder.iconView.setImageResource(type.iconRes);
        // Both branches set a color because a recycled row keeps the last color applied.
        if (this.selectedIndex == position) {
            // context is assigned in onCreateViewHolder, which runs before any holder is bound.
            holder.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(this.context, R.color.textPrimaryTitleDark));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later moves.
                    listener.onTypeSelected(type, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public SearchTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_type, parent, false);
        return new SearchTypeViewHolder(view);
    }

    public void setOnTypeSelectedListener(OnSearchTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.types == null ? 0 : this.types.size();
    }

    public class SearchTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;

        public SearchTypeViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            nameView = view.findViewById(R.id.tv_name);
        }

    }

    public interface OnSearchTypeSelectedListener {

        void onTypeSelected(SearchType searchType, int position);

    }

}
