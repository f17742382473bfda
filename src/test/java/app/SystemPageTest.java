/*
 * Drives the system engine's WebChromeClient and JsBridge directly against a freshly built
 * BrowserActivity. It checks the dialogs, video overlay, window flags, orientation, address text
 * and saved files that result. The static flags that these calls change are put back after each
 * test.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import app.actions.MessageDialog;
import app.browser.JsBridge;
import app.browser2.BrowserActivity;
import app.browser2.BrowserFlags;
import app.config.AppConfig;
import app.main.R;

/** The system engine's page dialogs, fullscreen video, permissions, titles and JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class SystemPageTest {
    private BrowserActivity browser;
    private WebView page;
    private WebChromeClient chrome;

    @Before
    public void start() {
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        page = browser.systemWebView;
        chrome = shadowOf(page).getWebChromeClient();
    }

    @After
    public void restoreSettings() {
        // The bridge and video tests change these static flags, so they are reset for the tests
        // that follow.
        BrowserFlags.sdkEnabled = false;
        BrowserFlags.sdkReady = false;
        AppConfig.showVideoPopup = false;
        AppConfig.videoFullscreenDisabled = false;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertAndConfirmAnswerThePageThroughTheMessageDialog() {
        JsResult alert = new JsResult(result -> { });
        // Returning true tells the page the alert was handled. The message shows as plain text
        // with its HTML tags removed, so "Hello <b>page</b>" becomes "Hello page".
        assertTrue(chrome.onJsAlert(page, "https://a.test/", "Hello <b>page</b>", alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(browser.getString(R.string.alert_title), text(dialog, R.id.tv_tips));
        assertEquals("Hello page", text(dialog, R.id.content_text));
        // Sure confirms the JsResult and closes the dialog.
        dialog.findViewById(R.id.sure).performClick();
        assertTrue(alert.getResult());
        assertFalse(dialog.isShowing());

        JsResult confirm = new JsResult(result -> { });
        chrome.onJsConfirm(page, "https://a.test/", "Sure?", confirm);
        dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog reuses the same layout with the confirm title and a Cancel button;
        // Cancel cancels the result, so getResult is false.
        assertEquals(browser.getString(R.string.confirm_title), text(dialog, R.id.tv_tips));
        assertEquals(browser.getString(R.string.cancel), text(dialog, R.id.cancel));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.getResult());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAlertShowsTheErrorWithTheAlertIconUntilOk() {
        MessageDialog.showAlert(browser, "Broken");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Broken", shadowOf(alert).getMessage().toString());
        assertEquals(browser.getString(R.string.alert_title), shadowOf(alert).getTitle().toString());
        assertNotNull(((ImageView) alert.findViewById(android.R.id.icon)).getDrawable());
        // The dismissal happens only after the main looper runs, so the test idles it before
        // checking.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void fullscreenVideoCoversTheWindowUntilHidden() throws InterruptedException {
        AppConfig.showVideoPopup = true;
        View video = new View(browser);
        boolean[] hidden = {false};
        ViewGroup decor = (ViewGroup) browser.getWindow().getDecorView();

        // The video view goes straight into the window's decor. The page is hidden and the window
        // goes fullscreen while the popup shows.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, page.getVisibility());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(browser.videoPopup.isShowing());
        // The sleep is real time: the popup closes within 3.3 s of wall-clock time, once idle()
        // runs what was posted to the main thread.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.videoPopup.isShowing());

        // Hiding calls the page's callback, removes the view, shows the page again, locks portrait
        // and clears fullscreen.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With video fullscreen disabled, the show request is refused at once: the callback fires
        // and the view is never attached.
        AppConfig.videoFullscreenDisabled = true;
        hidden[0] = false;
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(hidden[0]);
        assertNull(video.getParent());
    }

    @Test
    public void permissionRequestIsGrantedWhatItAskedFor() {
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        String[][] granted = {null};
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://a.test/");
            }

            public String[] getResources() {
                return asked;
            }

            public void grant(String[] resources) {
                granted[0] = resources;
            }

            public void deny() {
            }
        });
        // assertSame shows that grant receives the very array that getResources returned, so every
        // resource asked for is granted.
        assertSame(asked, granted[0]);
    }

    @Test
    public void receivedTitleShowsInTheAddressBox() {
        chrome.onReceivedTitle(page, "Page title");
        assertEquals("Page title", browser.searchText.getText().toString());
    }

    @Test
    public void bridgeGetSourcePicksTheEngineOfTheNextStart() {
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("JsBridge");
        // "true" turns x5 on and an unrecognised value such as "maybe" leaves the flag as it is.
        // The next activity built therefore has an x5WebView, and "false" turns the flag off
        // again.
        bridge.getSource("true");
        bridge.getSource("maybe");
        assertTrue(BrowserFlags.sdkEnabled);
        assertNotNull(Robolectric.buildActivity(BrowserActivity.class).setup().get().x5WebView);
        bridge.getSource("false");
        assertFalse(BrowserFlags.sdkEnabled);
    }

    @Test
    public void bridgeDownSavesTheDataUrlAsItsHiddenPathsGive() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("JsBridge");
        // The page calls the bridge on a thread of its own; the save must not wait for the UI thread.
        Thread javaBridge = new Thread(() -> bridge.down("data:image/png;base64," + Base64.getEncoder().encodeToString(png), "pics/photo.png"));
        javaBridge.start();
        // join waits only for down to return; the file may still be written after that, which is
        // why the loop below polls.
        javaBridge.join();

        // The hidden save folder and suffix are "": the name is saved where the app runs, and "" + the
        // detected extension is put between each of its letters.
        String ext = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType("image/png");
        File saved = new File("photo.png".replace("", "." + ext));
        try {
            // This waits up to 500 × 10 ms for the file to reach the full length before reading
            // it.
            for (int i = 0; i < 500 && saved.length() < png.length; i++) {
                Thread.sleep(10);
            }
            assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
            assertEquals(browser.getString(R.string.saved_to, saved.getPath()), BrowserTest.awaitToast());
        } finally {
            // Both names are deleted, so neither this run nor a failed one leaves a file in the
            // working folder.
            saved.delete();
            new File("photo.png").delete();
        }
    }
}
