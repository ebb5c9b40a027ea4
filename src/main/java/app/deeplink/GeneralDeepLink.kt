package app.deeplink

import android.net.Uri

/**
 * This wraps any link on a host other than the app's own. Equality and hash follow the wrapped
 * Uri, which is kept as its text so the link stays Serializable in intent extras.
 */
class GeneralDeepLink(data: Uri) : DeepLink() {
    private val link = data.toString()
    val data: Uri get() = Uri.parse(link)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneralDeepLink) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "GeneralDeepLink(data=$data)"
    }
}
