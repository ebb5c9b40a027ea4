package app.remote.api

import app.dto.PlaylistDto
import app.dto.SongDTO
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A remote playlist with its songs, as the playlist use cases store it.
 */
data class SongResult(
    @SerializedName("playlist") val playlist: PlaylistDto,
    @SerializedName("songs") val songs: List<SongDTO>
) : Serializable
