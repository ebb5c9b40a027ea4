/*
 * Wraps the DAO's observable list of the user's artists as a flow use case, ignoring its params.
 */
package app.domain.artists

import app.data.local.room.daos.ArtistDAO
import app.domain.BaseFlowUseCase
import app.model.Artist
import kotlinx.coroutines.flow.Flow

class ObserveMyArtistsUseCase(
  private val artistDAO: ArtistDAO,
) : BaseFlowUseCase<Unit, List<Artist>>() {
  override fun buildFlow(params: Unit?): Flow<List<Artist>> = artistDAO.observeMyArtists()
}
