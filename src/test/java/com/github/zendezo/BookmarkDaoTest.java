package com.github.zendezo;

import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the bookmarks and history store.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDaoTest {
    private BookmarkDao dao;

    @Before
    public void setUp() {
        dao = new BookmarkDao(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        dao.close();
    }

    private static List<String> rows(List<Bookmark> bookmarks) {
        List<String> rows = new ArrayList<>();
        for (Bookmark row : bookmarks) {
            rows.add(row.getTitle() + " " + row.getUrl() + " " + row.getTime());
        }
        return rows;
    }

    @Test
    public void bookmarksKeepTheirOrderAndAreFoundByUrl() {
        dao.insert(new Bookmark("B", "https://b.example/", 5L));
        dao.insert(new Bookmark(null, "https://a.example/", 6L));
        dao.insert(new Bookmark("C", "https://c.example/", 4L));
        assertEquals(Arrays.asList("B https://b.example/ 5", " https://a.example/ 6", "C https://c.example/ 4"),
                rows(dao.getBookmarks()));
        assertTrue(dao.exists("https://a.example/"));
        assertFalse(dao.exists("https://a.example"));
    }

    @Test
    public void aRevisitedPageKeepsOneHistoryRowNewestFirst() {
        dao.addHistory(new Bookmark("One", "https://one.example/", 10L));
        dao.addHistory(new Bookmark("Two", "https://two.example/", 20L));
        dao.addHistory(new Bookmark("One again", "https://one.example/", 30L));
        assertEquals(Arrays.asList("One again https://one.example/ 30", "Two https://two.example/ 20"),
                rows(dao.getHistory()));

        dao.insert(new Bookmark("Two", "https://two.example/", 1L));
        dao.deleteHistory(new Bookmark("Two", "https://two.example/", 0L));
        assertEquals(Arrays.asList("One again https://one.example/ 30"), rows(dao.getHistory()));
        dao.clearHistory();
        assertTrue(dao.getHistory().isEmpty());
        assertEquals(1, dao.getBookmarks().size());
    }
}
