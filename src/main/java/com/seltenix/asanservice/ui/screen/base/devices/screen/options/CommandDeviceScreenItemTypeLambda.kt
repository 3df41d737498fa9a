package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CommandDeviceScreenItemTypeLambda(private val items: List<Any?>) :
    Lambda(1),
    Function1<Int, Any?> {

    // Items share no content type, so this always yields null.
    override fun invoke(index: Int): Any? {
        // Read only so that an out-of-range index still throws.
        items[index]
        return null
    }
}
