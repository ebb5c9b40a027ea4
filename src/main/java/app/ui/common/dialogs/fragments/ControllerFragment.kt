package app.ui.common.dialogs.fragments

import app.domain.playlists.AddSongToLocalPlaylistUseCase
import app.domain.playlists.GetPlaylistsUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import com.galvavo.ui.common.BaseFragment

/**
 * A view-less fragment holding the playlist use cases the injector gives it (the playlists, adding
 * a song to one, making one offline) for the screen that adds it.
 */
class ControllerFragment : BaseFragment() {
    internal lateinit var getPlaylistsUseCase: GetPlaylistsUseCase
    lateinit var togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase
    lateinit var addSongToPlaylistUseCase: AddSongToLocalPlaylistUseCase
}
