/*
 * Predicate true only for a Marker overlay whose id is dote.
 */
package com.seltenix.asanservice.ui.screen.base.monitor

import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

val DOTE_MARKER_FILTER:(Overlay) ->Boolean={it is Marker && it.id =="dote"
}
