package com.seltenix.asanservice.utils

/**
 * Reads a property of an object by its name, e.g. the switch of one notification type.
 */
class ReadInstanceProperty {

    /** Throws NoSuchFieldException when the object has no property of that name. */
    @Suppress("UNCHECKED_CAST")
    fun <R> readInstanceProperty(instance: Any, propertyName: String): R {
        val field = instance.javaClass.getDeclaredField(propertyName)
        field.isAccessible = true
        return field.get(instance) as R
    }
}
