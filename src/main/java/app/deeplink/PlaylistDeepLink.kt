/*
 * Link produced for the "p" segment, holding the last path segment as its id, and compared by that
 * id alone.
 */
package app.deeplink

class PlaylistDeepLink(val id: String?) : DeepLink() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistDeepLink) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PlaylistDeepLink(id=$id)"
    }
}
