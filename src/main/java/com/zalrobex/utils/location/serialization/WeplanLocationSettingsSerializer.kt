/*
 * Converts location settings to and from a flat Gson JSON object with six keys. serialize copies
 * each setting into a JsonObject, and deserialize wraps the incoming object in a private
 * implementation that reads every key once, at construction. Both directions share the key
 * constants, so a renamed key changes both sides together.
 */
package com.zalrobex.utils.location.serialization

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class WeplanLocationSettingsSerializer : JsonSerializer<WeplanLocationSettings>,
    JsonDeserializer<WeplanLocationSettings> {

    companion object {
        private const val PRIORITY = "priority"
        private const val INTERVAL = "interval"
        private const val MIN_INTERVAL = "minInterval"
        private const val MAX_WAIT = "maxWait"
        private const val EXPIRATION = "expire"
        private const val MAX_EVENTS = "maxEvents"
    }

    override fun serialize(src: WeplanLocationSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().also { jsonObject ->
            src?.let {
                // Priority is stored as its numeric value and restored through
                // LocationPriority.get.
                jsonObject.addProperty(PRIORITY, it.priority.value)
                jsonObject.addProperty(INTERVAL, it.intervalInMillis)
                jsonObject.addProperty(MIN_INTERVAL, it.minIntervalInMillis)
                jsonObject.addProperty(MAX_WAIT, it.maxWaitTime)
                jsonObject.addProperty(EXPIRATION, it.expirationDurationInMillis)
                jsonObject.addProperty(MAX_EVENTS, it.maxEvents)
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WeplanLocationSettings {
        // Input that is not a JSON object fails this cast with a ClassCastException.
        return DeserializedLocationSettings(json as JsonObject)
    }

    /**
     * Fields are read eagerly, so a missing key fails here with a NullPointerException, not on
     * later access.
     */
    private class DeserializedLocationSettings(json: JsonObject) : WeplanLocationSettings {
        override val priority: WeplanLocationSettings.LocationPriority =
            WeplanLocationSettings.LocationPriority.get(json.get(PRIORITY).asInt)
        override val minIntervalInMillis: Long =
            json.get(MIN_INTERVAL).asLong
        override val intervalInMillis: Long =
            json.get(INTERVAL).asLong
        override val maxWaitTime: Long =
            json.get(MAX_WAIT).asLong
        override val expirationDurationInMillis: Long =
            json.get(EXPIRATION).asLong
        override val maxEvents: Int =
            json.get(MAX_EVENTS).asInt
    }
}
