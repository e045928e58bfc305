/*
 * Keeps decoded bitmaps in an in-memory LRU sized to one eighth of the heap. When diskCacheDir is
 * set, it also mirrors each stored bitmap as a JPEG file named from its key. putBitmap writes to
 * both tiers. loadFromDisk reads a file back, drops it once it is older than seven days, and
 * refills memory on success. decodeBitmap turns a Base64 image into a downsampled RGB_565 bitmap
 * that callers can then store.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.regex.Pattern
import kotlinx.coroutines.sync.Mutex

object BitmapCache {
    val memoryCache: BitmapLruCache

    init {
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes: a 268,435,456-byte heap
        // gives 262,144, and the cache size becomes 32,768.
        val maxMemorySize = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val memoryCacheSize = maxMemorySize / 8  // Use 1/8th of available memory
        memoryCache = BitmapLruCache(memoryCacheSize)
    }

    private val mutex = Mutex()
    var diskCacheDir: File? = null

    /**
     * Empties memory, then deletes each file listed directly in the disk directory; a null listing
     * or any exception is ignored.
     */
    fun clearAll() {
        memoryCache.evictAll()
        diskCacheDir?.let {
            try {
                it.listFiles()?.forEach { file -> file.delete() }
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    fun getFromMemory(key: String): Bitmap? {
        return memoryCache.get(key)
    }

    fun putBitmap(key: String, bitmap: Bitmap) {
        memoryCache.put(key, bitmap)
        // Also save to disk
        diskCacheDir?.let { dir ->
            try {
                // The key is sanitized so it can serve as a file name; an existing file under that
                // name is overwritten at JPEG quality 80.
                val file = File(dir, toSafeFileName(key))
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                }
            } catch (e: Exception) {
                // Ignore disk cache errors
            }
        }
    }

    fun loadFromDisk(key: String): Bitmap? {
        val dir = diskCacheDir ?: return null

        return try {
            val file = File(dir, toSafeFileName(key))
            // A missing file is a plain miss, and the memory cache is left untouched.
            if (!file.exists()) return null

            val maxAge = 7L * 24 * 60 * 60 * 1000  // 7 days
            // Age comes from lastModified; past 604,800,000 ms (seven days) the file is deleted
            // and counts as a miss.
            if (System.currentTimeMillis() - file.lastModified() > maxAge) {
                file.delete()
                return null
            }

            // decodeStream yields null for unreadable data, so nothing is cached and null is
            // returned.
            FileInputStream(file).use { fis ->
                BitmapFactory.decodeStream(fis)?.also {
                    memoryCache.put(key, it)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun toSafeFileName(name: String): String {
        val sanitized = Pattern.compile("[^a-zA-Z0-9._-]").matcher(name).replaceAll("_")
        // Characters outside letters, digits, dot, underscore and hyphen become underscores, e.g.
        // "a b" gives "a_b"; only an empty input gives "cover".
        return sanitized.ifEmpty { "cover" }
    }

    fun decodeBitmap(base64Str: String): Bitmap? {
        return try {
            val decodedBytes = Base64.decode(base64Str, Base64.DEFAULT)

            // Read the image bounds first
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // This pass only fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size, options)

            // Calculate sample size
            val height = options.outHeight
            val width = options.outWidth
            val targetHeight = 180
            val targetWidth = 320

            var sampleSize = 1
            if (height > targetHeight || width > targetWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                // The sample size doubles while half the size still covers the target, e.g.
                // 1280x720 gives 4, decoding to 320x180.
                while (halfHeight / sampleSize >= targetHeight && halfWidth / sampleSize >= targetWidth) {
                    sampleSize *= 2
                }
            }
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                // RGB_565 stores two bytes per pixel and has no alpha channel.
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size, decodeOptions)
        } catch (e: Exception) {
            // Invalid Base64 throws and lands here; undecodable bytes instead make decodeByteArray
            // return null.
            null
        }
    }
}
