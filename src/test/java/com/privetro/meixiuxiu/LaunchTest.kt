package com.privetro.meixiuxiu

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.privetro.meixiuxiu.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The README's start command: launches the manifest's launcher against the stub server and prints the screens it reaches. */
class LaunchTest : AppTest() {
    /** J01: the splash waits 2 s, the first run shows the 4-page guide, its start button opens home; a later launch goes straight home. */
    @Test
    fun firstRunGoesThroughGuideToHome() {
        val main = launch()
        val guide = next(main, GuideActivity::class.java)
        println("reached " + guide.javaClass.simpleName)
        assertTrue(server.calls.any { "/sys/listAreaProvince" in it })
        val pager = guide.findViewById<ViewPager>(R.id.guide_vp)
        assertEquals(4, pager.adapter!!.count)
        val start = guide.findViewById<View>(R.id.start_tv)
        pager.currentItem = 3
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        val home = next(guide, HomeActivity::class.java)
        println("reached " + home.javaClass.simpleName)
        assertEquals("1", home.intent.getStringExtra(HomeActivity.NOTE_OFF))
        assertTrue(guide.isFinishing)

        val again = next(launch(), HomeActivity::class.java)
        println("second run reached " + again.javaClass.simpleName)
    }

    /** The guide's other ways out: a tap on an earlier image turns the page, a tap on the last one or a drag past it opens home. */
    @Test
    fun guideLeavesOnTapOfLastImageOrOverswipe() {
        val tap = guide()
        val pager = tap.findViewById<ViewPager>(R.id.guide_vp)
        (pager.getChildAt(0) as ImageView).performClick()
        assertEquals(1, pager.currentItem)
        pager.setCurrentItem(3, false)
        idle()
        pager.findViewWithImage(3).performClick()
        next(tap, HomeActivity::class.java)

        val swipe = guide()
        val vp = swipe.findViewById<ViewPager>(R.id.guide_vp)
        vp.setCurrentItem(3, false)
        idle()
        val t = SystemClock.uptimeMillis()
        val y = vp.height / 2f
        listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 100f)
            .forEachIndexed { i, (a, x) -> vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, a, x, y, 0)) }
        next(swipe, HomeActivity::class.java)
    }

    private fun ViewPager.findViewWithImage(page: Int): View {
        val res = intArrayOf(R.drawable.bg_guide1, R.drawable.bg_guide2, R.drawable.bg_guide3, R.drawable.bg_guide4)[page]
        return (0 until childCount).map { getChildAt(it) as ImageView }
            .first { shadowOf(it.drawable).createdFromResId == res }
    }

    /** Starts the manifest's launcher as the home screen does and idles through the splash. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(3) }
    }

    private fun guide(): GuideActivity = Robolectric.buildActivity(GuideActivity::class.java,
        Intent().putExtra("noteOff", "1").putExtra("storeOff", "0")).setup().get()
}
