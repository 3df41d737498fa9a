/*
 * Holds Gson-mapped "icons" and "types" string lists, both empty by default.
 */
package com.seltenix.asanservice.data.model.constant

import com.google.gson.annotations.SerializedName

data class Device(

		@SerializedName("icons")
		var icons: ArrayList<String> = ArrayList(),

		@SerializedName("types")
		var types: ArrayList<String> = ArrayList()
)
