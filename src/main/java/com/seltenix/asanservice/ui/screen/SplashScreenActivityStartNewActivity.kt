package com.seltenix.asanservice.ui.screen

import android.content.Intent
import com.google.gson.Gson
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.ui.screen.auth.PrimaryInitializeActivity
import kotlinx.coroutines.flow.firstOrNull

// Routes to the next screen based on the stored token and profile; without a session,
// either opens the auth screen or lets the splash UI show.
suspend fun SplashScreenActivity.startNewActivityRoute(
    authentication:Boolean
) {
    // Only the current stored values are read, with null if a flow is empty.
    val stringToken = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN).firstOrNull()
    val model  = dataStore.userModel().firstOrNull() as ProfileResult?

    // Without a token or a stored profile there is no session, whatever the profile says.
    if (stringToken.isNullOrEmpty() || model==null) {
        // Without a session, authentication=false keeps the splash open by setting allowForUi
        // instead of leaving.
        if (authentication) {
            // The splash's own intent is replaced before it starts and finishes.
            intent = Intent(this, AuthActivity::class.java)
            startActivity(intent)
            finish()
        } else {
           allowForUi.value = true
        }
    }else if(model.must_change_password==true){
        val intent = Intent(this, PrimaryInitializeActivity::class.java)

        intent.putExtra("profile", Gson().toJson(model))
        intent.putExtra("type", "password")
        startActivity(intent)

        finish()

    }else if(model.mobile==null){
        val intent = Intent(this, PrimaryInitializeActivity::class.java)

        intent.putExtra("profile", Gson().toJson(model))

        intent.putExtra("type", "mobile")
        startActivity(intent)

        finish()
    }else {
        // A token and a profile that needs no setup step go straight to MainActivity.
        intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

}
