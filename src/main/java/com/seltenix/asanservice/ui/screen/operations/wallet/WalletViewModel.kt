/*
 * Backs the wallet screen: it loads the stored user with its paged wallet records and receiver
 * list, and sends transfer and charge requests. The screen's data sits in one WalletUiState flow
 * changed through copy(), but some fields inside it are Compose state holders that are changed in
 * place. Building the model starts two coroutines. One reads the stored user and then loads
 * records and receivers for that user's id. The other fetches the server profile and stores it
 * back. Transfers and charges turn money into units with the profile's unit price as it stands at
 * call time, and they report back through status, message and a snackbar.
 */
package com.seltenix.asanservice.ui.screen.operations.wallet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.local.AppListDevices
import com.seltenix.asanservice.data.model.profile.ProfileModel
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.data.model.wallet.WalletData
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.base.devices.DevicesFragmentUiState
import com.seltenix.asanservice.utils.calender.CalenderController
import com.seltenix.asanservice.utils.json.JsonConverter

import dagger.hilt.android.lifecycle.HiltViewModel

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * contextRef supplies the context for translated labels and error texts, and the code that reads
 * it uses !!, so those paths expect the context to still be reachable.
 */
@HiltViewModel
class WalletViewModel @Inject constructor(
    private val contextRef: WeakReference<Context>,
    private val userRepository: RemoteUserRepository,
    private val dataStore: DataStoreController
) : ViewModel() {

    /**
     * The single state object the screen observes; every change below either copies it through
     * update or mutates a state holder inside it.
     */
    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()
    /**
     * Shared with the screen, which renders whatever showSnackBar queues on it.
     */
    val snackBarHostState = SnackbarHostState()

    private val _refreshUiActions = MutableSharedFlow<DevicesFragmentUiState>()
    /**
     * With replay 0 and WhileSubscribed, an action emitted while nobody collects is not kept for
     * later subscribers.
     */
    val refreshUiAction = _refreshUiActions.asSharedFlow().shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        replay = 0
    )
    /**
     * The filtered list the filter sheet's search builds; null until a search with a filter set.
     * Its JVM getter is renamed so it does not clash with getCustomFilteredWallet().
     */
    @get:JvmName("customFilteredWalletState")
    var customFilteredWallet: Flow<PagingData<WalletData>>? by mutableStateOf(null)
        private set

    /**
     * The stored profile, read once the screen opens and replaced by the fetched one;
     * userProfile() hands it out.
     */
    private val profile = MutableStateFlow<ProfileResult?>(null)

    /**
     * Both calls only launch coroutines, so they run side by side and neither waits for the other.
     */
    init {
        getUserData()
        getUserProfile()
    }

    /**
     * StateFlow skips values equal to the current one, so bumping this counter forces a new
     * emission even when nothing else changed.
     */
    fun updatedUiState() {
        _uiState.update { currentState ->
            currentState.copy(
                updatedUiState = _uiState.value.updatedUiState + 1
            )
        }
    }

    /**
     * The top bar's filter button: true opens the filter sheet.
     */
    fun chooseOne(filter: Boolean) {
        // chooseOne(false) passes null, which toggleBottomSheet stores as an empty type.
        toggleBottomSheet(if (filter) "filter" else null)
    }

    /**
     * These writes go straight into the state holders of the current WalletUiState, so uiState
     * itself emits nothing and only Compose readers of the holders update.
     */
    fun toggleBottomSheet(type: String?) {
        _uiState.value.typeOfBottomSheet.value = type?:""
        // Visibility flips on every call whatever the type, so chooseOne(true) twice opens the
        // sheet with type "filter" and then closes it with the type still "filter".
        _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value

    }

    /**
     * The status is stored before the snackbar is queued, so the screen can read it when the
     * snackbar appears.
     */
    fun showSnackBar(status: String, message: String) {
        _uiState.update { currentState ->
            currentState.copy(
                status = status,
                message = message
            )
        }
        viewModelScope.launch {
            // The snackbar is given an empty text. What it shows comes from status and message
            // set just above. showSnackbar suspends until the snackbar is
            // dismissed, so it runs in its own coroutine.
            snackBarHostState.showSnackbar("")
        }
    }

    /**
     * This runs on viewModelScope's default main dispatcher and reads the stored user model, which
     * is the same ProfileResult type that successResultProfile saves.
     */
    fun getUserData() {
        viewModelScope.launch {
            // Each field calls first() separately on the user model flow. A missing model leaves
            // userId and parent null. balance and role become the text "null".
            _uiState.update { currentState ->
                currentState.copy(
                    userId = dataStore.userModel().first()?.id,
                    balance = dataStore.userModel().first()?.balance?.roundToInt().toString(),
                    role = dataStore.userModel().first()?.role.toString(),
                    parent = dataStore.userModel().first()?.parent
                )
            }
            // Seeds the profile flow from the stored model so a unit price is there before the
            // server profile arrives.
            profile.value = dataStore.userModel().first()
            // The records and the receiver list are asked for the stored user's id, so they are
            // loaded once that id is read.
            getDefaultFilteredWallet()
            getSubUser()
        }

    }

    /**
     * The unfiltered first page of 25 records for the current user. cachedIn keeps the loaded
     * pages in viewModelScope, so collecting the flow again does not reload them.
     */
    private fun getDefaultFilteredWallet() {
        _uiState.update { currentState ->
            currentState.copy(
                lazyPagingWallet = userRepository.getPaginationWallet(
                    id = _uiState.value.userId.toString(),
                    from = null,
                    to = null,
                    type = null,
                    orderBy = null,
                    orderType = null,
                    page = "1",
                    perPage = "25",
                    dataType = null
                ).cachedIn(viewModelScope)
            )
        }
    }

    /**
     * This is called by the filter sheet's search. The transaction-type and action-type labels the
     * user picked are mapped back to their ids, and the two date texts are turned into Gregorian
     * bounds.
     */
    fun getCustomFilteredWallet():Flow<PagingData<WalletData>>? {
        _uiState.update { currentState ->
            currentState.copy(
                enableCustomSearchFilterList = true,
            )
        }
        // The map goes from id to translated label. filterValues keeps the entries whose label
        // equals the chosen text, and the first key is the id. A label that matches no entry gives
        // null and drops that criterion.
        val map = AppList.transactionTypesPersianTranslate(contextRef.get()!!)
        val transactionTypesId = map
            .filterValues {
                it==_uiState.value.transactionTypesPersianTranslate.value
            }
            .keys.firstOrNull()
        val transactionActionTypesPersianTranslate = AppListDevices.transactionActionTypesPersianTranslate(
            contextRef.get()!!
        )
        val transactionActionTypeId = transactionActionTypesPersianTranslate
            .filterValues {
                it==_uiState.value.transactionActionTypesPersianTranslate.value
            }
            .keys.firstOrNull()

        // The from bound is the chosen day's first minute plus ":00" seconds. The to bound below
        // is its 23:59 plus ":59", so both chosen days are covered in full. An empty text leaves
        // that bound out.
        val fromDate = if (_uiState.value.defaultFromDateText.value != "") {
            CalenderController.convertPersianDateToGregorian(
                _uiState.value.defaultFromDateText.value.toString() + " 00:00"
            ) + ":00"
        }else null

        val toDate = if (_uiState.value.defaultToDateText.value != "") {
            CalenderController.convertPersianDateToGregorian(
                _uiState.value.defaultToDateText.value.toString() + " 23:59"
            ) + ":59"
        }else null

        // These log lines are diagnostic only, and nothing below reads what they compute.
        Log.i("onSearchClickListener", transactionTypesId?:"")
        Log.i("onSearchClickListener", transactionActionTypeId?:"")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian(
            fromDate+ " 00:00"
        ) + ":00")
        Log.i("onSearchClickListener", CalenderController.convertPersianDateToGregorian(
            toDate + " 23:59"
        ) + ":59")

        // Returns null when no filter value was chosen, and the caller has to handle that.
        // enableCustomSearchFilterList has already been set to true at this point, even in that
        // case. A built flow is also kept in customFilteredWallet, which the screen shows.
        return if (
            transactionTypesId!=null
            || transactionActionTypeId!=null
            || fromDate!=null
            || toDate!=null
            ) {
            // This uses the same page and page size as the default list. The transaction type goes
            // in type, the action type goes in dataType, and both date bounds are added.
            customFilteredWallet = userRepository.getPaginationWallet(
                id = _uiState.value.userId.toString(),
                from = fromDate,
                to = toDate,
                type = transactionTypesId,
                orderBy = null,
                orderType = null,
                page = "1",
                perPage = "25",
                dataType = transactionActionTypeId
            ).cachedIn(viewModelScope)
            customFilteredWallet
        }else null
    }

    /**
     * Switches the screen back to the default list and puts fresh empty holders in place of the
     * four filter inputs. customFilteredWallet keeps its last flow.
     */
    fun clearFilterList() {
        _uiState.update { currentState ->
            currentState.copy(
                enableCustomSearchFilterList = false,
                transactionTypesPersianTranslate = mutableStateOf(""),
                transactionActionTypesPersianTranslate = mutableStateOf(""),
                defaultFromDateText = mutableStateOf(""),
                defaultToDateText = mutableStateOf("")
            )
        }
    }

    /**
     * Loads the users a transfer can go to. Only a 200 response with a body fills
     * listSubUserResult, and a null result or an error response leaves the list unchanged.
     */
    fun getSubUser() {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.subUser(
                id = _uiState.value.userId.toString()
            ).collect { result ->
                result?.apply {
                    if (isSuccessful && code() == 200 && body() != null) {
                        _uiState.update { currentState ->
                            currentState.copy(
                                listSubUserResult = body()!!.result
                            )
                        }
                    } else {
                        errorBody()?.let {
                            JsonConverter.jsonStringConvertToResponseMessage(
                                it.string()
                            )
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun walletTransfer(userId: String, amount: String) {

        // Amounts below 10000 never reach the server and show a snackbar instead. An amount that
        // does not parse as an Int is treated as below 10000.
        if ((amount.toIntOrNull() ?: 0) >= 10000) {
            var unitAmount: Double
            try {
                unitAmount = amount.toDouble() / (( userProfile()
                    .value
                    ?.perUnitPrice?.toDouble() ?: 0.0) / 10)
                }catch (e: Exception){
                    unitAmount = 0.0
                }
            // A missing price gives a divisor of 0.0, so a positive amount becomes Infinity. The
            // method then returns with no request and no snackbar.
            if (!unitAmount.isFinite()) return

            Log.i(
                "ASKLDHASKDXZC",
                unitAmount.toString()
            )
            Log.i(
                "ASKLDHASKDXZC",
                userProfile().value?.perUnitPrice.toString()
            )
            Log.i(
                "ASKLDHASKDXZC",
                amount.toInt().toString()
            )
            Log.i(
                "ASKLDHASKDXZC",
                ((userProfile().value?.perUnitPrice?.toInt() ?: 0) / 10).toString()
            )
            // The unit count is sent as Double text, for example "500.0", for the stored user's id
            // as sender.
            viewModelScope.launch(Dispatchers.IO) {
                userRepository.walletTransfer(
                    id = _uiState.value.userId.toString(),
                    userId = userId,
                    amount = unitAmount.toString()
                ).collect { result ->
                    result?.apply {
                        // On success the server's own status and message are reported.
                        if (isSuccessful && code() == 200 && body() != null) {
                            resultWalletTransfer(
                                body()!!.status.toString(),
                                body()!!.message
                            )
                        } else {
                            // An error body that parses supplies status and message. If there is
                            // none, or it does not parse, the result is "-1" with the translated
                            // connection-error text.
                            val message = errorBody()?.let {
                                JsonConverter.jsonStringConvertToResponseMessage(
                                    it.string()
                                )
                            }
                            if (message != null) {
                                resultWalletTransfer(
                                    message.status.toString(),
                                    message.message
                                )
                            } else
                                resultWalletTransfer(
                                    "-1",
                                    StringResource.updateResources(
                                        contextRef.get()!!
                                    ).resources.getString(R.string.server_connection_error))
                        }
                    }?:run {
                        // Reached when the repository emits a null response, which is reported the
                        // same way as an unreadable error.
                        resultWalletTransfer(
                            "-1",
                            StringResource.updateResources(
                                contextRef.get()!!
                            ).resources.getString(R.string.server_connection_error))
                    }
                }
            }
        }else showSnackBar(
            status = "-1",
            message = "مبلغ نباید کمتر از 10,000 تومان باشد"
        )
    }

    /**
     * A server status of "200" is shown as "ok", so the screen can tell success apart. Any other
     * status, including the local "-1", passes through unchanged.
     */
    private fun resultWalletTransfer(status: String, message: String) {
        if (status == "200") {
            showSnackBar("ok", message)
        }else {
            showSnackBar(
                status = status,
                message = message
            )
        }
    }

    /**
     * Reads the user id from the store on its own instead of waiting for getUserData. Only a 200
     * response with a body changes the profile.
     */
    fun getUserProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = dataStore.userModel().first()?.id.toString()
            dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN)
                .firstOrNull()
                .toString()
            userRepository.getProfile(
                id = userId
            ).collect { result ->
                result?.apply {
                    if (isSuccessful && code() == 200 && body() != null) {
                        successResultProfile(body()!!)
                    } else {
                        errorBody()?.let {
                            JsonConverter.jsonStringConvertToResponseMessage(
                                it.string()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The profile flow is updated at once so the next transfer or charge uses the server's unit
     * price. Saving to the data store then runs in the background.
     */
    private fun successResultProfile(profileModel: ProfileModel) {
        profile.value = profileModel.result
        viewModelScope.launch(Dispatchers.IO) {
            val asyncResult = async {
                dataStore.saveUserModel(profileModel.result)
            }
            asyncResult.await()
        }
    }

    /**
     * The stored profile as getUserData read it when the screen opened, replaced once the server
     * profile arrives, so its .value holds the unit price by the time a transfer or a charge
     * reads it.
     */
    fun userProfile(): StateFlow<ProfileResult?> {
      return profile
    }

    /**
     * The context passed in is used to open the payment page and to read error texts, not
     * contextRef.
     */
    fun chargeWallet(context: Context) {
        val amount: Double = try {
            // A non-String value in amountOfCharge, or text that is not a number, makes the cast
            // or parse throw, and no charge is requested.
            val value = (_uiState.value.amountOfCharge.value as String).toDouble()
            val unitPrice = userProfile()
                .value
                ?.perUnitPrice?.toInt() ?: 0
            // A tenth of unitPrice keeps its fraction, so 1005 becomes 100.5. With value 50000 and
            // unitPrice 1000 the result is 500.0.
            value / (unitPrice / 10.0)
        } catch (e: Exception) {
            return
        }
        // A missing price makes the divisor 0.0. A positive amount then becomes Infinity and 0
        // becomes NaN, and both stop here with no request.
        if (!amount.isFinite()) return

        // The stored user id is read again here rather than taken from uiState.
        viewModelScope.launch(Dispatchers.IO) {
            val userId = dataStore.userModel().first()?.id.toString()
            dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN)
                .firstOrNull()
                .toString()
            userRepository.chargeWallet(
                id = userId,
                amount = amount.toString()
            ).collect { result ->
                    result?.apply {
                        // On success the server returns a payment URL, and it is opened with
                        // ACTION_VIEW in whatever app handles it.
                        if (isSuccessful && code() == 200 && body() != null) {
                            body()!!.apply {
                                val url = this.result?.url
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                context.startActivity(intent)
                            }
                        } else {
                            // Failures are shown as a snackbar with the server's parsed status and
                            // message. A null response or an unparseable error falls back to "-1"
                            // with the connection-error text.
                            val message = errorBody()?.let {
                                JsonConverter.jsonStringConvertToResponseMessage(
                                    it.string()
                                )
                            }
                            if (message != null) {
                                showSnackBar(message.status.toString(), message.message)
                            }else showSnackBar("-1", context.getString(R.string.server_connection_error))
                        }
                    } ?: run { showSnackBar("-1", context.getString(R.string.server_connection_error)) }
            }
        }
    }

}
