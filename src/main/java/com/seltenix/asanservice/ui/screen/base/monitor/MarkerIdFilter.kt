/*
 * Builds a predicate true only for a Marker overlay with the given id.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

fun markerIdFilter(markerId: String):(Overlay) ->Boolean={it is Marker && it.id ==markerId}
