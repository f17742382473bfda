/*
 * Wraps one object in target and reads it by the integer kind, so one class serves as several
 * unrelated interface implementations: a SQLite download store, a URLConnection-backed connection,
 * menu and popup callbacks, font selection and loading, Reed–Solomon decoding over a Galois field,
 * a big-endian byte reader and a content-info holder. The int constructor builds target from the
 * kind, and the other constructors set both fields directly. Each method casts target to the type
 * it needs, so calling it on a wrapper that holds a different type throws ClassCastException.
 * Single-row store updates all go through updateRecord, and stored rows become DownloadRecord
 * objects through readRow. Hover runnables are posted with the menu as their handler token, which
 * is how cancelPendingCallbacks later removes them.
 */
package app.data;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.tencent.smtt.sdk.DownloadListener;

import app.tasks.DownloadStartTask;
import widget.DropDownHost;
import widget.MenuHoverListener;
import widget.MenuItemClickHandler;
import widget.PopupPresenter;
import widget.ToolbarMenuListener;
import widget.WidgetCallback;

import executor.TaskDispatcher;

import logging.ColorUtil;

import app.config.AppConfig;
import downloader.DownloadStore;
import downloader.TextUtil;

import connection.Connection;

import database.ConnectionFactory;
import database.DefaultStoreMaintainer;
import database.DownloadDbHelper;
import database.StoreMaintainer;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.ShownMenu;
import menu.SubMenuModel;

import model.DownloadRecord;
import model.SegmentRecord;

import codec.CorrectionException;
import codec.GaloisField;

import poly.Polynomial;

import providerfonts.ProviderFont;

import resourcefonts.FontFamilyEntries;
import resourcefonts.FontFileEntry;

import typefaces.TypefaceHelper;

import files.FileHelper;

import entries.EntryHolder;

import events.Subscriber;

import support.Defaults;

import text.TextViewHelper;

import inputcontent.PlatformInputContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;

import compat.Api29Impl;
import compat.Api30Impl;
import compat.LegacyImpl;
import compat.ContentPayload;

/**
 * Multi-purpose wrapper whose behaviour depends on {@link #kind}; {@link #target} holds the wrapped object.
 */
public class TypedWrapper implements WidgetCallback, PresenterCallback, MenuCallback, MenuHoverListener, ContentPayload, DownloadStore, Connection, ConnectionFactory, DownloadListener {

    /**
     * Chosen at construction and consulted afterwards only by toString, where kind 10 prints the
     * wrapped target.
     */
    public int kind;
    /**
     * Final, so the wrapped object cannot be replaced; its runtime type must match whatever cast
     * the called method applies.
     */
    public final Object target;

    /**
     * Passes kind 18 and a null second argument to EntryHolder; newSecondaryEntry differs only in
     * passing 19.
     */
    public static EntryHolder newPrimaryEntry() {
        return new EntryHolder(18, null);
    }
    public static EntryHolder newSecondaryEntry() {
        return new EntryHolder(19, null);
    }

    /**
     * Copies one cursor row into a new DownloadRecord. The cursor must already be positioned on a
     * row, as findEntry does after moveToNext. The stored short status is narrowed to a byte, and
     * the directory flag is true only when the stored value is exactly 1.
     */
    public static DownloadRecord readRow(Cursor cursor) {
        DownloadRecord record = new DownloadRecord();
        record.id = cursor.getInt(cursor.getColumnIndex(""));
        record.url = cursor.getString(cursor.getColumnIndex("url"));

        String path = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        boolean pathIsDirectory = cursor.getShort(cursor.getColumnIndex(StringDecoder.decode("")))==1;

        record.path=path;
        record.pathIsDirectory=pathIsDirectory;

        record.setStatus((byte)cursor.getShort(cursor.getColumnIndex(StringDecoder.decode(""))));
        record.setProgress(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(""))));
        record.setTotal(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(""))));
        record.errorMessage=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        record.etag=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        record.fileName=cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
        record.connectionCount=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
        return record;
    }
    /**
     * Scores each candidate as twice its weight distance from the requested weight (400 plain, 700
     * bold), plus 1 when its italic flag differs from the request. The italic penalty therefore
     * only breaks ties between equal weight distances. Example: a BOLD|ITALIC request against
     * weight 400 non-italic gives 300*2+1 = 601, while weight 700 non-italic gives 0+1 = 1 and
     * wins. Ties keep the earlier candidate because only a strictly lower total replaces it, and
     * an empty array returns null.
     */
    public static Object findBestMatch(Object[] candidates, int style, androidx.fragment.app.u_2 selector) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        int bestScore = Integer.MAX_VALUE;
        Object best = null;
        int count = candidates.length;

        for(int index = 0; index < count; ++index) {
            Object candidate = candidates[index];
            // Selector mode 0 reads candidates as ProviderFont; any other value reads them as
            // FontFileEntry.
            int mode = selector.a;
            int score;
            boolean italic;
            switch (mode) {
                case 0:
                    score = ((ProviderFont) candidate).weight;
                    break;

                default:
                    score = ((FontFileEntry) candidate).weight;
            }
            score = Math.abs(score - targetWeight) * 2;

            switch (mode) {
                case 0:
                    italic = ((ProviderFont) candidate).italic;
                    break;

                default:
                    italic = ((FontFileEntry) candidate).italic;
            }

            int total = score + (italic == targetItalic ? 0 : 1);
            if (best == null || bestScore > total) {
                best = candidate;
                bestScore = total;
            }
        }

        return best;
    }
    /**
     * Builds target from the kind: 8 gives a ConcurrentHashMap, later used by createTypeface; 11
     * picks an implementation by API level (R and up, Q, or older); 18 gives a HashMap; 24 opens
     * the writable download database through the application context; 26 gives an
     * insertion-ordered set used by removeListener; 22 and 25 store null. Any unlisted kind falls
     * through to an ArrayDeque.
     */
    public TypedWrapper(int kind) {
        this.kind = kind;
        switch (kind){
            case 8:
                this.target = new ConcurrentHashMap();
                break;
            case 11:
                int sdk = Build.VERSION.SDK_INT;
                this.target = sdk >= Build.VERSION_CODES.R ? new Api30Impl() : (sdk >= Build.VERSION_CODES.Q ? new Api29Impl() : new LegacyImpl());
                break;
            case 18:
                this.target=new HashMap();
                break;
            case 21:
                this.target = Defaults.DEFAULT;
                break;
            case 22:
                this.target=null;
                break;
            case 24:
                this.target=new DownloadDbHelper(AppConfig.appContext).getWritableDatabase();
                break;
            case 25:
                this.target=null;
                break;
            case 26:
                this.target=new LinkedHashSet();
                break;
            default:
                this.target = new ArrayDeque();
        }
    }
    /**
     * Writes status byte 2, a time and two strings to one row through updateRecord; an id with no
     * row changes nothing.
     */
    @Override
    public final  void saveEntryDetails(int id, long time, String first, String second) {
        ContentValues values = new ContentValues();
        Byte status = (byte)2;
        values.put(StringDecoder.decode(""), status);
        values.put(StringDecoder.decode(""), time);
        values.put(StringDecoder.decode(""), first);
        values.put(StringDecoder.decode(""), second);
        this.updateRecord(id, values);
    }
    /**
     * Removes every message posted with this menu as token, which covers the hover runnables that
     * scheduleMenuItem posts for it.
     */
    @Override
    public final  void cancelPendingCallbacks(MenuModel menu, MenuItem item) {
        ((CascadingPopup)this.target).handler.removeCallbacksAndMessages(menu);
    }
    /**
     * Uses addRequestProperty, so repeating a name adds another value instead of replacing the
     * first.
     */
    @Override
    public final  void setRequestHeader(String name, String value) {
        ((URLConnection)this.target).addRequestProperty(name, value);
    }
    /**
     * Collects every segment row for the download id into a list, filling downloadId from the
     * argument and not from the row. With no matching rows the list comes back empty, not null.
     * The cursor is closed in finally whether the loop ends or throws.
     */
    @Override
    public final ArrayList queryEntries(int id) {
        ArrayList<Object> list=new ArrayList();
        Cursor cursor=null;
        try{
            SQLiteDatabase database=(SQLiteDatabase)target;
            String sql=TextUtil.format(StringDecoder.decode(""), StringDecoder.decode(""), "");
            String[] args=new String[]{Integer.toString(id)};
            cursor=database.rawQuery(sql,args);

            while (cursor.moveToNext()){
                SegmentRecord task=new SegmentRecord();
                task.downloadId=id;
                task.index=cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                task.start=cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                task.current=cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                task.end=cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                list.add(task);
            }
            return list;
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }
        }

    }
    @Override
    public final  boolean dismissPopup(MenuModel menu, MenuItem item) {
        MenuItemClickHandler handler = ((ActionMenuView)this.target).E;
        if (handler != null) {
            Iterator iterator = ((ToolbarMenuListener)handler).owner.K.c.iterator();
            if (iterator.hasNext()) {
                androidx.activity.f_2.f(iterator.next());
                throw null;
            }
        }

        return false;
    }
    /**
     * Inserts without a conflict algorithm, so Android's insert logs a failure and returns -1
     * instead of throwing; that result is not checked here.
     */
    @Override
    public final  void insertRow(SegmentRecord record) {
        ContentValues content=record.toContentValues();
        ((SQLiteDatabase)this.target).insert(StringDecoder.decode(""), null, content);
    }
    /**
     * Opens the link only; request properties must be set before this, because URLConnection
     * rejects them once connected.
     */
    @Override
    public final  void connect() throws IOException {
        ((URLConnection)this.target).connect();
    }
    /**
     * Sets the request method only on HTTP connections and returns whether it did. A connection of
     * another kind, such as one for a file: URL, is left untouched and returns false.
     */
    @Override
    public final  boolean useGetMethod() throws ProtocolException {
        URLConnection connection=(URLConnection)this.target;
        boolean isHttp = connection instanceof HttpURLConnection;
        if (isHttp) {
            ((HttpURLConnection)connection).setRequestMethod(StringDecoder.decode(""));
        }

        return isHttp;
    }
    /**
     * Reads only the first matching row, so a duplicate id yields the first row returned. It
     * returns null when nothing matches, and the cursor is closed before either result leaves the
     * method.
     */
    @Override
    public final  DownloadRecord findEntry(int id) {
        String[] args=null;
        Cursor cursor=null;
        try{
            args=new String[]{Integer.toString(id)};
            String sql=TextUtil.format(StringDecoder.decode(""), StringDecoder.decode(""), "");
            SQLiteDatabase database=(SQLiteDatabase)target;
            cursor=database.rawQuery(sql,args);

            if(cursor.moveToNext()){
                return readRow(cursor);
            }

        }
        finally {
            if(cursor!=null) cursor.close();
        }
        return null;
    }
    @Override
    public final  String getHeaderValue(String name) {
        return ((URLConnection)this.target).getHeaderField(name);
    }
    /**
     * Ignores the requested factory state and opens a fresh connection wrapper for the url, which
     * can throw IOException for a malformed address.
     */
    @Override
    public final  Connection openConnection(String url) throws IOException {
        androidx.activity.f_2.f(this.target);
        return new TypedWrapper(url);
    }
    /**
     * Writes the status column directly with an id where clause instead of going through
     * updateRecord; the status arrives as an int, not a byte.
     */
    @Override
    public final  void updateStatus(int id, int status) {
        ContentValues values = new ContentValues();
        String[] whereArgs;
        String where;
        values.put(StringDecoder.decode(""), status);
        whereArgs=new String[]{Integer.toString(id)};
        where=StringDecoder.decode("");
        ((SQLiteDatabase)this.target).update(StringDecoder.decode(""), values, where, whereArgs);
    }
    /**
     * Stores status byte -2 with a time through the shared updateRecord path.
     */
    @Override
    public final  void markWaiting(int id, long time) {
        ContentValues values = new ContentValues();
        Byte status = (byte)-2;
        values.put(StringDecoder.decode(""), status);
        values.put(StringDecoder.decode(""), time);
        this.updateRecord(id, values);
    }
    /**
     * Stores error.toString(), status byte -1 and a time; a null error throws NullPointerException
     * before anything is written.
     */
    @Override
    public final  void markError(int id, long time, Exception error) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), error.toString());
        Byte status = (byte)-1;
        values.put(StringDecoder.decode(""), status);
        values.put(StringDecoder.decode(""), time);
        this.updateRecord(id, values);
    }

    /**
     * Synchronized on this wrapper; target must be a Set (kind 26 gives a LinkedHashSet), and
     * removing an absent subscriber does nothing.
     */
    public final synchronized void removeListener(Subscriber subscriber) {
        ((Set) target).remove(subscriber);
    }

    /**
     * Picks the closest FontFileEntry (selector mode 1) and builds a typeface from its resource.
     * It caches a non-null result under a key with a 0 in the fourth slot, then maps the
     * typeface's native handle to its family in the kind-8 map. A family with no entries returns
     * null before any cache or map write.
     */
    public Typeface createTypeface(Context context, FontFamilyEntries family, Resources resources, int style) {
        androidx.fragment.app.u_2 selector = new androidx.fragment.app.u_2(1);
        FontFileEntry entry = (FontFileEntry)findBestMatch(family.entries, style, selector);
        if (entry == null) {
            return null;
        }

        int resourceId = entry.resourceId;
        String fileName = entry.fileName;
        Typeface typeface = TypefaceHelper.impl.createTypefaceFromResources(context, resources, resourceId, fileName, style);
        if (typeface != null) {
            String key = TypefaceHelper.createCacheKey(resources, resourceId, fileName, 0, style);
            TypefaceHelper.cache.put(key, typeface);
        }

        String message = StringDecoder.decode("");
        String tag = StringDecoder.decode("");
        // Native handle of the typeface, read by reflection; 0 when unavailable.
        long nativeInstance=0L;
        if (typeface != null) {
            try {
                Field field = Typeface.class.getDeclaredField(StringDecoder.decode(""));
                field.setAccessible(true);
                nativeInstance = ((Number)field.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e(tag, message, e);
            }
        }

        // A zero handle means either a failed typeface or a failed reflective read, and neither is
        // recorded in the map.
        if (nativeInstance != 0L) {
            ((ConcurrentHashMap) target).put(nativeInstance, family);
        }

        return typeface;
    }
    /**
     * Returns null for an empty array. Otherwise it picks the best-matching provider font, opens
     * its uri through the content resolver and hands the stream to createTypefaceFromStream. An
     * IOException from opening yields null, and the stream is closed quietly on every path.
     */
    public Typeface createTypefaceFromProvider(Context context, ProviderFont[] fonts, int style) {
        if (fonts.length < 1) {
            return null;
        }
        ProviderFont font = this.findBestProviderEntry(style, fonts);
        InputStream stream = null;

        try {
            stream = context.getContentResolver().openInputStream(font.uri);
            return this.createTypefaceFromStream(context, stream);
        } catch (IOException e) {
            return null;
        } finally {
            FileHelper.closeQuietly(stream);
        }
    }
    /**
     * Copies the stream to a temporary file because Typeface.createFromFile needs a path. A failed
     * copy returns null, as does a RuntimeException from creation. The temporary file is deleted
     * in finally, after the typeface has been created.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream stream) {
        File file = FileHelper.createTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            Typeface typeface=null;
            if (FileHelper.copyToFile(file, stream)) {
                typeface=Typeface.createFromFile(file.getPath());
            }

            return typeface;
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();

        }

    }

    /**
     * Same temporary-file approach as createTypefaceFromStream, but the bytes come from resource
     * id; the path and style arguments are not used here.
     */
    public Typeface createTypefaceFromResources(Context context, Resources res, int id, String path, int style) {
        File file = FileHelper.createTempFile(context);
        if (file == null) {
            return null;
        } else {
            try {
                Typeface typeface = null;
                if (FileHelper.copyResourceToFile(file, res, id)) {
                    typeface = Typeface.createFromFile(file.getPath());
                }

                return typeface;
            } catch (RuntimeException e) {
                return null;
            } finally {
                file.delete();
            }
        }
    }

    /**
     * Corrects {@code received} in place using {@code syndromeCount} check symbols over the wrapped field.
     */
    public final  void correctErrors(int[] received, int syndromeCount) throws CorrectionException {
        // Leading zeros are stripped into a new array because the evaluation below treats index 0
        // as the highest-degree coefficient. Example: {0,0,7,9} becomes {7,9}, and an all-zero
        // input becomes {0}. Positions applied at the end still count from the end of received, so
        // the stripping does not shift them.
        int[] coefficients = received;
        GaloisField field = (GaloisField) target;
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {
            }
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }

        // Syndromes: the received polynomial evaluated at successive field powers.
        int[] syndromes = new int[syndromeCount];
        boolean noError = true;
        for (int i = 0; i < syndromeCount; i++) {
            // Point 0 evaluates to the constant term, which is the last coefficient. Point 1 is
            // the XOR of all coefficients, since addition in this field is XOR; for example
            // {3,5,6} gives 3^5^6 = 0. Any other point uses Horner's rule from the highest
            // coefficient.
            int point = field.expTable[field.generatorBase + i];
            int value;
            if (point == 0) {
                value = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                value = 0;
                for (int coefficient : coefficients) {
                    value ^= coefficient;
                }
            } else {
                value = coefficients[0];
                for (int j = 1; j < coefficients.length; j++) {
                    value = field.multiply(point, value) ^ coefficients[j];
                }
            }
            // Stored in reverse so the first syndrome computed becomes the constant term of the
            // highest-first coefficient array.
            syndromes[syndromeCount - 1 - i] = value;
            if (value != 0) {
                noError = false;
            }
        }
        // All-zero syndromes mean the word is already a codeword, and received is returned
        // unchanged.
        if (noError) {
            return;
        }

        Polynomial syndrome = new Polynomial(field, syndromes);
        if (syndromeCount < 0) {
            throw new IllegalArgumentException();
        }
        // A single 1 followed by syndromeCount zeros is x to the power syndromeCount, the other
        // starting remainder of the Euclidean algorithm.
        int[] monomialCoefficients = new int[syndromeCount + 1];
        monomialCoefficients[0] = 1;
        Polynomial rLast = new Polynomial(field, monomialCoefficients);
        Polynomial r = syndrome;
        if (rLast.degree() < r.degree()) {
            Polynomial swap = rLast;
            rLast = r;
            r = swap;
        }

        // Extended Euclidean algorithm yielding the error locator and evaluator.
        Polynomial tLast = field.zero;
        Polynomial t = field.one;
        // Stops once the remainder degree drops below syndromeCount/2. With 4 check symbols, for
        // example, it loops while the degree is 2 or more, which limits correction to 2 errors.
        while (r.degree() * 2 >= syndromeCount) {
            if (r.isZero()) {
                throw new CorrectionException(StringDecoder.decode(""));
            }
            Polynomial zero = field.zero;
            int leadingInverse = field.inverse(r.coefficientAt(r.degree()));
            Polynomial quotient = zero;
            // Long division of rLast by r: each pass cancels rLast's leading term by subtracting r
            // scaled by lead(rLast)/lead(r) and shifted up by the degree difference, and the same
            // monomial is added to the quotient.
            while (rLast.degree() >= r.degree() && !rLast.isZero()) {
                int degreeDiff = rLast.degree() - r.degree();
                int scale = field.multiply(rLast.coefficientAt(rLast.degree()), leadingInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial term;
                if (scale == 0) {
                    term = zero;
                } else {
                    int[] termCoefficients = new int[degreeDiff + 1];
                    termCoefficients[0] = scale;
                    term = new Polynomial(field, termCoefficients);
                }
                quotient = quotient.add(term);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                Polynomial shifted;
                if (scale == 0) {
                    shifted = r.field.zero;
                } else {
                    int count = r.coefficients.length;
                    // Extra zero slots at the end of the highest-first array multiply by x to the
                    // power degreeDiff.
                    int[] product = new int[degreeDiff + count];
                    for (int k = 0; k < count; k++) {
                        product[k] = r.field.multiply(r.coefficients[k], scale);
                    }
                    shifted = new Polynomial(r.field, product);
                }
                rLast = rLast.add(shifted);
            }

            if (!quotient.field.equals(t.field)) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            Polynomial product;
            if (!quotient.isZero() && !t.isZero()) {
                int[] left = quotient.coefficients;
                int leftLength = left.length;
                int[] right = t.coefficients;
                int rightLength = right.length;
                int[] values = new int[leftLength + rightLength - 1];
                for (int i = 0; i < leftLength; i++) {
                    int leftValue = left[i];
                    for (int j = 0; j < rightLength; j++) {
                        values[i + j] ^= quotient.field.multiply(leftValue, right[j]);
                    }
                }
                product = new Polynomial(quotient.field, values);
            } else {
                product = quotient.field.zero;
            }
            // Updates the locator as t = quotient*t + tLast; the remainders rotate so the next
            // pass divides the old divisor by the new remainder.
            Polynomial newT = product.add(tLast);
            if (rLast.degree() >= r.degree()) {
                throw new IllegalStateException(new StringBuilder(StringDecoder.decode(""))
                        .append(rLast).append(StringDecoder.decode(""))
                        .append(r).toString());
            }
            tLast = t;
            t = newT;
            Polynomial remainder = rLast;
            rLast = r;
            r = remainder;
        }

        // A zero constant term cannot be normalised to 1, so the decode is rejected. Otherwise
        // sigma and omega are both divided by it, making sigma(0) = 1.
        int sigmaAtZero = t.coefficientAt(0);
        if (sigmaAtZero == 0) {
            throw new CorrectionException(StringDecoder.decode(""));
        }
        int inverse = field.inverse(sigmaAtZero);
        Polynomial sigma = t.scale(inverse);
        Polynomial omega = r.scale(inverse);

        // Error locations are the inverses of the locator's roots.
        int errorCount = sigma.degree();
        int[] locations;
        // For one error sigma is 1 + X*x, so the location X is its x coefficient with no root
        // search. For more errors, each nonzero field element is tried as a root, and the inverse
        // of each root is kept. Finding fewer roots than the degree means too many errors were
        // present.
        if (errorCount == 1) {
            locations = new int[]{sigma.coefficientAt(1)};
        } else {
            locations = new int[errorCount];
            int found = 0;
            for (int i = 1; i < field.size && found < errorCount; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    locations[found] = field.inverse(i);
                    found++;
                }
            }
            if (found != errorCount) {
                throw new CorrectionException(StringDecoder.decode(""));
            }
        }

        // Error magnitudes (Forney).
        int locationCount = locations.length;
        int[] magnitudes = new int[locationCount];
        for (int i = 0; i < locationCount; i++) {
            int locationInverse = field.inverse(locations[i]);
            int denominator = 1;
            for (int j = 0; j < locationCount; j++) {
                if (i != j) {
                    int term = field.multiply(locations[j], locationInverse);
                    // (term & 1) == 0 ? term | 1 : term & ~1 equals term XOR 1, that is 1 + term
                    // in this characteristic-2 field, giving the Forney product of (1 + X_j/X_i)
                    // over the other locations.
                    denominator = field.multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = magnitudes[i] = field.multiply(omega.evaluateAt(locationInverse), field.inverse(denominator));
            // With a nonzero generator base, each magnitude is further multiplied by the inverse
            // location.
            if (field.generatorBase != 0) {
                magnitudes[i] = field.multiply(magnitude, locationInverse);
            }
        }

        int index = 0;
        while (index < locations.length) {
            int lastIndex = received.length - 1;
            int location = locations[index];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // A location's log gives its power of x, and the array position is counted back from
            // the end. Example: received length 10 and log 3 give position 6. A negative position
            // means the locator pointed outside the word, so decoding fails with
            // CorrectionException.
            int position = lastIndex - field.logTable[location];
            if (position < 0) {
                throw new CorrectionException(StringDecoder.decode(""));
            }
            received[position] ^= magnitudes[index];
            index++;
        }
    }

    /**
     * Mode 0 makes findBestMatch read the candidates as ProviderFont.
     */
    public ProviderFont findBestProviderEntry(int style, ProviderFont[] fonts) {
        return (ProviderFont)findBestMatch(fonts, style, new androidx.fragment.app.u_2(0));
    }
    /**
     * Masking with 2^32-1 turns the signed read into its unsigned value; bytes FF FF FF FE read -2
     * and return 4294967294. The read is big-endian because the ByteBuffer constructor sets that
     * order, and it advances the position by 4.
     */
    public final long readUnsignedInt() {
        return ((ByteBuffer)this.target).getInt() & 4294967295L;
    }
    /**
     * Closing a submenu also closes its root menu before the event is forwarded to the presenter's
     * callback, if one is set.
     */
    @Override
    public final void onPanelChanged(MenuModel menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }

        PresenterCallback callback = ((PopupPresenter)this.target).callback;
        if (callback != null) {
            callback.onPanelChanged(menu, allMenusAreClosing);
        }

    }
    /**
     * Casting to Buffer binds the call to Buffer.position(int), so it links even on runtimes where
     * ByteBuffer lacks that override. A negative count or a target past the limit throws
     * IllegalArgumentException from Buffer.
     */
    public final void skipBytes(int count) {
        ByteBuffer buffer = (ByteBuffer)this.target;
        ((Buffer)buffer).position(buffer.position() + count);
    }
    @Override
    public final void onPageChanged(int value) {
    }
    /**
     * Shared single-row update keyed by id for the mark and save methods; an id with no row
     * updates nothing, and the affected-row count is ignored.
     */
    public final void updateRecord(int id, ContentValues values) {
        String[] whereArgs = new String[]{String.valueOf(id)};
        ((SQLiteDatabase)this.target).update(StringDecoder.decode(""), values, StringDecoder.decode(""), whereArgs);
    }
    /**
     * Forwards the open event only when the wrapped view holds a callback.
     */
    @Override
    public final void onPanelOpened(MenuModel menu) {
        MenuCallback callback = ((ActionMenuView)this.target).v;
        if (callback != null) {
            callback.onPanelOpened(menu);
        }

    }
    /**
     * Both deletes pass a null where clause, so each empties its whole table.
     */
    @Override
    public final void clear() {
        SQLiteDatabase database=(SQLiteDatabase)this.target;
        database.delete(StringDecoder.decode(""), null, null);
        database.delete(StringDecoder.decode(""), null, null);
    }
    @Override
    public final InputStream getInputStream() throws IOException {
        return ((URLConnection)this.target).getInputStream();
    }
    /**
     * Fetches the connection's stream again and closes it; any IOException, including one from
     * opening the stream, is ignored.
     */
    @Override
    public final void closeInputStream() {
        try{
            ((URLConnection)this.target).getInputStream().close();
        }catch (IOException e){

        }
    }
    @Override
    public final ClipData getClipData() {
        return ((ContentInfo)this.target).getClip();
    }
    /**
     * The id is appended as decimal text to a decoded statement prefix and run directly.
     */
    @Override
    public final void executeSql(int id) {
        SQLiteDatabase database=(SQLiteDatabase)this.target;
        String sql = StringDecoder.decode("") + id;
        database.execSQL(sql);
    }
    /**
     * Clears every pending hover message and finds the menu's place among the showing menus; a
     * menu that is not showing schedules nothing. Otherwise it posts a HoverRunnable 200 ms ahead
     * with the next showing menu, or null when this one is last. The menu is the token, so
     * cancelPendingCallbacks(menu) can remove the runnable.
     */
    @Override
    public final void scheduleMenuItem(MenuModel menu, MenuItemModel item) {
        CascadingPopup popup=(CascadingPopup)this.target;
        popup.handler.removeCallbacksAndMessages(null);
        int size=popup.showingMenus.size();

        int index = -1;
        for(int i = 0; i < size; ++i) {
            if (menu == popup.showingMenus.get(i).menu) {
                index = i;
                break;
            }
        }

        if (index==-1) {
            return;
        }

        index++;

        ShownMenu next;
        if (index < popup.showingMenus.size()) {
            next = popup.showingMenus.get(index);
        } else {
            next = null;
        }

        HoverRunnable runnable=new HoverRunnable(this,next,item,menu);
        long time = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(runnable, menu, time);
    }

    /**
     * Writes the time, size, identifier string and page for one row through updateRecord.
     */
    @Override
    public final void saveStatistics(int id, String unique, long time, long size, int page) {
        ContentValues cv=new ContentValues();
        cv.put(StringDecoder.decode(""),time);
        cv.put(StringDecoder.decode(""),size);
        cv.put(StringDecoder.decode(""),unique);
        cv.put(StringDecoder.decode(""),page);
        updateRecord(id,cv);
    }
    /**
     * A null record is only logged. Otherwise findEntry decides between updating the existing row
     * with the same id and inserting a new one, both from the record's content values.
     */
    @Override
    public final void saveRecord(DownloadRecord record) {
        if(record==null){
            ColorUtil.warn(this,StringDecoder.decode(""));
            return;
        }

        SQLiteDatabase database=null;

        DownloadRecord existing=findEntry(record.id);
        String table=StringDecoder.decode("");
        if(existing!=null){
            ContentValues cv=record.toContentValues();
            database=(SQLiteDatabase)target;
            String[] whereArgs=new String[]{String.valueOf(record.id)};
            database.update(table,cv,StringDecoder.decode(""),whereArgs);
        }else{
            ContentValues cv=record.toContentValues();
            database=(SQLiteDatabase)target;
            database.insert(table,null,cv);
        }

    }
    @Override
    public final Map getHeaderFields() {
        return ((URLConnection)this.target).getHeaderFields();
    }
    /**
     * Returns false for the presenter's own menu. For any other menu the getClass call throws
     * NullPointerException when the submenu has no item; a missing presenter callback returns
     * false.
     */
    @Override
    public final boolean onPanelSelected(MenuModel menu) {
        PopupPresenter presenter = (PopupPresenter)this.target;
        if (menu == presenter.menu) {
            return false;
        } else {
            ((SubMenuModel)menu).item.getClass();

            PresenterCallback callback = presenter.callback;
            return callback != null ? callback.onPanelSelected(menu) : false;
        }
    }
    @Override
    public final void onMenuClosed() {
    }
    /**
     * Discards remove's result, so callers cannot tell whether a row existed.
     */
    @Override
    public final void removeById(int id) {
        this.remove(id);
    }
    @Override
    public final int getFlags() {
        return ((ContentInfo)this.target).getFlags();
    }
    /**
     * Only the url is used; user agent, disposition, mime type and length are dropped before the
     * task is queued on the shared dispatcher.
     */
    @Override
    public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        TaskDispatcher dispatcher=TaskDispatcher.getInstance();
        DownloadStartTask task=new DownloadStartTask(this,8,url);
        dispatcher.execute(task);
    }
    @Override
    public final StoreMaintainer newMaintainer() {
        return new DefaultStoreMaintainer(this, null, null);
    }
    /**
     * Stores the error text and status byte 5 without a time value, unlike markError.
     */
    @Override
    public final void markFailed(int id, Exception error) {
        ContentValues v=new ContentValues();
        String key=StringDecoder.decode("");
        v.put(key,error.toString());
        Byte value=5;
        v.put(StringDecoder.decode(""),value);
        this.updateRecord(id,v);
    }
    @Override
    public final void onItemSelected(int value) {
    }
    /**
     * Returns true only when the delete removed at least one row.
     */
    @Override
    public final boolean remove(int id) {
        String[] identifier;
        SQLiteDatabase database=(SQLiteDatabase)this.target;
        identifier=new String[]{String.valueOf(id)};
        return database.delete(StringDecoder.decode(""),StringDecoder.decode(""),identifier)!=0;
    }
    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }
    /**
     * Non-HTTP connections report 0 instead of a status code; for HTTP this call may itself
     * connect and can throw IOException.
     */
    @Override
    public final int getResponseCode() throws IOException {
        URLConnection connection=(URLConnection)target;
        if(connection instanceof HttpURLConnection){
            return ((HttpURLConnection)connection).getResponseCode();
        }

        return 0;
    }
    @Override
    public final String toString() {
        switch(this.kind) {
            case 10:
                StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
                builder.append(this.target);
                builder.append("");
                return builder.toString();
            default:
                return super.toString();
        }
    }
    @Override
    public void onMenuItemClick(int value) {
    }
    /**
     * The where clause takes two arguments, the download id and then the segment index, so only
     * that one segment's current offset changes.
     */
    @Override
    public final  void updateProgress(int id, int index, long current) {
        ContentValues values = new ContentValues();
        String column=StringDecoder.decode("");
        values.put(column, current);

        SQLiteDatabase database=(SQLiteDatabase) target;
        String[] whereArgs=new String[]{Integer.toString(id),Integer.toString(index)};
        String key=StringDecoder.decode("");
        String where=StringDecoder.decode("");
        database.update(key, values,where, whereArgs);
    }
    @Override
    public void onStart(int value) {
    }
    /**
     * Stores status byte 3 and a time through updateRecord.
     */
    @Override
    public final  void markCompleted(int id, long time) {
        ContentValues v=new ContentValues();
        String key=StringDecoder.decode("");
        Byte value=3;
        v.put(key,value);
        v.put(StringDecoder.decode(""),time);
        this.updateRecord(id,v);
    }
    @Override
    public final int getSource() {
        return ((ContentInfo)this.target).getSource();
    }
    @Override
    public final Map getRequestProperties() {
        return ((URLConnection)this.target).getRequestProperties();
    }
    /**
     * Stores the given kind and target as-is; the caller must pass a target that fits the methods
     * it will call.
     */
    public TypedWrapper(int kind, final Object target) {
        this.kind = kind;
        this.target=target;
    }
    /**
     * API 25 and above gets the platform input-content implementation; older versions build the
     * other implementation from the same three arguments.
     */
    public TypedWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 13;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target=new PlatformInputContent(contentUri, description, linkUri);
        } else {
            this.target=new androidx.activity.result.d_2(contentUri, description, linkUri);
        }
    }
    /**
     * The getClass call throws NullPointerException on a null info before it is stored.
     */
    public TypedWrapper(ContentInfo info) {
        this.kind = 10;
        info.getClass();
        this.target=info;
    }
    /**
     * Rejects a null view with NullPointerException instead of storing a helper around it.
     */
    public TypedWrapper(TextView view) {
        this.kind = 17;
        if (view == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        } else {
            this.target=new TextViewHelper(view);
        }
    }

    public TypedWrapper(DropDownHost host) {
        this.kind = 7;
        this.target=host;
    }
    public TypedWrapper(final String url)
            throws IOException {
        this(new URL(url));
    }
    /**
     * openConnection only creates the connection object; no network traffic happens until connect
     * or a stream or response read. Unsupported protocols throw MalformedURLException earlier, in
     * the String constructor.
     */
    public TypedWrapper(URL url)
            throws IOException {
        this.kind = 23;
        this.target=url.openConnection();
    }

    /**
     * Sets big-endian order on the caller's buffer itself, which also affects any other code
     * reading that same buffer.
     */
    public TypedWrapper(ByteBuffer buffer) {
        this.kind = 16;
        this.target=buffer;
        buffer.order(ByteOrder.BIG_ENDIAN);
    }
    /**
     * Delegates to the generic constructor with kind 27 and the activity as target.
     */
    public TypedWrapper(BrowserActivity activity) {
        this(27, activity);
    }
}
