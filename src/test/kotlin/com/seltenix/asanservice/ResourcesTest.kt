package com.seltenix.asanservice

import android.app.Application
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resource table aapt built is the one the app runs with, ids as the first commit pinned. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun stringsAndFontsLoadFromTheTable() {
        val context: Application = ApplicationProvider.getApplicationContext()
        assertEquals("com.seltenix.asanservice", context.packageName)
        assertEquals("Days count 3", context.getString(R.string.days_count, "3"))
        assertEquals(0x7f080000, R.font.iransans)
        assertNotNull(ResourcesCompat.getFont(context, R.font.iransans))
    }
}
