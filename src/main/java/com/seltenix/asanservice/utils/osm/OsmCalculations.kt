package com.seltenix.asanservice.utils.osm

import org.osmdroid.util.GeoPoint
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

object OsmCalculations {

    /**
     * Returns steps + 1 points from start to end, so steps 2 between latitudes 0 and 10 gives 0,
     * 5, 10. With steps 0 or less the loop is skipped and only end is returned.
     */
    fun interpolatePositions(start: GeoPoint, end: GeoPoint, steps: Int): List<GeoPoint> {
        val interpolatedPositions = mutableListOf<GeoPoint>()
        val latStep = (end.latitude - start.latitude) / steps
        val lonStep = (end.longitude - start.longitude) / steps

        for (i in 0 until steps) {
            val intermediateLatitude = start.latitude + i * latStep
            val intermediateLongitude = start.longitude + i * lonStep
            interpolatedPositions.add(GeoPoint(intermediateLatitude, intermediateLongitude))
        }
        // The loop stops one step short, so end is added exactly rather than computed.
        interpolatedPositions.add(end) // Ensure end position is included
        return interpolatedPositions
    }
    //------------- destination point at a given distance and bearing --------------------

    fun calculateDestinationPoint(
        startPoint: GeoPoint,
        distance: Float,
        bearing: Double,
    ): GeoPoint {
        // Earth's radius in meters
        val radius = 6371000.0

        // Convert latitude and longitude from degrees to radians
        val lat1 = Math.toRadians(startPoint.latitude)
        val lon1 = Math.toRadians(startPoint.longitude)
        // Spherical great-circle formula; the resulting longitude is not wrapped and can exceed
        // 180 degrees.
        val brng = Math.toRadians(bearing) // Bearing converted to radians

        // Calculate the new latitude
        val lat2 =
            Math.asin(
                Math.sin(lat1) * Math.cos(distance / radius) + Math.cos(lat1) * Math.sin(distance / radius) * Math.cos(brng),
            )

        // Calculate the new longitude
        val lon2 =
            lon1 + Math.atan2(
                Math.sin(brng) * Math.sin(distance / radius) * Math.cos(lat1),
                Math.cos(distance / radius) - Math.sin(lat1) * Math.sin(lat2),
            )

        // Convert the new latitude and longitude back to degrees
        val latitude = Math.toDegrees(lat2)
        val longitude = Math.toDegrees(lon2)

        // Return the new point as a GeoPoint
        return GeoPoint(latitude, longitude)
    }

    //----------------calculate distance between two geoPoint according to lat,lon----------------------
    fun calculateDistance(
        startPoint: GeoPoint,
        endPoint: GeoPoint,
    ): Double {
        // A latitude difference of 0.001 degrees alone gives about 111 meters.
        val lonDiff = startPoint.longitude - endPoint.longitude
        val latDiff = startPoint.latitude - endPoint.latitude
        // planar approximation, about 111111 meters per degree
        val distance =
            sqrt(lonDiff.pow(2) + latDiff.pow(2)) * 111111
        return distance
    }

    //------------------------- rotation angle for path ----------------------------------
    // Angle of the direction from end to start, shifted by a quarter turn
    fun calculateRotationAngleForPath(
        startPoint: GeoPoint,
        endPoint: GeoPoint,
    ): Double {
        val deltaX = startPoint.longitude - endPoint.longitude
        val deltaY = startPoint.latitude - endPoint.latitude
        // Result lies in (-90, 270] degrees; a start directly north of end gives 180.
        return Math.toDegrees(atan2(deltaY, deltaX) + Math.PI / 2)
    }
}
