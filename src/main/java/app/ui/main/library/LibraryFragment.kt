package app.ui.main.library

/** The library tab under the name the navigator and links use; the injector knows it as BaseFragment. */
typealias LibraryFragment = BaseFragment
