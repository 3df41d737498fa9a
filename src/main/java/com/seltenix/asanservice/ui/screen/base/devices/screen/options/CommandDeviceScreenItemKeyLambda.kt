package com.seltenix.asanservice.ui.screen.base.devices.screen.options

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class CommandDeviceScreenItemKeyLambda(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) :
    Lambda(1),
    Function1<Int, Any?> {

    /**
     * Gives the caller's key for the item at index; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
