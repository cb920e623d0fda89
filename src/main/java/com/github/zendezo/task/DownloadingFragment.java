/*
 * Lists the download tasks held by DownloadManager and keeps their rows updated with live
 * progress. setupViews configures the list and triggers the first refresh. Each refresh rebuilds
 * the adapter and registers downloadListener again, and onDestroy unregisters it so
 * DownloadManager stops calling into this fragment.
 */
package com.github.zendezo.task;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.DownloadManager;
import com.github.zendezo.ui.adapter.DownloadingAdapter;
import com.github.zendezo.ui.fragment.BaseFragment;
import com.github.zendezo.wedget.SwipeRefreshView;

import common.android.util.DensityUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;

public class DownloadingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshView swipeRefreshView;
    private DownloadingAdapter adapter;
    /**
     * Reads the adapter field at call time, so after a refresh the progress reaches the newest
     * adapter. The listener is only added in onRefresh after adapter is assigned, so it never sees
     * a null adapter.
     */
    private final DownloadManager.TaskCallback downloadListener = new DownloadManager.TaskCallback() {
        @Override
        public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            adapter.onProgress(task, soFarBytes, totalBytes);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_downloading;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the DownloadManager instance from calling into this fragment after
        // it is destroyed.
        if (downloadListener != null) {
            DownloadManager.getInstance().removeCallback(downloadListener);
        }
    }

    @Override
    protected void setupViews() {
        swipeRefreshView = rootView.findViewById(R.id.swipeRefreshView);
        // Two dp of spacing above and below each row.
        final int spacing = DensityUtils.dp2px(getContext(), 2f);
        swipeRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        swipeRefreshView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = outRect.bottom = spacing;
            }
        });
        //设置RecyclerView状态切换时没有动画
        SimpleItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // Change animations are off, so frequent progress updates redraw rows in place instead of
        // cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        swipeRefreshView.getRecyclerView().setItemAnimator(itemAnimator);
        swipeRefreshView.setOnRefreshListener(this);
        startRefresh();
    }

    public void startRefresh() {
        swipeRefreshView.setRefreshing(true);
        onRefresh();
    }

    /**
     * Each refresh builds a fresh adapter from the current task list. downloadListener, registered
     * once with DownloadManager, hands it the progress.
     */
    @Override
    public void onRefresh() {
        // The listener is dropped before the adapter swap and added back after it. Progress
        // therefore only reaches a fully attached adapter, and repeated refreshes do not stack
        // registrations as long as removeCallback removes the earlier one.
        DownloadManager.getInstance().removeCallback(downloadListener);
        //获取所有任务
        ArrayList<DownloadTask> tasks = DownloadManager.getInstance().getTaskModels();
        adapter = new DownloadingAdapter(tasks);
        swipeRefreshView.getRecyclerView().setAdapter(adapter);
        DownloadManager.getInstance().addCallback(downloadListener);
        swipeRefreshView.setRefreshing(false);
        // The task count decides whether the list or the empty view is shown. The spinner stops
        // right away because the rebuild above runs synchronously.
        swipeRefreshView.updateVisibility(tasks.size());
    }
}
