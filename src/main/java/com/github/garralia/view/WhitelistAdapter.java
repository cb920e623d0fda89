/*
 * Shows a list of domain strings, one per row from the given layout, each with a cancel button
 * that deletes that domain both from storage through BookmarkDao and from the backing list. The
 * list passed in is the same one ArrayAdapter holds, so removing from mDomains and then calling
 * notifyDataSetChanged redraws the list without that entry.
 */
package com.github.garralia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.BookmarkDao;

import java.util.List;

/**
 * List adapter for whitelist.
 */
public class WhitelistAdapter extends ArrayAdapter<String> {

    // Context.
    private Context mContext;

    // View resource id.
    private int mLayoutResId;

    // Whitelist domains.
    private List<String> mDomains;

    /**
     * Constructor.
     *
     * @param context context used to inflate rows and open the whitelist database.
     */
    public WhitelistAdapter(Context context, int layoutResId, List<String> domains) {
        super(context, layoutResId, domains);
        this.mContext= context;
        this.mLayoutResId = layoutResId;
        this.mDomains = domains;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ItemHolder as its tag, so findViewById runs only when a row
        // is first inflated.
        View row = convertView;
        ItemHolder holder = null;

        if(row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(mLayoutResId, parent, false);

            holder = new ItemHolder();
            holder.domainText = row.findViewById(R.id.whilelist_item_domain);
            holder.cancelButton = row.findViewById(R.id.whilelist_item_cancel);
            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        holder.domainText.setText(mDomains.get(position));
        // The listener is set again on every bind, so a recycled row's button acts on the position
        // it shows now.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkDao whitelistDb = new BookmarkDao(mContext);
                // The domain is read from the list before it is removed there, so the database and
                // the list drop the same entry.
                whitelistDb.removeDomain(mDomains.get(position));
                mDomains.remove(position);
                // Needed after removal so rows after the deleted one shift up and the count
                // shrinks.
                notifyDataSetChanged();
                ToastUtils.showToastRes(mContext, R.string.toast_delete_successful);
            }
        });

        return row;
    }

    /**
     * Row view cache stored in each row's tag.
     */
    private static class ItemHolder {

        TextView domainText;

        ImageButton cancelButton;
    }
}
