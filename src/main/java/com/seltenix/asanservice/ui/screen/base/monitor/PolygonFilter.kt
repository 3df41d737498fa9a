/*
 * Predicate true for any Polygon overlay, whatever its id or styling.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon

val POLYGON_FILTER:(Overlay) ->Boolean={it is Polygon}
