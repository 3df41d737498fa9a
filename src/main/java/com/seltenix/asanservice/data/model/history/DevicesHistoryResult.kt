/*
 * Collects the trips, alerts, stops and coordinates parts of a device history response as Gson
 * targets named by their JSON keys.
 */
package com.seltenix.asanservice.data.model.history

import com.google.gson.annotations.SerializedName
import com.seltenix.asanservice.data.model.history.alerts.Alerts
import com.seltenix.asanservice.data.model.history.coordinates.CoordinatesDetails
import com.seltenix.asanservice.data.model.history.stops.Stops
import com.seltenix.asanservice.data.model.history.trips.Trips

/**
 * All parameters have defaults, so a missing key gives an empty list or a fresh Trips instead of
 * null.
 */
data class DevicesHistoryResult(@SerializedName("trips") var trips: Trips? = Trips(),
                                @SerializedName("alerts") var alerts: ArrayList<Alerts> = arrayListOf(),
                                @SerializedName("stops") var stops: ArrayList<Stops> = arrayListOf(),
                                @SerializedName("coordinates") var coordinates: ArrayList<CoordinatesDetails> = arrayListOf()
    )
