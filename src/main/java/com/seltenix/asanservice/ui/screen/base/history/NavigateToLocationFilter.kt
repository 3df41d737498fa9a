/*
 * Predicate that keeps only markers whose id is CurrentLocation, rejecting every other overlay.
 */
package com.seltenix.asanservice.ui.screen.base.history

import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

object NavigateToLocationFilter : (Overlay) -> Boolean {
    override fun invoke(overlay: Overlay): Boolean {
        return overlay is Marker && overlay.id == "CurrentLocation"
    }
}
