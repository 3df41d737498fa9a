/*
 * Gson-mapped holder for a "types" string list, empty by default.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Geofence(

		@SerializedName("types")
		var types: ArrayList<String> = ArrayList()
)
