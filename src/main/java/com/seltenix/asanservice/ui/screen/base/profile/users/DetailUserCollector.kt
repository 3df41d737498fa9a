/*
 * Fills the sub-user edit state from the detail response. A 200 reply with a body is stored in
 * uiState, and its fields are then copied into the state holders on the main dispatcher, with
 * localized placeholders for missing values. Any failure instead sets profileApiStatus to an Error
 * with a message. jobSubUser is cancelled last on every path.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import android.util.Log

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import com.seltenix.asanservice.utils.json.JsonConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

import retrofit2.Response

internal class DetailUserCollector(private val viewModel: UserActivityViewModel) :
    FlowCollector<Response<ProfileModel>?> {

    override suspend fun emit(value: Response<ProfileModel>?) {
        Log.i("ASJDJHSACSAAAAACS" , "2")
        if (value != null) {
            if (value.isSuccessful && value.code() == 200 && value.body() != null) {
                Log.i("ASJDJHSACSAAAAACS" , "3")
                // result is read once, and every write below uses this same object.
                val body = value.body()!!.result
                withContext(Dispatchers.Main) {

                    // The record is stored through update before the other writes, so the
                    // _uiState.value reads below see the copied state.
                    viewModel._uiState.update { currentState ->
                        currentState.copy(itemSubUsersData = body)
                    }

                    viewModel._uiState.value.subUserName.value =
                        body.name.toString()

                    // A null username gets the localized username label text instead; mobile and
                    // email below do the same with their own labels.
                    viewModel._uiState.value.subUserUserName.value =
                        body.username ?: StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.username
                        )

                    viewModel._uiState.value.subUserMobile.value =
                        body.mobile ?: StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.mobile_number
                        )

                    viewModel._uiState.value.subUserEmail.value =
                        body.email ?: StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                            R.string.email
                        )

                    // The role text is the first roles value whose key equals body.role as text;
                    // if no key matches, the fixed literal fallback is used.
                    viewModel._uiState.value.roleEditSubUser.value =
                        AppList.roles(viewModel.contextRef.get()!!) // Map of role keys to role names
                            .filter { entry -> entry.key == body.role.toString() } // Filter map entries
                            .let { filteredMap -> filteredMap.values.firstOrNull() } ?: "نقض"

                    // Each flag is true only when permissions contains that exact entry; for
                    // example, permissions of send_command and login give command true, edit
                    // false, login true.
                    viewModel._uiState.value.commandPermission.value =
                        body.permissions.contains("send_command")

                    viewModel._uiState.value.editPermission.value =
                        body.permissions.contains("edit")

                    viewModel._uiState.value.loginPermission.value =
                        body.permissions.contains("login")

                }

            } else {
                Log.i("ASJDJHSACSAAAAACS" , "4")
                // A parsed error body supplies the message for the Error status; a null body or a
                // null parse result uses the connection error text.
                val msg = value.errorBody()?.let {
                    JsonConverter.jsonStringConvertToResponseMessage(
                        it.string()
                    )
                }

                if (msg != null) {
                    Log.i("ASJDJHSACSAAAAACS" , msg.message)
                    viewModel.profileApiStatus =
                        ProfileApiStatus.Error(msg.message)
                } else {
                    viewModel.profileApiStatus =
                        ProfileApiStatus.Error(
                            StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                                R.string.server_connection_error
                            )
                        )
                }
            }
        } else {
            Log.i("ASJDJHSACSAAAAACS" , "5")
            // A null response sets the same connection error status; get()!! throws if contextRef
            // holds no context.
            viewModel.profileApiStatus =
                ProfileApiStatus.Error(
                    StringResource.updateResources(viewModel.contextRef.get()!!).resources.getString(
                        R.string.server_connection_error
                    )
                )
        }
        // Stop the sub-user job once a response has been handled
        viewModel.jobSubUser?.cancel()
    }
}
