/*
 * Wraps the inflated map layout so callers reach its root FrameLayout and its MapView as fields.
 * Both inflate overloads end in bind, which looks up the MapView and throws at once when the
 * layout lacks it.
 */
package com.seltenix.asanservice.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.seltenix.asanservice.R
import org.osmdroid.views.MapView

/**
 * The view binding of res/layout/map.xml (a FrameLayout holding the MapView @+id/mapView), written
 * by hand in the form the build's view binding would generate.
 */
class MapBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val mapView: MapView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MapBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MapBinding {
            // The layout is inflated without attaching and added to the parent afterwards, so the
            // view returned is the layout's own FrameLayout rather than the parent, which the cast
            // in bind relies on.
            val root = inflater.inflate(R.layout.map, parent, false)
            if (attachToParent) {
                // Asking to attach with a null parent throws here.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): MapBinding {
            val mapView = rootView.findViewById<MapView>(R.id.mapView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(R.id.mapView)
                )
            // bind expects the layout's root view itself; any view that is not a FrameLayout fails
            // this cast.
            return MapBinding(rootView as FrameLayout, mapView)
        }
    }
}
