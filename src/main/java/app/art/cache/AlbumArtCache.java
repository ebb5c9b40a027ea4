package app.art.cache;

import app.art.loader.LogUtil;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.TotalSizeLruDiskUsage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AlbumArtCache {

    public final DiskUsage diskUsage;
    public File cacheDir;

    /**
     * Constructor of AlbumArtCache
     *
     * @param context The {@link Context} to use
     */
    public AlbumArtCache(final Context context) {
        // 20971520 is 20 × 1024 × 1024.
        this.diskUsage = new TotalSizeLruDiskUsage(20971520L); // 20 MB

        // Find the dir to save cached images
        String cacheDirPath;
        // The internal cache is used when removable external storage is not mounted or when there
        // is no external cache dir at all.
        if ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable())
                || context.getExternalCacheDir() == null) {
            cacheDirPath = context.getCacheDir().getPath();
        }
        else {
            cacheDirPath = context.getExternalCacheDir().getPath();
        }

        cacheDir = new File(cacheDirPath + File.separator + "album_art");

        // Create the cache dir if it doesn't exist
        if (!cacheDir.mkdirs() && (!cacheDir.isDirectory())) {
            // The cache dir could not be created
        }
    }

    /**
     * Simply checks if a file exists
     *
     * @param fileName The file name fo the object in the cache
     * @return The cached file, or null if it is missing or empty
     */
    public File getCachedFile(final String fileName) {
        final File cacheFile = new File(cacheDir, fileName);
        // A zero-length file counts as missing, so a write that produced no bytes is treated as a
        // miss.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return cacheFile;
        }
        return null;
    }

    /**
     * Saves a {@link Bitmap} in the disk cache
     *
     * @param fileName The file name fo the object in the cache
     * @param bitmap   The {@link Bitmap} to cache
     * @return The cache file
     */

    public File saveBitmap(final String fileName, final Bitmap bitmap) {
        final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        final File cacheFile = new File(cacheDir, fileName);

        if (cacheFile.length() > 0) {
            cacheFile.delete();
        }

        try (final OutputStream os = new FileOutputStream(cacheFile)) {
            // JPEG at quality 85 keeps no transparency, so transparent areas become opaque.
            bitmap.compress(compressFormat, 85, os);
            os.flush();
            os.close();

            // Hand the file to the cache's usage tracker
            diskUsage.touch(cacheFile);
        }
        catch (final Exception e) {
            LogUtil.logError(e, "Unable to write bitmap to file %s", cacheFile);
        }
        // The file is returned even when the write failed, so callers must check its length before
        // using it.
        return cacheFile;
    }
}
