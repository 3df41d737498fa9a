package com.seltenix.asanservice.ui.screen.base.monitor

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource
import com.seltenix.asanservice.data.model.map.BarriersModel
import com.seltenix.asanservice.data.model.map.BarriersResult
import com.seltenix.asanservice.data.model.map.DrawCirclePolygonRequest
import com.seltenix.asanservice.data.model.map.DrawPolygonRequest
import com.seltenix.asanservice.data.model.map.EditBarrierRequest
import com.seltenix.asanservice.data.repository.map.RemoteMapRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.osmdroid.events.MapEventsReceiver
import java.lang.ref.WeakReference

/**
 * Each request is collected on Dispatchers.IO by a collector that reports back through the result
 * methods here.
 */
class MonitorScreenViewMode : ViewModel() , MapEventsReceiver{
    
    /**
     * These lateinit fields must be set before any method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var _uiState: MutableStateFlow<MonitorScreenUiState>
    
    
    /**
     * A weak reference, so this ViewModel does not keep the Context alive.
     */
    internal lateinit var contextRef : WeakReference<Context>
    private lateinit var remoteMapRepository: RemoteMapRepository


    internal fun resultActionsGroupOfDevice(message: String, status: Int) {
        if (status == 200) {
            showSnackBar(message, status.toString())
            setMonitorApiStatus(MonitorApiStatus.SuccessGroupOfDeviceApi(message))
            getDevices(null)
        } else {
            showSnackBar(message, status.toString())
            setMonitorApiStatus(MonitorApiStatus.ErrorGroupOfDeviceApi(message))
        }
        Log.i("ResponseGroup", message)
    }


    fun getBarriers(){
        viewModelScope.launch(Dispatchers.IO){
            // A null userId is sent as an empty string; the request still runs.
            remoteMapRepository.getBarriers(_uiState.value.userId?:"").collect(GetBarriersCollector(this@MonitorScreenViewMode))
        }
    }
    internal fun resultGetBarrier(result: BarriersModel?, message: String, status:Int) {
        // Only status 200 replaces the barrier list; any other status leaves the previous list in
        // state.
        when (status) {
            200 -> {
                _uiState.update { currentState ->
                    currentState.copy(
                        barriers = result!!.result.toMutableList(),
                    )
                }
            }
        }
    }


    fun addDrawPolygonBarrier(drawPolygon: DrawPolygonRequest) {
        viewModelScope.launch(Dispatchers.IO){
            remoteMapRepository.drawPolyGonBarrier(_uiState.value.userId?:"",drawPolygon)
                .collect(AddDrawPolygonBarrierCollector(this@MonitorScreenViewMode))
        }
    }
    fun addDrawCircleBarrier(drawCircleMap: DrawCirclePolygonRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            remoteMapRepository.drawCircleBarrier(
                _uiState.value.userId ?: "", drawCircleMap
            ).collect(AddDrawCircleBarrierCollector(this@MonitorScreenViewMode))
        }
    }
    internal fun resultBarriersAction(message: String, status: Int, type : String? = null) {
        Log.i("ResponseBarriers",message)
        if (status == 200) {
            showSnackBar(message, status.toString())
            // Map overlays are cleared before getBarriers() reloads the list.
            removeAllMapOverly()
            getBarriers()
            setMonitorApiStatus(
                MonitorApiStatus.SuccessGroupOfDeviceApi(
                    StringResource.updateResources(contextRef.get()!!).resources.getString(R.string.fence_deleted)
                )
            )
            // Only the "addBarrier" type also reloads geofence devices; with the default null type
            // that step is skipped.
            if(type == "addBarrier")
            getGeoFenceDevice()
        } else {
            showSnackBar(message, status.toString())
            setMonitorApiStatus(MonitorApiStatus.ErrorGroupOfDeviceApi(message))
        }
    }
    fun deleteBarriers(idBarrier: String) {
        // The loading status is set before the request is launched, so it is in place before any
        // result arrives.
        setMonitorApiStatus(MonitorApiStatus.LoadingGroupOfDeviceApi("deleteBarrier"))
        viewModelScope.launch(Dispatchers.IO) {remoteMapRepository.deleteBarrier(idBarrier).collect(DeleteBarriersCollector(this@MonitorScreenViewMode))}
    }
    fun editBarriers(idBarrier: String, editFences: EditBarrierRequest) {
        setMonitorApiStatus(MonitorApiStatus.LoadingGroupOfDeviceApi("editBarrier"))
        viewModelScope.launch(Dispatchers.IO) {
            remoteMapRepository.editBarrier(idBarrier, editFences).collect(EditBarriersCollector(this@MonitorScreenViewMode))
        }
    }
    fun fillEditableBarrierModel(barriersResult: BarriersResult) {
        _uiState.update { currentState ->
            currentState.copy(
                editableBarriersRecycler = barriersResult,
            )
        }
        // These holders live inside the state copied just above, so setting their values changes
        // the state that was just set. With color "3F51B5" the colour holder becomes "#3F51B5".
        _uiState.value.idBarrier.value = barriersResult.id.toString()
        _uiState.value.nameBarrier.value = barriersResult.name
        _uiState.value.descriptionBarrier.value = barriersResult.description ?:""
        _uiState.value.hexColor.value ="#"+barriersResult.color
    }


}
