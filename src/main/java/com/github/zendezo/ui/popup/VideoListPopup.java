/*
 * A dialog based on TabsDialog that lists the videos FetchManager has collected, under a title
 * showing the current network name. Each row's edit or download action closes the dialog and
 * passes the video URL to the OnVideoActionListener. onCreate sets the layout, then bindViews,
 * then setupContent; setupContent depends on the views bound first.
 */
package com.github.zendezo.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.FetchManager;
import com.github.zendezo.ui.adapter.WebResAdapter;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.url.KeyboardUtils;

import common.util.device.NetworkUtils;

import java.util.ArrayList;

public class VideoListPopup extends TabsDialog {
    private RecyclerView recyclerView;
    private TextView titleView;

    private WebResAdapter adapter;
    private OnVideoActionListener listener;


    public VideoListPopup(Context context) {
        super(context);
    }

    private void setupContent() {
        Context context = getContext();
        String network = NetworkUtils.getNetworkName(context);
        // Produces the network label string, a colon, and then the name from NetworkUtils.
        titleView.setText(String.format("%s: %s", resolveString(R.string.network), network));

        adapter = new WebResAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // A row's edit action is reported as onSelect. In both callbacks the dialog closes before
        // the listener runs, and nothing is sent if no listener is set.
        adapter.setListener(new WebResAdapter.OnWebResActionListener() {
            @Override
            public void onEdit(VideoInfo videoInfo) {
                dismiss();
                if (listener != null) {
                    listener.onSelect(videoInfo.getUrl());
                }
            }

            @Override
            public void onDownload(VideoInfo videoInfo) {
                dismiss();
                if (listener != null) {
                    listener.onDownload(videoInfo.getUrl());
                }
            }
        });

        // The list is filled once, when the dialog is created.
        loadVideos();
    }

    private String resolveString(int resId) {
        return getContext().getString(resId);
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_network);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadVideos() {
        ArrayList<VideoInfo> videos = FetchManager.getInstance().getResultItems();

        // The adapter is null until setupContent has run, so this does nothing before the dialog
        // is created.
        if (adapter != null) {
            adapter.setItems(videos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        KeyboardUtils.hideKeyboard(getContext(), getCurrentFocus());
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_popup);

        bindViews();
        setupContent();
    }

    public void onFileSelected(String pageUrl) {
    }



    /**
     * Both callbacks receive the URL of the chosen row; onSelect comes from the row's edit action.
     */
    public interface OnVideoActionListener {
        void onSelect(String url);

        void onDownload(String url);
    }
}
