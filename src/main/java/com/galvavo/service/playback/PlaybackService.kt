/*
 * Runs music playback as an Android service that owns one ExoPlayer, a playlist queue with a
 * shuffled copy, and static LiveData that the UI observes without binding. startPlayback loads a
 * playlist through onStartCommand, and bound clients steer it through PlaybackBinder. Every item
 * change goes through playbackPlay, which makes the item current at once. Ads and downloaded songs
 * are prepared right away; other songs first ask galvavoApi.play, which may insert an ad and park
 * the song in lastItem for playNext to resume. playingMediator combines loading, the user's active
 * flag and whether the prepared item is the current one, and that drives playWhenReady, the
 * progress timer and airtime tracking. LiveData writes require the main thread, and lock
 * serializes queue navigation.
 */
package com.galvavo.service.playback

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.media.session.MediaButtonReceiver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import app.core.AnalyticsLogger
import app.remote.api.GalvavoApi
import app.prefs.Consumable
import app.model.PromoScreen
import app.model.Song
import app.domain.files.RemoveSongFileUseCase
import app.domain.likedsongs.GetLikedSongAutoDownloadPromptedUseCase
import app.domain.likedsongs.ToggleLikedSongUseCase
import app.domain.playback.CreatePlaybackUseCase
import app.domain.recentsongs.SubmitRecentSongUseCase
import app.domain.songs.GetSongByIdFlowUseCase
import app.media.player.AirtimeController
import app.playback.CacheController
import app.playback.SongCacheListener
import app.playback.MediaNotificationController
import app.playback.item.AdPlaybackItem
import app.playback.item.PlaybackItem
import app.media.player.source.MediaSourceFactory
import app.playback.item.SongPlaybackItem
import com.galvavo.util.bindLazy
import dagger.android.DaggerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@SuppressLint("SwitchIntDef")
class PlaybackService : DaggerService() {

    /**
     * Sent as the serializable "startCommand" extra: onBind accepts only BIND, onStartCommand
     * handles PLAY, and an intent without it falls through to media-button handling.
     */
    enum class StartCommand {
        BIND, PLAY
    }

    /**
     * Published by updateQueueConfig. position is the current song's index in queue, or -1 if
     * absent. reset is true when repeat or shuffle changed and false when only the song moved.
     */
    data class SwipeQueueConfig(
        val queue: List<Song>,
        val position: Int,
        val repeatMode: RepeatMode,
        val reset: Boolean
    )

    /**
     * NONE stops after the last song on a natural end, ALL wraps to the first, and SINGLE replays
     * the current song when it ends by itself while user skips still move on.
     */
    enum class RepeatMode {
        NONE, ALL, SINGLE
    }

    /**
     * Returned from onBind. Navigation and repeat changes hold lock so they cannot interleave with
     * the end-of-track playNext run from the player listener.
     */
    inner class PlaybackBinder : Binder() {
        /**
         * Returns null only while a playlist is loading; it returns Unit otherwise, including when
         * an ad blocks the skip and a toast is shown instead.
         */
        fun skipToNext(): Unit? {
            return synchronized(lock) {
                playNext(true, true)
            }
        }

        /**
         * The !! relies on isPlaybackActive starting at false and only ever receiving Booleans.
         */
        fun togglePlayback() {
            setPlaybackActive(!isPlaybackActive.value!!)
        }

        fun skipToPrevious() {
            synchronized(lock) {
                playPrevious()
            }
        }

        /**
         * Prefers the song last emitted by the repository flow, then the current item's snapshot,
         * then a song held behind an ad. The liked indicator is not changed here; it changes only
         * when the flow collected in reinitLikeSong emits.
         */
        fun toggleLike() {
            val song = currentSong
                ?: (currentItem() as? SongPlaybackItem)?.song
                ?: (lastItem as? SongPlaybackItem)?.song
            if (song != null) {
                scope.launch {
                    toggleLikedSongUseCase(song)
                }
            }
        }

        /**
         * reset is true so the swipe queue is rebuilt with the new mode.
         */
        fun setRepeatMode(mode: RepeatMode) {
            synchronized(lock) {
                repeatMode = mode
                repeatModeLive.value = mode
                updateQueueConfig(true)
            }
        }

        fun seekTo(fraction: Float) {
            this@PlaybackService.seekTo(fraction)
        }
    }

    /**
     * Gives MediaNotificationController read-only access to service state; an unset active flag
     * reads as false.
     */
    inner class NotificationStateProvider : MediaNotificationController.PlaybackServiceHandle {
        override val isPlaybackActive: Boolean
            get() = this@PlaybackService.isPlaybackActive.value ?: false

        override val lastItem: PlaybackItem?
            get() = this@PlaybackService.lastItem

        override fun getCurrentItem(): PlaybackItem? = currentItem()

        override fun isCurrentLiked(): Boolean {
            return likedLive.value ?: false
        }
    }

    /**
     * Client side of bindPlayback and unbindPlayback, which keep bound so that repeated calls are
     * ignored. Subclasses override the two hooks. The cast succeeds only when the client runs in
     * the service's own process, because only a local PlaybackBinder has that type.
     */
    open class PlaybackServiceConnection : ServiceConnection {
        var bound = false

        open fun onBinderReceived(binder: PlaybackBinder) {}
        open fun onBinderLost() {}

        final override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            onBinderReceived(binder as PlaybackBinder)
        }

        /**
         * onBinderLost is called by unbindPlayback, not from this callback.
         */
        final override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    /**
     * Main-dispatcher scope for the playlist load, API calls, song flows and history submits;
     * onDestroy cancels it first.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    private val lock = Any()

    private val binder = PlaybackBinder()
    /**
     * Song set aside when the API answered with an ad. playNext plays it before looking at the
     * queue, and the UI shows it while no current item exists.
     */
    private var lastItem: PlaybackItem? = null
    /**
     * Latest repository copy of the shown song, used first for the liked state; reinitLikeSong
     * sets it to null whenever the shown song changes.
     */
    var currentSong: Song? = null
    /**
     * Item last handed to player.prepare. Playback runs only when it equals currentItemHolder, so
     * a current song still waiting on the API leaves the player paused.
     */
    private val pendingItem = MutableLiveData<PlaybackItem?>()
    private val playingMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply { value = false }
    /**
     * The user's intent to play, separate from whether audio actually runs (playingMediator).
     */
    private var isPlaybackActive = MutableLiveData(false)
    private val playerState = MutableLiveData(1)
    /**
     * True while onStartCommand loads a playlist; navigation, seeking, shuffle and restarts return
     * early while it is set.
     */
    private var isLoading = MutableLiveData(false)
    private var loadJob: Job? = null
    /**
     * The in-flight galvavoApi.play call; cancelLoad cancels it.
     */
    private var prepareJob: Job? = null
    private var queue: List<Song> = emptyList()
    /**
     * Copy of queue reordered by setShuffle with the current song first; activeQueue picks between
     * the two lists.
     */
    private var shuffledQueue: List<Song> = emptyList()
    /**
     * Backing value for currentItem(); it can hold an ad.
     */
    private val currentItemHolder = MutableLiveData<PlaybackItem?>()
    private var mediaNotification: MediaNotificationController? = null
    private var repeatMode: RepeatMode = DEFAULT_REPEAT_MODE
    private var isShuffled = false
    /**
     * True while galvavoApi.play is in flight. The coroutine checks it on return to see whether
     * cancelLoad dropped the request.
     */
    private val isAdLoading = MutableLiveData(false)
    private var progressTimer: Timer? = null
    private var likeJob: Job? = null
    /**
     * Created in onCreate, which runs on the service's main thread, so timer ticks are posted back
     * there before LiveData is touched.
     */
    private var handler = Handler()
    /**
     * Cleared when each PLAY load starts and set once its songs arrive.
     */
    private var currentPlaylistId: String? = null

    private lateinit var player: SimpleExoPlayer

    @Inject
    lateinit var galvavoApi: GalvavoApi

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var createPlaybackUseCase: CreatePlaybackUseCase

    @Inject
    lateinit var submitRecentSongUseCase: SubmitRecentSongUseCase

    @Inject
    lateinit var toggleLikedSongUseCase: ToggleLikedSongUseCase

    @Inject
    lateinit var getSongByIdFlowUseCase: GetSongByIdFlowUseCase

    @Inject
    lateinit var likedSongsPromptUseCase: GetLikedSongAutoDownloadPromptedUseCase

    @Inject
    lateinit var removeSongFileUseCase: RemoveSongFileUseCase

    @Inject
    lateinit var mediaSourceFactory: MediaSourceFactory

    @Inject
    lateinit var airtimeController: AirtimeController

    @Inject
    lateinit var cacheController: CacheController

    /**
     * True while audio buffers, a playlist loads or api.play is pending; copied into
     * isBufferingLive.
     */
    private val bufferingMediator: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply { value = false }

    /**
     * Only intents built by bindPlayback carry BIND; any other bind intent throws.
     */
    override fun onBind(intent: Intent?): IBinder {
        if (intent?.getSerializableExtra("startCommand") != StartCommand.BIND) {
            throw IllegalAccessException("You can bind to this service using bindIntent only!")
        }

        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // Buffer settings are min 300000 ms, max Int.MAX_VALUE ms, 1500 ms to start and 5000 ms to
        // resume after a rebuffer. The back buffer keeps all played media, which suits seekTo's
        // clamp to bufferedPosition.
        player = SimpleExoPlayer.Builder(this)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(300000, Int.MAX_VALUE, 1500, 5000)
                    .setBackBuffer(Int.MAX_VALUE, false)
                    .createDefaultLoadControl())
            .build()
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .build()
        // true lets the player request and handle audio focus itself.
        player.setAudioAttributes(audioAttributes, true)
        // Pauses when audio output becomes noisy, such as when headphones are unplugged.
        player.setHandleAudioBecomingNoisy(true)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // bufferingMediator tests the raw ExoPlayer state against STATE_BUFFERING.
                playerState.value = playbackState
                // A natural end counts as not user-initiated, so repeat SINGLE and NONE apply, and
                // ads end without the toast.
                if (playbackState == Player.STATE_ENDED) {
                    synchronized(lock) {
                        playNext(false, false)
                    }
                }
            }
        })

        playingMediator.run {
            playingMediator.bindLazy(isLoading, isPlaybackActive, pendingItem, currentItemHolder) {
                // Example: active, not loading, but pendingItem still holds the previous song
                // while the API decides on the new current one; the value is false until play()
                // sets pendingItem.
                playingMediator.value = !isLoadingNow() &&
                    isPlaybackActive.value == true &&
                    isItemCurrent(pendingItemNow(), currentItem())
            }
            // Each value drives playWhenReady and starts or stops the 250 ms progress timer.
            playingMediator.observeForever { isPlaying ->
                player.playWhenReady = isPlaying
                setProgressTimer(isPlaying)
                // Airtime counts while the player is meant to run.
                if (isPlaying) airtimeController.startTracking() else airtimeController.stopTracking()
            }
        }

        mediaNotification = MediaNotificationController(this, NotificationStateProvider(), binder, player)

        bufferingMediator.run {
            // True while buffering, while the queue loads, or while api.play is in flight. This
            // feeds the public buffering LiveData, while setPlaybackActive feeds started.
            bufferingMediator.bindLazy(playerState, isLoading, isAdLoading) {
                bufferingMediator.value = playerState.value == Player.STATE_BUFFERING ||
                    isLoadingNow() ||
                    isAdLoading.value == true
            }
            bufferingMediator.observeForever {
                isBufferingLive.value = it
            }
        }
    }

    /**
     * Coroutines and the pending API call stop first, then the player and notification parts are
     * released. The companion LiveData outlives this instance, so it is reset at the end so that
     * observers stop showing a stale item.
     */
    override fun onDestroy() {
        scope.cancel()

        cancelLoad()
        player.release()

        mediaNotification?.let {
            it.isReleased = true
            it.service.stopForeground(true)
            it.artworkFuture?.cancel(true)
            it.artworkCache = Pair(null, null)
            it.pendingIcon?.cancel(true)
            it.iconCache = Pair(null, null)
            it.mediaSessionConnector.setPlayer(null)
            it.mediaSession.release()
            it.notificationManager.setPlayer(null)
        }
        // The airtime scope is cancelled only while an item is being tracked.
        if (airtimeController.trackedItem != null) {
            airtimeController.scope.cancel()
        }
        cacheController.scope.cancel()

        setProgressTimer(false)

        isBufferingLive.value = false
        isStartedLive.value = false
        currentItemLive.value = NO_ITEM
        repeatModeLive.value = DEFAULT_REPEAT_MODE
        shuffleLive.value = false
        progressLive.value = Triple(0L, 0L, 0L)

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.getSerializableExtra("startCommand") as StartCommand?) {
            StartCommand.PLAY -> {
                // startPlayback always supplies both extras; the !! make a PLAY intent without
                // them throw.
                val playlistId = intent?.getStringExtra("playlistID")!!
                val songId = intent!!.getStringExtra("songID")!!

                // Cancels an earlier load so that its songs can never replace the new queue.
                if (isLoadingNow()) {
                    loadJob?.cancel()
                }

                // Loading is set before activating, so setPlaybackActive does not restart the old
                // current item; cancelLoad then drops any api.play answer for the old song.
                setLoading(true)
                setPlaybackActive(true)
                cancelLoad()

                this.currentPlaylistId = null
                this.queue = emptyList()
                this.shuffledQueue = this.queue
                // A song held back by an ad belongs to the old queue.
                this.lastItem = null

                // If the use case fails, or songId is not in the playlist, song is null.
                // playbackPlay(null) then turns playback off and keeps the previous current item.
                this.loadJob = scope.launch {
                    val songs = createPlaybackUseCase(playlistId).getOrNull()?.songs ?: emptyList()
                    currentPlaylistId = playlistId
                    queue = songs
                    shuffledQueue = songs
                    setLoading(false)
                    val song = songs.firstOrNull { it.songId == songId }
                    playbackPlay(song?.let { SongPlaybackItem(it) }, false)
                    // With shuffle on, the new queue is shuffled around the started song.
                    if (isShuffled) setShuffle(true)
                }
                return START_NOT_STICKY
            }
            StartCommand.BIND -> return START_NOT_STICKY
            null -> Unit
        }

        // Media-button intents, such as those from a headset or the notification, are dispatched
        // to the media session.
        mediaNotification?.let {
            MediaButtonReceiver.handleIntent(it.mediaSession, intent)
        }

        return START_NOT_STICKY
    }

    fun activeQueue(): List<Song> {
        return if (!isShuffled) queue else shuffledQueue
    }

    fun pendingItemNow(): PlaybackItem? {
        return pendingItem.value
    }

    /**
     * Sources in order: the repository copy, the current item's snapshot, then the song held
     * behind an ad. While an ad plays and the flow has not emitted yet, the held song's isLiked is
     * shown.
     */
    private fun updateLikedState() {
        val song = currentSong
        likedLive.value =
            (if (song != null) song.isLiked else (currentItem() as? SongPlaybackItem)?.song?.isLiked)
                ?: (lastItem as? SongPlaybackItem)?.song?.isLiked
                ?: false
    }

    /**
     * Publishes (buffered, position, duration) in ms. All three are zero unless the prepared item
     * is the current one, so a song waiting on the API shows an empty bar. The coercion turns
     * ExoPlayer's negative unknown-duration value into 0.
     */
    private fun pushPlaybackPosition() {
        val isCurrent = isItemCurrent(pendingItemNow(), currentItem())
        val bufferedPosition = if (isCurrent) player.bufferedPosition else 0L
        val position = if (isCurrent) player.currentPosition else 0L
        val duration = if (isCurrent) player.duration else 0L
        progressLive.value = Triple(
            bufferedPosition.coerceAtLeast(0L),
            position.coerceAtLeast(0L),
            duration.coerceAtLeast(0L))
    }

    /**
     * Keeps one repository flow for the shown song. It returns early if currentSong already
     * matches; otherwise it cancels the old collection, clears currentSong and collects the new
     * flow, refreshing the liked state and notification on each emission. With no flow returned,
     * liked state falls back to item snapshots.
     */
    private fun reinitLikeSong() {
        val songId: String? = (currentItem() as? SongPlaybackItem)?.song?.songId
            ?: (lastItem as? SongPlaybackItem)?.song?.songId
        val currentSongId = currentSong?.songId
        if (currentSongId != null && currentSongId == songId) {
            return
        }

        likeJob?.cancel()
        currentSong = null

        if (songId == null) {
            return
        }

        likeJob = getSongByIdFlowUseCase(songId).getOrNull()
            ?.onEach {
                currentSong = it.getOrNull()
                updateLikedState()
                mediaNotification?.update()
            }
            ?.launchIn(scope)
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    /**
     * Deactivating only flips the flag, and playingMediator then pauses the player. A restart here
     * passes userInitiated true, so the API and analytics treat it as a user action.
     */
    fun setPlaybackActive(isActive: Boolean) {
        this.isPlaybackActive.value = isActive
        mediaNotification?.update()
        isStartedLive.value = isActive
        if (!isLoadingNow() && isActive && currentItem() != null) {
            // Restart the current item when the player is idle or holds a different item
            if (player.playbackState == Player.STATE_IDLE || !isItemCurrent(pendingItemNow(), currentItem())) {
                playbackPlay(currentItem(), true)
            }
        }
    }

    private fun isLoadingNow(): Boolean {
        return isLoading.value ?: false
    }

    /**
     * Ignored while loading. Example: queue [A,B,C,D] with C current gives C first and the rest
     * shuffled; if the song isn't found, the whole queue is shuffled. Turning shuffle off keeps
     * the old shuffledQueue and only switches activeQueue back to queue.
     */
    fun setShuffle(isShuffled: Boolean) {
        if (isLoadingNow()) {
            return
        }

        synchronized(lock) {
            val current = currentItem()
            val songId = when (current) {
                is AdPlaybackItem -> (lastItem as? SongPlaybackItem)?.song?.songId
                is SongPlaybackItem -> current.song.songId
                else -> null
            }

            if (isShuffled) {
                val shuffledQueue = ArrayList(queue).apply {
                    val currentSongPosition = indexOfFirst { it.songId == songId }
                    if (currentSongPosition != -1) {
                        val currentSongAtFirst = removeAt(currentSongPosition)
                        shuffle()
                        add(0, currentSongAtFirst)
                    } else {
                        shuffle()
                    }
                }
                this.shuffledQueue = shuffledQueue
            }

            this.isShuffled = isShuffled
            shuffleLive.value = isShuffled
            updateQueueConfig(true)
        }
    }

    /**
     * isAdLoading is cleared before cancelling, so a play response that still arrives sees false
     * and returns without acting.
     */
    fun cancelLoad() {
        isAdLoading.value = false
        prepareJob?.cancel()
    }

    private fun currentItem(): PlaybackItem? {
        return currentItemHolder.value
    }

    /**
     * Compares with equals and yields false if either side is null, so having nothing prepared and
     * nothing current never counts as playing.
     */
    fun isItemCurrent(first: PlaybackItem?, second: PlaybackItem?): Boolean {
        return first?.let { item -> second?.let { item == it } } ?: false
    }

    /**
     * Publishes nothing when no song is identified, such as with no current item or an ad with no
     * held song; position is -1 when the song is missing from the active queue.
     */
    private fun updateQueueConfig(reset: Boolean) {
        val playing = currentItem()
        val songId = when (playing) {
            is AdPlaybackItem -> (lastItem as? SongPlaybackItem)?.song?.songId
            is SongPlaybackItem -> playing.song.songId
            else -> null
        }

        songId
            ?.let {
                swipeConfigLive.value = SwipeQueueConfig(
                    queue = activeQueue(),
                    position = activeQueue().indexOfFirst { it.songId == songId },
                    repeatMode = repeatMode,
                    reset = reset)
            }
    }

    /**
     * Cancels any running timer so only one exists, and pushes once right away so a stop shows at
     * once. Timer ticks run on a background thread, so each one is posted to handler.
     */
    fun setProgressTimer(enabled: Boolean) {
        progressTimer?.cancel()
        pushPlaybackPosition()
        if (enabled) {
            progressTimer = Timer(false).also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post {
                            pushPlaybackPosition()
                        }
                    }
                }, 0L, 250L)
            }
        }
    }

    /**
     * currentItemLive shows the current item, or else the held song; when both are null, it keeps
     * its last value.
     */
    private fun setCurrentItem(item: PlaybackItem?) {
        currentItemHolder.value = item
        mediaNotification?.update()
        val shownItem = currentItem() ?: lastItem
        if (shownItem != null) {
            currentItemLive.value = shownItem
        }
        updateLikedState()
        reinitLikeSong()
    }

    private fun updateLastItem(item: PlaybackItem?) {
        lastItem = item
        mediaNotification?.update()
        val shownItem = currentItem() ?: lastItem
        if (shownItem != null) {
            currentItemLive.value = shownItem
        }
        updateLikedState()
        reinitLikeSong()
    }

    /**
     * Rules in order: a load blocks; a user skip during an ad is refused; SINGLE replays on a
     * natural end; a held song wins; otherwise the queue is walked. Example with [A,B,C] and C
     * current: a natural end under NONE finds getOrNull(3) null and stops, while a user skip or
     * ALL wraps to A.
     */
    private fun playNext(userInitiated: Boolean, showAdToast: Boolean): Unit? {
        if (isLoadingNow()) {
            return null
        }
        if (currentItem() is AdPlaybackItem && userInitiated) {
            if (showAdToast) {
                Toast.makeText(this, "Playback will resume after the ad", Toast.LENGTH_SHORT).show()
            }
            return Unit
        }
        if (repeatMode == RepeatMode.SINGLE && currentItem() is SongPlaybackItem && !userInitiated) {
            playbackPlay(currentItem(), false)
            return Unit
        }
        val cached = lastItem
        if (cached != null) {
            // The held song is cleared before being played, so the next end moves on through the
            // queue.
            updateLastItem(null)
            playbackPlay(cached, userInitiated)
            return Unit
        }
        val playing = currentItem()
        val position = if (playing is SongPlaybackItem) {
            activeQueue().indexOfFirst { it.songId == playing.song.songId }
        } else {
            -1
        }
        val next = when {
            // A current item outside the queue, or an ad with no held song, restarts from the
            // first song.
            position == -1 -> activeQueue().firstOrNull()
            position == activeQueue().lastIndex && (repeatMode == RepeatMode.ALL || userInitiated) ->
                activeQueue().firstOrNull()
            position >= 0 && activeQueue().size > position -> activeQueue().getOrNull(position + 1)
            else -> null
        }
        playbackPlay(next?.let { SongPlaybackItem(it) }, userInitiated)
        return Unit
    }

    /**
     * Always wraps, and an ad blocks with a toast whatever the trigger. With [A,B,C], A goes to C
     * and B goes to A; a song not in the queue goes to A.
     */
    private fun playPrevious() {
        if (isLoadingNow()) {
            return
        }
        if (currentItem() is AdPlaybackItem) {
            Toast.makeText(this, "Playback will resume after the ad", Toast.LENGTH_SHORT).show()
            return
        }
        val playing = currentItem()
        val position = if (playing is SongPlaybackItem) {
            activeQueue().indexOfFirst { it.songId == playing.song.songId }
        } else {
            -1
        }
        val previous = when {
            position == -1 -> activeQueue().firstOrNull()
            position == 0 -> activeQueue().lastOrNull()
            position >= 0 && activeQueue().size > position -> activeQueue().getOrNull(position - 1)
            else -> null
        }
        playbackPlay(previous?.let { SongPlaybackItem(it) }, true)
    }

    /**
     * Example: duration 200000 ms, fraction 0.5 gives 100000, but with 60000 buffered it seeks to
     * 60000.
     */
    private fun seekTo(fraction: Float) {
        if (!isLoadingNow() && currentItem() !is AdPlaybackItem) {
            val target = (fraction * player.duration).toLong()
            player.seekTo(minOf(target, player.bufferedPosition))
        }
    }

    /**
     * Makes the item current at once, so the UI and notification switch before the audio does;
     * play() prepares the player later. null means stop: playback is turned off and the current
     * item is kept. Songs that are not downloaded wait for galvavoApi.play, which can show a
     * message, publish a promo prompt, swap in an ad, allow playback or refuse it.
     */
    fun playbackPlay(item: PlaybackItem?, userInitiated: Boolean) {
        val target = item ?: run {
            setPlaybackActive(false)
            currentItem()
        }
        // currentItem() is still the outgoing item here, so the stop event is logged only for user
        // actions.
        if (userInitiated && currentItem() != null) {
            analyticsLogger.logSongPlayStop(currentItem())
        }
        setCurrentItem(target)
        if (target is SongPlaybackItem) {
            updateQueueConfig(false)
        }

        // Runs once playback is allowed. Setting pendingItem last is what lets playingMediator
        // start audio if the item is still current and active.
        val play: () -> Unit = play@{
            if (target is SongPlaybackItem) {
                val songId = target.song.songId
                scope.launch {
                    submitRecentSongUseCase(songId)
                }
            }

            // Airtime counters are reset for every new item, but only songs are tracked.
            val airtime = airtimeController
            airtime.stopTracking()
            airtime.trackedItem = null
            airtime.isTracking = false
            airtime.isReported = false
            airtime.startedAt = null
            airtime.playedMs = 0L
            if (target is SongPlaybackItem) {
                airtime.trackedItem = target
            }

            val mediaSource = target?.let { mediaSourceFactory.create(it) }
            // No media source for the item, or a null item: playback is turned off and a toast is
            // shown.
            if (mediaSource == null) {
                setPlaybackActive(false)
                Toast.makeText(this@PlaybackService, "Could not play this song. Error 841", Toast.LENGTH_SHORT).show()
                return@play
            }

            val cache = cacheController
            // The previous song's listener is removed, so caching progress is reported for one
            // streamed song at a time.
            cache.cacheListener?.let { cache.proxy.unregisterCacheListener(it) }
            if (target is SongPlaybackItem) {
                val song = target.song
                if (!song.isDownloaded(this@PlaybackService) && !song.isDownloaded(cache.applicationContext)) {
                    val url = mediaSourceFactory.streamUrl(target.song)
                    cache.cacheListener = SongCacheListener(cache, target.song)
                    cache.cacheListener?.let { cache.proxy.registerCacheListener(it, url) }
                }
            }

            player.prepare(mediaSource)
            pendingItem.value = target
            analyticsLogger.logSongPlayStart(pendingItemNow())
        }

        // Drops any earlier pending api.play so its answer cannot override this item.
        cancelLoad()
        if (target is AdPlaybackItem) {
            play()
        } else if (target is SongPlaybackItem) {
            if (target.song.isDownloaded(this@PlaybackService)) {
                play()
            } else {
                isAdLoading.value = true
                prepareJob = scope.launch {
                    val response = galvavoApi.play(target.song.songId, userInitiated)
                    if (isAdLoading.value != true) {
                        return@launch
                    }
                    isAdLoading.value = false
                    response.fold(
                        { result ->
                            if (!result.message.isNullOrBlank()) {
                                Toast.makeText(this@PlaybackService, result.message, Toast.LENGTH_SHORT).show()
                            }
                            if (result.prompt != null) {
                                resultLive.value = Consumable(result.prompt)
                            }
                            // The song is parked in lastItem and the ad plays as not
                            // user-initiated; playNext picks the song up when the ad ends.
                            if (result.showAd) {
                                airtimeController.scope.launch {
                                    airtimeController.reportAdImpression()
                                }
                                updateLastItem(target)
                                playbackPlay(AdPlaybackItem(), false)
                            } else if (result.isPlayable) {
                                play()
                            } else if (!isLoadingNow()) {
                                if (isItemCurrent(currentItem(), target)) {
                                    setPlaybackActive(false)
                                }
                            }
                        },
                        {
                            // On request failure, a copy downloaded under the application context
                            // still plays.
                            val song = target.song
                            if (song.isDownloaded(applicationContext)) {
                                play()
                            } else if (!isLoadingNow()) {
                                if (isItemCurrent(currentItem(), target)) {
                                    setPlaybackActive(false)
                                    Toast.makeText(
                                        this@PlaybackService,
                                        "Network connection is required to play this songs.",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * State is kept in the companion so that the UI can observe it without binding; it outlives
     * service instances and is reset in onDestroy.
     */
    companion object {
        val DEFAULT_REPEAT_MODE = RepeatMode.NONE

        val NO_RESULT = null
        val NO_ITEM = null

        private val isBufferingLive = MutableLiveData(false)
        private val isStartedLive = MutableLiveData(false)
        private val currentItemLive = MutableLiveData<PlaybackItem?>(NO_ITEM)
        private val swipeConfigLive = MutableLiveData<SwipeQueueConfig>()
        private val repeatModeLive = MutableLiveData(DEFAULT_REPEAT_MODE)
        private val shuffleLive = MutableLiveData(false)
        private val progressLive = MutableLiveData(Triple(0L, 0L, 0L))
        private val resultLive = MutableLiveData<Consumable<PromoScreen>?>(NO_RESULT)
        private val likedLive = MutableLiveData(false)

        /**
         * Public read-only views of the private MutableLiveData above; only the service writes
         * them.
         */
        val buffering: LiveData<Boolean>
            get() = isBufferingLive

        val liked: LiveData<Boolean>
            get() = likedLive

        val playingItem: LiveData<PlaybackItem?>
            get() = currentItemLive

        val progress: LiveData<Triple<Long, Long, Long>>
            get() = progressLive

        val result: LiveData<Consumable<PromoScreen>?>
            get() = resultLive

        val repeat: LiveData<RepeatMode>
            get() = repeatModeLive

        val started: LiveData<Boolean>
            get() = isStartedLive

        val shuffled: LiveData<Boolean>
            get() = shuffleLive

        val swipeQueueConfig: LiveData<SwipeQueueConfig>
            get() = swipeConfigLive

        /**
         * bound is set before binding, so a second call is ignored until unbindPlayback;
         * BIND_AUTO_CREATE creates the service if needed.
         */
        fun bindPlayback(context: Context, connection: PlaybackServiceConnection) {
            if (connection.bound) {
                return
            }
            connection.bound = true

            Intent(context, PlaybackService::class.java)
                .apply {
                    putExtra("startCommand", StartCommand.BIND)
                }
                .also {
                    context.bindService(it, connection, Context.BIND_AUTO_CREATE)
                }
        }

        /**
         * onBinderLost is called before unbinding, because the connection's disconnect callback
         * does nothing.
         */
        fun unbindPlayback(context: Context, connection: PlaybackServiceConnection) {
            if (!connection.bound) {
                return
            }
            connection.bound = false
            connection.onBinderLost()
            context.unbindService(connection)
        }

        /**
         * Starting rather than binding runs onStartCommand, which loads the playlist and plays
         * songID.
         */
        fun startPlayback(context: Context, playlistID: String, songID: String) {
            val intent = Intent(context, PlaybackService::class.java).apply {
                putExtra("startCommand", StartCommand.PLAY)
                putExtra("playlistID", playlistID)
                putExtra("songID", songID)
            }
            context.startService(intent)
        }
    }
}
