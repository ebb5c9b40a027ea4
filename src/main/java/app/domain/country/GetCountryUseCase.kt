/*
 * Returns the country saved in shared preferences; the not-null assertion throws if none has been
 * stored yet.
 */
package app.domain.country

import app.data.prefs.GeneralSharedPrefs
import app.domain.BaseUseCase
import app.model.Country

class GetCountryUseCase(
  private val generalSharedPrefs: GeneralSharedPrefs,
) : BaseUseCase<Unit, Country>() {
  override suspend fun run(params: Unit): Country = generalSharedPrefs.getCountry()!!
}
