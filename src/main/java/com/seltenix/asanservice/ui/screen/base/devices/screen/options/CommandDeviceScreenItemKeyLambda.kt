/*
 * Turns a key function of index and item into one of index alone, by looking up items[index].
 */
package com.seltenix.asanservice.ui.screen.base.devices.screen.options

class CommandDeviceScreenItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
