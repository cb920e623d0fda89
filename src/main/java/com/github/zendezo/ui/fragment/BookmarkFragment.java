/*
 * Lists either bookmarks (type 256) or history (type 257) in a RecyclerView, with an empty-state
 * view laid over it; the type comes from the "flag" argument set in newInstance. Records are read
 * through a read-only BookmarkDao, with bookmarks sorted by title, and handed to
 * RecordListAdapter. A tap returns the URL to the hosting BookmarkActivity, and a long press opens
 * a menu to open, copy, share, rename or delete the record. Each write opens its own writable DAO
 * and closes it. Clearing reloads the whole list, while rename and delete change the record or
 * list in memory and refresh the adapter. The fragment must be created with arguments and hosted
 * by BookmarkActivity.
 */
package com.github.zendezo.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.ToastUtils;
import com.github.zendezo.ui.BookmarkActivity;
import com.github.zendezo.ui.adapter.RecordListAdapter;
import com.github.zendezo.url.KeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkFragment extends Fragment {
    private RecordListAdapter adapter;
    private View emptyView;
    private RecyclerView recyclerView;
    // 256 = bookmarks, 257 = history
    private int listType = 256;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_bookmark_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout rootLayout = view.findViewById(R.id.layout_root);

        // getArguments() must not be null, which newInstance guarantees; a missing key falls back
        // to bookmarks.
        listType = getArguments().getInt("flag", 256);
        Context context = getContext();
        // Any type other than 256 or 257 leaves this null, and updateEmptyView then does nothing.
        emptyView = null;

        if (listType == 256) {
            // With a null parent, the layout params in the XML root are dropped, and addView later
            // gives the view FrameLayout's defaults.
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_bookmarks, null);
        } else if (listType == 257) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_historys, null);
        }


        recyclerView = view.findViewById(R.id.record_list);

        if (emptyView != null) {
            // Added as the last child of the FrameLayout, so it draws above the list;
            // updateEmptyView only switches its visibility.
            rootLayout.addView(emptyView);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadRecords();
    }

    /**
     * Pass 256 for bookmarks or 257 for history; the value is stored under "flag" and read back in
     * onViewCreated.
     */
    public static BookmarkFragment newInstance(int listType) {
        BookmarkFragment fragment = new BookmarkFragment();
        Bundle args = new Bundle();
        args.putInt("flag", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new adapter from the database on each call; it runs when the view is created and
     * again after a clear.
     */
    private void loadRecords() {
        Context context = getContext();
        BookmarkDao bookmarkDao = new BookmarkDao(context);
        bookmarkDao.setWritable(false);
        List<Bookmark> records;

        if (listType == 256) {
            records = bookmarkDao.getBookmarks();
            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple", and a null title
            // would throw. History keeps the order the DAO returns.
            Collections.sort(records, new Comparator<Bookmark>() {
                @Override
                public int compare(Bookmark p1, Bookmark p2) {
                    return p1.getTitle().compareTo(p2.getTitle());
                }
            });
        } else if (listType == 257) {
            records = bookmarkDao.getHistory();
        } else {
            records = new ArrayList<>();
        }

        // The DAO is closed before the adapter is built; from here on the list lives only in
        // memory.
        bookmarkDao.close();
        final List<Bookmark> recordList = records;
        adapter = new RecordListAdapter(context, R.layout.record_item, records);
        adapter.setOnRecordClickListener(new RecordListAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(Bookmark bookmark) {
                BookmarkActivity activity = getBookmarkActivity();
                String url = bookmark.getUrl();
                // Opens with false, while the menu's first item passes true for the same URL.
                activity.finishWithResult(url, false);
            }

            @Override
            public void onRecordLongClick(int pos, Bookmark record) {
                // pos indexes recordList, so the list and the adapter positions must stay aligned.
                showItemMenu(recordList, pos);
            }
        });

        recyclerView.setAdapter(adapter);
        updateEmptyView(adapter, emptyView);
    }


    private void updateEmptyView(RecyclerView.Adapter adapter, View emptyView) {
        if (emptyView == null) return;

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Throws if the host is a different activity, and also if the fragment is detached, because
     * getActivity() is then null and fails the instanceof test.
     */
    private BookmarkActivity getBookmarkActivity() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BookmarkActivity)) {
            throw new RuntimeException("Parent activity is not BookmarkActivity.");
        }

        return (BookmarkActivity) activity;
    }

    /**
     * isHistory chooses which table is cleared, but the reload afterwards uses this fragment's
     * listType. Clearing the other kind therefore just reloads the same list.
     */
    public void showClearDialog(final boolean isHistory) {
        final Context context = getContext();

        String title = getString(isHistory ? R.string.clear_title_history : R.string.clear_title_bookmarks);

        new AlertDialog.Builder(context).setTitle(title).setMessage(R.string.you_can_not_undo_this_operation).setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isHistory) {
                    BookmarkDao bookmarkDao = new BookmarkDao(context);
                    bookmarkDao.setWritable(true);
                    bookmarkDao.clearHistory();
                    bookmarkDao.close();
                } else {
                    BookmarkDao bookmarkDao = new BookmarkDao(context);
                    bookmarkDao.setWritable(true);
                    bookmarkDao.clearBookmarks();
                    bookmarkDao.close();
                }
                // Rebuilding the adapter also refreshes the empty view.
                loadRecords();
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Renames the bookmark at pos through an inline editor, with the cursor placed after the
     * current title.
     */
    private void showEditDialog(final List<Bookmark> records, final int pos) {
        final Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.dialog_edit, null, false);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        final Bookmark record = records.get(pos);

        final EditText editText = layout.findViewById(R.id.dialog_edit);
        editText.setHint(R.string.dialog_title_hint);
        editText.setText(record.getTitle());
        editText.setSelection(record.getTitle().length());
        KeyboardUtils.showKeyboard(context, editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for others leaves them to the
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) return false;

                String newTitle = editText.getText().toString().trim();

                // A blank title, after trimming, shows a toast and returns true, so the dialog
                // stays open.
                if (newTitle.isEmpty()) {
                    ToastUtils.showToastRes(context, R.string.toast_input_empty);
                    return true;
                }

                BookmarkDao bookmarkDao = new BookmarkDao(context);
                bookmarkDao.setWritable(true);
                // The title is changed on the in-memory record first and then written to the
                // database.
                record.setTitle(newTitle);
                bookmarkDao.updateBookmark(record);
                bookmarkDao.close();


                adapter.notifyDataSetChanged();

                KeyboardUtils.hideKeyboard(context, editText);
                // The dialog closes 5 ms later on the current thread's looper, after the keyboard
                // has been asked to hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.hide();
                        dialog.dismiss();
                    }
                }, 5L);

                return false;
            }
        });
    }

    /**
     * Item positions follow the list_menu array: 0 open, 1 copy, 2 share, 3 rename, 4 delete.
     * Rename is offered only for bookmarks.
     */
    private void showItemMenu(final List<Bookmark> records, final int pos) {
        final Context context = getContext();
        Resources resources = getResources();
        final String[] menu = resources.getStringArray(R.array.list_menu);
        List<String> menuItems = new ArrayList<>();
        menuItems.addAll(Arrays.asList(menu));

        if (listType != 256) {
            // menu[3] is a String, so this calls remove(Object) and drops the rename entry by its
            // text. Because the click handler compares text rather than position, the shift is
            // safe: in history, which = 3 maps to menu[4], delete.
            menuItems.remove(menu[3]);
        }

        final String[] items = menuItems.toArray(new String[menuItems.size()]);
        final Bookmark record = records.get(pos);

        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the clicked position back into its text, which the branches below match
                // against menu.
                String item = items[which];
                dialog.dismiss();

                if (item.equals(menu[0])) {
                    BookmarkActivity activity = getBookmarkActivity();
                    String url = record.getUrl();
                    activity.finishWithResult(url, true);
                } else if (item.equals(menu[1])) {
                    String url = record.getUrl();
                    BrowsingDataCleaner.copyLink(context, url);
                } else if (item.equals(menu[2])) {
                    String title = record.getTitle();
                    String url = record.getUrl();
                    BookmarkExporter.shareBookmark(context, title, url);
                } else if (item.equals(menu[3])) {
                    showEditDialog(records, pos);
                } else if (item.equals(menu[4])) {
                    BookmarkDao bookmarkDao = new BookmarkDao(context);
                    bookmarkDao.setWritable(true);
                    // Deletes from the table that matches the list type.
                    if (listType == 256) {
                        bookmarkDao.deleteBookmark(record);
                    } else if (listType == 257) {
                        bookmarkDao.deleteHistory(record);
                    }
                    bookmarkDao.close();
                    // Removing the record at pos keeps the in-memory list in step with the
                    // database before the adapter is refreshed.
                    records.remove(pos);


                    adapter.notifyDataSetChanged();
                    updateEmptyView(adapter, emptyView);
                    // Both refresh flags are set on BookmarkActivity whether a bookmark or a
                    // history entry was deleted.
                    getBookmarkActivity().setUpdateAutoComplete(true);
                    getBookmarkActivity().setUpdateBookmark(true);

                    ToastUtils.showToastRes(context, R.string.toast_delete_successful);
                }
            }
        }).show();
    }
}
