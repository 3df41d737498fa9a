/*
 * Wraps a history response's status and a result that starts as an empty DevicesHistoryResult.
 */
package com.seltenix.asanservice.data.model.history

import com.google.gson.annotations.SerializedName

class DevicesHistoryModel(){

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("result")
    var result: DevicesHistoryResult? = DevicesHistoryResult()
}
