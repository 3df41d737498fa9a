package com.seltenix.asanservice.start

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.google.gson.JsonObject
import com.seltenix.asanservice.api.ApiService
import com.seltenix.asanservice.di.module.NetworkModule
import com.seltenix.asanservice.utils.app.ExitAppController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.concurrent.thread
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The app's own ApiService as NetworkModule builds it (the stored bearer token, language and units
 * go with every call), on the stand-in server StartSupport started; the job tests hand it to the
 * real repositories of the view models they build.
 */
fun appApi(): ApiService {
    val network = NetworkModule()
    val client = network.provideOkHttp(
        StartSupport.store(), network.provideInterceptHeader(), network.provideInterceptBody(),
        StartSupport.app(), ExitAppController()
    )
    return network.providerApiService(network.provideRetrofitInstance(client))
}

/**
 * A fresh store signed in as the user (StartSupport's clearStore and signIn), run off the main
 * thread while its looper runs: a DataStore write a view model started on the main thread must
 * be able to finish first.
 */
fun freshSignIn(user: String = "admin", password: String = "admin1234", profileEdit: (JsonObject) -> Unit = {}): String {
    var id: String? = null
    var failure: Throwable? = null
    val worker = thread {
        try {
            StartSupport.clearStore()
            id = StartSupport.signIn(user, password, profileEdit)
        } catch (t: Throwable) {
            failure = t
        }
    }
    StartSupport.waitUntil { !worker.isAlive }
    failure?.let { throw it }
    return id!!
}

/** The items a paged list shows first, collected as a screen collects it. */
fun <T : Any> shown(flow: Flow<PagingData<T>>): List<T> {
    val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
    }
    val job = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
    try {
        StartSupport.waitUntil { presenter.snapshot().items.isNotEmpty() }
    } finally {
        job.cancel()
    }
    return presenter.snapshot().items
}

/**
 * The view models a job test built; end() stops their work (polling, DataStore writes from the
 * main thread) so none outlives its test and blocks the next one's store.
 */
object Built {
    private val models = mutableListOf<ViewModel>()

    fun <T : ViewModel> keep(model: T): T = model.also { models += it }

    fun end() {
        models.forEach { it.viewModelScope.cancel() }
        models.clear()
        // what they left queued on the main thread runs (and ends) before the next test resets it
        repeat(5) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
