/*
 * Gson-mapped artist record whose equality and hash depend only on id. Two instances with the same
 * id are equal whatever their title, picture or genres, and this includes two instances whose ids
 * are both null.
 */
package app.dto

import app.model.Genre

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ArtistDTO : Serializable {

    @SerializedName("id")
    val id: String? = null
    @SerializedName("title")
    val title: String? = null
    @SerializedName("picture_url")
    val pictureUrl: String? = null
    @SerializedName("genres")
    val genres: List<Genre> = emptyList()

    override fun equals(other: Any?): Boolean {
        return other != null && other is ArtistDTO && (this === other || id == other.id)
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Artist(id=$id, title=$title, picture_url=$pictureUrl, genres=$genres)"
    }
}
