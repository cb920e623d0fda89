/*
 * Bottom tools menu that builds a fixed list of eight MainMenuItem entries and shows them in a
 * four-column grid through PopupMenuAdapter; the caller's ViewCallback receives item events. The
 * menu appears in an inner CustomPopupWindow, and showAtBottom and dismiss act on that inner
 * window rather than on this object. Callers change items through findItemById or activateAll and
 * then call refreshAdapter to redraw them.
 */
package com.github.zendezo.ui.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.anim.ViewCallback;
import com.github.zendezo.bean.MainMenuItem;
import com.github.zendezo.ui.adapter.PopupMenuAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ToolsPopup extends PopupWindow {
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private PopupMenuAdapter adapter;
    private Resources resources;
    /**
     * The order of the adds below is the order in the grid: two rows of four.
     */
    private ArrayList<MainMenuItem> menuItems = new ArrayList<>();

    public ToolsPopup(Context context, ViewCallback<MainMenuItem> viewCallback) {
        CustomPopupWindow.Builder builder;
        resources = context.getResources();
        // inflate layout
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_tools, null);
        // Goes through the dismiss override, so it closes the inner popup.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        menuItems.add(new MainMenuItem(R.id.go_to_top, R.drawable.ic_go_top, resources.getString(R.string.go_to_top)));

        menuItems.add(new MainMenuItem(R.id.add_to_bookmark, R.drawable.ic_star_outline, resources.getString(R.string.add_bookmark)));

        menuItems.add(new MainMenuItem(R.id.find_in_page, R.drawable.ic_page_find, resources.getString(R.string.find_in_page)));

        menuItems.add(new MainMenuItem(R.id.view_vip_video, R.drawable.ic_tips, resources.getString(R.string.how_to_use)));

        menuItems.add(new MainMenuItem(R.id.share, R.drawable.ic_share, resources.getString(R.string.share)));

        menuItems.add(new MainMenuItem(R.id.settings, R.drawable.ic_settings, resources.getString(R.string.settings)));

        menuItems.add(new MainMenuItem(R.id.feedback, R.drawable.ic_feedback, resources.getString(R.string.feedback)));

        menuItems.add(new MainMenuItem(R.id.quit, R.drawable.ic_exit, resources.getString(R.string.quit)));

        adapter = new PopupMenuAdapter(menuItems, viewCallback);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // Four columns, so the eight items fill exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);


        builder = new CustomPopupWindow.Builder(context);
        //set up the layout
        builder.setContentView(contentView);
        // The popup is full width and as tall as its content.
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setAnimationStyle(R.style.PopupWindowBottomAnim);
        this.popupWindow = builder.build();
    }

    /**
     * Linear search by id. With no match it returns a new empty MainMenuItem instead of null, so
     * callers need no null check, but changes to that object affect nothing on screen.
     */
    public MainMenuItem findItemById(int id) {
        Iterator<MainMenuItem> it = this.menuItems.iterator();
        while (it.hasNext()) {
            MainMenuItem next = it.next();
            if (next.id == id) {
                return next;
            }
        }
        return new MainMenuItem();
    }

    /**
     * Only marks the items; refreshAdapter must be called for the grid to show the change.
     */
    public void activateAll() {
        Iterator<MainMenuItem> it = this.menuItems.iterator();
        while (it.hasNext()) {
            it.next().setActive(true);
        }
    }

    /**
     * Placed bottom-centred with no offset in the window that the given view belongs to.
     */
    public void showAtBottom(View view) {
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // This object's own window is never shown here, so closing is delegated to the inner
        // popup.
        this.popupWindow.dismiss();
    }

}
