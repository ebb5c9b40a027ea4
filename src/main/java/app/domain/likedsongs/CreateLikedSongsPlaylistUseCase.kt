/*
 * Makes sure a special local playlist with the fixed id "liked_songs" exists. If the lookup by
 * that id finds it, nothing is written; otherwise the playlist is upserted inside a Room
 * transaction.
 */
package app.domain.likedsongs

import android.util.Log
import androidx.room.withTransaction
import app.data.local.room.daos.PlaylistDAO
import app.sync.payload.LocalPlaylistUpsert
import app.domain.BaseUseCase
import com.galvavo.data.local.room.GalvavoDatabase

class CreateLikedSongsPlaylistUseCase(
    private val galvavoDatabase: GalvavoDatabase,
    private val playlistDAO: PlaylistDAO
) : BaseUseCase<Unit, Unit>() {

    override suspend fun run(params: Unit) {
        // The playlist is only created when it can't be loaded
        runCatching {
            // The !! turns a null lookup into an exception. A missing row and a DAO call that
            // throws both reach onFailure, so both lead to creation.
            playlistDAO.getPlaylistById("liked_songs")!!
        }.onSuccess {
            Log.e("aa","")
        }.onFailure {
            val playlist = LocalPlaylistUpsert(
                id = "liked_songs",
                type = "PLAYLIST",
                title = "Liked songs",
                isLocal = true,
                isSpecial = true,
                lastSynced = System.currentTimeMillis()
            )
            galvavoDatabase.withTransaction {
                playlistDAO.upsertLocal(playlist)
            }
        }
    }
}
