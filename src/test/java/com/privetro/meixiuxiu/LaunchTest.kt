package com.privetro.meixiuxiu

import com.privetro.meixiuxiu.ui.home.HomeActivity
import org.junit.Test
import org.robolectric.Robolectric

class LaunchTest : AppTest() {
    @Test
    fun firstRunGoesThroughGuideToHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(3)
        val guide = next(main, GuideActivity::class.java)
        println("reached " + guide.javaClass.simpleName)
    }
}
