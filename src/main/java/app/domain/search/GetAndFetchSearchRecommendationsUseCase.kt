/*
 * Fetches search recommendations from the remote API, caches them in the local database, then
 * reads the cached copy back. A successful response becomes a fixed playlist row, its songs with
 * ordered playlist links, artists, and lock rows sharing one lock id, all replaced inside one Room
 * transaction. Whether or not the fetch succeeds, the result is read from the database, so a
 * failed request returns whatever an earlier run cached.
 */
package app.domain.search

import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.LockDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.LockEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.domain.BaseUseCase
import app.model.PlaylistWithSongs
import app.model.SearchRecommendations
import app.remote.api.GalvavoApi
import app.sync.payload.RemoteArtistUpsert
import app.sync.payload.RemotePlaylistUpsert
import app.sync.payload.RemoteSongUpsert

import com.galvavo.data.local.room.GalvavoDatabase

class GetAndFetchSearchRecommendationsUseCase(
    private val database: GalvavoDatabase,
    private val artistDao: ArtistDAO,
    private val lockDao: LockDAO,
    private val playlistDao: PlaylistDAO,
    private val playlistSongDao: PlaylistSongDAO,
    private val songDao: SongDAO,
    private val galvavoApi: GalvavoApi
) : BaseUseCase<Unit, SearchRecommendations>() {

    override suspend fun run(params: Unit): SearchRecommendations {
        // A failed request yields null here, so the whole write step is skipped and the previously
        // cached data is left untouched.
        galvavoApi.getSearchRecommendations().getOrNull()?.let { response ->
            val time = System.currentTimeMillis()

            val locks = mutableListOf<LockEntity>()
            val songs = mutableListOf<RemoteSongUpsert>()
            val playlistSongs = mutableListOf<PlaylistSongEntity>()
            val artists = mutableListOf<RemoteArtistUpsert>()

            val remotePlaylist = RemotePlaylistUpsert(
                id = "search_recommendations",
                type = "PLAYLIST",
                title = "Search recommendations",
                pictureUrl = null,
                isFollowable = false,
                isSpecial = false,
                lastSynced = time
            )
            // Every lock row built here uses the same lock id, which lets clearLocks below drop
            // the previous set with one call.
            locks.add(LockEntity(lockId = "search_recommendations", playlistId = remotePlaylist.id))

            response.songs?.forEachIndexed { position, dto ->
                if (!dto.id.isNullOrEmpty()) {
                    val remoteSong = RemoteSongUpsert(
                        songId = dto.id,
                        title = dto.title,
                        isPremium = dto.premium == 1,
                        isGrayOut = dto.isGrayOut,
                        isDownloadable = dto.isDownloadable,
                        manager = dto.manager,
                        artistId = dto.artistObject?.id
                    )
                    songs.add(remoteSong)
                    // The offset keeps response order in the timestamps: with time T, the song at
                    // position 2 gets T + 2. Skipped entries without an id still consume a
                    // position, so gaps are possible.
                    playlistSongs.add(PlaylistSongEntity(
                        playlistId = remotePlaylist.id,
                        songId = remoteSong.songId,
                        addedAt = time + position
                    ))
                    // Artists taken from songs are stored but get no lock row; only top-level
                    // artists below are locked. The same artist can be added more than once.
                    dto.artistObject?.let { artist ->
                        if (!artist.id.isNullOrEmpty()) {
                            artists.add(RemoteArtistUpsert(
                                artistId = artist.id,
                                title = artist.title,
                                pictureUrl = artist.pictureUrl
                            ))
                        }
                    }
                }
            }

            response.artists?.forEach { dto ->
                if (!dto.id.isNullOrEmpty()) {
                    val remoteArtist = RemoteArtistUpsert(
                        artistId = dto.id,
                        title = dto.title,
                        pictureUrl = dto.pictureUrl
                    )
                    artists.add(remoteArtist)
                    locks.add(LockEntity(lockId = "search_recommendations", artistId = dto.id))
                }
            }

            database.withTransaction {
                // Old links and locks are cleared before inserting, so songs or artists dropped
                // from the new response don't linger. Doing this in the transaction keeps readers
                // from seeing the cleared state.
                playlistSongDao.clearPlaylist(remotePlaylist.id)
                lockDao.clearLocks("search_recommendations")
                playlistDao.upsertRemote(remotePlaylist)
                songDao.upsertSongs(songs)
                playlistSongDao.insertSongs(playlistSongs)
                artistDao.insertArtists(artists)
                lockDao.insertLocks(locks)
            }
        }

        // Each half fails on its own: if the playlist row was never cached, the non-null assertion
        // throws, runCatching catches it, and the playlist part becomes null while the artists are
        // still returned.
        return SearchRecommendations(
            runCatching {
                PlaylistWithSongs(
                    playlistDao.getPlaylistById("search_recommendations")!!,
                    songDao.getOrderedPlaylistSongs("search_recommendations")
                )
            }
                .getOrNull(),
            runCatching {
                artistDao.getSearchRecommendations()
            }
                .getOrNull()
        )
    }
}
