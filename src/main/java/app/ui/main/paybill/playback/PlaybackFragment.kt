package app.ui.main.paybill.playback

import app.ui.main.paybill.activation.ActivationDialogFragment
import com.galvavo.mdundoapp.R

/**
 * The pay-bill PIN dialog for playback: the same activation, told as what a premium song needs.
 */
class PlaybackFragment : ActivationDialogFragment() {
    override val messageRes: Int get() = R.string.playback_premium_message
}
