/*
 * Gson-mapped song record that can also report whether its audio file is present on disk. As in
 * ArtistDTO, equality and hash use only id.
 */
package app.dto

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.io.File
import java.io.Serializable

class OldStorageSongDTO : Serializable {

    @SerializedName("id")
    val id: String? = null
    @SerializedName("title")
    val title: String? = null


    @SerializedName("premium")
    val premium: Int = 0
    @SerializedName("album")
    val album: Int = 0
    @SerializedName("album_title")
    val albumTitle: String? = null
    @SerializedName("size")
    val size: Int = 0
    @SerializedName("duration")
    val duration: Int = 0
    @SerializedName("low_size")
    val lowSize: Int = 0
    @SerializedName("artist_object")
    val artist: ArtistDTO? = null

    @SerializedName("localUrl")
    val localUrl: String? = null

    @SerializedName("manager")
    val manager: String? = null

    @SerializedName("downloadable")
    val isDownloadable: Boolean = false

    @SerializedName("gray_out")
    val isGrayOut: Boolean = false

    val isLocal: Boolean
        get() = localUrl != null

    /**
     * Only the integer 1 counts as premium, so 0 or any other value is not.
     */
    val isPremium: Boolean
        get() = premium == 1

    fun isDownloaded(context: Context): Boolean {
        // A non-null localUrl is used as the file path itself. Otherwise the file is named by id
        // under "music2" in the external files dir, or in the internal files dir when external
        // storage is unavailable.
        val local = if (isLocal) {
            File(localUrl!!)
        } else {
            val filename = id!!
            val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
            val musicDir = File(baseDir, "music2")
            // Creates the folder if it is missing, so this check can write to storage.
            if (!musicDir.exists()) {
                musicDir.mkdirs()
            }
            File(musicDir, filename)
        }
        // A zero-length file counts as not downloaded, and so does a directory at that path.
        return local.exists() && local.isFile && local.length() > 0
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is OldStorageSongDTO && (this === other || id == other.id)
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Song{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}'
    }
}
