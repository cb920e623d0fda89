/*
 * Shows one downloadable URL as a row: a name derived from the URL, a size filled in
 * asynchronously, and download and edit buttons that pass the current URL to an
 * OnItemActionListener. The row's layout is inflated and its buttons given accent backgrounds
 * once, at construction. setData binds a URL, sets the click handlers and starts the size lookup.
 * The listener is read only at click time, so it can be set before or after setData.
 */
package com.github.zendezo.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.core.NetworkManager;
import com.github.zendezo.core.SizeCallback;
import com.github.zendezo.url.KeyboardUtils;

import common.ui.util.DrawableUtils;
import support.common.util.SizeFormatter;

public class DownloadItemView extends RelativeLayout {
  private TextView infoView;
  private TextView sizeView;
  private TextView nameView;
  private ImageView editButton;
  private ImageView downloadButton;
  private String data;
  private OnItemActionListener listener;

  public DownloadItemView(Context context) {
    this(context, null);
  }

  public DownloadItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DownloadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_download, this);
    infoView = findViewById(R.id.tv_info);
    sizeView = findViewById(R.id.tv_size);
    nameView = findViewById(R.id.tv_name);
    downloadButton = findViewById(R.id.iv_download);
    editButton = findViewById(R.id.iv_edit);
    int accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

    downloadButton.setBackground(DrawableUtils.createBackground(accentColor, null));
    editButton.setBackground(DrawableUtils.createBackground(accentColor, null));
  }

  public String getData() {
    return data;
  }

  /**
   * A null URL is ignored, keeping the previous data, name and click handlers.
   */
  public void setData(String url) {
    if (url == null) {
      return;
    }
    data = url;
    downloadButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          // data is read when clicked, so after a later setData the newer URL is reported.
          listener.onDownloadClick(data);
        }
      }
    });
    editButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.onEditClick(data);
        }
      }
    });

    nameView.setText(KeyboardUtils.getFileName(url));
    sizeView.setText("--MB");

    // The size is fetched asynchronously. The placeholder stays until the callback reports a
    // result, which is dropped if the row has since been given another URL.
    NetworkManager.getInstance().getFileSizeAsync(data, new SizeCallback() {
      @Override public void onResult(final long size) {
        // The update is posted so the text changes on the UI thread, whatever thread delivers the
        // callback.
        if (sizeView != null) {
          sizeView.post(new Runnable() {
            @Override public void run() {
              if (!url.equals(data)) {
                return;
              }
              // A size of 0 or below restores the placeholder, since no usable size was found.
              if (size > 0) {
                sizeView.setText(SizeFormatter.format(size));
              } else {
                sizeView.setText("--MB");
              }
            }
          });
        }
      }
    });
  }

  public void setInfo(String info) {
    infoView.setText(info);
  }

  public void setOnItemClickListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  public void setSize(String size) {
    sizeView.setText(size);
  }

  public interface OnItemActionListener {
    void onDownloadClick(String url);

    void onEditClick(String url);
  }
}
