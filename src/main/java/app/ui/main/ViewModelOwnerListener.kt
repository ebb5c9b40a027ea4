/*
 * Receives Facebook login outcomes for MainViewModel. A success starts an async Graph "me" request
 * whose task is stored for cancellation, while cancel and error are ignored.
 */
package app.ui.main

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

class ViewModelOwnerListener constructor(val viewModel: MainViewModel) : FacebookCallback<LoginResult> {

    /** A login reads the user's profile, which FacebookLoginCallback imports. */
    override fun onSuccess(result: LoginResult) {
        viewModel.currentTask = GraphRequest.newMeRequest(result.accessToken, FacebookLoginCallback(this)).executeAsync()
    }

    override fun onCancel() {}

    override fun onError(error: FacebookException) {}
}
