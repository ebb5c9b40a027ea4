package app.domain.songs

import app.data.local.room.daos.SongDAO
import app.domain.BaseFlowUseCase
import app.model.Song
import com.galvavo.exceptions.MissingParamsException
import kotlinx.coroutines.flow.Flow

/**
 * The stored song with this id, again on every change of it (liked, downloaded); null while none is stored.
 */
class GetSongByIdFlowUseCase(
    private val songDAO: SongDAO
) : BaseFlowUseCase<String?, Song?>() {
    override fun buildFlow(params: String?): Flow<Song?> {
        if (params.isNullOrEmpty()) throw MissingParamsException()
        return songDAO.observeSong(params)
    }
}
