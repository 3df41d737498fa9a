/*
 * Builds the splash activity's Compose content: a full-screen themed surface in the "en" layout
 * direction that shows the activity's body and, while isUpdateAvailable is true, its update
 * dialog. The dialog's callback reads the stored token and profile once, starts exactly one next
 * activity and finishes the splash. It routes like startNewActivityRoute, except that a missing
 * session always goes to AuthActivity.
 */
package com.seltenix.asanservice.ui.screen

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.seltenix.asanservice.config.direction.AppDirection
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.ui.screen.auth.PrimaryInitializeActivity
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SplashScreenActivityOnCreateContent(
    private val activity:SplashScreenActivity,
) {
    @Composable
    operator fun invoke() {

        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            CompositionLocalProvider(AppDirection.appDirectionLayoutProperty("en")) {
                activity.Body()

                // The dialog is composed only while this flag is true, and it receives the same
                // flag holder along with the links and the force flag.
                if (activity.isUpdateAvailable.value) {
                    activity.UpdateApplicationDialog(activity.isUpdateAvailable,activity.updateLinks,activity.forceUpdate.value,activity){

                        // Once the update dialog is dismissed, route to the next screen
                        activity.lifecycleScope.launch {

                            // Reading from DataStore suspends, so this runs in a coroutine;
                            // firstOrNull takes the value stored now, or null if the flow ends
                            // without emitting.
                            val stringToken = activity.dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
                            val model  = activity.dataStore.userModel().firstOrNull() as ProfileResult?

                            // A missing or empty token, or no profile, means auth, whatever
                            // the profile says.
                            if(stringToken.isNullOrEmpty()||model==null){
                                // This replaces the splash activity's own intent.
                                activity.intent = Intent(activity, AuthActivity::class.java)
                                activity.startActivity(activity.intent)

                                // Finishing right after starting keeps the splash off the back
                                // stack, so Back on the next screen does not return here.
                                activity.finish()

                            }else if(model.must_change_password==true){
                                // must_change_password is compared with true, so a null flag
                                // counts as not set and falls through to the mobile check.
                                val intent = Intent(activity, PrimaryInitializeActivity::class.java)

                                intent.putExtra("profile", Gson().toJson(model))
                                // The profile is passed as a Gson JSON string, and the type extra
                                // separates this password case from the mobile case below.
                                intent.putExtra("type", "password")
                                activity.startActivity(intent)

                                activity.finish()

                            }else if(model.mobile==null){
                                val intent = Intent(activity, PrimaryInitializeActivity::class.java)

                                intent.putExtra("profile", Gson().toJson(model))

                                intent.putExtra("type", "mobile")
                                activity.startActivity(intent)

                                activity.finish()
                            }else{
                                // Reached with a non-empty token, a stored profile, no required
                                // password change and a mobile number.
                                activity.intent = Intent(activity, MainActivity::class.java)
                                activity.startActivity(activity.intent)

                                activity.finish()
                            }
                        }

                    }

                }

            }
        }
    }

}
