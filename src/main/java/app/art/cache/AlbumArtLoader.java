/*
 * Chooses and loads the art shown for a playlist. The two special playlist ids get fixed icons,
 * and a playlist with a picture URL loads that URL. Any other playlist uses a composite image
 * cached on disk under its id; when no cached file exists, AlbumArtComposeTask builds it in the
 * background from artist pictures. Loads routed through ArtLoadCallback also pass the bitmap on,
 * so a blurred copy is painted onto the given layout view.
 */
package app.art.cache;

import app.art.loader.ArtLoadCallback;
import app.art.loader.LogUtil;
import app.model.Artist;
import app.model.Playlist;
import app.model.PlaylistWithSongs;
import app.model.Song;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.galvavo.mdundoapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumArtLoader {

    public final Context context;
    public final AlbumArtCache albumArtCache;

    public AlbumArtLoader(Context context, AlbumArtCache albumArtCache) {
        this.context = context;
        this.albumArtCache = albumArtCache;
    }

    /**
     * Starts an asynchronous load into imageView and returns true. It returns false, leaving the
     * view untouched, when the playlist is neither special nor has art of its own. True means a
     * request was started, not that art is already shown.
     */
    public boolean loadInto(PlaylistWithSongs playlistWithSongs, View albumArtLayout, ImageView imageView) {
        Playlist playlist = playlistWithSongs.playlist;

        boolean isLikedSongs = playlist.playlistId.equals("liked_songs");
        boolean isLocalSongs = playlist.playlistId.equals("local_songs");
        // A local playlist has art unless it is special; a remote one only when it has a picture
        // URL. For example, a local, non-special playlist with no URL still counts and falls
        // through to the cache or compose branch.
        boolean playlistHasArt = (playlist.isLocal && !playlist.isSpecial) || (!playlist.isLocal && playlist.pictureUrl != null);

        if (!isLikedSongs && !isLocalSongs && !playlistHasArt) {
            return false;
        }

        // Placeholder and error drawable are the same icon, so the view shows it whether the
        // null-URL request is pending or fails.
        if (isLikedSongs) {
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic__like__on);
            request.error(R.drawable.ic__like__on);
            request.load((String) null);
        } else if (isLocalSongs) {
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic__local);
            request.error(R.drawable.ic__local);
            request.load((String) null);
        } else if (playlist.pictureUrl != null) {
                Builders.IV.F<?> request = Ion.with(imageView);
                // smartSize(false) keeps Ion from downscaling to the view size; withBitmapInfo
                // lets ArtLoadCallback receive the bitmap for the blurred background.
                request.smartSize(false);
                request.load(playlist.pictureUrl).withBitmapInfo().setCallback(new ArtLoadCallback(context, albumArtLayout));
        } else {
                // Composite art is looked up by playlist id, the same name AlbumArtComposeTask
                // saves it under; a missing or empty file counts as not cached.
                File artFile = albumArtCache.getCachedFile(playlist.playlistId);
                if (artFile != null) {
                    Builders.IV.F<?> request = Ion.with(imageView);
                    request.smartSize(false);
                    request.load(artFile.getAbsolutePath()).withBitmapInfo().setCallback(new ArtLoadCallback(context, albumArtLayout));
                } else {
                    // The view is only updated in onPostExecute if composing and saving succeed,
                    // so true is returned even if nothing is ever shown.
                    new AlbumArtComposeTask(playlistWithSongs, albumArtLayout, imageView).execute();
                }
        }

        return true;
    }

    /**
     * Like loadInto, but with no background blur and no composing; playlists other than the two
     * special ones get the generic queue icon as placeholder and error image.
     */
    public void setSongArt(Playlist playlist, ImageView imageView) {
        boolean isLikedSongs = playlist.playlistId.equals("liked_songs");

        if (isLikedSongs) {
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic__like__on);
            request.error(R.drawable.ic__like__on);
            request.load((String) null);
        } else if (playlist.playlistId.equals("local_songs")) {
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic__local);
            request.error(R.drawable.ic__local);
            request.load((String) null);
        } else if (playlist.pictureUrl != null) {
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic_queue_music_white_48dp);
            request.error(R.drawable.ic_queue_music_white_48dp);
            request.load(playlist.pictureUrl);
        } else {
            File artFile = albumArtCache.getCachedFile(playlist.playlistId);
            Builders.IV.F<?> request = Ion.with(imageView);
            request.placeholder(R.drawable.ic_queue_music_white_48dp);
            request.error(R.drawable.ic_queue_music_white_48dp);
            // A missing cached file loads null, which leaves the generic icon in place.
            request.load((artFile != null) ? artFile.getAbsolutePath() : null);
        }
    }

    /**
     * Builds a composite image from a playlist's artist pictures, saves it in the cache and then
     * loads the saved file into the view.
     */
    public class AlbumArtComposeTask extends AsyncTask<Void, Void, File> {

        public final PlaylistWithSongs playlistWithSongs;
        public final View albumArtLayout;
        public final ImageView imageView;

        public AlbumArtComposeTask(PlaylistWithSongs playlistWithSongs, View albumArtLayout, ImageView imageView) {
            this.playlistWithSongs = playlistWithSongs;
            this.albumArtLayout = albumArtLayout;
            this.imageView = imageView;
        }

        @Override
        public File doInBackground(Void[] unusedParams) {
            // 300 is the side in pixels of each thumbnail and of the composed image.
            int NR_THUMBNAILS = 4;
            int THUMBNAIL_SIZE = 300;

            // build a list of artist URLs for up to 4 songs in the playlist
            if (playlistWithSongs.songs.size() <= 3) {
                // Playlists of three or fewer songs get no composite; returning null makes
                // onPostExecute leave the view alone.
                return null;
            }

            List<String> albumArtUrls = new ArrayList<>();
            // Takes the first four songs that have an artist, in playlist order. Songs without an
            // artist are skipped, so the list can hold fewer than four URLs.
            for (Song song : playlistWithSongs.songs) {
                if (albumArtUrls.size() == NR_THUMBNAILS) {
                    break;
                }
                Artist artist = song.artist;
                if (artist != null) {
                    albumArtUrls.add(artist.pictureUrl);
                }
            }

            // Load the required amount of images
            List<Bitmap> originalImages = new ArrayList<>();
            for (String albumArtUrl : albumArtUrls) {
                try {
                    // get() blocks this background thread until the picture is loaded. A failed
                    // load is logged and dropped, so originalImages can end up shorter than
                    // albumArtUrls.
                    LoadBuilder<Builders.Any.B> request = Ion.with(context);
                    Bitmap bitmap = request.load(albumArtUrl).asBitmap().get();
                    originalImages.add(bitmap);
                } catch (Exception e) {
                    LogUtil.logError(e, "Error loading multiple images", albumArtUrl);
                }
            }

            // All four pictures must load; otherwise nothing is saved and the view stays as it is.
            if (originalImages.size() < NR_THUMBNAILS) {
                return null;
            }

            // Limit bitmaps used
            Iterable<Bitmap> bitmaps;
            if (NR_THUMBNAILS < originalImages.size()) {
                List list = new ArrayList(NR_THUMBNAILS);
                int count = 0;

                Iterator itr = originalImages.iterator();
                while (itr.hasNext()) {
                    Object element = itr.next();
                    list.add(element);
                    ++count;
                    if (count == NR_THUMBNAILS)
                        break;
                }
                bitmaps = CollectionsKt.toList(list);
            } else {
                bitmaps = CollectionsKt.toList(originalImages);
            }

            // Scale the images down to thumbnails
            List<Bitmap> thumbnails = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bitmaps, 10));
            for (Bitmap item : bitmaps) {
                // extractThumbnail scales and center-crops each picture to a 300 by 300 square, so
                // the layouts below can rely on that size.
                thumbnails.add(ThumbnailUtils.extractThumbnail(item, THUMBNAIL_SIZE, THUMBNAIL_SIZE));
            }

            // Compose the art
            Bitmap artBitmap = null;
            Canvas canvas = null;
            // One thumbnail is used as is; two or three become two half-width strips; four fill a
            // two by two grid.
            switch (thumbnails.size()) {
                case 0:
                    break;
                case 1:
                    artBitmap = thumbnails.get(0);
                    break;
                // If 2 or 3 images: crop the first two in the center horizontally, and place them side by side
                case 2:
                case 3:
                    Bitmap thumbnail1 = thumbnails.get(0);
                    Bitmap thumbnail2 = thumbnails.get(1);
                    artBitmap = Bitmap.createBitmap(THUMBNAIL_SIZE, THUMBNAIL_SIZE, Bitmap.Config.ARGB_8888);

                    // With THUMBNAIL_SIZE 300, ART_CROP_SIZE is 150 and SRC_X_OFFSET is 75.
                    // Columns 75 to 225 of each thumbnail therefore go into the left (0 to 150)
                    // and right (150 to 300) halves.
                    int ART_CROP_SIZE = (THUMBNAIL_SIZE / 2);
                    int SRC_X_OFFSET = ((THUMBNAIL_SIZE - ART_CROP_SIZE) / 2);

                    canvas = new Canvas(artBitmap);
                    canvas.drawBitmap(thumbnail1, new Rect(SRC_X_OFFSET, 0, ART_CROP_SIZE + SRC_X_OFFSET, THUMBNAIL_SIZE), new RectF(0, 0, ART_CROP_SIZE, THUMBNAIL_SIZE), null);
                    canvas.drawBitmap(thumbnail2, new Rect(SRC_X_OFFSET, 0, ART_CROP_SIZE + SRC_X_OFFSET, THUMBNAIL_SIZE), new RectF(ART_CROP_SIZE, 0, THUMBNAIL_SIZE, THUMBNAIL_SIZE), null);
                    break;
                case 4:
                    Bitmap b1 = thumbnails.get(0);
                    Bitmap b2 = thumbnails.get(1);
                    Bitmap b3 = thumbnails.get(2);
                    Bitmap b4 = thumbnails.get(3);
                    artBitmap = Bitmap.createBitmap(THUMBNAIL_SIZE, THUMBNAIL_SIZE, Bitmap.Config.ARGB_8888); // this creates a MUTABLE bitmap
                    canvas = new Canvas(artBitmap);
                    // A null source rect scales the whole 300 pixel thumbnail into a 150 by 150
                    // quadrant, filled top left, top right, bottom left, bottom right in list
                    // order.
                    canvas.drawBitmap(b1, null, new RectF(0,0,THUMBNAIL_SIZE/2,THUMBNAIL_SIZE/2), null);
                    canvas.drawBitmap(b2, null, new RectF(THUMBNAIL_SIZE/2,0,THUMBNAIL_SIZE,THUMBNAIL_SIZE/2), null);
                    canvas.drawBitmap(b3, null, new RectF(0,THUMBNAIL_SIZE/2,THUMBNAIL_SIZE/2,THUMBNAIL_SIZE), null);
                    canvas.drawBitmap(b4, null, new RectF(THUMBNAIL_SIZE/2,THUMBNAIL_SIZE/2,THUMBNAIL_SIZE,THUMBNAIL_SIZE), null);
                    break;
                default:
                    artBitmap = null;
                    break;
            }

            // Saved under the playlist id so a later loadInto finds it through getCachedFile
            // instead of composing again.
            File artFile = albumArtCache.saveBitmap(playlistWithSongs.playlist.playlistId, artBitmap);
            // saveBitmap returns the file even when the write fails, so only a non-empty file
            // counts as success.
            if (artFile.length() > 0) {
                return artFile;
            }
            return null;
        }

        @Override
        public void onPostExecute(File file) {
            // A null file means no art was composed or saved, so the view keeps what it had.
            if (file != null) {
                Builders.IV.F<?> request = Ion.with(imageView);
                request.smartSize(false);
                request.load(file.getAbsolutePath()).withBitmapInfo().setCallback(new ArtLoadCallback(context, albumArtLayout));
            }
        }
    }
}
