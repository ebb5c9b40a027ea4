/*
 * Declares the application's injector: the Builder receives the Application, then build() returns
 * the component whose inject fills the app's own fields.
 */
package app.di

import android.app.Application
import com.galvavo.GalvavoApp
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

interface AppComponent : AndroidInjector<DaggerApplication> {
    /** Also sets the application's own fields (galvavoIABHelper). */
    fun inject(app: GalvavoApp)

    interface Builder {
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

    interface Marker
}
