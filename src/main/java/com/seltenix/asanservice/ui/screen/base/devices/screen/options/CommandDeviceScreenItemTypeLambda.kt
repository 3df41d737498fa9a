package com.seltenix.asanservice.ui.screen.base.devices.screen.options

class CommandDeviceScreenItemTypeLambda(private val items: List<Any?>) : (Int) -> Any? {

    // Items share no content type, so this always yields null.
    override fun invoke(index: Int): Any? {
        // Read only so that an out-of-range index still throws.
        items[index]
        return null
    }
}
