/*
 * Builds the networking stack for Hilt's singleton component: two logging interceptors, one shared
 * OkHttpClient, a Retrofit instance on that client, and the ApiService created from it. Each
 * request first passes a custom interceptor that reads the stored profile, token and language from
 * DataStoreController and adds them as query parameters and an Authorization header. After the
 * response comes back, a 401 starts a redirect that clears stored data and opens AuthActivity. The
 * top-level canRedirect flag limits this to once, and any non-401 response re-arms it.
 */
package com.seltenix.asanservice.di.module

import android.content.Context
import android.content.Intent
import android.util.Log
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.data.datastore.DataStoreController
import com.seltenix.asanservice.data.model.profile.ProfileResult
import com.seltenix.asanservice.ui.screen.auth.AuthActivity
import com.seltenix.asanservice.utils.app.ExitAppController
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The interceptor reads and writes this only inside a lock on NetworkModule's class object.
 * Concurrent 401s therefore start one redirect until a later non-401 response sets it back to
 * true.
 */
var canRedirect = true

// Clears all stored data and sends the user back to the auth screen.
private fun redirectToSpecialActivity(context: Context, exitApp: ExitAppController, dataStore: DataStoreController) {
    // Each call makes a fresh Main-dispatcher scope, so clearing and navigation run on the main
    // thread while the calling OkHttp thread goes on without waiting.
    val scope = CoroutineScope(Dispatchers.Main)
    scope.launch {
        val deferredValue = async {
            dataStore.clearAllData()
            val intent = Intent(context, AuthActivity::class.java)
            // NEW_TASK is needed because the caller passes the application context. CLEAR_TASK
            // drops the existing activity stack so Back cannot return to it.
            val flag =
                (Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(flag)
            context.startActivity(intent)
        }

        // Awaiting before cancel lets clearing and startActivity finish before the scope is torn
        // down.
        deferredValue.await()

        scope.cancel()
    }

}


// Tell apart the two HttpLoggingInterceptor bindings: one logs the headers, the other the bodies.
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class HeaderInterceptor

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BodyInterceptor

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule() {

    @Provides
    @HeaderInterceptor
    fun provideInterceptHeader(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        // Masks the Authorization value in logged output, so the bearer token is not printed.
        logging.redactHeader("Authorization")
        return logging
    }

    @Provides
    @BodyInterceptor
    fun provideInterceptBody(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        logging.redactHeader("Authorization")
        return logging
    }

    @Provides
    @Singleton
    fun provideOkHttp(
        dataStore: DataStoreController,
        @HeaderInterceptor headerInterceptor: HttpLoggingInterceptor,
        @BodyInterceptor bodyInterceptor: HttpLoggingInterceptor,
        @ApplicationContext context: Context,
        exitApp: ExitAppController
    ): OkHttpClient {

        val httpBuilder = OkHttpClient.Builder()

        // Adds the auth token, language and profile unit settings to every request
        httpBuilder.addInterceptor {
            val original = it.request()

            // intercept runs synchronously, so each value is read by blocking. firstOrNull takes
            // the first emitted value, or null if the flow completes empty.
            val profile: ProfileResult? = runBlocking { dataStore.userModel().firstOrNull() }
            val token: String? = runBlocking {
                dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_USER_TOKEN)
                    .firstOrNull()
            }
            val language: String? = runBlocking {
                dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_LANGUAGE)
                    .firstOrNull()
            }

            val urlBuilder = original.url.newBuilder()

            // addQueryParameter appends and does not replace. For example, "items?id=3" with no
            // stored profile or language becomes
            // "items?id=3&language=fa&is_verity=1&tz=…&tu=fahrenheit&du=km&cu=liter", and a
            // caller's own "language" parameter would appear twice.
            val url = urlBuilder
                .addQueryParameter("language", language ?: "fa")
                .addQueryParameter("is_verity", "1")
                .addQueryParameter("tz", profile?.settings?.timezone ?: "asia_tehran")
                .addQueryParameter("tu", profile?.settings?.units?.temperature ?: "fahrenheit")
                .addQueryParameter("du", profile?.settings?.units?.distance ?: "km")
                .addQueryParameter("cu", profile?.settings?.units?.capacity ?: "liter")
                .build()

            // header replaces any Authorization header the caller set. With a null token, no
            // header is added. method keeps the original verb and body.
            val request =
                original.newBuilder()
                    .apply { if (token != null) header("Authorization", "Bearer $token") }
                    .method(original.method, original.body)
                    .url(url)
                    .build()

            Log.v("____NETWORK_TAG", request.url.toString())
            Log.v("____NETWORK_TAG", headerInterceptor.toString())
            Log.v("____NETWORK_TAG", bodyInterceptor.toString())
            Log.v("____NETWORK_TAG","REQUEST_COMPLETE")
            Log.v("____NETWORK_TAG","------------------------------------------------------------------------------------------------------------")

            // Passes on through the header and body logging interceptors, which therefore see the
            // rewritten request.
            val response = it.proceed(request)
            Log.v("ASDJSAKDJSAKDJSADKJSADW", response.toString())
            Log.v("ASDJSAKDJSAKDJSADKJSADW", response.code.toString())
            // Making the check and the flag update under one lock lets only one thread see
            // canRedirect true per 401 streak.
            synchronized(NetworkModule::class.java) {
            if (response.code == 401) {
                if (canRedirect) {
                    redirectToSpecialActivity(context, exitApp, dataStore)
                    canRedirect = false
                }
                Log.v("ASDJSAKDJSAKDJSADKJSADW","1")
            }else{

                canRedirect = true
            }
            }

            // The response is returned unchanged even on 401, so the caller still gets the error.
            return@addInterceptor response
        }

        // Interceptors run in the order added, so logging comes after the custom interceptor.
        httpBuilder.addInterceptor(headerInterceptor)
        httpBuilder.addInterceptor(bodyInterceptor)
        httpBuilder.connectTimeout(20, TimeUnit.SECONDS)
        httpBuilder.readTimeout(20, TimeUnit.SECONDS)
        return httpBuilder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofitInstance(
        okHttp: OkHttpClient,
    ): Retrofit {
        // Retrofit requires the base URL to end with "/", and the system property value must do so
        // too.
        val retrofit = Retrofit.Builder()
            .client(okHttp)
            // the system property points the app at another server, such as the stand-in in stubs/
            .baseUrl(System.getProperty("asanservice.base_url") ?: "https://api.service.example/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit
    }

    @Provides
    fun providerApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

}
