/*
 * A no-argument callback bound to one layer key; it marks that layer active, then switches the map
 * to it.
 */
package com.seltenix.asanservice.ui.screen.map.screen

import com.seltenix.asanservice.ui.screen.map.MapActivityViewModel

internal class MapLayerSelection(
    private val viewModel: MapActivityViewModel,
    private val key:String
):Function0<Unit> {
    override fun invoke() {
        viewModel.activeMapLayer(key)
        viewModel.changeMapLayer(key)
    }

}
