/*
 * Shares one TypedWrapper, built with 8, as impl, along with an LRU cache of up to 16 typefaces.
 * The cache is keyed by the strings that createCacheKey builds.
 */
package typefaces;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.data.TypedWrapper;

/** Makes typefaces from font files and keeps the ones made from resources. */
public final class TypefaceHelper {
    public static final TypedWrapper impl = new TypedWrapper(8);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    /**
     * The parts are joined with '-': for package app, file f.ttf, index 0, id 5 and style 1, the
     * key is app-f.ttf-0-5-1. The same file under a different style is a separate entry.
     */
    public static String createCacheKey(Resources resources, int id, String fileName, int index, int style) {
        return resources.getResourcePackageName(id) + '-' + fileName + '-' + index + '-' + id + '-' + style;
    }
}
