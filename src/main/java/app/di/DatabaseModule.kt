/*
 * Supplies the persistence objects: one database from the database class's getInstance, its DAOs
 * read off that database, and preference and local-store wrappers built from the Application.
 */
package app.di

import android.app.Application
import app.data.local.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.data.prefs.MetaSharedPrefs
import app.data.local.room.daos.ArtistDAO
import app.data.local.room.daos.LockDAO
import app.data.local.room.daos.PlaylistDAO
import app.data.local.room.daos.PlaylistSongDAO
import app.data.local.room.daos.SongDAO
import com.galvavo.data.local.room.GalvavoDatabase

@Suppress("unused")
class DatabaseModule {

    fun provideGalvavoDatabase(application: Application): GalvavoDatabase =
        GalvavoDatabase.getInstance(application)

    /**
     * Each DAO provider takes the database built above and reads the matching property from it, so
     * every DAO depends on provideGalvavoDatabase.
     */
    fun provideLockDao(database: GalvavoDatabase): LockDAO = database.lockDao

    fun provideSongDao(database: GalvavoDatabase): SongDAO = database.songDao

    fun provideArtistDao(database: GalvavoDatabase): ArtistDAO = database.artistDao

    /**
     * The preference wrappers and the LocalStore need only the Application and do not depend on
     * the database.
     */
    fun provideGeneralPrefs(application: Application) = GeneralSharedPrefs(application)

    fun provideMetaPrefs(application: Application) = MetaSharedPrefs(application)


    fun provideLocalStore(application: Application): LocalStore = LocalStore(application)

    fun providePlaylistDao(database: GalvavoDatabase): PlaylistDAO = database.playlistDao

    fun providePlaylistSongDao(database: GalvavoDatabase): PlaylistSongDAO = database.playlistSongDao

}
