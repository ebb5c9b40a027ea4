/*
 * Moves playlist data out of an old SharedPreferences file into Room tables once, guarded by a
 * migrated flag. Each preference entry except "local_songs" is parsed from JSON into a playlist.
 * Its songs, playlist-song links and artists are gathered into lists and into maps keyed by id, so
 * a repeated song or artist ends up as a single row. All four inserts run in one database
 * transaction. Only after that transaction returns are the old preferences cleared and the flag
 * set, so an exception leaves both untouched for a later run.
 */
package app.domain

import android.app.Application
import android.content.Context
import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import app.data.local.room.entities.ArtistEntity
import app.data.local.room.entities.PlaylistEntity
import app.data.local.room.entities.PlaylistSongEntity
import app.data.local.room.entities.SongEntity
import app.data.prefs.GeneralSharedPrefs
import app.dto.OldStoragePlaylistDTO
import com.google.gson.Gson
import com.galvavo.data.local.room.GalvavoDatabase

class NewStorageMigrationUseCase(
    val app: Application,
    val generalSharedPrefs: GeneralSharedPrefs,
    val galvavoDatabase: GalvavoDatabase,
    val playlistDAO: PlaylistDAO,
    val songDAO: SongDAO,
    val playlistSongDAO: PlaylistSongDAO,
    val artistDAO: ArtistDAO
) : BaseUseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Unit {
        if (generalSharedPrefs.isDataStoreMigrated()) {
            return
        }

        val prefs = app.getSharedPreferences("galvavo-playlists-data", Context.MODE_PRIVATE)
        val allData = prefs.all
        // With nothing to copy, the flag is set anyway so that later runs stop at the first check.
        if (allData.isNullOrEmpty()) {
            generalSharedPrefs.setDataStoreMigrated(true)
            return
        }

        val gson = Gson()
        val now = System.currentTimeMillis()
        val playlists = ArrayList<PlaylistEntity>()
        val songMap = HashMap<String, SongEntity>()
        val playlistSongs = ArrayList<PlaylistSongEntity>()
        val artistMap = HashMap<String, ArtistEntity>()

        // Iterate over all the entries from SharedPreferences
        var counter = -1
        for ((key, rawValue) in allData) {
            // The counter advances for every entry, including skipped and unparseable ones, which
            // gives each playlist a distinct createdAt; for example, the third entry gets now + 2.
            counter += 1
            if (key == "local_songs") continue
            // A non-String value or malformed JSON becomes null here, and that entry is silently
            // skipped.
            val playlist = runCatching { gson.fromJson(rawValue as String, OldStoragePlaylistDTO::class.java) }.getOrNull()

            if (playlist != null) {
                val timestamp = now + counter
                val playlistEntity = PlaylistEntity(
                    playlistId = key,
                    type = playlist.playlistType,
                    title = playlist.title,
                    pictureUrl = playlist.thumbUrl,
                    isLocal = playlist.isLocal,
                    isSpecial = playlist.isSystemPlaylist,
                    isOffline = playlist.isOffline,
                    isFollowable = playlist.isFollowable,
                    isFollowed = true,
                    isShared = false,
                    createdAt = timestamp,
                    lastSynced = playlist.lastSyncTimestamp
                )
                playlists.add(playlistEntity)

                val songs = playlist.songs
                // addedAt is timestamp + index, which preserves song order within a playlist; a
                // playlist created at now + 2 gives its songs now + 2, now + 3, and so on.
                for (index in songs.indices) {
                    val song = songs[index]

                    // A song with a null id hits continue while the constructor arguments are
                    // evaluated, so it adds no song, link or artist.
                    val songEntity = SongEntity(
                        songId = song.id ?: continue,
                        title = song.title,
                        isPremium = song.isPremium,
                        isGrayOut = song.isGrayOut,
                        isDownloadable = song.isDownloadable,
                        isProbablyDownloaded = song.isDownloaded(app),
                        isLocal = false,
                        manager = song.manager,
                        artistId = song.artist?.id
                    )
                    // A song that appears in several playlists is stored once, and the later
                    // occurrence replaces the earlier entity, while every playlist still gets its
                    // own link row.
                    songMap[songEntity.songId] = songEntity

                    playlistSongs.add(
                        PlaylistSongEntity(
                            playlistId = playlistEntity.playlistId,
                            songId = songEntity.songId,
                            addedAt = index + timestamp
                        )
                    )

                    song.artist?.let { artist ->
                        val artistId = artist.id ?: return@let // check if artistId is not null and skip if it is null
                        val artistEntity = ArtistEntity(artistId, artist.title, artist.pictureUrl)

                        // Check if artist is already in the map. If it is, we merge the data.
                        val oldArtist = artistMap[artistEntity.artistId]
                        // Earlier non-empty values win, and later ones only fill empty fields; an
                        // artist first seen with title "" and later with "X" ends up titled "X".
                        val newArtist = if (oldArtist != null) {
                            // If old artist is not null, we prioritize non-null and non-empty values from oldArtist
                            val title = if (oldArtist.title.isNullOrEmpty()) artistEntity.title else oldArtist.title
                            val thumbnail =
                                if (oldArtist.pictureUrl.isNullOrEmpty()) artistEntity.pictureUrl else oldArtist.pictureUrl
                            oldArtist.copy(artistId = oldArtist.artistId, title = title, pictureUrl = thumbnail)
                        } else {
                            // If old artist is null, we can directly use the current one.
                            artistEntity
                        }
                        // Save the merged artist back into the map.
                        artistMap[newArtist.artistId] = newArtist
                    }
                }
            }
        }

        val artists = artistMap.values.toList()
        val songs = songMap.values.toList()

        // The four writes commit together or not at all, so no link row is kept without its
        // playlist batch.
        galvavoDatabase.withTransaction {
            playlistDAO.insertPlaylists(playlists)
            songDAO.setSongs(songs)
            playlistSongDAO.insertSongs(playlistSongs)
            artistDAO.saveArtists(artists)
        }
        // The old data is removed only after the rows are committed, and apply() writes that
        // removal to disk asynchronously.
        prefs.edit().clear().apply()
        generalSharedPrefs.setDataStoreMigrated(true)
        return
    }
}
