package com.seltenix.asanservice.data.model.geofence

import com.seltenix.asanservice.data.model.map.BarriersModel

/**
 * The geofence list of user/{id}/geofences, the same answer the map group reads as BarriersModel.
 */
typealias GeoFenceModel = BarriersModel
