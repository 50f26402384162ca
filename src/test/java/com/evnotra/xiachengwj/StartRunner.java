/*
 * Runs the app from its launcher intent and follows each screen that the current one starts, for
 * at most eight hops, waiting up to about four seconds of looper time per screen. The local
 * variables next and screen carry the chain: next holds the intent to build, and screen holds the
 * last activity built. If the final screen is a tab activity, the content of its current tab is
 * built and printed as well. The last screen's decor view is then drawn into a PNG.
 */
package com.evnotra.xiachengwj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): runs the app from its launcher under Robolectric with the real
 * application, follows the screens it opens, prints the one that stays and its visible text, and saves
 * target/start-screen.png. The server answers every request with an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRunner {
    /**
     * The rule supplies the mock server whose dispatcher start replaces, so that every request
     * made by the app reaches that dispatcher.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        // One body answers every path. Each url is printed, so the run's output lists the calls
        // each screen made.
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                System.out.println("request: " + ServerRule.url(request));
                return new MockResponse().setBody("{\"success\":true,\"errCode\":\"\",\"errMsg\":\"\",\"data\":[]}");
            }
        });
        // The four permissions granted are the same four the permission screen in TopRulesTest
        // waits for, so the start flow can get past that screen.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, which
        // is turned into a failure with a reason.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (next == null) {
            throw new AssertionError("no LAUNCHER activity in the manifest");
        }
        Activity screen = null;
        // The limit of eight steps ends a chain of screens that keep starting one another. The
        // loop also ends as soon as a screen starts nothing within its wait.
        for (int step = 0; next != null && step < 8; step++) {
            System.out.println("screen: " + next.getComponent().getClassName());
            // setup takes the activity through create, start and resume. The started intent is
            // passed in so that its extras reach the screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // next is cleared so the inner loop can tell whether this new screen starts another
            // one.
            next = null;
            // Each pass moves the main looper 10 ms and also sleeps 10 ms of real time, because
            // server answers arrive on other threads. 400 passes give 4 s of looper time to
            // timers.
            for (int t = 0; t < 400 && next == null; t++) { // up to ~4 s for answers and timers
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Any further intents this screen started are drained and dropped, so they are not
            // taken for the next screen.
            while (shadowOf(screen).getNextStartedActivity() != null) { // only the first screen a screen starts is followed
            }
        }
        if (screen instanceof android.app.TabActivity) { // Robolectric's TabHost starts no tab screen: start the current one
            // The current tab's content intent is read through the shadows, because the real
            // TabHost would normally launch it.
            TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(((android.app.TabActivity) screen).getTabHost())).getCurrentTabSpec();
            Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
            System.out.println("tab: " + tab.getComponent().getClassName());
            Activity content = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
            // 200 passes of 10 ms give the tab's content 2 s of looper time plus real time for its
            // requests.
            for (int t = 0; t < 200; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
            StringBuilder text = new StringBuilder();
            collect(content.getWindow().getDecorView(), text);
            System.out.println("tab text: " + text);
        }
        // The text and picture come from the last screen in the chain, not from the tab content
        // printed above.
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("shows: " + screen.getClass().getName());
        System.out.println("text: " + text);
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a width or
        // height of zero when the view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, skipping whole subtrees that are not VISIBLE (gone or
     * invisible), and appends each non-empty TextView's text followed by " | ". Buttons and edit
     * fields are TextView subclasses, so their text is included too.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
