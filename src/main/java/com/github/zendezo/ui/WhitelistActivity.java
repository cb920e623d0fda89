/*
 * Shows the whitelisted domains read from BookmarkDao in a list, lets the user add a domain that
 * passes trimming, validation and a duplicate check, and clears all domains from the options menu.
 * whitelistDomains is the list the adapter displays, so each change updates the database and also
 * changes this list in place before notifying the adapter. The keyboard is raised for the domain
 * field on open and hidden in onPause.
 */
package com.github.zendezo.ui;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.ToastUtils;
import com.github.garralia.view.WhitelistAdapter;

import java.util.List;

public class WhitelistActivity extends BaseToolbarActivity {

    private WhitelistAdapter whitelistAdapter;
    /**
     * Same list object given to the adapter; adding to it or clearing it followed by
     * notifyDataSetChanged refreshes the screen without reloading from the database.
     */
    private List<String> whitelistDomains;

    private void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even though the field only just asked for focus.
        service.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.whitelist_label));
        final BookmarkDao bookmarkDao = new BookmarkDao(this);
        // Opened read-only just to load the current domains, then closed at once.
        bookmarkDao.setWritable(false);
        whitelistDomains = bookmarkDao.getWhitelistDomains();
        bookmarkDao.close();
        final ListView listView = findViewById(R.id.whitelist);
        // The empty view is shown in place of the list whenever whitelistDomains has no entries.
        listView.setEmptyView(findViewById(R.id.whitelist_empty));
        whitelistAdapter = new WhitelistAdapter(this, R.layout.whitelist_item, whitelistDomains);
        listView.setAdapter(whitelistAdapter);
        whitelistAdapter.notifyDataSetChanged();
        final EditText domainEdit = findViewById(R.id.whilelist_edit);
        showKeyboard(domainEdit);
        final Button addButton = findViewById(R.id.whilelist_add);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String domain = domainEdit.getText().toString().trim();
                if (domain.isEmpty()) {
                    ToastUtils.showToastRes(WhitelistActivity.this, R.string.toast_input_empty);
                    return;
                }

                if (!BrowsingDataCleaner.isValidDomain(domain)) {
                    ToastUtils.showToastRes(WhitelistActivity.this, R.string.toast_invalid_domain);
                    return;
                }

                BookmarkDao dao = new BookmarkDao(WhitelistActivity.this);
                dao.setWritable(true);
                // The duplicate check goes to the database, not the in-memory list.
                if (dao.hasWhitelistDomain(domain)) {
                    ToastUtils.showToastRes(WhitelistActivity.this, R.string.toast_domain_already_exists);
                } else {
                    new BookmarkDao(WhitelistActivity.this).addDomain(domain.trim());
                    // Inserted at index 0 so the newest domain appears at the top.
                    whitelistDomains.add(0, domain.trim());
                    whitelistAdapter.notifyDataSetChanged();

                    ToastUtils.showToastRes(WhitelistActivity.this, R.string.toast_add_whitelist_successful);
                }

                dao.close();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.whitelist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.whilelist_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; home closes the screen, and clear empties the
        // database and then the shown list.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.whitelist_menu_clear:
                new BookmarkDao(this).clearWhitelist();
                this.whitelistDomains.clear();
                this.whitelistAdapter.notifyDataSetChanged();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        // Hidden before pausing so the keyboard does not stay up over the next screen.
        hideKeyboard(findViewById(R.id.whilelist_edit));
        super.onPause();
    }
}
