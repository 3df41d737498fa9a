/*
 * Runs the sign-in screens: login (including a guest login), registration with an SMS code, and
 * password reset. All form fields, the current page, the language and the snackbar text live in
 * one AuthActivityUiState flow. Screens write fields through the setter methods, and the confirm
 * and verify methods check those fields. Requests then run on IO coroutines against the remote
 * repository, and each ApiResult goes to a success handler, errorResult or connectionErrorHandle.
 * A successful login stores the user id and token, fetches the profile, saves it and only then
 * sets navigateToNextActivity.
 */
package com.seltenix.asanservice.ui.screen.auth

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.ForgetPassRequest
import com.seltenix.asanservice.data.model.auth.LoginModel
import com.seltenix.asanservice.data.model.auth.LoginRequest
import com.seltenix.asanservice.data.model.auth.RegisterRequest
import com.seltenix.asanservice.data.model.auth.VerifyForgetPassRequest
import com.seltenix.asanservice.data.model.auth.VerifyRegisterRequest
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.utils.loading.LoadingController
import com.seltenix.asanservice.utils.loading.LoadingControllerWithType
import com.seltenix.asanservice.utils.network.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * contextRef is held weakly and is read only to build localized error strings through
 * StringResource.updateResources; dataStore holds the language, FCM token, user id and token
 * preferences.
 */
@HiltViewModel
class AuthActivityViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    private val remoteUserRepository: RemoteUserRepository,
    internal val dataStore: DataStoreController,
) : ViewModel() {

    /**
     * Every change goes through update with a copy, so each write replaces the whole state object,
     * and readers of uiState never see a half-applied change.
     */
    private val _uiState = MutableStateFlow(AuthActivityUiState())
    val uiState: StateFlow<AuthActivityUiState> = _uiState.asStateFlow()

    /**
     * Set to Loading on the calling thread when a request starts, then to Success or Error from
     * inside the request coroutine.
     */
    var loginApiStatus: LoginApiStatus by mutableStateOf(LoginApiStatus.Idle)
    var loadingHandle: LoadingControllerWithType by mutableStateOf(
        LoadingControllerWithType.Idle(null)
    )
    /**
     * Set to Loading just before each network call and back to Idle in every branch of the result.
     */
    var loadingHandle2: LoadingController by mutableStateOf(LoadingController.Idle)

    /**
     * Every showSnackbar call in this class passes blank text and relies on uiState status and
     * message, so those must be updated before the snackbar is opened.
     */
    val snackBarHostState = SnackbarHostState()


    init {
        viewModelScope.launch {
            // A missing or empty saved language forces the app locale to "fa". A saved value such
            // as "en" leaves the locale alone here and only sets uiState.lang.
            if (dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                    .first()
                    .isNullOrEmpty()
            ) {
                AppCompatDelegate.setApplicationLocales(
                    LocaleListCompat.forLanguageTags("fa")
                )
                // The ?: "fa" applies only to null. A stored empty string passes through, so lang
                // becomes "" here, while the locale above is still set to "fa".
                changeLanguage(
                    dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                        .first() ?: "fa"
                )
            } else {
                changeLanguage(
                    dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                        .first() ?: "fa"
                )
            }
            // Re-reads the preference and writes lang again, so the final lang equals the stored
            // value (or "fa" if null) whichever branch ran.
            _uiState.update {
                it.copy(
                    lang = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                        .first() ?: "fa"
                )
            }
        }
    }

    /**
     * Called only from successResultProfile, after the profile has been saved.
     */
    private fun onStartNextActivity() {
        _uiState.update {
            it.copy(navigateToNextActivity = true)
        }
    }

    fun changeLanguage(lang: String) {
        _uiState.update {
            it.copy(lang = lang)
        }
    }

    /**
     * A null argument means the field is left as it is, so callers pass only what changed. An
     * empty string is stored and clears the field. Each non-null argument is applied with its own
     * update.
     */
    fun setRegisterData(
        mobile: String? = null,
        smsCode: String? = null,
        name: String? = null,
        username: String? = null,
        imei: String? = null,
        password: String? = null,
        repeatPassword: String? = null
    ) {
        if (mobile != null) {
            _uiState.update {
                it.copy(mobile_register = mobile)
            }
        }
        if (smsCode != null) {
            _uiState.update {
                it.copy(smsCode = smsCode)
            }
        }
        if (name != null) {
            _uiState.update {
                it.copy(name = name)
            }
        }
        if (username != null) {
            _uiState.update {
                it.copy(username = username)
            }
        }
        if (imei != null) {
            _uiState.update {
                it.copy(imei = imei)
            }
        }
        if (password != null) {
            _uiState.update {
                it.copy(password = password)
            }
        }
        if (repeatPassword != null) {
            _uiState.update {
                it.copy(repeatPassword = repeatPassword)
            }
        }
    }

    /**
     * No field is checked first. Only mobile_register is sent, as "" when it is null, and success
     * moves to page 5 to enter the code.
     */
    fun verifyRegisterRequest() {
        loginApiStatus = LoginApiStatus.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val verifyRequest =
                VerifyRegisterRequest(
                    mobile = _uiState.value.mobile_register ?: ""
                )
            loadingHandle2 = LoadingController.Loading
            when (val verifyRegister =
                remoteUserRepository.verifyRegisterRequest(verifyRequest)) {
                is ApiResult.ApiSuccess -> {
                    loginApiStatus = LoginApiStatus.Success
                    loadingHandle2 = LoadingController.Idle
                    activeVerifyRegisterScreen()
                }

                is ApiResult.ApiError -> {
                    Log.i("TESTRETROFITMODEL", "ApiError--- " + verifyRegister.code)
                    loadingHandle2 = LoadingController.Idle
                    // Stores the server message for loginApiStatus observers, while errorResult
                    // puts the same text and code into uiState and shows the snackbar.
                    loginApiStatus = LoginApiStatus.Error(message = verifyRegister.message.toString())
                    errorResult(
                        ResponseMessage(
                            message = verifyRegister.message.toString(),
                            status = verifyRegister.code
                        )
                    )
                }

                is ApiResult.ApiException -> {
                    Log.i(
                        "TESTRETROFITMODEL",
                        "ApiException-- " + verifyRegister.e.message
                    )
                    loadingHandle2 = LoadingController.Idle
                    loadingHandle2 = LoadingController.Idle
                    loginApiStatus =
                        LoginApiStatus.Error(message = verifyRegister.e.toString())
                    // connectionErrorHandle replaces the Error message just set with the localized
                    // server-connection text.
                    connectionErrorHandle()
                }

                else -> {
                    // An unmatched result only stops the loader, so loginApiStatus stays at
                    // Loading.
                    Log.i("TESTRETROFITMODEL", "else")
                    loadingHandle2 = LoadingController.Idle
                }
            }
        }
    }

    fun requestRegister() {
        // Requires username, password, repeatPassword, smsCode, name and imei to be non-empty, and
        // password to equal repeatPassword. mobile_register is not checked. For example, password
        // "abc" with repeat "abd" shows the validation error and sends nothing.
        if (_uiState.value.username.isNullOrEmpty() ||
            _uiState.value.password.isNullOrEmpty() ||
            _uiState.value.repeatPassword.isNullOrEmpty() ||
            _uiState.value.smsCode.isNullOrEmpty() ||
            _uiState.value.password != _uiState.value.repeatPassword ||
            _uiState.value.name.isNullOrEmpty() ||
            _uiState.value.imei.isNullOrEmpty()
        ) {
            // The snackbar text lives in uiState (status and message). showSnackbar
            // is only called with blank strings to open the host, so this state update must come
            // first.
            _uiState.update {
                it.copy(
                    status = "err",
                    message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                        R.string.validation_error
                    )
                )
            }
            // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
            // coroutine and this method returns at once.
            viewModelScope.launch {
                snackBarHostState.showSnackbar(
                    message = "",
                    actionLabel = ""
                )
            }
        } else {
            loginApiStatus = LoginApiStatus.Loading
            viewModelScope.launch(Dispatchers.IO) {
                // The request is built inside the coroutine from the uiState value at that moment;
                // any null field is sent as "".
                val registerRequest =
                    RegisterRequest(
                        code = _uiState.value.smsCode ?: "",
                        password = _uiState.value.password ?: "",
                        password_confirmation = _uiState.value.repeatPassword ?: "",
                        username = _uiState.value.username ?: "",
                        mobile = _uiState.value.mobile_register ?: "",
                        name = _uiState.value.name ?: "",
                        imei = _uiState.value.imei ?: ""
                    )
                loadingHandle2 = LoadingController.Loading

                when (val register = remoteUserRepository.register(registerRequest)) {
                    is ApiResult.ApiSuccess -> {
                        loginApiStatus = LoginApiStatus.Success
                        loadingHandle2 = LoadingController.Idle
                        // Shows the server message as an "ok" snackbar, then returns to the login
                        // page, which also clears the credential fields.
                        successResultRegister(register.data)
                    }

                    is ApiResult.ApiError -> {
                        Log.i("TESTRETROFITMODEL", "ApiError--- " + register.code)
                        loadingHandle2 = LoadingController.Idle
                        loginApiStatus = LoginApiStatus.Error(message = register.message.toString())
                        errorResult(
                            ResponseMessage(
                                message = register.message.toString(),
                                status = register.code
                            )
                        )
                    }

                    is ApiResult.ApiException -> {
                        Log.i("TESTRETROFITMODEL", "ApiException-- " + register.e.message)
                        loadingHandle2 = LoadingController.Idle
                        loadingHandle2 = LoadingController.Idle
                        loginApiStatus = LoginApiStatus.Error(message = register.e.toString())
                        connectionErrorHandle()
                    }

                    else -> {
                        Log.i("TESTRETROFITMODEL", "else")
                        loadingHandle2 = LoadingController.Idle
                    }
                }
            }
        }
    }

    /**
     * Same rule as setRegisterData: a null leaves the field unchanged, and an empty string
     * overwrites it.
     */
    fun setUserNameAndPassword(
        username: String?,
        password: String?,
        repeatPassword: String?,
        smsCode: String?
    ) {
        if (username != null) {
            _uiState.update {
                it.copy(username = username)
            }
        }
        if (password != null) {
            _uiState.update {
                it.copy(password = password)
            }
        }
        if (repeatPassword != null) {
            _uiState.update {
                it.copy(repeatPassword = repeatPassword)
            }
        }
        if (smsCode != null) {
            _uiState.update {
                it.copy(smsCode = smsCode)
            }
        }
    }

    fun confirmFormLogin(guessLogin: Boolean = false) {
        Log.i("confirmFormLogin", "1")
        // Guest login overwrites username and password with fixed values and skips the empty-field
        // check.
        if (guessLogin) {
            _uiState.update {
                it.copy(username = "koja", password = "<guest-password>")
            }
            requestLogin()
            Log.i("confirmFormLogin", "2")
        } else {
            // A normal login needs both username and password non-empty. Otherwise only the
            // snackbar error is shown and no request is made.
            if (_uiState.value.username.isNullOrEmpty()
                || _uiState.value.password.isNullOrEmpty()
            ) {
                _uiState.update {
                    it.copy(
                        status = "err",
                        message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                            R.string.enter_username_and_mobile
                        )
                    )
                }
                viewModelScope.launch {
                    snackBarHostState.showSnackbar(
                        message = "",
                        actionLabel = ""
                    )
                }
            } else {
                requestLogin()
            }
            Log.i("confirmFormLogin", "3")
        }
    }

    fun confirmFormForgetPass() {
        // Starting a reset needs only the username, which is sent as the ForgetPassRequest
        // username.
        if (_uiState.value.username.isNullOrEmpty()
        ) {
            _uiState.update {
                it.copy(
                    status = "err",
                    message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                        R.string.enter_username_and_mobile
                    )
                )
            }
            viewModelScope.launch {
                snackBarHostState.showSnackbar(
                    message = "",
                    actionLabel = ""
                )
            }
        } else {
            requestForgetPassword()
        }
    }

    fun verifyFormForgetPass() {
        // Beyond the checks used for registration, the code must be exactly 6 characters, so
        // "12345" is rejected. The !! is reached only when smsCode.isNullOrEmpty() was false,
        // because || stops at the first true check.
        if (_uiState.value.username.isNullOrEmpty() ||
            _uiState.value.password.isNullOrEmpty() ||
            _uiState.value.repeatPassword.isNullOrEmpty() ||
            _uiState.value.smsCode.isNullOrEmpty() ||
            _uiState.value.password != _uiState.value.repeatPassword ||
            _uiState.value.smsCode!!.length != 6
        ) {
            _uiState.update {
                it.copy(
                    status = "err",
                    message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                        R.string.validation_error
                    )
                )
            }
            viewModelScope.launch {
                snackBarHostState.showSnackbar(
                    message = "",
                    actionLabel = ""
                )
            }
        } else {
            Log.i(
                "DATAAAAAASDASD",
                _uiState.value.username.toString()
            )
            // The username field is sent later as the mobile of VerifyForgetPassRequest.
            requestVerifyForgetPassword()
        }
    }


    /**
     * loginApiStatus is set before the coroutine starts, so observers see Loading at once.
     */
    private fun requestLogin() {
        loginApiStatus = LoginApiStatus.Loading
        viewModelScope.launch(Dispatchers.IO) {
            // The FCM token comes from firstOrNull, so it is null when the preference flow
            // completes without emitting. device_name is always "android".
            val loginRequest =
                LoginRequest(
                    username = _uiState.value.username ?: "",
                    password = _uiState.value.password ?: "",
                    device_name = "android",
                    fcm_token = dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_FCM_TOKEN).firstOrNull()
                )
            loadingHandle2 = LoadingController.Loading
            when (val loginResponse =
                remoteUserRepository.loginRequest2(loginRequest)) {
                is ApiResult.ApiSuccess -> {
                    loginApiStatus = LoginApiStatus.Success
                    loadingHandle2 = LoadingController.Idle
                    // Called from the IO coroutine. successResultLogin starts its own
                    // viewModelScope coroutine for the data-store writes.
                    successResultLogin(loginResponse.data)
                    Log.i("TESTRETROFITMODEL", "OK")
                }

                is ApiResult.ApiError -> {
                    Log.i("TESTRETROFITMODEL", "ApiError--- " + loginResponse.code)
                    loadingHandle2 = LoadingController.Idle
                    loginApiStatus = LoginApiStatus.Error(message = loginResponse.message.toString())
                    errorResult(
                        ResponseMessage(
                            message = loginResponse.message.toString(),
                            status = loginResponse.code
                        )
                    )
                }

                is ApiResult.ApiException -> {
                    Log.i(
                        "TESTRETROFITMODEL",
                        "ApiException-- " + loginResponse.e.message
                    )
                    loadingHandle2 = LoadingController.Idle
                    loadingHandle2 = LoadingController.Idle
                    loginApiStatus =
                        LoginApiStatus.Error(message = loginResponse.e.toString())
                    connectionErrorHandle()
                }

                else -> {
                    Log.i("TESTRETROFITMODEL", "else")
                    loadingHandle2 = LoadingController.Idle
                }
            }
        }
    }

    /**
     * Unlike login, the request is built on the calling thread before the coroutine starts, from
     * the username at call time.
     */
    private fun requestForgetPassword() {
        loginApiStatus = LoginApiStatus.Loading
        val forgetRequest =
            ForgetPassRequest(username = _uiState.value.username ?: "")
        viewModelScope.launch(Dispatchers.IO) {
            val resFlow = remoteUserRepository.requestForgetPass(
                forgetRequest
            )
            // collect suspends until the repository flow completes. Each emitted value goes to a
            // collector that receives this view model.
            resFlow.collect(AuthActivityViewModelRequestForgetPasswordCollector<Any>(this@AuthActivityViewModel))
        }
    }

    private fun requestVerifyForgetPassword() {
        loginApiStatus = LoginApiStatus.Loading
        // The username field is sent as mobile, matching the field the forget-password step asked
        // for.
        val verifyForgetRequest =
            VerifyForgetPassRequest(
                code = _uiState.value.smsCode ?: "",
                password = _uiState.value.password ?: "",
                password_confirmation = _uiState.value.repeatPassword ?: "",
                mobile = _uiState.value.username ?: ""
            )
        viewModelScope.launch(Dispatchers.IO) {
            val resFlow = remoteUserRepository.requestVerifyPass(
                verifyForgetRequest
            )
            resFlow.collect(AuthActivityViewModelRequestVerifyForgetPasswordCollector<Any>(this@AuthActivityViewModel))
        }
    }

    /**
     * Sets Loading again after login succeeded, because the profile fetch is a second request
     * before navigation.
     */
    private fun requestUserData(id: String) {
        loginApiStatus = LoginApiStatus.Loading

        viewModelScope.launch(Dispatchers.IO) {
            val resFlow = remoteUserRepository.getProfile(id)
            resFlow.collect(AuthActivityViewModelRequestUserDataCollector<Any>(this@AuthActivityViewModel))
        }
    }


    private fun successResultLogin(loginModel: LoginModel) {
        viewModelScope.launch {
            // The user id is stored before the token so both are saved before the profile request
            // starts below.
            dataStore.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_ID, loginModel.result.user.id.toString())
            // The token arrives as "<tokenId>|<token>".
            val token: Array<String> =
                loginModel.result.token.split("|").toTypedArray()
            // Splitting "12|abcdef" gives token id "12" and token "abcdef". Only the first two
            // parts are stored, so any text after a second "|" is dropped.
            dataStore.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN_ID, token[0])
            dataStore.setStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN, token[1])

            // The profile fetch starts only after the three preferences above have been written,
            // since these calls run in order in one coroutine.
            requestUserData(loginModel.result.user.id.toString())
        }
    }


    /**
     * Moves to page 3 without clearing fields, so the username entered for the reset is still
     * there for verifyFormForgetPass.
     */
    internal fun successResultRequestForgetPassword(responseMessage: ResponseMessage) {
        activeVerifyForgetScreen()
    }


    /**
     * Shows the server message with status "ok", then returns to the login page, whose switch
     * clears the credentials and the code.
     */
    internal fun successResultVerifyForgetPassword(responseMessage: ResponseMessage) {
        _uiState.update {
            it.copy(
                status = "ok",
                message = responseMessage.message
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message = "",
                actionLabel = "",
                duration = SnackbarDuration.Short
            )
        }

        // Runs right away and does not wait for the snackbar, which is shown in its own coroutine.
        activeLoginScreen()
    }

    private fun successResultRegister(responseMessage: ResponseMessage) {
        _uiState.update {
            it.copy(
                status = "ok",
                message = responseMessage.message
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message = "",
                actionLabel = "",
                duration = SnackbarDuration.Short
            )
        }

        activeLoginScreen()
    }


    /**
     * The profile is stored before navigateToNextActivity is set, so whatever reacts to the flag
     * can already read profileModel and the saved profile.
     */
    internal fun successResultProfile(profileModel: ProfileModel) {
        _uiState.update {
            it.copy(
                profileModel = profileModel
            )
        }
        viewModelScope.launch {
            // async followed at once by await simply waits for saveProfile to finish before
            // onStartNextActivity sets the flag.
            async {
                saveProfile(profileModel)
            }.await()

            onStartNextActivity()
        }
    }


    /**
     * Shared by request failures and connection errors. The status "err" and the message go into
     * uiState first, because the snackbar is opened with blank text.
     */
    internal fun errorResult(responseMessage: ResponseMessage) {
        _uiState.update {
            it.copy(
                status = "err",
                message = responseMessage.message
            )
        }
        // The message is only logged here; the status code from responseMessage is not copied into
        // uiState.
        Log.i("errorResult", responseMessage.message)
        viewModelScope.launch {
            snackBarHostState.showSnackbar(
                message = "",
                actionLabel = "",
                duration = SnackbarDuration.Short
            )
        }
    }

    internal fun connectionErrorHandle() {
        // Both the status and the snackbar use the same localized server-connection text, with
        // status code 0 in the ResponseMessage.
        loginApiStatus = LoginApiStatus.Error(
            message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                R.string.server_connection_error
            )
        )
        errorResult(
            ResponseMessage(
                message = StringResource.updateResources(contextRef.get()!!).resources.getString(
                    R.string.server_connection_error
                ), status = 0
            )
        )
        Log.i("TESTRETROFITMODEL", "ERR")
    }


    /**
     * Pages are numbered 1 login, 2 forget password, 3 verify forget, 4 register, 5 verify
     * register. Only the login and forget pages clear the credential fields.
     */
    fun activeLoginScreen() {
        _uiState.update {
            it.copy(activePage = 1)
        }
        clearViewModel()
    }

    fun activeForgetScreen() {
        _uiState.update {
            it.copy(
                activePage = 2
            )
        }
        clearViewModel()
    }

    /**
     * Fields are kept, because the verify step still needs the username from page 2.
     */
    fun activeVerifyForgetScreen() {
        _uiState.update {
            it.copy(
                activePage = 3
            )
        }
    }


    /**
     * Fields are kept when opening registration, so a username or password typed on the login page
     * carries over.
     */
    fun activeRegisterScreen() {
        _uiState.update {
            it.copy(
                activePage = 4
            )
        }
    }

    /**
     * Keeps the form fields, so requestRegister can still read the name, username, imei and mobile
     * entered before the code step.
     */
    fun activeVerifyRegisterScreen() {
        _uiState.update {
            it.copy(
                activePage = 5
            )
        }
    }

    /**
     * Resets the navigation flag and the credential fields to empty strings. mobile_register,
     * name, imei and profileModel are kept.
     */
    private fun clearViewModel() {
        _uiState.update {
            it.copy(
                navigateToNextActivity = false,
                username = "",
                password = "",
                repeatPassword = "",
                smsCode = ""
            )
        }
    }

    fun onBackClick() {
        Log.i("onBackClick", "CLICKED")

        Log.i("onBackClick", _uiState.value.activePage.toString())
        // The register page goes back to the login page, and the login page stays where it is.
        val activePlace =
            if (_uiState.value.activePage == 4) _uiState.value.activePage - 3 else (_uiState.value.activePage - 1).coerceAtLeast(1)
        Log.i("onBackClick", activePlace.toString())
        _uiState.update {
            it.copy(activePage = activePlace)
        }
    }

    /**
     * Returns the same injected DataStoreController that the dataStore property exposes.
     */
    fun dataStoreFun() = dataStore
}
