/*
 * Provides an icon and a localized label for each map base layer, keyed by the same six layer
 * keys. The icon map is a fixed property. The label map is rebuilt on each call through
 * StringResource.updateResources, which also resets the default Locale.
 */
package com.seltenix.asanservice.data.local

import android.content.Context
import com.seltenix.asanservice.R
import com.seltenix.asanservice.config.translate.StringResource

object AppListMapLayer {


    /**
     * Shares its keys with mapLayerPersianTranslate, so one layer key gives both an icon and a
     * label.
     */
    val mapLayerIcon: Map<String, Int> = mapOf(
        "open_street_map" to R.drawable.osm_layer2,
        "google_streets" to R.drawable.google_street_layer,
        "google_terrain" to R.drawable.dem_layer,
        "google_satellite" to R.drawable.sattelite_layer,
        "google_hybrid" to R.drawable.hybrid_layer2,
        "google_traffic" to R.drawable.traffic_layer,
    )

    /**
     * Built per call, so the labels reflect the locale selected when this runs.
     */
    fun mapLayerPersianTranslate(context: Context): Map<String, String> {
        return mapOf(
            "open_street_map" to StringResource.updateResources(context)
                .getString(R.string.open_street_map),
            "google_streets" to StringResource.updateResources(context)
                .getString(R.string.google_streets),
            "google_terrain" to StringResource.updateResources(context)
                .getString(R.string.google_terrain),
            "google_satellite" to StringResource.updateResources(context)
                .getString(R.string.google_satellite),
            "google_hybrid" to StringResource.updateResources(context)
                .getString(R.string.google_hybrid),
            "google_traffic" to StringResource.updateResources(context)
                .getString(R.string.google_traffic),
        )
    }


}
