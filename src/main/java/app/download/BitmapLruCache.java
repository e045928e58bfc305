/*
 * Caches bitmaps by string key and evicts the least recently used once their total kilobytes
 * exceed maxKb.
 */
package app.download;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int maxKb) {
        super(maxKb);
    }

    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
