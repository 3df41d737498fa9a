package com.seltenix.asanservice.ui.screen.base.monitor.component

// Number of pages in the bottom sheet pager
internal object BottomSheetPagerPageCount : () -> Int {
    /**
     * Three pages, one for each tab icon chosen by index in PagerTabContent.
     */
    override fun invoke(): Int {
        return 3
    }
}
