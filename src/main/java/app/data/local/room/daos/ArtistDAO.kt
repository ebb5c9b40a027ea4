/*
 * Declares the Room access contract for artists: writes of local entities and remote sync
 * payloads, single and list reads, a live Flow of artists, and orphan cleanup.
 */
package app.data.local.room.daos

import androidx.room.Dao
import app.data.local.room.entities.ArtistEntity
import app.model.Artist
import app.sync.payload.RemoteArtistUpsert
import kotlinx.coroutines.flow.Flow

@Dao
interface ArtistDAO : BaseDAO {

    /**
     * Upserts one item at a time in list order; an empty list writes nothing, and a failure skips
     * the remaining items.
     */
    suspend fun upsert(artists: List<ArtistEntity>) = artists.forEach { upsert(it) }

    suspend fun upsertRemote(artist: List<RemoteArtistUpsert>) = artist.forEach { saveRemoteArtist(it) }

    suspend fun upsert(artist: ArtistEntity)

    suspend fun getArtistById(artistId: String): Artist?

    fun observeMyArtists(): Flow<List<Artist>>

    suspend fun getMyArtistsSuggest(): List<Artist>

    suspend fun getSearchRecommendations(): List<Artist>

    suspend fun insertArtists(artists: List<RemoteArtistUpsert>)

    suspend fun saveRemoteArtist(artist: RemoteArtistUpsert)

    suspend fun saveArtists(artists: List<ArtistEntity>)

    suspend fun deleteOrphanArtists()
}
