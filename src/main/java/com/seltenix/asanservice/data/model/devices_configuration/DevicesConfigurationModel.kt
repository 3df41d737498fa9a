package com.seltenix.asanservice.data.model.devices_configuration

import com.google.gson.annotations.SerializedName

/**
 * One page of a device's configuration groups; an absent "result" keeps an empty page.
 */
data class DevicesConfigurationModel(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("result")
    var result: DevicesConfigurationResult? = DevicesConfigurationResult()
)
