/*
 * Saves the chosen country in shared preferences and moves the Firebase Messaging topic
 * subscription from "country_<old code>" to "country_<new code>".
 */
package app.domain.country

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.Country
import com.google.firebase.messaging.FirebaseMessaging

class UpdateCountryUseCase(
  private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Country?, Unit>() {
  override suspend fun run(params: Country?) {
    val oldCountry = generalSharedPrefs.getCountry()
    oldCountry?.let {
      FirebaseMessaging.getInstance().unsubscribeFromTopic("country_${it.code}")
    }
    generalSharedPrefs.setCountry(params)
    // For a null country the old topic is left and no new topic is joined.
    params?.let {
      FirebaseMessaging.getInstance().subscribeToTopic("country_${it.code}")
    }
  }
}
