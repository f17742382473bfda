/*
 * Runs every browser-screen test twice, once on the system engine and once on x5, by setting
 * BrowserFlags.sdkEnabled before the activity is built. Each test reaches the page's
 * WebViewClient, WebChromeClient and download listener through the Robolectric shadow of the
 * WebView the activity made. The tests then check the effects on the activity's views, its started
 * intents, toasts and files. Static settings in AppConfig and BrowserFlags outlive a test, so
 * @After puts them back.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.actions.SystemBrowserViewClient;
import app.actions.X5BrowserViewClient;
import app.browser.PageProgressPanel;
import app.browser2.BrowserActivity;
import app.browser2.BrowserFlags;
import app.config.AppConfig;
import app.main.R;

/** The browser screen's jobs on both engines, driven through the web view the activity made. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = BrowserTest.ScriptRecordingWebView.class)
public class BrowserTest {
    /** Keeps every script a page is given; Robolectric's own shadow keeps only the last. */
    @Implements(WebView.class)
    public static class ScriptRecordingWebView extends ShadowWebView {
        /**
         * This list is static and shared by every test, so restoreSettings clears it; a test that
         * reads it without the clear would see scripts from earlier tests.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the stock shadow's own record of the last script and its
            // callback working.
            super.evaluateJavascript(script, callback);
        }
    }

    @Parameters(name = "x5={0}")
    public static List<Object[]> engines() {
        // Each row gives one value for the constructor's x5 argument, so every test runs once with
        // false and once with true.
        return Arrays.asList(new Object[][]{{false}, {true}});
    }

    private final boolean x5;
    private BrowserActivity browser;
    private WebView page;
    private ShadowWebView shadow;

    public BrowserTest(boolean x5) {
        this.x5 = x5;
    }

    @Before
    public void start() {
        // This flag must be set before the activity is built, because the engine is chosen while
        // the activity is being created.
        BrowserFlags.sdkEnabled = x5;
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Under x5 the shadowed WebView is the one wrapped inside x5WebView, so assertions on the
        // page go through that inner view.
        page = x5 ? (WebView) browser.x5WebView.getView() : browser.systemWebView;
        shadow = shadowOf(page);
    }

    @After
    public void restoreSettings() {
        BrowserFlags.sdkEnabled = false;
        // These are the values restored after each test. agreementRequired starts as true, so the
        // agreement layer stays in place until Agree is pressed.
        AppConfig.agreementRequired = true;
        AppConfig.pageScript = "";
        AppConfig.inAppUrlKeywords = "";
        ScriptRecordingWebView.scripts.clear();
    }

    private WebViewClient client() {
        // This is the client registered on the underlying WebView. Under x5 it differs from the
        // X5BrowserViewClient, which clientMode and clientOwner therefore read from x5WebView.
        return shadow.getWebViewClient();
    }

    private int clientMode() {
        // Mode 0 is what the Agree path sets and mode 1 is what a typed address sets, as the tests
        // below check.
        return x5 ? ((X5BrowserViewClient) browser.x5WebView.getWebViewClient()).mode
                : ((SystemBrowserViewClient) client()).mode;
    }

    private Object clientOwner() {
        return x5 ? ((X5BrowserViewClient) browser.x5WebView.getWebViewClient()).owner
                : ((SystemBrowserViewClient) client()).owner;
    }

    private void typeAddress(String text) {
        browser.searchText.setText(text);
        // Only a key-down Enter is sent, so the address box must act on ACTION_DOWN for the load
        // to happen.
        browser.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void startShowsTheScreenWithTheChosenEngine() {
        // At start the agreement layer shows, back and forward are disabled with no history, and
        // only the chosen engine's view sits in page_area. Under x5 systemWebView is never
        // created.
        assertEquals(View.VISIBLE, browser.lawLayer.getVisibility());
        assertTrue(browser.searchText.isShown());
        assertFalse(browser.findViewById(R.id.back).isEnabled());
        assertFalse(browser.findViewById(R.id.forward).isEnabled());
        View engineView = x5 ? browser.x5WebView : browser.systemWebView;
        assertSame(browser.findViewById(R.id.page_area), engineView.getParent());
        assertEquals(x5, browser.systemWebView == null);
    }

    @Test
    public void agreementLayerHidesOnlyWhenAllowedAndAgreeLoadsHome() {
        // While an agreement is required, tapping the layer neither hides it nor loads anything;
        // only Agree does both, loading homeUrl in mode 0.
        browser.lawLayer.performClick();
        assertEquals(View.VISIBLE, browser.lawLayer.getVisibility());
        assertNull(shadow.getLastLoadedUrl());

        browser.findViewById(R.id.agree).performClick();
        assertEquals(View.GONE, browser.lawLayer.getVisibility());
        assertEquals(AppConfig.homeUrl, shadow.getLastLoadedUrl());
        assertEquals(0, clientMode());

        AppConfig.agreementRequired = false;
        // start() rebuilds the activity and reassigns browser, page and shadow. The later
        // assertions therefore look at the new screen, which was built with agreementRequired set
        // to false.
        start();
        browser.lawLayer.performClick();
        assertEquals(View.GONE, browser.lawLayer.getVisibility());
        assertEquals(AppConfig.homeUrl, shadow.getLastLoadedUrl());
    }

    @Test
    public void enterInTheAddressBoxLoadsTheTypedPage() {
        typeAddress("https://a.test/typed");
        assertEquals("https://a.test/typed", shadow.getLastLoadedUrl());
        // A typed address switches the client to mode 1 and makes PageProgressPanel its owner,
        // unlike the Agree path.
        assertEquals(1, clientMode());
        assertTrue(clientOwner() instanceof PageProgressPanel);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appPageEndRunsScriptFollowsHistoryAndHidesLoading() {
        AppConfig.pageScript = "document.title='x'";
        browser.findViewById(R.id.agree).performClick();
        View loading = browser.findViewById(R.id.loading);
        View back = browser.findViewById(R.id.back);
        View forward = browser.findViewById(R.id.forward);
        // With two entries and the current one at a.test/2, back is enabled and forward is not
        // once the page finishes.
        shadow.pushEntryToHistory("https://a.test/1");
        shadow.pushEntryToHistory("https://a.test/2");
        View engineView = x5 ? browser.x5WebView : browser.systemWebView;
        engineView.setBackgroundColor(Color.RED);
        engineView.setDrawingCacheEnabled(true);

        client().onPageFinished(page, "https://a.test/2");

        assertTrue(ScriptRecordingWebView.scripts.contains("document.title='x'"));
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        assertEquals(x5, browser.getWindow().getStatusBarColor() == Color.RED);
        // The loading view is still showing 4 s after the finish and gone by 5 s, which places the
        // hide between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, loading.getVisibility());

        back.performClick();
        assertEquals("https://a.test/1", page.getUrl());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals("https://a.test/2", page.getUrl());

        // The Back key steps back through history while there is any, so the activity keeps
        // running.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://a.test/1", page.getUrl());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void appPageLinksStayInTheViewOrGoToAnOutsideApp() {
        browser.findViewById(R.id.agree).performClick();
        // With no keywords configured, a web link stays in the view and no activity is started.
        assertFalse(client().shouldOverrideUrlLoading(page, "https://b.test/"));
        assertNull(shadowOf(browser).getNextStartedActivity());

        AppConfig.inAppUrlKeywords = "x.test,a.test";
        // The keyword match ignores case, because A.test matches a.test. A host that matches no
        // keyword is opened outside the app with its Uri as the intent data.
        assertFalse(client().shouldOverrideUrlLoading(page, "https://A.test/page"));
        assertTrue(client().shouldOverrideUrlLoading(page, "https://b.test/"));
        assertEquals(Uri.parse("https://b.test/"), shadowOf(browser).getNextStartedActivity().getData());

        // A mailto link is always handed to an outside app as ACTION_VIEW.
        assertTrue(client().shouldOverrideUrlLoading(page, "mailto:me@a.test"));
        Intent outside = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("mailto:me@a.test"), outside.getData());

        // checkActivities(true) makes starting an activity that nothing handles fail. The market
        // link is still reported as handled, and the browser stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(page, "market://details?id=none"));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void typedPageShowsProgressAddressAndTitleAndCancelsSslErrors() {
        typeAddress("https://a.test/typed");
        ProgressBar progress = browser.findViewById(R.id.progress);

        // In typed mode the link stays in the view, but the progress bar shows at once and one
        // second of idling brings it to 95.
        assertFalse(client().shouldOverrideUrlLoading(page, "https://a.test/next"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(95, progress.getProgress());

        // The address box shows the URL while the page loads and switches to the page title when
        // it finishes; it is then cleared of progress.
        client().onPageStarted(page, "https://a.test/next", null);
        assertEquals("https://a.test/next", browser.searchText.getText().toString());
        client().onPageFinished(page, "https://a.test/next");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(page.getTitle(), browser.searchText.getText().toString());

        boolean[] cancelled = {false};
        // The handler is an anonymous subclass that only records cancel(); the error argument is
        // null, so the client must not need the SslError to decide.
        client().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        Uri picked = Uri.parse("content://files/1");
        List<Uri[]> received = new ArrayList<>();
        // received::add serves as the page's ValueCallback. The chooser wraps a GET_CONTENT intent
        // in EXTRA_INTENT, and an OK result with data arrives as a one-element array.
        shadow.getWebChromeClient().onShowFileChooser(page, received::add, null);
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received.get(0));

        shadow.getWebChromeClient().onShowFileChooser(page, received::add, null);
        // A cancelled pick still answers the callback, but with null; that is why received.get(1)
        // exists and is null.
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received.get(1));

        if (x5) {
            List<Uri> single = new ArrayList<>();
            // x5 also offers the older single-Uri openFileChooser path, which ends in the same
            // picked Uri.
            browser.x5WebView.getWebChromeClient().openFileChooser(single::add, "*/*", "");
            shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(Arrays.asList(picked), single);
        }
    }

    @Test
    public void downloadLinkSavesTheServedBody() throws Exception {
        byte[] body = "report body".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File folder = browser.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try {
            // The file is saved under the URL's last path segment in the app's external Downloads
            // folder. The toast reports the path, and the media scanner is given it.
            shadow.getDownloadListener().onDownloadStart(base + "/files/report.txt", "", "", "text/plain", body.length);
            String message = awaitToast();
            File saved = new File(folder, "report.txt");
            assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
            assertEquals(browser.getString(R.string.saved_to, saved.getPath()), message);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

            // The toast is reset first so that awaitToast waits for the 404 message rather than
            // returning the earlier one.
            ShadowToast.reset();
            shadow.getDownloadListener().onDownloadStart(base + "/files/missing.txt", "", "", "text/plain", 0);
            assertTrue(awaitToast().contains("404"));
            assertFalse(new File(folder, "missing.txt").exists());
        } finally {
            // The server is stopped in finally so that a failed assertion still frees the port and
            // the server thread.
            server.stop(0);
        }
    }

    static String awaitToast() throws InterruptedException {
        // This polls for up to 500 × 10 ms, about 5 s, and idles the main looper each time so that
        // toasts posted from other threads get shown. It returns null if none appears.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
