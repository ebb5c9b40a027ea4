package app.lifecycle

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the app's view models: an application-scoped ViewModel (viewModelScope comes with it).
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application)
