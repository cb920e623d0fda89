/*
 * Shows each DownloadTask as a row with file name, progress bar, "done/total" size text and a
 * pause/resume button. Byte counts and status are read live from the DownloadManager singleton
 * each time a row is bound. The adapter is also a TaskCallback: onProgress finds the row whose id
 * matches the reported task. It drops that row once the percentage reaches 100, and otherwise
 * stores the new numbers and asks RecyclerView to rebind it. The task list is passed in and
 * changed in place, so the caller shares it with the adapter.
 */
package com.github.zendezo.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.DownloadManager;
import com.github.zendezo.DownloadManager.TaskCallback;
import com.github.zendezo.task.DownloadTask;
import com.github.zendezo.url.KeyboardUtils;
import com.github.zendezo.url.ProgressUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import support.common.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 正在下载的文件列表
 *
 */
public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingViewHolder>
        implements TaskCallback {

    /**
     * Taken from the parent in onCreateViewHolder; it is null until the first holder is created.
     */
    private Context context;
    private ArrayList<DownloadTask> tasks;

    /**
     * The list is kept by reference, so removals made in onProgress also change the caller's list.
     */
    public DownloadingAdapter(ArrayList<DownloadTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public void onBindViewHolder(DownloadingViewHolder holder, int position) {
        final DownloadTask task = tasks.get(position);
        // Progress and status come from the manager by task id, not from the fields stored on the
        // DownloadTask, so each bind shows the manager's current state.
        long soFar = DownloadManager.getInstance().getSoFarBytes(task.getId());
        long total = DownloadManager.getInstance().getTotalBytes(task.getId());
        final int status = DownloadManager.getInstance().getFileStatus(task.getId(), task.getPath());
        Log.d("DownloadingAdapter", String.format("SoFar: %d, Total: %d, Status: %d", soFar, total, status));
        // The percent is 0 when nothing has been downloaded and -1 when the total is unknown; e.g.
        // 25 of 200 bytes gives 12.
        int percent = this.calculatePercent(soFar, total);
        holder.nameView.setText(KeyboardUtils.getFileName(task.getPath()));
        holder.progressBar.setProgress(percent);
        final boolean running = FileDownloadStatus.isIng(status);
        holder.actionButton.setImageResource(running ? R.drawable.v_pause : R.drawable.v_file_download);
        // The handler branches on running as captured at bind time. It flips the icon at once,
        // then asks the manager to pause or retry by url and path; the next bind redraws the row
        // from the manager's status.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    holder.actionButton.setImageResource(R.drawable.v_file_download);
                    DownloadManager.getInstance().pauseDownload(task.getUrl(), task.getPath());
                } else {
                    holder.actionButton.setImageResource(R.drawable.v_pause);
                    DownloadManager.getInstance().retryDownload(task.getUrl(), task.getPath());
                }
            }
        });
        String totalStr = SizeFormatter.format(total);
        String soFarStr = SizeFormatter.format(soFar);
        holder.infoView.setText(String.format(Locale.ENGLISH, "%s/%s", soFarStr, totalStr));
    }

    @Override
    public DownloadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new DownloadingViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_rv_downloding_file, parent, false));
    }

    @Override
    public void onProgress(BaseDownloadTask task, int soFar, int total) {
        // Callbacks are ignored when there is no list or it is empty.
        if (tasks != null && tasks.size() > 0) {
            int percent = ProgressUtils.getPercent(soFar, total);
            task.getSmallFileTotalBytes();
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask item = tasks.get(i);
                if (task.getId() == item.getId()) {
                    // A finished task leaves this list. notifyItemRemoved uses the same index as
                    // the removal so positions stay in step, and break stops the loop because
                    // later indices have shifted.
                    if (percent >= 100) {
                        tasks.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                    // Only the first task with a matching id is updated; notifyItemChanged
                    // triggers onBindViewHolder, which reads fresh numbers from the manager.
                    item.status = soFar;
                    item.progress = total;
                    item.size = task.getSmallFileTotalBytes();
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.tasks == null ? 0 : this.tasks.size();
    }

    /**
     * Returns a whole percentage truncated toward zero. soFar is checked first, so 0 of 0 gives 0;
     * a positive soFar with a non-positive total gives -1; otherwise it returns soFar*100/total in
     * float, e.g. 1 of 3 gives 33.
     */
    private int calculatePercent(long soFar, long total) {
        if (soFar <= 0) {
            return 0;
        }
        if (total <= 0) {
            return -1;
        }
        return (int) (soFar * 100f / total);
    }

    /**
     * Looks up the row's views once per inflated layout so binds avoid repeated findViewById
     * calls.
     */
    public class DownloadingViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView  infoView;
        private ProgressBar progressBar;
        private ImageView actionButton;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.infoView = itemView.findViewById(R.id.tv_info);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.actionButton = itemView.findViewById(R.id.action);
        }

    }

}
