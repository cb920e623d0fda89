/*
 * Tests how page resources are recognised as videos. GenericResolver, TikTokResolver and
 * VimeoResolver are each checked on their canResolve rules. VimeoResolver is also checked on the
 * entries it builds from a player config served by LocalWeb. FetchManager is checked on the whole
 * flow: startParsing opens a page, parseUrl feeds it resources, results are read back with their
 * byte sizes, and the next startParsing clears them. A listener counts onInactive and onActive,
 * and the test waits for onActive before reading results.
 */
package com.github.zendezo;

import com.github.garralia.ui.TabStateListener;
import com.github.zendezo.parser.GenericResolver;
import com.github.zendezo.parser.TikTokResolver;
import com.github.zendezo.parser.VimeoResolver;
import com.github.zendezo.ui.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules by which a page's resources are taken for videos, and the sizes they are listed with. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpottingTest {

    @Test
    public void videoFileNamesOfWebUrlsAreVideos() {
        GenericResolver resolver = new GenericResolver();
        // The extension is judged on the path, not the query: ".MKV?t=1.css" counts despite its
        // trailing ".css", and case is ignored.
        for (String url : new String[]{"http://a.test/v/clip.mp4", "https://a.test/clip.MKV?t=1.css"}) {
            assertTrue(url, resolver.canResolve(url));
        }
        // Rejected cases: the extension is not last in the path, there is no extension, there is
        // no path, or the scheme is not http or https.
        for (String url : new String[]{"http://a.test/clip.mp4.html", "http://a.test/clip", "http://a.test/",
                "ftp://a.test/clip.mp4"}) {
            assertFalse(url, resolver.canResolve(url));
        }
    }

    @Test
    public void tikTokUrlsWithMp4MimeTypeAreVideos() {
        TikTokResolver resolver = new TikTokResolver();
        // Both the host and a mime_type of video_mp4 in any case are required. An audio_mp4 type,
        // a missing parameter or another host each fail.
        assertTrue(resolver.canResolve("https://v16.tiktokcdn.com/a/b/?mime_type=VIDEO_MP4&l=1"));
        assertFalse(resolver.canResolve("https://v16.tiktokcdn.com/a/b/?mime_type=audio_mp4"));
        assertFalse(resolver.canResolve("https://v16.tiktokcdn.com/a/b/"));
        assertFalse(resolver.canResolve("https://cdn.test/a/b/?mime_type=video_mp4"));
    }

    @Test
    public void vimeoPlayerJsonListsItsProgressiveWebEntriesWithSizes() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            // Bodies of 5000 and 2000 bytes let the test check that each entry's size equals the
            // length the server sends.
            String hd = web.put("/hd.mp4", "video/mp4", new byte[5000]);
            String sd = web.put("/sd.mp4", "video/mp4", new byte[2000]);
            // Of the three progressive entries only the two served ones are expected back, in
            // order. The blob: entry is dropped and the dash section adds nothing; the hd entry's
            // width and quality show that extra fields are tolerated.
            String config = web.put("/player.vimeo.com/video/42/config", "application/json", ("{\"request\":{\"files\":{"
                    + "\"dash\":{\"cdns\":[]},\"progressive\":[{\"url\":\"" + hd + "\",\"width\":1280,\"quality\":\"720p\"},"
                    + "{\"url\":\"blob:x\"},{\"url\":\"" + sd + "\"}]}}}").getBytes("UTF-8"));
            String none = web.put("/player.vimeo.com/video/43/config", "application/json", "{\"request\":{}}".getBytes("UTF-8"));
            VimeoResolver resolver = new VimeoResolver();
            assertTrue(resolver.canResolve(config));
            // canResolve accepts the config URL but not the vimeo.com page URL; resolve takes
            // both.
            assertFalse(resolver.canResolve("https://vimeo.com/42"));
            List<VideoInfo> videos = resolver.resolve("https://vimeo.com/42", config).getVideoData();
            assertEquals(2, videos.size());
            assertEquals(Arrays.asList(hd, sd), Arrays.asList(videos.get(0).getUrl(), videos.get(1).getUrl()));
            assertEquals(Arrays.asList(5000L, 2000L), Arrays.asList(videos.get(0).getSize(), videos.get(1).getSize()));
            // A config without files gives no video data rather than an error.
            assertFalse(resolver.resolve("https://vimeo.com/43", none).hasVideoData());
        }
    }

    @Test
    public void eachVideoGoesToTheFirstResolverThatTakesItAndAPageStartForgetsThem() throws Exception {
        try (LocalWeb web = new LocalWeb()) {
            // The query is appended after put, so the served path stays the same while the URL
            // carries the mime_type that TikTokResolver needs.
            String clip = web.put("/tiktok/clip.mp4", "video/mp4", new byte[3000]) + "?mime_type=video_mp4";
            FetchManager fetch = FetchManager.getInstance();
            // events[0] counts onInactive and events[1] counts onActive; the array lets the
            // anonymous listener change them.
            int[] events = new int[2];
            TabStateListener listener = new TabStateListener() {
                @Override
                public void onInactive() {
                    events[0]++;
                }

                @Override
                public void onActive() {
                    events[1]++;
                }
            };
            fetch.addListener(listener);
            fetch.startParsing("http://page.test/");
            // startParsing must call onInactive once before it returns.
            assertEquals(1, events[0]);
            // app.js should match no resolver. The padded clip checks trimming, since the stored
            // URL must equal clip without the spaces.
            fetch.parseUrl("http://page.test/app.js");
            fetch.parseUrl(" " + clip + " ");
            // Polls for onActive up to 300 times at 10 ms, about 3 s, because the result arrives
            // asynchronously. The 100 ms afterwards lets any later result land before counting.
            for (int i = 0; i < 300 && events[1] == 0; i++) {
                Thread.sleep(10);
                Host.idle(10);
            }
            Thread.sleep(100);
            Host.idle(10);
            ArrayList<VideoInfo> items = fetch.getResultItems();
            // The clip's .mp4 path would also satisfy the generic rule, yet it must appear once,
            // taken by the first resolver that accepts it.
            assertEquals(1, items.size());
            assertEquals(clip, items.get(0).getUrl());
            assertEquals(3000L, items.get(0).getSize());
            // A new page start must empty the results and fire onInactive again, bringing the
            // count to 2.
            fetch.startParsing("http://next.test/");
            assertTrue(fetch.hasNoResults());
            assertEquals(2, events[0]);
            fetch.removeListener(listener);
        }
    }
}
