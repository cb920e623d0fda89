/*
 * setupViews calls initViews, which wires the list and starts a refresh right away. onRefresh
 * updates the storage bar at once and hands media loading to LoadMediaTask. The result comes back
 * through onMediaLoaded, which also stops the spinner. Row actions from LocalFileAdapter arrive as
 * onItemClick, onDelete and onShare: open by MIME type, delete through MediaStore, or share.
 */
package com.github.zendezo.task;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidx.MediaStoreUtils;
import com.androidx.media.MimeUtils;
import com.androidx.picker.MediaItem;
import com.androidx.util.MediaUtils;
import com.androidx.util.ShareUtils;
import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.ui.adapter.LocalFileAdapter;
import com.github.zendezo.ui.fragment.BaseFragment;
import com.github.zendezo.wedget.SwipeRefreshView;

import common.android.util.DensityUtils;
import common.android.util.StorageSpaceUtils;
import support.common.util.SizeFormatter;

import java.util.ArrayList;

/**
 * Lists media in the download folder and shows device storage usage. A swipe refresh reloads both
 * through onRefresh.
 */
public class DownloadedFragment extends BaseFragment implements LocalFileAdapter.OnLocalFileActionListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshView swipeRefreshView;
    private LocalFileAdapter adapter;
    private TextView storageText;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_downloaded;
    }

    private void initViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        storageText = rootView.findViewById(R.id.tv_storage);
        swipeRefreshView = rootView.findViewById(R.id.swipeRefreshView);
        // Two dp, converted once to pixels, is applied above and below every row, so neighbouring
        // rows sit four dp apart.
        final int spacing = DensityUtils.dp2px(getContext(), 2f);
        swipeRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        swipeRefreshView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = outRect.bottom = spacing;
            }
        });
        adapter = new LocalFileAdapter();
        swipeRefreshView.getRecyclerView().setAdapter(adapter);
        adapter.setActionListener(this);
        swipeRefreshView.setOnRefreshListener(this);
        // Runs after the adapter is assigned, since onMediaLoaded writes into it.
        startRefresh();
    }

    private void loadMediaFiles() {
        // Returns at once. Results arrive later through onMediaLoaded, called from
        // AsyncTask.onPostExecute on the main thread.
        new LoadMediaTask(this).execute();
    }

    private void updateStorageInfo() {
        // Measures the volume holding the app's internal files directory, as a pair of total bytes
        // and free bytes.
        Pair<Long, Long> infos = StorageSpaceUtils.getStorageSpace(getContext().getFilesDir());
        long total = infos.first;
        long free = infos.second;
        // Used space as a whole percent, rounded. For example, 64 GB total with 16 GB free gives
        // 48/64, which is 75. A total of 0 gives 0/0 as NaN, which Math.round turns into 0.
        int percent = Math.round((total - free) * 1.0f / total * 100.0f);
        progressBar.setProgress(percent);
        storageText.setText(getString(R.string.total) + ": " + SizeFormatter.format(total) + "/"
                + getString(R.string.free) + ": " + SizeFormatter.format(free));
    }

    @Override
    protected void setupViews() {
        initViews();
    }

    public void startRefresh() {
        // Shows the spinner first, because calling onRefresh directly does not show it.
        // onMediaLoaded turns it off.
        swipeRefreshView.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onItemClick(View view, MediaItem item) {
        Uri uri = item.getUri();
        // The MIME type decides the viewer. Videos open through MediaUtils, images and audio
        // through an ACTION_VIEW intent with a wildcard subtype, and anything else only shows a
        // toast.
        String mediaType = MediaUtils.getMimeType(getContext(), uri);
        if (MimeUtils.isVideo(mediaType)) {
            MediaUtils.openVideo(getActivity(), uri);
            return;
        }
        if (MimeUtils.isImage(mediaType)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            startActivity(intent);
            return;
        }
        if (MimeUtils.isAudio(mediaType)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "audio/*");
            startActivity(intent);
            return;
        }
        showToast("Cannot open.");
    }

    public void onMediaLoaded(ArrayList<MediaItem> items) {
        Activity activity = getActivity();
        // The task may finish after the user has left. With no live activity the result is dropped
        // and the views are not touched.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null list, which LoadMediaTask returns when the fragment, context or folder is
        // missing, shows the empty view just like an empty list.
        if (items != null && items.size() > 0) {
            swipeRefreshView.showRecyclerView();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            swipeRefreshView.showEmptyView();
        }
        swipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onDelete(View view, MediaItem item) {
        Uri uri = item.getUri();
        ContentResolver contentResolver = getContext().getContentResolver();
        // The row leaves the adapter only when the MediaStore delete reports success. A failed
        // delete leaves the list unchanged and shows the failure message.
        boolean result = MediaStoreUtils.delete(contentResolver, uri);
        if (result) {
            adapter.removeItem(item);
        }
        if (result) {
            showToastRes(R.string.msg_successfully_deleted);
        } else {
            showToastRes(R.string.msg_failed_to_delete);
        }
    }

    @Override
    public void onRefresh() {
        // Storage figures are read on the main thread before the media query starts in the
        // background.
        updateStorageInfo();
        loadMediaFiles();
    }

    @Override
    public void onShare(MediaItem item) {
        Uri uri = item.getUri();
        try {
            // Passes empty strings for the last two ShareUtils arguments. Any exception while
            // sharing becomes a toast instead of a crash.
            ShareUtils.shareFile(getContext(), uri, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Share failed.");
        }
    }
}
