/*
 * Lists saved search keywords as text rows and forwards taps and long presses on a word to the
 * listener given at construction. The keyword list is shared by reference. clearHistory empties it
 * and removeWord deletes one entry, and each tells RecyclerView what changed.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;

import java.util.List;

/**
 * 搜索历史关键字
 *
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    private Context context;
    private List<String> words;
    private OnSearchHistoryListener listener;


    public SearchHistoryAdapter(List<String> words, OnSearchHistoryListener listener) {
        this.words = words;
        this.listener = listener;
    }

    /**
     * Clears the caller's own list and then refreshes every row; a null list is skipped.
     */
    public void clearHistory() {
        if (this.words != null) {
            this.words.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty words and a null list are ignored. Only the first equal entry is removed, so
     * later duplicates stay; e.g. removing a from [a, b, a] leaves [b, a].
     */
    public void removeWord(String word) {
        if (!TextUtils.isEmpty(word) && this.words != null) {
            int position = this.words.indexOf(word);
            if (position >= 0) {
                this.words.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        final String word = words.get(position);
        holder.textView.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWordClick(word);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onWordLongClick(word);
                }
                // Consuming the long press keeps a tap from also firing.
                return true;
            }
        });
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.adapter_search_history_word, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.words == null ? 0 : this.words.size();
    }

    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public SearchHistoryViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }

    }

    public interface OnSearchHistoryListener {

        void onWordClick(String word);

        void onWordLongClick(String word);

    }

}
