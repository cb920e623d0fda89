/*
 * Plays the platform's side for Robolectric tests: it registers the MediaStore provider, turns the
 * app's queued service starts into running services, advances the paused main looper, and inspects
 * or renders view trees. The view helpers walk a tree depth first, parent before children and
 * children in index order, so their results follow layout order. install must run before the app
 * touches MediaStore, and only idle lets work posted by clicks or services actually run.
 */
package com.github.zendezo;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played here as Android would: the MediaStore provider, starting the services
 * the app asks for, and reading or drawing a window.
 */
public final class Host {

    private Host() {
    }

    /** Registers the MediaStore stand-in under the authority Android gives its MediaStore. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Creates and starts each service the app has asked for since the last call. */
    @SuppressWarnings("unchecked")
    public static List<Service> runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<Service> started = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes the intent it returns, so services already run by an
        // earlier call are not built again; with nothing queued the list comes back empty.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The intent must name an explicit component, because the class is loaded by that
                // name; an unknown name ends the run with IllegalStateException.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Runs onCreate, then onStartCommand with flags 0 and start id 1, and keeps the
                // live service.
                started.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /** Lets the main looper run its posted work for the given time. */
    public static void idle(long millis) {
        // Advances the main looper's clock and runs every task due in that span, delayed posts
        // included; idle(100) runs a task posted 80 ms ahead but not one posted 150 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view of the type in the tree, the root included. */
    public static <T> T find(View root, Class<T> type) {
        // Preorder search, so a match deep in the first child wins over a later direct child; null
        // when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, and a hidden view hides its whole subtree, so the
        // recursion stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the view as the screen shows it and writes the picture as a PNG file. */
    public static File writePng(View view, File file) throws IOException {
        // The view must already be laid out, since its current size sets the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 changes nothing; the try block closes the
            // stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
