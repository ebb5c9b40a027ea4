/*
 * Handles the Graph "me" response that follows a Facebook login. On an error it reports, logs and
 * logs out. Otherwise it sends the profile JSON to the backend import, stores the returned
 * activation, shows any hotpoint message and logs success. Every effect goes through the
 * MainViewModel reached via the owner listener.
 */
package app.ui.main

import androidx.lifecycle.viewModelScope
import app.domain.activation.ModifyActivationUseCase
import app.domain.activation.UpdateActivationUseCase
import app.model.Activation
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile

class FacebookLoginCallback constructor(private val owner: ViewModelOwnerListener) : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
        // A failed request ends here. The user sees a message, the error is logged,
        // the session is logged out, and nothing is imported.
        val error = response?.error
        if (error != null) {
            owner.viewModel.mutableMessageEvents.setValue("Unable to login, please try again later")
            owner.viewModel.analytics.logFbSigninFail("FB GRAPH API call (newMeRequest()) error, exception: " + error.errorMessage)
            owner.viewModel.loginManager.logOut()
            return
        }

        // A null response also passes the check above. The import runs in viewModelScope, so
        // clearing MainViewModel cancels it while it is in flight.
        owner.viewModel.viewModelScope.launch {
            var fbImportCall: Activation? = null
            fbImportCall = owner.viewModel.api.facebookImport(jsonObject.toString()).getOrNull()

            val fbImport = fbImportCall

            // Status 1 is the only accepted import result. A failed call or any other status logs
            // the user out and stores no activation.
            if (fbImport == null || fbImport.status != 1) {
                owner.viewModel.loginManager.logOut()
                owner.viewModel.mutableMessageEvents.setValue("Unable to log in to Facebook, please try again")
                owner.viewModel.analytics.logFbSigninFail("API facebookImport() error")
                return@launch
            }

            // Update activation data
            owner.viewModel.updateActivationUseCase(UpdateActivationUseCase.Params(fbImport, false))

            // Show hotpoint if there is one
            fbImport.hotpoint?.let {
                // The hotpoint text is posted as a message before ModifyActivationUseCase runs,
                // and only when the imported activation carries one.
                owner.viewModel.mutableMessageEvents.setValue(fbImport.hotpoint)
                owner.viewModel.modifyActivationUseCase(
                    ModifyActivationUseCase.Params(
                        false,
                        true
                    )
                )
            }

            // With no current profile, the success is still logged, but with an empty id.
            val profile = Profile.getCurrentProfile()
            val profileId = profile?.id ?: ""

            owner.viewModel.analytics.logFbSigninSuccess(profileId)
        }
    }
}
