package com.seltenix.asanservice.utils.osm

import android.content.Context
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer

/**
 * The clusterer of the history's recorded points: the markers added to it are drawn grouped by
 * radius up to the maximal clustering zoom level, and one by one above it.
 */
class CustomRadiusMarkerCluster(context: Context) : RadiusMarkerClusterer(context)
