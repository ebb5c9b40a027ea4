/*
 * Fetches suggested artists from the API, stores them in Room tagged with "my_artists_suggest"
 * lock rows that replace the previous set, then returns the suggestions read back from the
 * database.
 */
package app.domain.artists

import androidx.room.withTransaction
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.LockDAO
import app.data.local.room.entities.LockEntity
import app.domain.BaseUseCase
import app.model.Artist
import app.remote.api.GalvavoApi
import app.sync.payload.RemoteArtistUpsert
import com.galvavo.data.local.room.GalvavoDatabase

class GetAndFetchMyArtistsSuggestUseCase(
  private val database: GalvavoDatabase,
  private val artistDAO: ArtistDAO,
  private val lockDAO: LockDAO,
  private val galvavoApi: GalvavoApi,
) : BaseUseCase<Unit, List<Artist>>() {
  override suspend fun run(params: Unit): List<Artist> {
    val suggestedArtistsResult = galvavoApi.getMySuggestedArtists()
    // A failed request skips all writes, so the method falls back to the previously cached
    // suggestions.
    suggestedArtistsResult.getOrNull()?.let {
      val artists = mutableListOf<RemoteArtistUpsert>()
      val locks = mutableListOf<LockEntity>()
      it.forEach { artist ->
        val artistId = artist.id
        // Entries with a null or empty id are dropped from both lists.
        if (artistId.isNullOrEmpty()) {
          return@forEach
        }
        artists.add(RemoteArtistUpsert(artist.id, artist.title, artist.pictureUrl))
        locks.add(LockEntity(lockId = "my_artists_suggest", artistId = artist.id))
      }
      // Replace the previous suggestion locks and store the fetched artists atomically
      database.withTransaction {
        // A successful but empty response still clears the old locks, leaving no tagged
        // suggestions.
        lockDAO.clearLocks("my_artists_suggest")
        artistDAO.insertArtists(artists)
        lockDAO.insertLocks(locks)
      }
    }
    return artistDAO.getMyArtistsSuggest()
  }
}
