package app.ui.common.dialogs.fragments

import app.domain.likedsongs.ConfirmLikedSongAutoDownloadPromptedUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import com.galvavo.ui.common.BaseFragment

/**
 * A view-less fragment holding what the injector gives it (making a playlist offline, the liked
 * songs auto-download prompt state) for the screen that adds it; fragments it hosts are injected
 * through its own injector.
 */
class ControllerFragmentHolder : BaseFragment() {
    lateinit var togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase
    lateinit var likedSongAutoDownloadUseCase: ConfirmLikedSongAutoDownloadPromptedUseCase
}
