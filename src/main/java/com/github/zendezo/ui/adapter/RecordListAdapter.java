/*
 * Shows Bookmark records as rows with title, url and a relative time based on the record's time
 * value, using a row layout chosen by the caller. Taps and long presses go to an optional
 * OnRecordClickListener. A long press also passes the row's current adapter position and always
 * consumes the event.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.zendezo.wedget.RelativeTimeTextView;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {

    private Context context;
    private int layoutRes;
    private List<Bookmark> records;
    private OnRecordClickListener listener;

    /**
     * The context is supplied here rather than taken from the parent, and it inflates layoutRes
     * for every row.
     */
    public RecordListAdapter(Context context, int layoutRes, List<Bookmark> records) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.records = records;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        final Bookmark bookmark = records.get(position);
        holder.titleView.setText(bookmark.getTitle());
        holder.timeView.setReferenceTime(bookmark.getTime());
        holder.urlView.setText(bookmark.getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick(bookmark);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // getBindingAdapterPosition gives the row's position at press time, which can
                    // differ from the bind-time position after items move; it can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    listener.onRecordLongClick(holder.getBindingAdapterPosition(), bookmark);
                }
                // Returning true marks the long press as handled, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(this.layoutRes, parent, false);
        return new RecordViewHolder(view);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeTimeTextView timeView;
        private TextView urlView;

        public RecordViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.record_item_title);
            timeView = view.findViewById(R.id.record_item_time);
            urlView = view.findViewById(R.id.record_item_url);
        }

    }

    /**
     * Receives taps and long presses; the long press also gets the row position so the caller can
     * locate the row in its list.
     */
    public interface OnRecordClickListener {

        void onRecordClick(Bookmark bookmark);
        void onRecordLongClick(int itemPosition, Bookmark bookmark);

    }

}
