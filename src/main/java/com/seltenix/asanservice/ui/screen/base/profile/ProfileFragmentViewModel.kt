/*
 * Drives the profile screen: it loads the signed-in user's profile and lets the user edit account
 * fields, phone, email, password, avatar, language and notification switches, or log out. Most
 * remote actions read the stored user model through dataStoreFun() to get the user id. Each then
 * launches a coroutine in viewModelScope, marks profileApiStatus as Loading and collects the
 * repository's response flow, either inline or with a collector object given this view model.
 * ProfileUiState in _uiState is the shared screen state that holds sheet visibility, verify-flow
 * values and snackbar text. The snackbar host and modal sheet state sit beside it as fields. Phone
 * and email changes take two calls: a request, then a verify call with the code, which reloads the
 * profile on success.
 */
package com.seltenix.asanservice.ui.screen.base.profile

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.gson.Gson
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.profile.ProfileSettings
import com.seltenix.asanservice.data.model.profile.ProfileUnits
import com.seltenix.asanservice.data.model.profile.UpdateProfileRequest
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository
import com.seltenix.asanservice.data.repository.reports.RemoteReportsRepository
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.navigation.ScreenDestination
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.utils.app.ExitAppController
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the Context only through a WeakReference. Every contextRef.get()!! below throws
 * NullPointerException once the referent is cleared, so string lookups need the context to still
 * be reachable. Each remote call collects the repository's flow of responses with one of the
 * profile collectors, which mirror them into profileApiStatus or uiState.
 */
@HiltViewModel
class ProfileFragmentViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    internal val dataStore: DataStoreController,
    private val userRepository: RemoteUserRepository,
    private val remoteFcmRepository: RemoteFcmRepository,
    private val remoteReportsRepository: RemoteReportsRepository,
    private val exitAppClass: ExitAppController,
) : ViewModel() {

    /**
     * Notification settings are copied from the first successful profile load only. Later reloads
     * leave them alone, so local edits made through tempUpdateNotifications survive a refresh.
     */
    var initializeNotification: Boolean = false

    // Profile
    internal var profileRequestJob: Job? = null
    /**
     * Collects the stored profile into the UI after a load; successResultProfile replaces it on
     * each successful load instead of adding a second one.
     */
    private var profileCollectJob: Job? = null

    /**
     * Compose state, so the screen recomposes when it changes; the String in Loading names the
     * action, and the profile, phone and email calls all share the label "updateProfile".
     */
    var profileApiStatus: ProfileApiStatus by mutableStateOf<ProfileApiStatus>(ProfileApiStatus.Idle)

    /**
     * The account form saves as an edit of the loaded profile; until the profile is loaded there is
     * nothing to edit.
     */
    val isSaveFormAsEdit: Boolean
        get() = _uiState.value.profileResult != null

    /**
     * The shared source of screen state: changes normally go through update with a copy, but
     * tempUpdateNotifications and the language lookup in init write into objects held inside the
     * current state instead.
     */
    internal val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * Held here so showSnackBar can show a snackbar on it from viewModelScope.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * Property initializers and init blocks run top to bottom, so this block may use only the
     * fields above it; _refreshUiActions and bottomSheetState are not yet set while it runs. The
     * three loads start as separate coroutines, so their answers may arrive in any order.
     */
    init {
        getUserProfile()
        // Show the display name of the stored language code ("fa" when none is stored)
        viewModelScope.launch {
            // The filter keeps the map entry whose key equals the stored code; with no match,
            // firstOrNull gives null and toString turns it into the text "null", which is then
            // shown.
            _uiState.value.language.value = AppList.language(contextRef.get()!!).filter {
                it.key == (dataStoreFun().getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                    .first() ?: "fa")
            }.values.firstOrNull().toString()
        }
        dashboard()
        getUsers()
    }

    // Devices
    private val _refreshUiActions = MutableSharedFlow<DevicesOptionUiState>()
    /**
     * _refreshUiActions has no replay or buffer, so an emit with no subscriber is dropped; shareIn
     * with WhileSubscribed collects upstream only while something collects refreshUiAction, so
     * refreshList has no effect when nothing is listening.
     */
    val refreshUiAction: SharedFlow<DevicesOptionUiState> = _refreshUiActions.asSharedFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /**
     * Built once at construction, so contextRef must still be reachable then; the sheet starts
     * hidden, never rests half expanded, and moves with a 400 ms tween.
     */
    @OptIn(ExperimentalMaterialApi::class)
    val bottomSheetState = ModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        Density(contextRef.get()!!),
        animationSpec = tween(durationMillis = 400, easing = FastOutLinearInEasing),
        isSkipHalfExpanded = true
    )

    /**
     * Emits a fresh default DevicesOptionUiState purely as a signal to collectors of
     * refreshUiAction.
     */
    fun refreshList() {
        viewModelScope.launch {
            _refreshUiActions.emit(DevicesOptionUiState())
        }
    }

    fun updatedUiState() {
        // A counter bump makes the new state differ from the old one, so StateFlow emits even when
        // nothing else changed, for example 4 becomes 5; this can push in-place edits such as
        // tempUpdateNotifications out to collectors.
        _uiState.update { it.copy(updatedUiState = _uiState.value.updatedUiState + 1) }
    }

    fun verifyCodeListener(verifyCode: String?) {
        // A null code clears the stored one; clearUpdate also resets it.
        _uiState.update { it.copy(verifyCode = verifyCode) }
    }

    /**
     * At most one verify target is set. "sms" fills updatedPhoneNumber, "email" fills updatedEmail,
     * and any other type clears both.
     */
    fun changeScreen(type: String, value: String) {
        // changeScreen is set true for every type; only clearUpdate sets it back to false.
        _uiState.update {
            it.copy(
                changeScreen = true,
                changeScreenType = type,
                updatedPhoneNumber = if (type == "sms") value else null,
                updatedEmail = if (type == "email") value else null,
            )
        }
    }

    fun clearUpdate() {
        // Ends a phone or email change by dropping the target value and the typed code; the bottom
        // sheets are left as they are.
        _uiState.update {
            it.copy(
                changeScreen = false,
                changeScreenType = "",
                verifyCode = null,
                updatedPhoneNumber = null,
                updatedEmail = null
            )
        }
    }

    fun toggleBottomSheet(type: String, scope: CoroutineContext) {
        // The "koja" account may not open these sections
        if ((type == "account" || type == "settings" || type == ScreenDestination.NotificationsScreen.route) && _uiState.value.userName.value == "koja") {
            showSnackBar(
                "-1", StringResource.updateResources(contextRef.get()!!).resources.getString(
                    R.string.access_denied
                )
            )
            return
        }
        // Visibility is flipped and the type recorded in one step, so a call with a different type
        // while a sheet is open closes it: open with "account", then call with "settings", and
        // showBottomSheet is false with typeBottomSheet "settings".
        _uiState.update {
            it.copy(
                showBottomSheet = !_uiState.value.showBottomSheet,
                typeBottomSheet = type
            )
        }
    }

    fun toggleBottomSheetVerify(type: String, scope: CoroutineContext) {
        // Same flip rule as toggleBottomSheet, without the access check.
        _uiState.update {
            it.copy(
                showBottomSheetVerify = !_uiState.value.showBottomSheetVerify,
                typeBottomSheetVerify = type,
            )
        }
    }

    /**
     * Status and message are kept in uiState and the host gets empty text, so what the snackbar
     * shows depends on how the screen reads those fields. showSnackbar suspends until dismissal,
     * so it runs in its own coroutine and callers are not held up.
     */
    fun showSnackBar(status: String, message: String) {
        _uiState.update {
            it.copy(
                status = status,
                message = message
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar("")
        }
    }

    /**
     * Runs from init and again whenever resultUpdateProfile sees a 200.
     */
    fun getUserProfile() {
        // A request still waiting for its answer is dropped, so no earlier job keeps polling.
        profileRequestJob?.cancel()
        profileRequestJob = viewModelScope.launch(Dispatchers.IO) {
            // The stored model is shown first, so the screen has a profile before the network
            // answers; with nothing stored, profileResult becomes null and isSaveFormAsEdit is
            // false.
            _uiState.update {
                it.copy(
                    profileResult = dataStoreFun().userModel().first()
                )
            }
            val result = dataStoreFun().userModel().first()
            // With no stored user the id is null and userId becomes the text "null", which is what
            // reaches the repository; every method below that builds userId this way behaves the
            // same.
            val userId = result?.id.toString()

            val token = dataStoreFun().getStringPreferences(
                DataStoreController.SHAREDPREF_KEY_USER_TOKEN
            ).firstOrNull().toString()
            // UserProfileCollector cancels this job after the first answer, so the repository's
            // 30-second polling stops there.
            userRepository.getProfile(userId).collect(UserProfileCollector(this@ProfileFragmentViewModel))
        }
    }

    /**
     * The fetched profile is stored first; the UI state is then filled from the store, and refilled
     * on each later change of the stored profile.
     */
    internal fun successResultProfile(profileModel: ProfileModel) {
        Log.i("PROFILEDETAILS", profileModel.result.perUnitPrice.toString())
        // The one-time copy: a later load skips this block even when its settings differ from the
        // first.
        if (!initializeNotification) {
            _uiState.update {
                it.copy(
                    notificationsModel = profileModel.result.notificationSettings,
                )
            }
            // Message and alert counts are read from the stored model in a separate coroutine, so
            // they may land in uiState after the notification settings do.
            viewModelScope.launch {
                _uiState.update {
                    it.copy(
                        countMessage = dataStoreFun().userModel().first()?.messages ?: 0,
                        countAlert = dataStoreFun().userModel().first()?.alerts ?: 0,
                    )
                }
            }
            // Set right away, not when the counts coroutine ends, so a second load arriving
            // meanwhile still skips the copy.
            initializeNotification = true
        }
        // The collector of an earlier load is stopped, so one collector refills the state.
        profileCollectJob?.cancel()
        profileCollectJob = viewModelScope.launch(Dispatchers.IO) {
            // Each async block is awaited at once, so the two steps run one after the other, not
            // in parallel: the profile is saved before the store is read back.
            val profileResult =
                async {
                    saveSuccessResultProfile(profileModel)
                }.await()

            val userProfileResult = async {
                collectSuccessResultProfile(profileModel)
            }.await()
        }
    }

    /**
     * Each null argument falls back to the stored value, so calling with all nulls resubmits the
     * stored profile. A null map with no stored map is sent as the text "null".
     */
    fun updateProfile(
        name: String?,
        national_id: String?,
        map: String?,
        timeZone: String?,
        capacity: String?,
        distance: String?,
        temperature: String?,
        lbs: Boolean?,
    ) {
        val gson = Gson()
        // Each fallback reads the stored model afresh, so the request mixes the given arguments
        // with whatever is stored at the moment of each read.
        viewModelScope.launch {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            Log.i("APP_USERID", userId)
            val profileModel = UpdateProfileRequest(
                name = name ?: dataStoreFun().userModel().first()?.name,
                national_id = national_id ?: dataStoreFun().userModel().first()?.national_id,
                settings = ProfileSettings(
                    lbs = lbs ?: dataStoreFun().userModel().firstOrNull()?.settings?.lbs,
                    map = map ?: dataStoreFun().userModel().firstOrNull()?.settings?.map.toString(),
                    timezone = timeZone ?: dataStoreFun().userModel().firstOrNull()?.settings?.timezone,
                    units = ProfileUnits(
                        capacity = capacity ?: dataStoreFun().userModel().firstOrNull()?.settings?.units?.capacity,
                        distance = distance ?: dataStoreFun().userModel().firstOrNull()?.settings?.units?.distance,
                        temperature = temperature ?: dataStoreFun().userModel().firstOrNull()?.settings?.units?.temperature,
                    )
                )
            )
            // Gson leaves null fields out by default, so a field that is null in both the argument
            // and the store is absent from the JSON rather than sent as null.
            val jsonObject = gson.toJson(profileModel)
            val json = jsonObject
            val body = json.toRequestBody("application/json".toMediaType())
            // Set before collecting, so the screen shows busy until the collector reports the
            // answer.
            profileApiStatus = ProfileApiStatus.Loading("updateProfile")
            userRepository.updateProfile(userId, body).collect(UpdateProfileCollector(this@ProfileFragmentViewModel))
        }
    }

    fun requestUpdatePhoneNumber(mobile: String, scope: CoroutineContext) {
        viewModelScope.launch {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            // Reuses the "updateProfile" loading label, so the screen shows the same busy state as
            // for a profile save.
            profileApiStatus = ProfileApiStatus.Loading("updateProfile")
            // On success the collector opens the verify sheet for this number.
            userRepository.requestUpdatePhoneNumber(userId, mobile)
                .collect(UpdatePhoneNumberCollector(this@ProfileFragmentViewModel, mobile, scope))
        }
    }

    fun updateEmail(email: String, scope: CoroutineContext) {
        viewModelScope.launch {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            profileApiStatus = ProfileApiStatus.Loading("updateProfile")
            userRepository.requestUpdateEmail(userId, email)
                .collect(UpdateEmailCollector(this@ProfileFragmentViewModel, email, scope))
        }
    }

    fun verifyUpdatePhoneNumber(mobile: String, code: String, scope: CoroutineContext) {
        Log.i("AGSJHKDJSADAGSJHKDJSAD", mobile)
        viewModelScope.launch {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            profileApiStatus = ProfileApiStatus.Loading("updateProfile")
            // A confirmed change reloads the profile and closes both sheets.
            userRepository.verifyAndUpdatePhoneNumber(userId, mobile, code)
                .collect(VerifyUpdatePhoneNumberCollector(this@ProfileFragmentViewModel, scope))
        }
    }

    fun verifyUpdateEmail(email: String, code: String, scope: CoroutineContext) {
        Log.i("AGSJHKDJSADAGSJHKDJSAD", email)
        viewModelScope.launch {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            // The code is sent as typed; no length or format check happens here.
            profileApiStatus = ProfileApiStatus.Loading("updateProfile")
            userRepository.verifyAndUpdateEmail(userId, email, code)
                .collect(VerifyUpdateEmailCollector(this@ProfileFragmentViewModel, scope))
        }
    }

    internal fun resultUpdateProfile(status: String, message: String) {
        Log.i("SAJKDNASDJKSAD", "$status---$message")
        // Only the exact text "200" counts as success and reloads the profile, with the snackbar
        // status "ok"; any other status, such as "-1" from upload, is shown as given with no
        // reload.
        if (status == "200") {
            getUserProfile()
            showSnackBar("ok", message)
        } else {
            showSnackBar(status, message)
        }
    }

    fun changePasswordRequest(
        context: Context,
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
    ) {
        // Only empty strings are rejected: a blank "  " passes, and newPassword is not compared
        // with confirmPassword here, so the request goes to the server as typed.
        if (currentPassword == "" || newPassword == "" || confirmPassword == "")
            showSnackBar(
                "error",
                StringResource.updateResources(contextRef.get()!!).resources.getString(
                    R.string.validation_error
                )
            )
        else {
            changePassword(context, currentPassword, newPassword, confirmPassword)
        }
    }

    /**
     * The context is kept for the logout that follows a successful change, which needs it to start
     * AuthActivity.
     */
    fun changePassword(
        context: Context,
        currentPassword: String,
        newPassword: String,
        confirmPassword: String,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = dataStoreFun().userModel().first()
            val userId = result?.id.toString()
            profileApiStatus = ProfileApiStatus.Loading("changePassword")
            userRepository.changePassword(
                userId,
                currentPassword,
                newPassword,
                confirmPassword
            ).collect { result ->
                // Only an exact 200 with a body counts as success; anything else, or no answer,
                // is a failure.
                when {
                    result != null && result.isSuccessful && result.code() == 200 && result.body() != null -> {
                        profileApiStatus = ProfileApiStatus.Idle
                        clearUpdate()
                        showSnackBar(
                            "ok",
                            StringResource.updateResources(contextRef.get()!!).resources.getString(
                                R.string.password_changed_successfully
                            )
                        )
                        // The logout starts 2500 ms later on Main; since it lives in
                        // viewModelScope, clearing the view model before then cancels it and the
                        // user stays signed in.
                        viewModelScope.launch {
                            kotlinx.coroutines.delay(2500)
                            withContext(Dispatchers.Main) {
                                logout(context)
                            }
                        }
                        // Runs right after clearUpdate, so while the logout waits the state ends
                        // with changeScreen true, type "profile" and both targets null.
                        changeScreen("profile", "")
                    }

                    else -> {
                        profileApiStatus = ProfileApiStatus.Idle
                        showSnackBar(
                            "error", StringResource.updateResources(contextRef.get()!!).resources.getString(
                                R.string.something_went_wrong_please_try_again
                            )
                        )
                        // Failure also runs clearUpdate, dropping any phone or email change in
                        // progress.
                        clearUpdate()
                    }
                }
            }
        }
    }

    fun logout(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = dataStoreFun().userModel().first()
            val userId = result?.id.toString()
            profileApiStatus = ProfileApiStatus.Loading("logout")
            userRepository.logout(userId).collect { result ->
                when {
                    // The local session is cleared only after the server confirms; on any other
                    // answer the stored user and token stay, no message is shown and the screen
                    // does not change.
                    result != null && result.isSuccessful && result.code() == 200 && result.body() != null -> {
                        profileApiStatus = ProfileApiStatus.Idle
                        dataStoreFun().setStringPreferences(
                            DataStoreController.USER_MODEL,
                            null
                        )
                        dataStoreFun().setStringPreferences(
                            DataStoreController.SHAREDPREF_KEY_USER_TOKEN,
                            null
                        )
                        val i = Intent(context, AuthActivity::class.java)
                        // CLEAR_TASK with NEW_TASK removes the task's existing activities, so
                        // going back from AuthActivity cannot return here; NEW_TASK also lets a
                        // non-Activity context start it.
                        i.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(i)
                    }
                    else -> {
                        profileApiStatus = ProfileApiStatus.Idle
                    }
                }
            }
        }
    }

    fun exitApplication(context: Context) {
        // Delegates to ExitAppController from viewModelScope, whose default dispatcher is Main.
        viewModelScope.launch {
            exitAppClass.exitApplication(context)
        }
    }

    fun uploadImage(context: Context, uri: Uri?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null uri or a null stream ends the upload quietly, leaving profileApiStatus
            // untouched and showing no message.
            if (uri == null) return@launch
            val contentResolver = context.contentResolver
            // The whole image is read into memory before it is sent.
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@launch
            val requestBody = bytes.toRequestBody("image/*".toMediaTypeOrNull())
            // Sent as form field "image", named by getFileName, which can return an empty name.
            upload(
                MultipartBody.Part.createFormData(
                    "image",
                    contentResolver.getFileName(uri),
                    requestBody
                )
            )
        }
    }

    /**
     * Takes DISPLAY_NAME from the first row of the query; when the resolver returns no cursor, the
     * name is the empty string. As a member extension it is usable only inside this class or with
     * it in scope.
     */
    fun ContentResolver.getFileName(selectedImageUri: Uri): String {
        val returnCursor =
            query(selectedImageUri, null, null, null, null)
        var fileName = ""
        if (returnCursor != null) {
            val nameIndex =
                returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            fileName = returnCursor.getString(nameIndex)
            returnCursor.close()
        }
        return fileName
    }

    /**
     * The try covers the whole collect, so an exception thrown while uploading becomes the
     * image_process_error snackbar. Success passes the server's status, so a 200 shows its message
     * and reloads the profile with the new avatar.
     */
    internal fun upload(filePart: MultipartBody.Part) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = dataStoreFun().userModel().firstOrNull()
            val userId = result?.id.toString()
            try {
                profileApiStatus = ProfileApiStatus.Loading("changePassword")
                userRepository.updateImageProfile(userId, filePart).collect(UploadCollector(this@ProfileFragmentViewModel))
            } catch (e: Exception) {
                // The busy state is reset here because the collector may not have reported before
                // the exception.
                profileApiStatus = ProfileApiStatus.Idle
                resultUpdateProfile(
                    "-1", StringResource.updateResources(contextRef.get()!!).resources.getString(
                        R.string.image_process_error
                    )
                )
            }
        }
    }


    @Throws(IOException::class)
    private fun getBytes(isT: InputStream): ByteArray {
        val byteBuff = ByteArrayOutputStream()
        val buffSize = 1024
        val buff = ByteArray(buffSize)
        var len = 0
        while (isT.read(buff).also { len = it } != -1) {
            byteBuff.write(buff, 0, len)
        }
        return byteBuff.toByteArray()
    }

    fun getUsers() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = dataStoreFun().userModel().first()
            val userId = result?.id.toString()
            // Started from init with fixed "1" and "25" arguments; UsersCollector takes the
            // answer.
            userRepository.users(userId, "1", "25").collect(UsersCollector(this@ProfileFragmentViewModel))
        }
    }

    /**
     * Edits the notificationsModel object held in the current state in place, so _uiState keeps
     * the same value, StateFlow emits nothing, and collectors see the change only at the next
     * emission, for example one from updatedUiState. An unknown key or a null model changes
     * nothing, and nothing is sent to the server here.
     */
    fun tempUpdateNotifications(key: String, value: Boolean) {
        when (key) {
            "accident"-> _uiState.value.notificationsModel?.accident=value
            "acc_on"-> _uiState.value.notificationsModel?.acc_on=value
            "bonnet"-> _uiState.value.notificationsModel?.bonnet=value
            "acc_off"-> _uiState.value.notificationsModel?.acc_off=value
            "hard_braking"-> _uiState.value.notificationsModel?.hard_braking=value
            "tampering"-> _uiState.value.notificationsModel?.tampering=value
            "hard_acceleration"-> _uiState.value.notificationsModel?.hard_acceleration=value
            "movement"-> _uiState.value.notificationsModel?.movement=value
            "vibration"-> _uiState.value.notificationsModel?.vibration=value
            "general"-> _uiState.value.notificationsModel?.general=value
            "acc"-> _uiState.value.notificationsModel?.acc=value
            "sos"-> _uiState.value.notificationsModel?.sos=value
            "door"-> _uiState.value.notificationsModel?.door=value
            "fault"-> _uiState.value.notificationsModel?.fault=value
            "hard_cornering"-> _uiState.value.notificationsModel?.hard_cornering=value
            "temperature"-> _uiState.value.notificationsModel?.temperature=value
            "low_battery"-> _uiState.value.notificationsModel?.low_battery=value
            "fuel_leak"-> _uiState.value.notificationsModel?.fuel_leak=value
            "geofence_exit"-> _uiState.value.notificationsModel?.geofence_exit=value
            "power_cut"-> _uiState.value.notificationsModel?.power_cut=value
            "power_off"-> _uiState.value.notificationsModel?.power_off=value
            "power_on"-> _uiState.value.notificationsModel?.power_on=value
            "foot_brake"-> _uiState.value.notificationsModel?.foot_brake=value
            "geofence_enter"-> _uiState.value.notificationsModel?.geofence_enter=value
            "geofence"-> _uiState.value.notificationsModel?.geofence=value
            "service"-> _uiState.value.notificationsModel?.service=value
            "over_speed"-> _uiState.value.notificationsModel?.over_speed=value
            "fall_down"-> _uiState.value.notificationsModel?.fall_down=value
        }
        Log.i("DSADASJDSADCSADSAXCZSAD",_uiState.value.notificationsModel.toString())
    }

    @Deprecated("Replaced with perd by devices")
    fun submitUpdateNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            // The id comes from profileResult, not a fresh store read, so before the first load it
            // is the text "null"; the model sent is the one edited by tempUpdateNotifications.
            val userId = _uiState.value.profileResult?.id.toString()
            remoteFcmRepository.updatePushNotification(
                userId,
                _uiState.value.notificationsModel
            ).collect(SubmitUpdateNotificationsCollector(this@ProfileFragmentViewModel))
        }
    }

    fun changeLanguage(lang: String) {
        // Only stores the code; the language name in uiState is filled in init alone, so this call
        // does not refresh it.
        viewModelScope.launch(Dispatchers.IO) {
            dataStoreFun().setStringPreferences(
                DataStoreController.SHAREDPREF_KEY_LANGUAGE,
                lang
            )
        }
    }

    fun dashboard() {
        // Started from init; DashboardCollector takes the answer.
        viewModelScope.launch(Dispatchers.IO) {
            val result = dataStoreFun().userModel().first()
            val userId = result?.id.toString()
            remoteReportsRepository.dashboard(userId).collect(DashboardCollector(this@ProfileFragmentViewModel))
        }
    }

    /**
     * Every store access in this class goes through here, and it hands back the injected
     * controller itself.
     */
    fun dataStoreFun(): DataStoreController {
        return dataStore
    }
}
