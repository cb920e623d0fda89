/*
 * Runs a search screen that grows its search box from a screen position passed in the starting
 * Intent, lets the user type a word, pick a search engine or reuse a history entry, and then plays
 * a reverse animation before finishing with the chosen word as the result. initContent builds the
 * views and waits for the first layout; only then does playEnterAnimation place the box and run a
 * margin animator and a fade animator together. Every way out, whether the search button, the
 * keyboard action, a history tap or Back, goes through submitSearch, which sets the result and
 * starts the exit animation that finishes the activity. The searchEngineManager field is shared by
 * the icon, the engine popup and updateSearchIcon.
 */
package com.github.zendezo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.view.ToastUtils;
import com.github.zendezo.anim.PointEvaluator;
import com.github.zendezo.bean.SearchType;
import com.github.zendezo.core.SearchEngineManager;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.ui.adapter.SearchHistoryAdapter;
import com.github.zendezo.ui.adapter.SearchTypeAdapter;
import com.github.zendezo.wedget.BuilderPopupWindow;

import common.android.util.DensityUtils;
import common.statusbar.util.StatusBarUtils;

public class SearchActivity extends BaseActivity {

    private EditText searchInput;
    private TextView searchTextView;
    private ImageView arrowView;
    private FrameLayout contentBackground;
    private View searchBox;
    private RecyclerView recyclerView;
    private ImageView iconView;

    /**
     * Shows the list loaded from SearchHistory; deletions are applied both to this adapter and to
     * SearchHistory so the two stay in step.
     */
    private SearchHistoryAdapter historyAdapter;
    private SearchEngineManager searchEngineManager;
    /**
     * The word the caller passed in, or null; submitSearch compares against it to decide whether
     * anything changed.
     */
    private String searchWord;

    /**
     * Drives one value onto the background, search button and arrow alpha at once, so all three
     * fade in or out together; enter uses 0 to 1 and exit uses 1 to 0.
     */
    private ValueAnimator createAlphaAnimator(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentBackground.setAlpha((Float) animation.getAnimatedValue());
                searchTextView.setAlpha((Float) animation.getAnimatedValue());
                arrowView.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        return animator;
    }

    /**
     * Sizes and screen positions are zero until the first layout pass, so the enter animation
     * waits for it.
     */
    private void addLayoutListener() {
        searchBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes do not start the enter animation again.
                searchBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playEnterAnimation();
            }
        });
    }

    private void addExitListener(ValueAnimator animator) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Returns how far the box must move so its top sits at the caller's "y" extra (0 when absent);
     * for example y = 400 and a current screen top of 150 give 250.
     */
    private float computeYOffset() {
        final float centerY = getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        searchBox.getLocationOnScreen(location);
        return centerY - location[1];
    }

    /**
     * Shifts the box by the offset, then centres the search button vertically on it; a 48 px box
     * and a 24 px button put the button 12 px below the box top.
     */
    private void positionSearchBox() {
        float yOffset = computeYOffset();
        searchBox.setY(searchBox.getY() + yOffset);
        searchTextView.setY(searchBox.getY() + (searchBox.getHeight() - searchTextView.getHeight()) / 2);
    }

    /**
     * Called before the first layout, so it only binds views, listeners and data and never reads
     * sizes.
     */
    private void initViews() {
        searchWord = getIntent().getStringExtra("search_word");
        iconView = findViewById(R.id.icon);
        searchInput = findViewById(R.id.et_search);
        contentBackground = findViewById(R.id.frame_content_bg);
        recyclerView = findViewById(R.id.recyclerView);
        searchTextView = findViewById(R.id.tv_search);
        arrowView = findViewById(R.id.iv_arrow);
        searchBox = findViewById(R.id.search_box);

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true on empty input consumes the action so the screen stays open with
                // a toast; otherwise the search is submitted.
                if (searchInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastRes(SearchActivity.this, R.string.toast_input_empty);
                    return true;
                } else {
                    submitSearch();
                    return false;
                }
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Prefills and selects the whole passed word so typing replaces it.
        if (!TextUtils.isEmpty(searchWord)) {
            searchInput.setText(searchWord);
            searchInput.setSelection(0, searchWord.length());
        }

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTypeDialog();
            }
        });

        //历史记录
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(SearchHistory.getSearchHistory(this), new SearchHistoryAdapter.OnSearchHistoryListener() {
            @Override
            public void onWordClick(final String word) {
                // The text is shown first and the submit runs 300 ms later, so the tapped word is
                // visible before the exit animation starts.
                searchInput.setText(word);
                searchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitSearch();
                    }
                }, 300);
            }

            @Override
            public void onWordLongClick(final String word) {
                showDeleteDialog(word);
            }
        });

        recyclerView.setAdapter(historyAdapter);

        // Needs searchEngineManager, which initContent creates before calling this method.
        updateSearchIcon();
    }

    private void playEnterAnimation() {
        positionSearchBox();
        ValueAnimator bounds = createBoundsAnimator(false);
        ValueAnimator alpha = createAlphaAnimator(0f, 1f);
        setAnimationDurations(bounds, alpha);
        startAnimators(bounds, alpha);
    }

    private void playExitAnimation() {
        computeYOffset();
        ValueAnimator bounds = createBoundsAnimator(true);
        ValueAnimator alpha = createAlphaAnimator(1f, 0f);
        addExitListener(alpha);
        setAnimationDurations(bounds, alpha);

        startAnimators(bounds, alpha);
    }

    /**
     * Animates the box's left and right margins between 8 dp on both sides and the arrow and
     * search button widths. Entering moves from the padding to the widths, which makes room for
     * the arrow on the left and the button on the right; exiting runs the reverse. The point's x
     * becomes leftMargin and its y becomes rightMargin.
     */
    private ValueAnimator createBoundsAnimator(final boolean exit) {
        final int padding = DensityUtils.dp2px(this, 8);
        final int arrowWidth = arrowView.getWidth();
        final int searchButtonWidth = searchTextView.getWidth();

        final Point startPoint = exit ? new Point(arrowWidth, searchButtonWidth) : new Point(padding, padding);
        final Point endPoint = exit ? new Point(padding, padding) : new Point(arrowWidth, searchButtonWidth);
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        // setAnimationDurations runs after this on both paths, so both animators end up at 350 ms.
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Point point = (Point) animation.getAnimatedValue();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchBox.getLayoutParams();
                layoutParams.leftMargin = point.x;
                layoutParams.rightMargin = point.y;
                searchBox.setLayoutParams(layoutParams);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs at the end of both enter and exit, but the keyboard is shown only after
                // entering.
                searchInput.requestFocus();
                if (!exit) {
                    showKeyboard();
                }
            }
        });
        return animator;
    }

    private void setAnimationDurations(ValueAnimator bounds, ValueAnimator alpha) {
        final int duration = 350;
        alpha.setDuration(duration);
        bounds.setDuration(duration);
    }

    /**
     * Input is trimmed and compared without case to the passed word; with "Cats" passed in, typing
     * " cats " gives RESULT_CANCELED, while a new non-empty word is returned under "search_word"
     * with RESULT_OK.
     */
    private void submitSearch() {
        final String word = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(word) || word.equalsIgnoreCase(searchWord)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("search_word", word);
            setResult(RESULT_OK, intent);
        }

        playExitAnimation();
    }

    private void showDeleteDialog(final String word) {
        final String[] strings = new String[]{getString(R.string.delete), getString(R.string.delete_all)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Item 0 removes only the long-pressed word; item 1 clears the whole history. In
                // both cases the adapter and the stored history are changed together.
                if (which == 0) {
                    historyAdapter.removeWord(word);
                    SearchHistory.removeSearchWord(SearchActivity.this, word);
                    ToastUtils.showStyledToast(SearchActivity.this, getString(R.string.toast_delete_successful));
                } else if (which == 1) {
                    historyAdapter.clearHistory();
                    SearchHistory.clearHistory(SearchActivity.this);
                    ToastUtils.showStyledToast(SearchActivity.this, getString(R.string.toast_delete_successful));
                }
            }
        });
        builder.show();
    }

    /**
     * Lists the engines from searchEngineManager with the stored one marked. Picking one stores
     * its index and refreshes the icon.
     */
    private void showSearchTypeDialog() {
        int currentType = searchEngineManager.getSearchEngine(this);
        //选择搜索引擎
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_type, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SearchTypeAdapter adapter = new SearchTypeAdapter(currentType, searchEngineManager.getSearchTypes());
        recyclerView.setAdapter(adapter);
        int iconHeight = iconView.getHeight();
        int padding = DensityUtils.dp2px(this, 8);

        BuilderPopupWindow.Builder builder = new BuilderPopupWindow.Builder(this);
        builder.setBackgroundDrawable(null);
        builder.setContentView(view);
        final BuilderPopupWindow popupWindow = builder.build();
        adapter.setOnTypeSelectedListener(new SearchTypeAdapter.OnSearchTypeSelectedListener() {
            @Override
            public void onTypeSelected(SearchType type, int index) {
                popupWindow.dismiss();
                searchEngineManager.setSearchEngine(SearchActivity.this, index);
                updateSearchIcon();
            }
        });
        // Negative offsets move the popup 8 dp left and up by the icon height plus 8 dp, so it
        // opens over the icon instead of below it.
        popupWindow.showAsDropDown(iconView, -padding, -(iconHeight + padding));
    }

    private void startAnimators(ValueAnimator bounds, ValueAnimator alpha) {
        alpha.start();
        bounds.start();
    }

    @Override
    protected void initContent() {
        // The manager is created before initViews because initViews reads the stored engine; the
        // layout listener is added last so the enter animation runs only after the views are
        // bound.
        StatusBarUtils.setColor(this, Color.WHITE, 0);
        StatusBarUtils.setLightMode(this);
        searchEngineManager = new SearchEngineManager(this);
        initViews();
        addLayoutListener();
    }

    @Override
    public void onBackPressed() {
        submitSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the stored engine index to its SearchType and shows that type's icon.
     */
    public void updateSearchIcon() {
        int currentType = searchEngineManager.getSearchEngine(this);
        SearchType type = searchEngineManager.getSearchType(currentType);
        iconView.setImageResource(type.iconRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ele_search;
    }
}
