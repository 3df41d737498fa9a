/*
 * Drives UserActivityViewModel with the real RemoteUserRepository over the app's API, after
 * signing in as admin against a cleared store. model() builds the view model from a
 * SavedStateHandle whose keys select the list (userId) or a user's detail (subUserId), and waits
 * until it knows account 1. addOnServer seeds extra users through the API. endedWith waits for the
 * status to leave "ok" and then checks its final value. Each test calls one action and then reads
 * the users table in the store.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.seltenix.asanservice.R
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.local.AppList
import com.seltenix.asanservice.data.model.users.UsersAddRequest
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository
import com.seltenix.asanservice.start.StartSupport
import com.seltenix.asanservice.start.StartSupport.server
import com.seltenix.asanservice.start.StartSupport.waitUntil
import com.seltenix.asanservice.start.appApi
import com.seltenix.asanservice.start.shown
import com.seltenix.asanservice.utils.generator.GenerateNumber
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sub-users' jobs (U1-U8) through the real view model and repository on the stand-in server,
 * signed in as its admin (id 1, whose sub-user is driver1, id 2), and the rules the search, the
 * filter and the add form rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserActivityViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var api: ApiService

    @Before
    fun signIn() {
        StartSupport.startServer()
        StartSupport.clearStore()
        StartSupport.signIn("admin", "admin1234")
        api = appApi()
    }

    @After
    fun stopServer() = StartSupport.stopServer()

    /** The view model as the users screen (userId) or a user's detail screen (subUserId) gets it. */
    private fun model(vararg args: Pair<String, String>): UserActivityViewModel {
        // A weak reference to the application context, a fresh DataStoreController and the real
        // repository are passed in, as in the app.
        val model = UserActivityViewModel(
            WeakReference(context), DataStoreController(context), RemoteUserRepository(context, api), SavedStateHandle(mapOf(*args))
        )
        // The view model is returned only once it has loaded the signed-in account, so the tests
        // do not race its first load.
        waitUntil { model.uiState.value.userId == 1 }
        return model
    }

    private fun user(username: String) = server.store.table("users").first { it.get("username").asString == username }

    /**
     * The user is added under parent "1", and its id is read back from the store.
     */
    private fun addOnServer(username: String, role: String = "end_user") = runBlocking {
        api.usersAdd("1", UsersAddRequest("Sara", arrayListOf("login"), "secret1", role, username))
        user(username).get("id").asInt
    }

    private fun endedWith(model: UserActivityViewModel, status: String) {
        // "ok" is treated as pending; the first other value ends the wait, such as "200" on
        // success or "err" when the form is refused.
        waitUntil { model.uiState.value.status != "ok" }
        assertEquals(status, model.uiState.value.status)
    }

    @Test
    fun u1TheListAndTheSearchShowTheAccountsSubUsers() {
        val model = model("userId" to "1")
        // The list shows only the admin's sub-users.
        assertEquals(listOf("driver1"), shown(model.uiState.value.lazyPagingUsers!!).map { it.username })

        // The search query is set before the search results are read.
        model.setSearch("driv")
        assertEquals(listOf("driver1"), shown(model.getSearchQueryUsers("1")).map { it.username })
    }

    @Test
    fun u2AnAddedUserIsSavedUnderTheAccountAndTheFormIsCleared() {
        val model = model("userId" to "1")
        // The role map's key is what gets saved and its value is what the form shows, so picking
        // "user" stores "end_user".
        model.updateListRoleSubUser(mutableMapOf("end_user" to "user"))
        model.uiState.value.apply {
            subUserName.value = "Sara"
            subUserUserName.value = "sara1"
            subUserPassword.value = "secret1"
            roleAddSubUser.value = "user"
            loginPermission.value = true
        }
        model.addUsers()
        endedWith(model, "200")
        val saved = user("sara1")
        // The permissions are compared as JSON text.
        assertEquals(listOf("1", "end_user", "[\"login\"]"), listOf(saved.get("parent_id").asString, saved.get("role").asString, saved.get("permissions").toString()))
        // The form fields empty once the add succeeds.
        waitUntil { model.uiState.value.subUserName.value == "" }
    }

    @Test
    fun u3TheDetailFillsTheForm() {
        val model = model("subUserId" to "2")
        waitUntil { model.uiState.value.itemSubUsersData != null }
        model.uiState.value.apply {
            assertEquals("driver1", subUserUserName.value)
            assertEquals(user("driver1").get("name").asString, subUserName.value)
            // The role field shows the label for the stored key.
            assertEquals(AppList.roles(context)["end_user"], roleEditSubUser.value)
            assertEquals(listOf(true, true, true), listOf(loginPermission.value, editPermission.value, commandPermission.value))
        }
    }

    @Test
    fun u4AnEditSavesTheNameAndThePermissions() {
        val model = model("subUserId" to "2")
        waitUntil { model.uiState.value.itemSubUsersData != null }
        model.uiState.value.subUserName.value = "Ali R"
        // The edit permission is turned off, so only login and send_command stay.
        model.uiState.value.editPermission.value = false
        model.editSubUser("2")
        endedWith(model, "200")
        assertEquals("Ali R", user("driver1").get("name").asString)
        assertEquals("[\"login\",\"send_command\"]", user("driver1").get("permissions").toString())
    }

    @Test
    fun u5ADeletedUserLeavesTheServerAndTheListIsToldToReload() {
        val id = addOnServer("sara1")
        val model = model("subUserId" to id.toString())
        var reloads = 0
        // The reload signals are collected on the main dispatcher for the length of the test, and
        // the job is cancelled afterwards.
        val job = CoroutineScope(Dispatchers.Main).launch { model.refreshUiAction.collect { reloads++ } }
        waitUntil { model.uiState.value.itemSubUsersData != null }
        model.deleteSubUSer(id.toString())
        endedWith(model, "200")
        // Exactly one reload must be requested.
        waitUntil { reloads == 1 }
        job.cancel()
        assertTrue(server.store.table("users").none { it.get("id").asInt == id })
    }

    @Test
    fun u6AResetSendsTheGeneratedPassword() {
        val model = model("subUserId" to "2")
        // what the reset dialog fills when it opens
        val password = GenerateNumber.generateRandomNumberWithSixDigit().toString()
        model.uiState.value.resetPasswordGenerated.value = password
        model.resetPasswordSubUser("2")
        endedWith(model, "200")
        assertEquals(password, user("driver1").get("password").asString)
        // The reset also marks the password as one the user must change.
        assertTrue(user("driver1").get("must_change_password").asBoolean)
    }

    @Test
    fun u7AUserMovesUnderTheAccountPickedFromTheList() {
        val target = addOnServer("sara1")
        val model = model("subUserId" to "2")
        // the account's own entry first, then its sub-users, each once
        waitUntil { model.uiState.value.listSubUserResult.size == 3 }
        assertEquals(listOf(1, 2, target), model.uiState.value.listSubUserResult.map { it.id })
        // Index 2 is the user added above.
        model.uiState.value.idSubUser.value = model.uiState.value.listSubUserResult[2].id.toString()
        model.subUserTransfer("2")
        endedWith(model, "200")
        assertEquals(target, user("driver1").get("parent_id").asInt)
    }

    @Test
    fun u8ThePricePerUnitIsSaved() {
        val model = model("subUserId" to "2")
        model.perUnitPrice("2", "1500")
        endedWith(model, "200")
        assertEquals("1500", user("driver1").get("per_unit_price").asString)
    }

    @Test
    fun theFilterSendsTheChosenRolesKeyAndAnUnknownRoleAsksNothing() {
        // A user in another role is added, so the filter has something to leave out.
        addOnServer("seller1", "sales")
        val model = model("userId" to "1")
        // The filter is set by the role's label, and only users with the matching key come back.
        model.uiState.value.roleUserFilterable.value = AppList.roles(context)["end_user"]!!
        assertEquals(setOf("end_user"), shown(model.getCustomFilteredDevices("1")!!).map { it.role }.toSet())
        assertTrue(model.uiState.value.enableCustomSearchFilterList)

        // An empty role gives null, which means no request is made.
        model.uiState.value.checkedDevicesSubUserFilterScreen.value = true
        model.uiState.value.roleUserFilterable.value = ""
        assertNull(model.getCustomFilteredDevices("1"))
    }

    @Test
    fun anAddWithoutAPermissionIsRefusedBeforeAsking() {
        val model = model("userId" to "1")
        model.updateListRoleSubUser(mutableMapOf("end_user" to "user"))
        model.uiState.value.apply {
            subUserName.value = "Sara"
            subUserUserName.value = "sara1"
            subUserPassword.value = "secret1"
            roleAddSubUser.value = "user"
        }
        // The login permission is left off, so the form is refused with "err" before any request
        // is made.
        model.addUsers()
        assertEquals("err", model.uiState.value.status)
        assertEquals(context.getString(R.string.validation_error), model.uiState.value.message)
        // The store still holds only its two users, admin and driver1.
        assertEquals(2, server.store.table("users").size)
    }
}
