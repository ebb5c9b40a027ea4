package app.domain

import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.LockDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO

class FlushUseCase(

    private val artistDAO: ArtistDAO,
    private val lockDAO: LockDAO,
    private val playlistDAO: PlaylistDAO,
    private val playlistSongDAO: PlaylistSongDAO,
    private val songDAO: SongDAO,
) :



    BaseUseCase<Unit, Unit>() {

    override suspend fun run(
        params: Unit,
    ) {
        lockDAO.clearAllLocks()
        playlistDAO.deleteOrphanPlaylists()
        // Runs after playlistDAO.deleteOrphanPlaylists(), and orphan artists after songDAO.deleteOrphanSongs(), so rows those
        // flushes leave behind go in the same pass.
        playlistSongDAO.deleteOrphanSongs()
        songDAO.deleteOrphanSongs()
        artistDAO.deleteOrphanArtists()
    }


}
