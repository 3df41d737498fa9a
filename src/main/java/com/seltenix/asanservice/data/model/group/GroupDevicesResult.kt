/*
 * Holds one group entry decoded by Gson from JSON keys, and every field is nullable and stays null
 * when its key is missing.
 */
package com.seltenix.asanservice.data.model.group

import com.google.gson.annotations.SerializedName

data class GroupDevicesResult(@SerializedName("id") var id: Int? = null,
                              @SerializedName("name") var name: String? = null,
                              @SerializedName("default") var default: Boolean? = null,
                              @SerializedName("created_at") var createdAt: String? = null,
                              @SerializedName("updated_at") var updatedAt: String? = null)
