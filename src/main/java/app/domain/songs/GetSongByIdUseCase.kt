package app.domain.songs

import app.data.local.room.daos.SongDAO
import app.domain.BaseUseCase
import app.model.Song
import com.galvavo.exceptions.MissingParamsException
import javax.inject.Inject

/**
 * The stored song with this id, or null when there is none.
 */
class GetSongByIdUseCase @Inject constructor(
    private val songDAO: SongDAO
) : BaseUseCase<String?, Song?>() {
    override suspend fun run(params: String?): Song? {
        if (params.isNullOrEmpty()) throw MissingParamsException()
        return songDAO.getSong(params)
    }
}
