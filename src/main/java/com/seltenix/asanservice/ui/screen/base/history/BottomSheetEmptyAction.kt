package com.seltenix.asanservice.ui.screen.base.history

/*BottomSheetEmptyAction is Object contain empty action to use in SnackBars.
 * */
internal object BottomSheetEmptyAction: () -> Unit {
    /**
     * Dismissing triggers nothing else; one shared instance serves every snack bar using it.
     */
    override fun invoke() {
    }

}
