/*
 * Converts a remotely fetched playlist and its songs into local rows, then rewrites the stored
 * playlist contents and related songs and artists in one Room transaction. Subclasses get the
 * database, DAOs and API through the constructor and call upsertRemotePlaylistWithSongs with
 * already fetched data. After the transaction, the stored playlist is read back, and if it is
 * marked offline a download is started for it.
 */
package app.domain

import android.app.Application
import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.PlaylistSongEntity
import app.sync.payload.RemoteArtistUpsert
import app.sync.payload.RemotePlaylistUpsert
import app.sync.payload.RemoteSongUpsert
import app.remote.api.GalvavoApi
import app.dto.PlaylistDto
import app.dto.SongDTO
import com.galvavo.data.local.room.GalvavoDatabase
import com.galvavo.service.download.DownloadService

abstract class BaseGetAndFetchRemotePlaylistWithSongsUseCase<Params, T>(
    val app: Application,
    val galvavoDatabase: GalvavoDatabase,
    val artistDAO: ArtistDAO,
    val playlistDAO: PlaylistDAO,
    val playlistSongDAO: PlaylistSongDAO,
    val songDAO: SongDAO,
    val galvavoApi: GalvavoApi
) : BaseUseCase<Params, T>() {

    suspend fun upsertRemotePlaylistWithSongs(
        playlistDto: PlaylistDto,
        songs: List<SongDTO>,
        type: String,
        followable: Boolean,
        special: Boolean
    ) {
        // One timestamp is used for both lastSynced and the base of every addedAt value, so all
        // rows from one sync share the same time origin.
        val now = System.currentTimeMillis()
        val remotePlaylist = RemotePlaylistUpsert(
            id = playlistDto.id,
            type = type,
            title = playlistDto.title,
            pictureUrl = playlistDto.thumbUrl,
            isFollowable = followable,
            isSpecial = special,
            lastSynced = now
        )
        val remoteSongs = mutableListOf<RemoteSongUpsert>()
        val playlistSongs = mutableListOf<PlaylistSongEntity>()
        val remoteArtists = mutableListOf<RemoteArtistUpsert>()
        // Songs with a null or empty id are skipped, along with their artist, but the index still
        // counts them: for valid songs at index 0 and 2, addedAt is now and now + 2, which keeps
        // ascending order.
        songs.forEachIndexed { index, song ->
            if (!song.id.isNullOrEmpty()) {
                val remoteSong = RemoteSongUpsert(
                    songId = song.id,
                    title = song.title,
                    isPremium = song.premium == 1,
                    isGrayOut = song.isGrayOut,
                    isDownloadable = song.isDownloadable,
                    manager = song.manager,
                    artistId = song.artistObject?.id
                )
                remoteSongs.add(remoteSong)
                // The index keeps the remote song order in the playlist
                playlistSongs.add(
                    PlaylistSongEntity(
                        playlistId = remotePlaylist.id,
                        songId = remoteSong.songId,
                        addedAt = now + index
                    )
                )
                song.artistObject?.let { artist ->
                    if (!artist.id.isNullOrEmpty()) {
                        remoteArtists.add(
                            RemoteArtistUpsert(
                                artistId = artist.id,
                                title = artist.title,
                                pictureUrl = artist.pictureUrl
                            )
                        )
                    }
                }
            }
        }

        // Replace the playlist contents and drop rows no longer referenced, all in one transaction
        galvavoDatabase.withTransaction {
            // Clearing the links first means songs removed remotely lose their link to this
            // playlist before the new list is inserted.
            playlistSongDAO.clearPlaylist(remotePlaylist.id)

            playlistDAO.upsertRemote(remotePlaylist)

            songDAO.upsertSongs(remoteSongs)

            playlistSongDAO.insertSongs(playlistSongs)

            artistDAO.insertArtists(remoteArtists)

            // The orphan cleanup runs after all inserts, so it sees the links, songs and artists
            // just written.
            songDAO.deleteOrphanSongs()
            playlistSongDAO.deleteOrphanSongs()
            artistDAO.deleteOrphanArtists()
        }

        // Offline playlists get their new songs downloaded
        val freshPlaylist = runCatching { playlistDAO.getPlaylistById(playlistDto.id) }.getOrNull()
        if (freshPlaylist != null && freshPlaylist.isOffline) {
            DownloadService.start(app, freshPlaylist.playlistId)
        }
    }
}
