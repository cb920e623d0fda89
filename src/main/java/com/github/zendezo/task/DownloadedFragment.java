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

import java.util.ArrayList;

/**
 * Lists media in the download folder and shows device storage usage. A swipe refresh reloads both
 * through g.
 */
public class DownloadedFragment extends BaseFragment implements LocalFileAdapter.OnLocalFileActionListener, SwipeRefreshLayout.j {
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
        swipeRefreshView = (SwipeRefreshView) rootView.findViewById(R.id.swipeRefreshView);
        // 2 dp is added above and below each row, so neighbouring rows sit 4 dp apart.
        final int spacing = DensityUtils.dp2px(z(), 2f);
        swipeRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(z(), RecyclerView.VERTICAL, false));
        swipeRefreshView.getRecyclerView().h(new RecyclerView.n() {
            @Override
            public void e(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
                super.e(outRect, view, parent, state);
                outRect.top = outRect.bottom = spacing;
            }
        });
        adapter = new LocalFileAdapter();
        swipeRefreshView.getRecyclerView().setAdapter(adapter);
        adapter.setActionListener(this);
        swipeRefreshView.setOnRefreshListener(this);
        // Runs last, so the adapter and the refresh listener are set before any load result
        // arrives.
        startRefresh();
    }

    private void loadMediaFiles() {
        new LoadMediaTask(this).execute();
    }

    private void updateStorageInfo() {
        // Measured on the volume that holds the app's files directory.
        Pair<Long, Long> infos = StorageSpaceUtils.getStorageSpace(z().getFilesDir());
        long total = infos.first;
        long free = infos.second;
        // Used space as a percentage. For example, total 64 GB and free 16 GB gives 75. Float math
        // avoids integer truncation to 0. A total of 0 yields NaN, and Math.round turns NaN into
        // 0.
        int percent = Math.round((total - free) * 1.0f / total * 100.0f);
        progressBar.setProgress(percent);
        storageText.setText(a0(R.string.total) + ": " + StorageSpaceUtils.formatSize(total) + "/"
                + a0(R.string.free) + ": " + StorageSpaceUtils.formatSize(free));
    }

    @Override
    protected void setupViews() {
        initViews();
    }

    /**
     * The spinner is shown here and hidden only in onMediaLoaded.
     */
    public void startRefresh() {
        swipeRefreshView.setRefreshing(true);
        g();
    }

    @Override
    public void onItemClick(View view, MediaItem item) {
        // Types are checked in the order video, image, audio. Anything else only shows a toast.
        Uri uri = item.getUri();
        String mediaType = MediaUtils.getMimeType(z(), uri);
        boolean isVideo = MimeUtils.isVideo(mediaType);
        if (isVideo) {
            MediaUtils.openVideo(s(), uri);
            return;
        }
        if (MimeUtils.isImage(mediaType)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            T1(intent);
            return;
        }
        if (MimeUtils.isAudio(mediaType)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "audio/*");
            T1(intent);
            return;
        }
        showToast("Cannot open.");
    }

    /**
     * The load finishes asynchronously, so it is dropped once the activity is gone or finishing. A
     * null or empty list shows the empty view. The spinner stops in both cases.
     */
    public void onMediaLoaded(ArrayList<MediaItem> items) {
        Activity activity = s();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (items != null && items.size() > 0) {
            swipeRefreshView.showRecyclerView();
            adapter.setItems(items);
            adapter.o();
        } else {
            swipeRefreshView.showEmptyView();
        }
        swipeRefreshView.setRefreshing(false);
    }

    @Override
    public void onDelete(View view, MediaItem item) {
        Uri uri = item.getUri();
        ContentResolver contentResolver = z().getContentResolver();
        // The item leaves the list only when the delete succeeded. Otherwise it stays and a
        // failure toast is shown.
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
    public void g() {
        updateStorageInfo();
        loadMediaFiles();
    }

    @Override
    public void onShare(MediaItem item) {
        Uri uri = item.getUri();
        try {
            // Any exception from sharing is caught and reported with a toast, not thrown.
            ShareUtils.shareFile(z(), uri, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Share failed.");
        }
    }
}
