package app.ui.common.details.song.viewmodel

import android.app.Application
import app.domain.playlists.AddSongToLocalPlaylistUseCase
import app.domain.playlists.GetPlaylistWithSongsFlowUseCase
import app.domain.playlists.TogglePlaylistFollowedAndOfflineUseCase
import app.domain.playlists.UpdatePlaylistTitleUseCase

/**
 * The playlist use cases the injector hands SongDetailsFragment. The dialog's actions go to its
 * parent's listener and to the playback service; it reads the song's playlist, for its art.
 */
class SongDetailsViewModelFactory(
    val application: Application,
    val getPlaylistWithSongsFlowUseCase: GetPlaylistWithSongsFlowUseCase,
    val togglePlaylistFollowedAndOfflineUseCase: TogglePlaylistFollowedAndOfflineUseCase,
    val addSongToPlaylistUseCase: AddSongToLocalPlaylistUseCase,
    val updatePlaylistTitleUseCase: UpdatePlaylistTitleUseCase
)
