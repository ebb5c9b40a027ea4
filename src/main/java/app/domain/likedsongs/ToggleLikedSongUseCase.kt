package app.domain.likedsongs

import android.app.Application
import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.PlaylistSongEntity
import app.domain.BaseUseCase
import app.domain.playlists.RemoveSongFromLocalPlaylistUseCase
import app.model.Song
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException
import com.galvavo.service.download.DownloadService

/**
 * Likes a song that is not liked and unlikes one that is: a song is liked while it is in the
 * "liked_songs" playlist.
 */
class ToggleLikedSongUseCase(
    private val app: Application,
    private val galvavoDatabase: GalvavoDatabase,
    private val artistDAO: ArtistDAO,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
    private val songDAO: SongDAO,
) : BaseUseCase<Song?, Unit>() {

    override suspend fun run(params: Song?) {
        val song = params ?: throw MissingParamsException()
        if (song.isLiked) {
            RemoveSongFromLocalPlaylistUseCase(playlistDAO, playlistSongDAO)
                .run(RemoveSongFromLocalPlaylistUseCase.Params(LIKED_SONGS, song.songId))
            return
        }
        // The playlist may be gone (e.g. a cleared database); it is made again before the link
        CreateLikedSongsPlaylistUseCase(galvavoDatabase, playlistDAO).run(Unit)
        galvavoDatabase.withTransaction {
            playlistSongDAO.upsert(PlaylistSongEntity(LIKED_SONGS, song.songId, System.currentTimeMillis()))
        }
        if (playlistDAO.getPlaylistById(LIKED_SONGS)?.isOffline == true) {
            DownloadService.start(app, LIKED_SONGS)
        }
    }

    private companion object {
        const val LIKED_SONGS = "liked_songs"
    }
}
