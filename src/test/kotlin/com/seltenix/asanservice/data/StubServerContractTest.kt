/*
 * Each test starts its own StubServer and builds a Retrofit ApiService on it with Gson and an
 * OkHttp interceptor that adds a bearer header. One test checks that a refused sign-in creates no
 * session. The other signs in, stores the token for the interceptor, and reads the profile and
 * device pages.
 */
package com.seltenix.asanservice.data

import com.google.gson.Gson
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.auth.LoginRequest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/**
 * The stand-in server's answers read through the app's own Retrofit API and model classes (Gson,
 * as the app's Retrofit reads them).
 */
class StubServerContractTest {
    private lateinit var server: StubServer
    private lateinit var api: ApiService
    /**
     * The interceptor reads this field on every request, so a token set mid-test applies to later
     * calls; until then the header is "Bearer null".
     */
    private var token: String? = null

    @Before
    fun start() {
        server = StubServer.start(0)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
            .build()
        api = Retrofit.Builder()
            .baseUrl(server.baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Stopping after each test means the next test starts with a new server and store.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun signInRefusesAWrongPassword() = runBlocking {
        val response = api.login(LoginRequest(username = "admin", password = "wrong", device_name = "android"))

        // not a 401: the app's interceptor takes every 401 for an ended session
        assertEquals(422, response.code())
        // A non-2xx Retrofit response carries its body in errorBody(), so the message is parsed
        // from there.
        val error = Gson().fromJson(response.errorBody()!!.string(), ResponseMessage::class.java)
        assertTrue(error.message.isNotBlank())
        // The refused sign-in must leave the server's sessions table empty.
        assertTrue(server.store.table("sessions").isEmpty())
    }

    @Test
    fun loginProfileAndDeviceListReadIntoTheAppModels() = runBlocking {
        val login = api.login(LoginRequest(username = "admin", password = "admin1234", device_name = "android")).body()!!
        // stored as AuthActivityViewModel does: "<tokenId>|<token>", the second part is the bearer
        token = login.result.token.split("|")[1]
        val id = login.result.user.id.toString()

        val profile = api.getProfile(id).body()!!.result
        assertEquals("admin", profile.username)
        assertEquals(false, profile.must_change_password)
        assertNotNull(profile.mobile)
        assertEquals("km", profile.settings?.units?.distance)

        // A page of 3 out of 4 devices checks both the total and the page size.
        val page = api.getDevices(id, page = "1", perPage = "3").body()!!.result
        assertEquals(4, page.total)
        assertEquals(3, page.data!!.size)
        // single() throws unless the query matches exactly one device.
        val car = api.getDevices(id, query = "358899051234561").body()!!.result.data!!.single()
        assertEquals("concox_gt06n", car.deviceType?.name)
        assertEquals("online_moving", car.data?.status?.name)
        assertNotNull(car.data?.location?.latitude)
        assertEquals("خودروهای شخصی", car.group?.name)
    }
}
