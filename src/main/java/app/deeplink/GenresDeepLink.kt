/*
 * Genres link built from the last path segment; links with equal ids, null included, compare equal
 * and share a hash.
 */
package app.deeplink

class GenresDeepLink(val id: String?) : DeepLink() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenresDeepLink) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GenresDeepLink(id=$id)"
    }
}
