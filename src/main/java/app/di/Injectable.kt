package app.di

interface Injectable : h.b.a_2<h.b.h.b> {
    /**
     * Marker declares no members; implementing it adds nothing but the type.
     */
    interface Marker
}
