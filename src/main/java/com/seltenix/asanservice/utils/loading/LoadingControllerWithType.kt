package com.seltenix.asanservice.utils.loading

/**
 * Like LoadingController, with the type of the request it stands for (null when none).
 */
sealed class LoadingControllerWithType {
    data class Idle(val type: String?) : LoadingControllerWithType()
}
