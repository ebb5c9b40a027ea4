package app.di

import android.app.Application
import app.data.LocalStore
import app.data.prefs.GeneralSharedPrefs
import app.data.prefs.MetaSharedPrefs
import com.galvavo.data.local.room.GalvavoDatabase

@Suppress("unused")
class DatabaseModule {

    /**
     * The database comes from getInstance, not a constructor. Every DAO below is read from
     * whichever instance is passed in.
     */
    fun provideDatabase(application: Application): GalvavoDatabase =
        GalvavoDatabase.getInstance(application)

    fun provideAlbumDao(database: GalvavoDatabase) = database.pollDao

    fun provideSongDao(database: GalvavoDatabase) = database.downloadDao

    fun provideArtistDao(database: GalvavoDatabase) = database.playbackDao

    fun provideGeneralPrefs(application: Application) = GeneralSharedPrefs(application)

    fun provideSecurePrefs(application: Application) = MetaSharedPrefs(application)


    fun provideLocalStore(application: Application): LocalStore = LocalStore(application)

    fun providePlaylistDao(database: GalvavoDatabase) = database.settingsDao

    fun provideGenreDao(database: GalvavoDatabase) = database.notificationDao

}
