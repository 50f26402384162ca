/*
 * Robolectric tests for the shared viewer screens: the web page, the PDF viewer and the image
 * gallery. Each screen is built from an intent carrying its extras and checked for its title or
 * its picture counters. ServerRule answers HTTP requests and records them, so the PDF download can
 * be checked by URL. A second test calls the page's login bridge from another thread and checks
 * that the login prompt shows on the main thread.
 */
package com.evnotra.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.core.activity.PdfViewerActivity;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59: the shared web page, image gallery and PDF screens show what they are given. */
@RunWith(RobolectricTestRunner.class)
public class J59ViewersTest {
    /**
     * Answers and records the HTTP requests the screens make, such as the PDF download read back
     * with taken().
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * An explicit intent for the screen with the extras added, the form in which a caller would
     * start it.
     */
    private static Intent intent(Class<?> screen, Bundle extras) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    @Test
    public void viewersShowWhatTheyAreGiven() throws Exception {
        Bundle web = new Bundle();
        web.putString("webUrl", "http://nursing-app.example/h5/notice.html");
        web.putString("title", "护理须知");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent(WebViewActivity.class, web)).setup().get();
        assertEquals("护理须知", page.getTitleTV().getText().toString());

        // The reply body is only a PDF header; the test checks the request and the title, not the
        // rendering.
        server.answer("%PDF-1.4");
        Bundle pdf = new Bundle();
        pdf.putString("url", "http://nursing-app.example/files/care-guide.pdf");
        pdf.putString("name", "care-guide-" + System.nanoTime() + ".pdf");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent(PdfViewerActivity.class, pdf)).setup().get();
        // The title is the file name with .pdf removed.
        assertEquals(pdf.getString("name").replace(".pdf", ""), viewer.getTitleTV().getText().toString());
        RecordedRequest download = server.taken();
        // ServerRule.url gives the full URL of the recorded request, which must be the one passed
        // in the extras.
        assertEquals("http://nursing-app.example/files/care-guide.pdf", ServerRule.url(download));

        Bundle pics = new Bundle();
        pics.putStringArrayList("picsList", new ArrayList<>(Arrays.asList("http://image.nursing-app.example/a.png",
                "http://image.nursing-app.example/b.png", "http://image.nursing-app.example/c.png")));
        // position is zero-based: index 1 shows as picture 2 of 3.
        pics.putInt("position", 1);
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent(ImageGalleryActivity.class, pics)).setup().get();
        assertEquals("2", ((TextView) gallery.findViewById(R.id.tv_curr_pic_position)).getText().toString());
        assertEquals("3", ((TextView) gallery.findViewById(R.id.tv_pic_sum)).getText().toString());

    }

    /** The page's script asks for login; the bridge calls in on its own thread, the prompt shows on the screen. */
    @Test
    public void pageAskingForLoginShowsTheLoginPrompt() throws Exception {
        Bundle web = new Bundle();
        web.putString("webUrl", "http://nursing-app.example/h5/lottery.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent(WebViewActivity.class, web)).setup().get();
        // callLogin runs on its own thread, as a script bridge call would. Joining the thread and
        // then idling the main looper runs whatever it posted to the UI thread before the dialog
        // is looked up.
        Thread bridge = new Thread(page::callLogin);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("no login prompt", prompt);
        assertTrue(prompt.isShowing());
        assertEquals("您还没有登录，去app登录账号就能参与抽奖啦！", ((AlertDialog) prompt).getTvMsg().getText().toString());
    }
}
