/*
 * Wraps a JSON "types" string list, which starts empty when the key is absent.
 */
package com.seltenix.asanservice.data.model.constants

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ConstantsSession (

  @SerializedName("types"  ) var types  : ArrayList<String> = arrayListOf()

)
