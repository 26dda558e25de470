/*
 * Inflates each XML file found under src/main/res/layout into a context themed with AppTest's
 * style and collects one line per layout that throws, so a single run reports every broken layout
 * rather than stopping at the first.
 */
package com.privetro.meixiuxiu

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    /** Every layout of the app inflates with the views it names (the stand-ins' included). */
    @Test
    fun everyLayoutInflates() {
        val app = RuntimeEnvironment.getApplication()
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        // The relative path resolves against the test's working directory; each file name minus
        // .xml must match an R.layout field, or getField throws and that name is reported.
        val failed = File("src/main/res/layout").list()!!.sorted().mapNotNull { file ->
            val name = file.removeSuffix(".xml")
            try {
                // A parent with attachToRoot false lets layout params resolve without attaching
                // the view.
                LayoutInflater.from(context).inflate(R.layout::class.java.getField(name).getInt(null), FrameLayout(context), false)
                null
            } catch (e: Exception) {
                "$name: ${e.cause ?: e}"
            }
        }
        assertEquals("", failed.joinToString("\n"))
    }
}
