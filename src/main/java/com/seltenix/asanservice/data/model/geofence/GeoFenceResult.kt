package com.seltenix.asanservice.data.model.geofence

import com.seltenix.asanservice.data.model.map.BarriersResult

/**
 * One geofence of user/{id}/geofences, the same entry the map group reads as BarriersResult.
 */
typealias GeoFenceResult = BarriersResult
