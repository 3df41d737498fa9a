// A small stand-in for osmbonuspack's marker clustering (RadiusMarkerClusterer and its
// StaticCluster; not the library), which Maven Central does not serve. Written from the app's
// calls: the constructor, setIcon, textPaint, the anchors, setRadius, setMaxClusteringZoomLevel,
// add, and buildClusterMarker for subclasses.
package org.osmdroid.bonuspack.clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

/** A group of markers shown as one marker at [position] (the first marker's position). */
class StaticCluster(val position: GeoPoint) {
    val items = ArrayList<Marker>()

    /** The marker drawn for the cluster: the only item itself, or the one buildClusterMarker made. */
    var marker: Marker? = null

    fun getSize(): Int = items.size

    fun getItem(index: Int): Marker = items[index]

    fun getBoundingBox(): BoundingBox = BoundingBox.fromGeoPointsSafe(items.map { it.position })
}

/**
 * An overlay holding markers. Up to the maximal clustering zoom level, markers that lie within
 * the radius (in screen pixels) of a cluster's first marker are drawn as one cluster marker: the
 * cluster icon with the number of markers written on it. Above that level every marker is drawn
 * by itself. A tap on a cluster zooms the map to the cluster's markers; a tap on a single marker
 * goes to that marker.
 */
open class RadiusMarkerClusterer(ctx: Context) : Overlay() {

    protected val mItems = ArrayList<Marker>()
    protected var mClusters = ArrayList<StaticCluster>()
    protected var mClusterIcon: Bitmap
    protected var mRadiusInPixels = 100
    protected var mMaxClusteringZoomLevel = 17
    private var mLastZoomLevel = -1
    private var mLastItemCount = -1

    /** The paint of the number written on a cluster icon. */
    var textPaint: Paint = Paint().apply {
        color = Color.WHITE
        textSize = 15 * ctx.resources.displayMetrics.density
        isFakeBoldText = true
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    /** Where the cluster icon sits on the cluster's position (fractions of the icon). */
    @JvmField var mAnchorU = Marker.ANCHOR_CENTER
    @JvmField var mAnchorV = Marker.ANCHOR_CENTER

    /** Where the number is centred on the cluster icon (fractions of the icon). */
    @JvmField var mTextAnchorU = Marker.ANCHOR_CENTER
    @JvmField var mTextAnchorV = Marker.ANCHOR_CENTER

    init {
        // Until setIcon is called, a cluster is a dark blue disc.
        val size = (40 * ctx.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        mClusterIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(mClusterIcon).drawCircle(
            size / 2f, size / 2f, size / 2f,
            Paint().apply { color = Color.rgb(0x1B, 0x68, 0xB0); isAntiAlias = true }
        )
    }

    fun add(marker: Marker) {
        mItems.add(marker)
    }

    fun getItems(): ArrayList<Marker> = mItems

    fun setIcon(icon: Bitmap) {
        mClusterIcon = icon
        mLastZoomLevel = -1
    }

    /** The clustering radius in screen pixels. */
    fun setRadius(radius: Int) {
        mRadiusInPixels = radius
        mLastZoomLevel = -1
    }

    /** Above this zoom level markers are no longer clustered. */
    fun setMaxClusteringZoomLevel(zoom: Int) {
        mMaxClusteringZoomLevel = zoom
        mLastZoomLevel = -1
    }

    /** Groups the markers for the map's current zoom level. */
    open fun clusterer(mapView: MapView): ArrayList<StaticCluster> {
        val clusters = ArrayList<StaticCluster>()
        val projection = mapView.projection
        val clustering = mapView.zoomLevelDouble <= mMaxClusteringZoomLevel
        val seeds = ArrayList<Point>()
        val radius2 = mRadiusInPixels.toLong() * mRadiusInPixels
        for (item in mItems) {
            val p = projection.toPixels(item.position, null)
            var target: StaticCluster? = null
            if (clustering) {
                for (i in clusters.indices) {
                    val dx = (p.x - seeds[i].x).toLong()
                    val dy = (p.y - seeds[i].y).toLong()
                    if (dx * dx + dy * dy <= radius2) {
                        target = clusters[i]
                        break
                    }
                }
            }
            if (target == null) {
                target = StaticCluster(item.position)
                clusters.add(target)
                seeds.add(p)
            }
            target.items.add(item)
        }
        return clusters
    }

    /** The marker of a cluster of several markers: the cluster icon with their number on it. */
    open fun buildClusterMarker(cluster: StaticCluster, mapView: MapView): Marker {
        val marker = Marker(mapView)
        marker.position = cluster.position
        marker.setInfoWindow(null)
        marker.setAnchor(mAnchorU, mAnchorV)
        val icon = mClusterIcon.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(icon)
        val textHeight = textPaint.descent() + textPaint.ascent()
        canvas.drawText(
            cluster.getSize().toString(),
            mTextAnchorU * icon.width,
            mTextAnchorV * icon.height - textHeight / 2,
            textPaint
        )
        marker.icon = BitmapDrawable(mapView.context.resources, icon)
        return marker
    }

    /** Sets the marker of every cluster: the item itself when alone, else buildClusterMarker's. */
    open fun renderer(clusters: ArrayList<StaticCluster>, mapView: MapView) {
        for (cluster in clusters) {
            cluster.marker = if (cluster.getSize() == 1) cluster.getItem(0) else buildClusterMarker(cluster, mapView)
        }
    }

    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        if (shadow) return
        // Regrouped when the whole zoom level or the number of markers changes.
        val zoomLevel = mapView.zoomLevelDouble.toInt()
        if (zoomLevel != mLastZoomLevel || mItems.size != mLastItemCount) {
            mClusters = clusterer(mapView)
            renderer(mClusters, mapView)
            mLastZoomLevel = zoomLevel
            mLastItemCount = mItems.size
        }
        for (cluster in mClusters) {
            cluster.marker?.draw(canvas, mapView.projection)
        }
    }

    override fun onSingleTapConfirmed(event: MotionEvent, mapView: MapView): Boolean {
        for (cluster in mClusters.asReversed()) {
            val marker = cluster.marker ?: continue
            if (cluster.getSize() == 1) {
                if (marker.onSingleTapConfirmed(event, mapView)) return true
            } else if (marker.hitTest(event, mapView)) {
                mapView.zoomToBoundingBox(cluster.getBoundingBox().increaseByScale(1.15f), true)
                return true
            }
        }
        return false
    }

    override fun onDetach(mapView: MapView) {
        for (item in mItems) item.onDetach(mapView)
    }
}
