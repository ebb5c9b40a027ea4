/*
 * Builds and stores a one-song playlist for a song id from remote song metadata. The first
 * returned song gives the playlist its title and is its only entry. Its artist, if present,
 * supplies the picture and is saved too. All writes run in one Room transaction, and the stored
 * playlist is then read back.
 */
package app.domain.songs

import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.PlaylistSongEntity
import app.domain.BaseUseCase
import app.model.PlaylistWithSongs
import app.remote.api.GalvavoApi
import app.sync.payload.RemoteArtistUpsert
import app.sync.payload.RemotePlaylistUpsert
import app.sync.payload.RemoteSongUpsert
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.exceptions.MissingParamsException
import java.util.UUID

class GetSingleSongPlaylistUseCase(
    private val galvavoDatabase: GalvavoDatabase,
    private val artistDAO: ArtistDAO,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
    private val songDAO: SongDAO,
    private val galvavoApi: GalvavoApi
) : BaseUseCase<String?, PlaylistWithSongs>() {

    override suspend fun run(songId: String?): PlaylistWithSongs {
        // Null and empty ids both throw here, before any network call.
        if (songId.isNullOrEmpty()) {
            throw MissingParamsException()
        }

        val currentDate = System.currentTimeMillis()

        // getOrThrow rethrows a failed API result, and a null success payload fails the !!.
        val remoteResult = galvavoApi.getSongMeta(songIdsList = listOf(songId)).getOrThrow()!!

        // Only the first returned song is used. A null or empty song list throws.
        val remoteSong = remoteResult.songs?.getOrNull(0) ?: throw NullPointerException()

        // A new random id is made on every call, so repeated calls for the same song never share a
        // playlist id.
        val remotePlaylist = RemotePlaylistUpsert(
            id = UUID.randomUUID().toString(),
            type = "PLAYLIST",
            title = remoteSong.title,
            pictureUrl = remoteSong.artistObject?.pictureUrl,
            isFollowable = false,
            isSpecial = false,
            lastSynced = currentDate
        )

        // A premium value of 1 maps to true and any other value to false. The artist id is null
        // when the song has no artist object.
        val upsertSong = RemoteSongUpsert(
            songId = remoteSong.id!!,
            title = remoteSong.title,
            isPremium = remoteSong.premium == 1,
            isGrayOut = remoteSong.isGrayOut,
            isDownloadable = remoteSong.isDownloadable,
            manager = remoteSong.manager,
            artistId = remoteSong.artistObject?.id
        )

        val upsertArtist = remoteSong.artistObject?.let {
            RemoteArtistUpsert(
                artistId = it.id!!,
                title = it.title,
                pictureUrl = it.pictureUrl
            )
        }

        val upsertPlaylistSong = PlaylistSongEntity(
            playlistId = remotePlaylist.id,
            songId = upsertSong.songId,
            addedAt = currentDate
        )

        // Room rolls back the whole block if any call throws, so the playlist, song, link and
        // artist rows are never saved partially.
        galvavoDatabase.withTransaction {
            playlistSongDAO.clearPlaylist(remotePlaylist.id)
            playlistDAO.upsertRemote(remotePlaylist)
            songDAO.saveRemoteSong(upsertSong)
            playlistSongDAO.upsert(upsertPlaylistSong)

            upsertArtist?.let { artistDAO.saveRemoteArtist(it) }
        }


        // The !! relies on the playlist row upserted in the transaction above.
        return PlaylistWithSongs(
            playlist = playlistDAO.getPlaylistById(remotePlaylist.id)!!,
            songs = songDAO.getOrderedPlaylistSongs(remotePlaylist.id)
        )
    }
}
