/*
 * Checks the search rules against the shared Robolectric Application: how the history is ordered,
 * capped and de-duplicated, what URL the web view loads for typed text, and that backing out of
 * the search screen cancels. Each test calls the app's classes directly and asserts on what they
 * return or what their shadows recorded.
 */
package com.github.zendezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.view.NinjaWebView;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of search: the search history, the typed text as URL or engine search, and unchanged words. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The Application is Robolectric's instance for the current test, and every call below passes
     * it as the context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyIsNewestFirstTenAtMostOnceEachWithoutEmptyWords() {
        // Eleven distinct words are one more than the ten the assertion below keeps, so w1, the
        // oldest, is the word expected to be dropped.
        for (int i = 1; i <= 11; i++) {
            SearchHistory.addSearchWord(app, "w" + i);
        }
        List<String> words = SearchHistory.getSearchHistory(app);
        assertEquals(Arrays.asList("w11", "w10", "w9", "w8", "w7", "w6", "w5", "w4", "w3", "w2"), words);
        // "W5" differs from the stored "w5" only in case. If it were added as a new word, w2 would
        // drop and w5 would remain. The assertions instead expect the size to stay 10, W5 to be
        // first and w5 to be gone, so duplicates are matched without regard to case.
        SearchHistory.addSearchWord(app, "W5");
        // The empty word must be ignored; otherwise it would take index 0 and push W5 to index 1.
        SearchHistory.addSearchWord(app, "");
        words = SearchHistory.getSearchHistory(app);
        assertEquals(10, words.size());
        assertEquals("W5", words.get(0));
        assertFalse(words.contains("w5"));
    }

    @Test
    public void typedTextLoadsAsUrlOrAsSearchOfTheChosenEngine() {
        NinjaWebView web = new NinjaWebView(app);
        // Each row pairs typed text with the URL the shadow must report as last loaded. A full URL
        // loads unchanged, and text with a space becomes an engine query with "+" for the space.
        // Blank text loads nothing new, so the last URL is still the previous search.
        String[][] cases = {
                {"https://a.test/x?q=1", "https://a.test/x?q=1"},
                {"a.test x", "https://www.google.com/search?q=a.test+x"},
                {"  ", "https://www.google.com/search?q=a.test+x"}};
        for (String[] c : cases) {
            web.loadUrl(c[0]);
            assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void theWordThatCameInOrNoWordIsCancelled() {
        for (String typed : new String[]{"HTTP://A.test/", ""}) {
            // The activity is rebuilt on every round because the previous round finished it.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(app, SearchActivity.class).putExtra("search_word", "http://a.test/")).setup().get();
            Host.idle(500);
            EditText input = search.findViewById(R.id.et_search);
            assertEquals("http://a.test/", input.getText().toString());
            // The first round changes only the case of the incoming word and the second clears the
            // field; both must end as RESULT_CANCELED.
            input.setText(typed);
            search.onBackPressed();
            Host.idle(500);
            assertTrue(search.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        }
    }
}
