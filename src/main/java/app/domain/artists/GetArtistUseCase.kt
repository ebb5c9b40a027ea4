/*
 * Looks up one artist by id in the local Room database; a null or empty id throws
 * MissingParamsException instead of querying.
 */
package app.domain.artists

import app.data.local.room.daos.ArtistDAO
import app.domain.BaseUseCase
import app.model.Artist
import com.galvavo.exceptions.MissingParamsException

class GetArtistUseCase(
  private val artistDAO: ArtistDAO,
) : BaseUseCase<String?, Artist?>() {
  override suspend fun run(params: String?): Artist? {
    if (params.isNullOrEmpty()) {
      throw MissingParamsException()
    }
    return artistDAO.getArtistById(params)
  }
}
