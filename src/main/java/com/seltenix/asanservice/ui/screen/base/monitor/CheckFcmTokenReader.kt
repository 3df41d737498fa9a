/*
 * Reads the stored FCM token once from the screen's data store into a mutable box held by the
 * caller.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import com.seltenix.asanservice.data.datastore.DataStoreController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull

class CheckFcmTokenReader(
    private val dataStoreToken: Ref.ObjectRef<String?>,
    private val mode: MonitorScreenViewMode
){
    suspend operator fun invoke(){
        // Only the first emitted value is taken, and a flow that ends without emitting stores
        // null.
        dataStoreToken.element = mode.dataStore.getStringPreferences(DataStoreController.SHAREDPREF_KEY_FCM_TOKEN).firstOrNull()
    }
}
