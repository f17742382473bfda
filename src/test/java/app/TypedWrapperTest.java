/*
 * Tests TypedWrapper, one constructor per role, by calling each role the way its caller would. The
 * roles cover error correction over GaloisField, typeface creation and caching, ContentInfo
 * access, menu hover timing and presenter callbacks, and big-endian reads. They also cover an HTTP
 * connection against a local server, the download database and a subscriber set. Roles that keep
 * state expose it through target, which the tests cast to the expected type.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.ContentInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;
import app.data.TypedWrapper;
import app.main.R;
import codec.CorrectionException;
import codec.GaloisField;
import connection.Connection;
import events.Subscriber;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.ShownMenu;
import menu.SubMenuModel;
import model.SegmentRecord;
import providerfonts.ProviderFont;
import resourcefonts.FontFamilyEntries;
import resourcefonts.FontFileEntry;
import typefaces.TypefaceHelper;
import widget.PopupPresenter;
import widget.ToolbarMenuListener;

/** TypedWrapper's parts, each driven as its caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class TypedWrapperTest {
    /** A QR code's codeword (version 1-M): 16 data symbols, then 10 check symbols. */
    private static final int[] CODEWORD = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17,
            196, 35, 39, 119, 235, 215, 231, 226, 93, 23};

    /**
     * The Robolectric application serves as the context for files, resources and the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void correctErrorsRepairsUpToHalfTheCheckSymbolsAndRefusesMore() throws CorrectionException {
        TypedWrapper decoder = new TypedWrapper(0, GaloisField.INSTANCE);
        int[] received = CODEWORD.clone();
        // An intact codeword passes through unchanged, which shows the correction does not touch
        // symbols that already check out.
        decoder.correctErrors(received, 10);
        assertArrayEquals(CODEWORD, received);

        // Ten check symbols can fix up to 10 / 2 = 5 symbol errors, so five flipped positions are
        // repaired in place.
        for (int position : new int[]{0, 3, 11, 17, 25}) {
            received[position] ^= 0x5A;
        }
        decoder.correctErrors(received, 10);
        assertArrayEquals(CODEWORD, received);

        // received was restored by the previous call, so these are six fresh errors. Six is one
        // more than five, so the call must throw CorrectionException.
        for (int position : new int[]{0, 2, 4, 6, 8, 10}) {
            received[position] ^= 0xFF;
        }
        try {
            decoder.correctErrors(received, 10);
            fail("six errors corrected with ten check symbols");
        } catch (CorrectionException expected) {
        }
    }

    @Test
    public void typefacesComeFromStreamsProvidersAndResources() throws IOException {
        TypedWrapper fonts = TypefaceHelper.impl;
        assertNotNull(fonts.createTypefaceFromStream(context, new ByteArrayInputStream(new byte[]{0, 1, 0, 0})));
        // Building from a stream leaves the cache directory empty, so any temporary file it uses
        // is removed.
        assertEquals(0, context.getCacheDir().list().length);

        File fontFile = new File(context.getFilesDir(), "provided.ttf");
        Files.write(fontFile.toPath(), new byte[]{0, 1, 0, 0});
        ProviderFont regular = new ProviderFont(400, false, Uri.fromFile(fontFile));
        ProviderFont boldItalic = new ProviderFont(700, true, Uri.fromFile(fontFile));
        ProviderFont bold = new ProviderFont(700, false, Uri.fromFile(fontFile));
        ProviderFont[] provided = {regular, boldItalic, bold};
        // The best entry matches both weight and italic: BOLD_ITALIC picks 700 italic, BOLD picks
        // 700 upright and NORMAL picks 400.
        assertSame(boldItalic, fonts.findBestProviderEntry(Typeface.BOLD_ITALIC, provided));
        assertSame(bold, fonts.findBestProviderEntry(Typeface.BOLD, provided));
        assertSame(regular, fonts.findBestProviderEntry(Typeface.NORMAL, provided));
        assertNotNull(fonts.createTypefaceFromProvider(context, provided, Typeface.BOLD));
        // An empty provider list yields null rather than an exception.
        assertNull(fonts.createTypefaceFromProvider(context, new ProviderFont[0], Typeface.BOLD));

        FontFamilyEntries family = new FontFamilyEntries(new FontFileEntry[]{
                new FontFileEntry(400, false, R.drawable.alert_icon, "res/font/regular.ttf")});
        Typeface typeface = fonts.createTypeface(context, family, context.getResources(), Typeface.NORMAL);
        assertNotNull(typeface);
        // A resource-built typeface is stored in TypefaceHelper.cache under the key for index 0
        // and the requested style, and the same instance comes back.
        assertSame(typeface, TypefaceHelper.cache.get(TypefaceHelper.createCacheKey(context.getResources(),
                R.drawable.alert_icon, "res/font/regular.ttf", 0, Typeface.NORMAL)));
    }

    @Test
    public void contentPayloadReportsTheWrappedContentInfo() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        TypedWrapper payload = new TypedWrapper(info);
        // Every getter returns the wrapped ContentInfo's own values, and toString is the same as
        // the ContentInfo's.
        assertSame(clip, payload.getClipData());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, payload.getFlags());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, payload.getSource());
        assertSame(info, payload.getContentInfo());
        assertEquals(info.toString(), payload.toString());
    }

    @Test
    public void hoveringAnItemClosesTheNextMenuAfterTheDelayUnlessCancelled() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel first = new MenuModel();
        MenuModel next = new MenuModel();
        popup.showingMenus.add(new ShownMenu(first));
        popup.showingMenus.add(new ShownMenu(next));
        TypedWrapper hover = new TypedWrapper(0, popup);

        // Hovering over an item in the first menu closes the menu shown after it. The close has
        // not happened at 150 ms but has by 210 ms, which places the delay between those two
        // times.
        hover.scheduleMenuItem(first, new MenuItemModel());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(next.closed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(next.closed);

        // The flag is reset so that the cancellation case starts from an open menu.
        next.closed = false;
        hover.scheduleMenuItem(first, new MenuItemModel());
        // Cancelling the first menu's pending callbacks stops the close even after a full second.
        hover.cancelPendingCallbacks(first, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(next.closed);
    }

    @Test
    public void presenterAndMenuCallbacksAreHandedOn() {
        List<Object> heard = new ArrayList<>();
        PresenterCallback presenterCallback = new PresenterCallback() {
            public void onPanelChanged(MenuModel menu, boolean allMenusAreClosing) {
                heard.add(menu);
            }

            public boolean onPanelSelected(MenuModel menu) {
                heard.add(menu);
                return true;
            }
        };
        PopupPresenter presenter = new PopupPresenter();
        presenter.callback = presenterCallback;
        presenter.menu = new MenuModel();
        MenuModel root = new MenuModel();
        SubMenuModel sub = new SubMenuModel(new SubMenuModel(root, new MenuItemModel()), new MenuItemModel());
        TypedWrapper presenterWrapper = new TypedWrapper(0, presenter);

        // A panel change on a nested submenu closes the root it hangs from, two levels up, and the
        // callback is given the submenu itself.
        presenterWrapper.onPanelChanged(sub, false);
        assertTrue(root.closed);
        assertTrue(presenterWrapper.onPanelSelected(sub));
        // Selecting the presenter's own menu returns false without reaching the callback, which is
        // why heard holds only two entries.
        assertFalse(presenterWrapper.onPanelSelected(presenter.menu));
        assertEquals(List.of(sub, sub), heard);

        ActionMenuView menuView = new ActionMenuView();
        menuView.v = new MenuCallback() {
            public boolean dismissPopup(MenuModel menu, android.view.MenuItem item) {
                return false;
            }

            public void onPanelOpened(MenuModel menu) {
                heard.add(menu);
            }
        };
        TypedWrapper menuWrapper = new TypedWrapper(0, menuView);
        // onPanelOpened is passed to the ActionMenuView's v callback with the same menu.
        menuWrapper.onPanelOpened(root);
        assertSame(root, heard.get(2));
        assertFalse(menuWrapper.dismissPopup(root, null));
        menuView.E = new ToolbarMenuListener(new Toolbar());
        // dismissPopup is false both before and after the toolbar listener is set in E.
        assertFalse(menuWrapper.dismissPopup(root, null));
    }

    @Test
    public void bufferReadsUnsignedBigEndianAndSkips() {
        TypedWrapper buffer = new TypedWrapper(ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 9, 9, -1, -1, -1, -2}));
        // Four bytes are read big-endian: 1, 2, 3, 4 give 0x01020304. After skipping the two 9s,
        // the bytes -1, -1, -1, -2 give 0xFFFFFFFE, which is 4294967294 as a long with no sign.
        assertEquals(0x01020304L, buffer.readUnsignedInt());
        buffer.skipBytes(2);
        assertEquals(0xFFFFFFFEL, buffer.readUnsignedInt());
    }

    @Test
    public void connectionSendsHeadersAndReadsTheResponse() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The server copies the X-Token request header into an Echo response header. A value
            // arriving there proves the header was sent.
            exchange.getResponseHeaders().add("Echo", exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] body = "hello".getBytes();
            exchange.sendResponseHeaders(201, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Connection connection = new TypedWrapper(25)
                    .openConnection("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
            connection.setRequestHeader("X-Token", "abc");
            // The header is visible among the request properties before connect is called.
            assertEquals(Collections.singletonList("abc"), connection.getRequestProperties().get("X-Token"));
            connection.connect();
            assertEquals(201, connection.getResponseCode());
            assertEquals("abc", connection.getHeaderValue("Echo"));
            assertEquals(Collections.singletonList("abc"), connection.getHeaderFields().get("Echo"));
            try (InputStream body = connection.getInputStream()) {
                assertArrayEquals("hello".getBytes(), body.readAllBytes());
            }
            // The body stream was already closed by try-with-resources, and closeInputStream is
            // called after that.
            connection.closeInputStream();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadStoreCreatesItsTablesAndItsHiddenStatementsMissThem() {
        AppConfig.appContext = context;
        TypedWrapper store = new TypedWrapper(24);
        // For this role, target is the opened SQLiteDatabase, which the test queries directly.
        SQLiteDatabase database = (SQLiteDatabase) store.target;
        try (Cursor tables = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name",
                new String[]{"table"})) {
            List<String> names = new ArrayList<>();
            while (tables.moveToNext()) {
                names.add(tables.getString(0));
            }
            // Both the downloads and segments tables exist as soon as the store is built.
            assertTrue(names.containsAll(List.of("downloads", "segments")));
        }
        SegmentRecord segment = new SegmentRecord();
        segment.downloadId = 1;
        segment.end = 100;
        store.insertRow(segment);
        try (Cursor rows = database.rawQuery("SELECT COUNT(*) FROM segments", null)) {
            rows.moveToFirst();
            // The test pins that after insertRow the segments table still counts zero rows.
            assertEquals(0, rows.getInt(0));
        }
    }

    @Test
    public void removeListenerDropsTheSubscriber() {
        TypedWrapper listeners = new TypedWrapper(26);
        Subscriber kept = new Subscriber() { };
        Subscriber dropped = new Subscriber() { };
        ((Set<Subscriber>) listeners.target).add(kept);
        ((Set<Subscriber>) listeners.target).add(dropped);
        listeners.removeListener(dropped);
        // Only the given subscriber is removed; the other stays in the set.
        assertEquals(Set.of(kept), listeners.target);
    }
}
