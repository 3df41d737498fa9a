package com.seltenix.asanservice.data.model.devices_detail

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.devices.DevicesGeofences

/**
 * Body of devices/{id}/geofence: the enter/exit alert flags per geofence.
 */
data class EditGeoFenceRequest(
    @SerializedName("geofences")
    var geofences: ArrayList<DevicesGeofences> = arrayListOf()
)
