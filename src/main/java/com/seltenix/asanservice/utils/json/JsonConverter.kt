package com.seltenix.asanservice.utils.json

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.seltenix.asanservice.data.model.ResponseMessage
import com.seltenix.asanservice.data.model.devices.DevicesData
import com.seltenix.asanservice.data.model.profile.ProfileResult

/**
 * JSON text to the app's models and back, with Gson (as the API and the intents' extras use).
 */
object JsonConverter {

    private val gson = Gson()

    /**
     * A server's error body to its message; null when the body is empty or not that JSON (an HTML
     * error page, for instance), so the caller falls back to its own text.
     */
    fun jsonStringConvertToResponseMessage(jsonString: String): ResponseMessage? =
        try {
            gson.fromJson(jsonString, ResponseMessage::class.java)
        } catch (e: JsonParseException) {
            null
        }

    /** [1, 2] with "ids" gives {"ids":[1,2]}. */
    fun intListConvertToJsonStringWithPropertyKey(list: List<Int>, propertyKey: String): String {
        val jsonObject = JsonObject()
        jsonObject.add(propertyKey, gson.toJsonTree(list))
        return gson.toJson(jsonObject)
    }

    /** A device passed between screens as Gson JSON. */
    fun jsonStringConvertToDevicesData(jsonString: String): DevicesData? =
        gson.fromJson(jsonString, DevicesData::class.java)

    /** The profile passed between screens as Gson JSON. */
    fun jsonStringConvertToProfileResult(jsonString: String): ProfileResult? =
        gson.fromJson(jsonString, ProfileResult::class.java)
}
