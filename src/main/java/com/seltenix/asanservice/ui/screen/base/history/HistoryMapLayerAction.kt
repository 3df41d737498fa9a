package com.seltenix.asanservice.ui.screen.base.history

/**HistoryMapLayerAction for passing an action to the map layer controller.
 * @param viewModel is the HistoryScreenViewModel of history screen.
 * @param key is a String key of the map layer to activate and change to.
 * */

internal class HistoryMapLayerAction(
    private val viewModel: HistoryScreenViewModel,
    private val key: String
): () -> Unit {
    override fun invoke() {

         // Marks the layer active first, then switches the map to the same key.
         viewModel.activeMapLayer(key)
         viewModel.changeMapLayer(key)
    }
}
