/*
 * Carries one song record that Gson builds from JSON, where the Kotlin names differ from the keys
 * artist_object, downloadable and gray_out; being Serializable, it can pass through Java
 * serialization together with its nested ArtistDTO.
 */
package app.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SongDTO (

    @SerializedName("id")
    val id: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("premium")
    val premium: Int,

    @SerializedName("album")
    val album: Int,

    @SerializedName("album_title")
    val album_title: String?,

    @SerializedName("size")
    val size: Int,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("low_size")
    val low_size: Int,

    @SerializedName("artist_object")
    val artistObject: ArtistDTO?,

    @SerializedName("localUrl")
    val localUrl: String?,

    @SerializedName("manager")
    val manager: String?,

    @SerializedName("downloadable")
    val isDownloadable: Boolean,

    @SerializedName("gray_out")
    val isGrayOut: Boolean
) : Serializable {

    /**
     * The no-arg form sets every reference to null, every Int to 0 and both flags to false; Gson
     * uses it, so keys missing from the JSON keep these values.
     */
    constructor() : this(
        null,
        null,
        0,
        0,
        null,
        0,
        0,
        0,
        null,
        null,
        null,
        false,
        false
    )

}
