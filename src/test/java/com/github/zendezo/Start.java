/*
 * Runs rather than asserts: it finds the manifest's launcher activity, launches it with an
 * optional query, runs started services and lets Host idle. It then prints every visible text in
 * the window and the path of a PNG of it. The screen is fixed at 360x640dp xhdpi with native
 * graphics so the picture is really drawn.
 */
package com.github.zendezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the manifest's launcher activity as Android would (with -Durl=... as its
 * query), prints the texts its window shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Host.install() runs first, before the activity is resolved or launched.
        Host.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; a manifest without a launcher activity makes it throw
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Only a non-empty -Durl property adds the intent_query extra; otherwise the activity gets
        // the plain launcher intent.
        String url = System.getProperty("url");
        if (url != null && !url.isEmpty()) {
            intent.putExtra("intent_query", url);
        }
        // The class name from the manifest is loaded and cast unchecked to an Activity class for
        // Robolectric.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent)
                .setup().get();
        Host.runStartedServices();
        Host.idle(1000);
        View window = activity.getWindow().getDecorView();
        for (String text : Host.visibleTexts(window)) {
            System.out.println(text);
        }
        System.out.println("picture: " + Host.writePng(window, new File("target/start.png")));
    }
}
