/*
 * Runs a user-management screen: it keeps the screen state, loads the signed-in user's id and role
 * from the data store, and then loads that user's sub-users. It builds paged user lists three
 * ways: a default list, a role-and-checkbox filtered list, and a debounced search list. It sends
 * add, edit, reset-password, transfer, per-unit-price and delete requests to the repository. Each
 * response flow is collected by a collector object that is given this view model. Many fields
 * inside the current state are state holders that are changed in place, while counters, maps and
 * flags are swapped in through update.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import android.content.Context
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
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.subuser.SubUserResult
import com.seltenix.asanservice.data.model.users.PerUnitRequest
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.model.users.UsersData
import com.seltenix.asanservice.data.model.users.UsersEditRequest
import com.seltenix.asanservice.data.model.users.UsersResetPasswordRequest
import com.seltenix.asanservice.data.model.users.UsersTransferRequest
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.ui.screen.base.devices.DevicesOptionUiState
import com.seltenix.asanservice.ui.screen.base.profile.ProfileApiStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * contextRef is dereferenced with !! during construction and in several methods, so the context
 * must still be alive at those times or a NullPointerException is thrown.
 */
@HiltViewModel
class UserActivityViewModel @Inject constructor(
    internal val contextRef: WeakReference<Context>,
    private val dataStore: DataStoreController,
    internal val userRepository: RemoteUserRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * It is internal, so code in the same module, including the collectors handed this view model,
     * can reach it directly.
     */
    internal val _uiState = MutableStateFlow(UserActivityUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the job from the latest getDetailUser call, so it can be cancelled from outside; each
     * call replaces the reference.
     */
    var jobSubUser: Job? = null

    //API Response Handling
    var profileApiStatus: ProfileApiStatus by mutableStateOf(ProfileApiStatus.Idle)

    /**
     * showSnackBar shows an empty text here, so the status and message a snackbar displays must be
     * read from uiState.
     */
    val snackBarHostState = SnackbarHostState()

    /**
     * If the key is missing this is null; if the key is present but holds null, checkNotNull
     * throws IllegalStateException during construction.
     */
    val userId: String? =
        if (savedStateHandle.contains("userId")) checkNotNull(savedStateHandle.get<String>("userId")) else null

    val subUserId: String? =
        if (savedStateHandle.contains("subUserId")) checkNotNull(savedStateHandle.get<String>("subUserId")) else null
    /**
     * Source of the search flow; only setSearch writes it.
     */
    private val _search = MutableStateFlow("")
    /**
     * WhileSubscribed stops the upstream when nothing collects and starts again on the next
     * collector; the value starts as an empty query.
     */
    val search = _search.asStateFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")


    /**
     * Backing flag for whether the search field is shown.
     */
    private val _isSearchShowing = MutableStateFlow(false)
    val isSearchShowing = _isSearchShowing.asStateFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * This has no replay and no buffer, so with no subscriber an emit returns at once and the
     * event is lost; subscribers see only events sent while they collect.
     */
    private val _refreshUiActions = MutableSharedFlow<DevicesOptionUiState>()
    val refreshUiAction = _refreshUiActions.asSharedFlow().shareIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        0
    )
    /**
     * emit suspends, so it runs in a coroutine; the fresh DevicesOptionUiState carries no data of
     * its own and only acts as a refresh signal.
     */
    fun refreshList(){
        viewModelScope.launch {
            _refreshUiActions.emit(
                DevicesOptionUiState()
            )
        }
    }

    /**
     * isSkipHalfExpanded makes the sheet move only between hidden and fully expanded, with a 400
     * ms tween each way.
     */
    @OptIn(ExperimentalMaterialApi::class)
    val bottomSheetState = ModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        density = Density(contextRef.get()!!),
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = 0,
            easing = FastOutLinearInEasing, // Smooth easing for hide
        ),
        isSkipHalfExpanded = true,
    )

    /**
     * StateFlow drops a value equal to the current one, so bumping this counter (for example 3 to
     * 4) forces a new emission even when nothing else changed, such as after fields were edited in
     * place.
     */
    fun updatedUiState() {
        _uiState.update {
            it.copy(updatedUiState = _uiState.value.updatedUiState + 1)
        }
    }

    /**
     * The status and message go into state first, so they are in place before the snackbar
     * appears.
     */
    fun showSnackBar(status: String, message: String) {
        _uiState.update {
            it.copy(
                status = status,
                message = message,
            )
        }
        viewModelScope.launch {
            snackBarHostState.showSnackbar("")
        }
    }

    /**
     * Replaces the whole role map reference; addUsers later reverse-looks up the chosen role label
     * in it.
     */
    fun updateListRoleSubUser(roleListFilterable: MutableMap<String, String>) {

        _uiState.update {
            it.copy(
                roleListFilterable = roleListFilterable
            )
        }
    }

    fun onSearchClickListener() {
        _uiState.update { it.copy(enableCustomSearchFilterList = true) }
    }


    /**
     * "add" resets the add-form holders in place without emitting a new state. Any other type
     * resets the filter screen instead: the custom filter list flag through update, and the
     * checkbox and role label in place.
     */
    fun clearData(
        type: String
    ) {
        if (type == "add") {
            _uiState.value.idSubUser.value = ""
            _uiState.value.subUserName.value = ""
            _uiState.value.subUserUserName.value = ""
            _uiState.value.subUserPassword.value = ""
            _uiState.value.roleAddSubUser.value = ""
            _uiState.value.subUserGroup.value = ""
            _uiState.value.loginPermission.value = false
            _uiState.value.editPermission.value = false
            _uiState.value.commandPermission.value = false
            // Clearing the values view removes every entry from the map itself, so the role list
            // is empty afterwards.
            _uiState.value.roleListFilterable.values.clear()

        } else {
            _uiState.update {
                it.copy(
                    enableCustomSearchFilterList = false
                )
            }
            _uiState.value.checkedDevicesSubUserFilterScreen.value = false
            _uiState.value.roleUserFilterable.value = ""
        }
    }

    /**
     * Order matters: the signed-in user is loaded asynchronously, while the user list and sub-user
     * detail use only the navigation arguments and start right away.
     */
    init {
        getUserData()
        userId?.let {
            getDefaultUsers(it)
        }
        if (!subUserId.isNullOrEmpty()) {
            Log.i("ASJDJHSACSAAAAACS", "1")
            getDetailUser()

        }
    }

    /**
     * Each first() collects the data store flow once; a null user model leaves both id and role
     * null.
     */
    private fun getUserData() {
        viewModelScope.launch {
            _uiState.update { currentState ->


                currentState.copy(
                    userId = dataStore.userModel().first()?.id,
                    role = dataStore.userModel().first()?.role,
                )
            }
            Log.i(
                "PaginationDevices", _uiState.value.userId.toString()
            )
            // The sub-users are asked for only once the stored user id is in uiState.
            getSubUser()
        }
    }

    /**
     * The "own" entry is inserted at index 0 before the request, using id 0 when no user id is
     * stored. If the user id is null, the request is skipped but the entry is still added.
     */
    fun getSubUser() {
        _uiState.value.listSubUserResult.add(
            0,
            SubUserResult(
                _uiState.value.userId?.toInt() ?: 0,
                _uiState.value.role,
                StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.own)
            )
        )
        viewModelScope.launch(Dispatchers.IO) {
            val ownerId = _uiState.value.userId ?: return@launch
            userRepository.subUser(
                ownerId.toString()
            ).collect(SubUserCollector(this@UserActivityViewModel))
        }
    }

    /**
     * Collection runs on the IO dispatcher; the job is kept in jobSubUser.
     */
    fun getDetailUser() {
        jobSubUser = viewModelScope.launch(Dispatchers.IO) {
            userRepository.getProfile(
                subUserId.toString()
            ).collect(DetailUserCollector(this@UserActivityViewModel))
        }
    }

    /**
     * The arguments are positional and their meaning is set by getPaginationUsers; here page "1"
     * and size "25" are passed and every filter is null. cachedIn keeps the loaded pages in
     * viewModelScope, so a new collector reuses them instead of reloading.
     */
    fun getDefaultUsers(userId: String) {
        val pagingFlow: Flow<PagingData<UsersData>> =
            userRepository.getPaginationUsers(
                userId, null, null, null, "1", "25", null, null
            ).cachedIn(viewModelScope)


        _uiState.update {
            it.copy(
                lazyPagingUsers = pagingFlow
            )
        }
    }

    /**
     * The role label is mapped back to its key: with roles {"k" to "Admin"} and label "Admin" the
     * key is "k". The custom-list flag is set even when null is returned.
     */
    fun getCustomFilteredDevices(userId: String): Flow<PagingData<UsersData>>? {
        _uiState.update { it.copy(enableCustomSearchFilterList = true) }
        val role = AppList.roles(contextRef.get()!!).filter {
            it.value == _uiState.value.roleUserFilterable.value
        }.keys.firstOrNull()
        if (_uiState.value.checkedDevicesSubUserFilterScreen.value && role == null) {
            return null // No role matches the filter, return null to handle empty state in UI
        }
        // With the checkbox off, role may be null and the last argument is "0"; with it on, a
        // matched role is sent with "1".
        val pagingFlow = userRepository.getPaginationUsers(
            userId,
            null,
            null,
            null,
            "1",
            "25",
            role,
            if (_uiState.value.checkedDevicesSubUserFilterScreen.value) "1" else "0"
        ).cachedIn(viewModelScope)
        return pagingFlow

    }

    /**
     * A null type is stored as an empty string; two calls in a row flip visibility back, whatever
     * the type.
     */
    fun toggleBottomSheet(type: String?) {
        _uiState.value.typeOfBottomSheet.value = type ?: ""
        _uiState.value.showBottomSheet.value = !_uiState.value.showBottomSheet.value
    }

    /**
     * debounce waits until the query has been unchanged for 600 ms, so typing "abc" quickly yields
     * one request for "abc". flatMapLatest drops the previous query's paging flow when a new one
     * arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    fun getSearchQueryUsers(userId: String): Flow<PagingData<UsersData>> {

        return search
            .debounce(600.milliseconds)
            .flatMapLatest { query ->
                try {
                    // This call uses page "0" and size "50" and no cachedIn. The try only covers
                    // building the flow, not errors raised later while collecting it.
                    userRepository.getPaginationUsers(
                        userId,
                        query,
                        null,
                        null,
                        "0",
                        "50",
                        null,
                        null
                    )
                } catch (e: Exception) {
                    // Cancellation from flatMapLatest or the scope must propagate, so it is
                    // rethrown rather than reported as an error.
                    if (e is CancellationException) throw e
                    _uiState.update { currentState ->
                        currentState.copy(
                            message = "Error searching devices: ${e.message}",
                        )
                    }
                    emptyFlow<PagingData<UsersData>>()
                }

            }
    }

    fun setSearch(query: String) {
        _search.value = query
    }

    /**
     * Permissions are gathered in the fixed order login, edit, send_command; with only edit
     * checked the list is ["edit"]. The role key comes from a reverse lookup of the selected label
     * in roleListFilterable.
     */
    fun addUsers() {
        val typesData = ArrayList<String>()
        val userId = _uiState.value.userId?.toString() ?: ""
        val name = _uiState.value.subUserName.value
        val userName = _uiState.value.subUserUserName.value
        val password = _uiState.value.subUserPassword.value
        val role = _uiState.value.roleListFilterable.filter {
            it.value == _uiState.value.roleAddSubUser.value
        }.keys.firstOrNull()
        if (_uiState.value.loginPermission.value) {
            typesData.add("login")
        }
        if (_uiState.value.editPermission.value) {
            typesData.add("edit")
        }
        if (_uiState.value.commandPermission.value) {
            typesData.add("send_command")
        }
        Log.i("addUsers", "$userId---$name---$userName---$role")
        typesData.forEach {
            Log.i("addUsers", it)
        }
        // A blank field, an unmatched role or no permission shows the localized validation error,
        // and no request is sent.
        if (userId.isEmpty() || name.isEmpty() || userName.isEmpty() || password.isEmpty() || role.isNullOrEmpty() || typesData.isEmpty()) {
            val errorMessage = StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.validation_error)
            showSnackBar("err", errorMessage)
        } else {

            viewModelScope.launch(Dispatchers.IO) {
                userRepository.usersAdd(
                    userId,
                    UsersAddRequest(name, typesData, password, role, userName)
                ).collect(AddUsersCollector(this@UserActivityViewModel))
            }
        }
    }

    /**
     * Only the name and permissions are sent; the username, password and role fields are not part
     * of an edit.
     */
    fun editSubUser(userId: String) {
        val typesData = ArrayList<String>()
        val name = _uiState.value.subUserName.value
        if (_uiState.value.loginPermission.value) {
            typesData.add("login")
        }
        if (_uiState.value.editPermission.value) {
            typesData.add("edit")
        }
        if (_uiState.value.commandPermission.value) {
            typesData.add("send_command")
        }
        // An empty target id, empty name or no permission stops the request and shows the
        // validation error.
        if (userId.isEmpty() || name.isEmpty() || typesData.isEmpty()) {
            val errorMessage = StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.validation_error)
            showSnackBar("err", errorMessage)
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                userRepository.usersEdit(
                    userId,
                    UsersEditRequest(name, typesData)
                ).collect(EditSubUserCollector(this@UserActivityViewModel))
            }
        }
    }

    /**
     * The password sent is whatever resetPasswordGenerated holds at call time; no check is made
     * here.
     */
    fun resetPasswordSubUser(userId: String) {
        Log.i("resetPasswordSubUser", userId.toString())
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.usersResetPassword(
                userId,
                UsersResetPasswordRequest(_uiState.value.resetPasswordGenerated.value)
            ).collect(ResetPasswordSubUserCollector(this@UserActivityViewModel))
        }
    }

    /**
     * The id in the path is the parameter, while the id in the body comes from idSubUser in state.
     */
    fun subUserTransfer(userId: String) {
        Log.i("subUserTransfer", _uiState.value.idSubUser.value)
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.usersTransfer(
                userId,
                UsersTransferRequest(_uiState.value.idSubUser.value)
            ).collect(SubUserTransferCollector(this@UserActivityViewModel))
        }
    }

    /**
     * The price string is sent unchanged, with no validation here.
     */
    fun perUnitPrice(userId: String, price: String) {
        Log.i("SADHGSAHDSADASDHSA", price)
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.perUnitPrice(
                userId, PerUnitRequest(price)
            ).collect(PerUnitPriceCollector(this@UserActivityViewModel))
        }
    }

    /**
     * The result is handled by DeleteSubUserCollector, which is given this view model.
     */
    fun deleteSubUSer(userId: String) {
        Log.i("deleteSubUSer", userId)
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.usersDelete(
                userId
            ).collect(DeleteSubUserCollector(this@UserActivityViewModel))
        }
    }

}
