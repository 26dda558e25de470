/*
 * Checks that JsonUtil is lenient. Bean lists parse only from a top-level array, a missing key
 * gives an empty string, and non-JSON text gives 0 instead of throwing.
 */
package com.privetro.meixiuxiu.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonUtilTest {

    data class Item(val id: Int = 0, val name: String? = null)

    @Test
    fun beanListTakesOnlyArrays() {
        val list = JsonUtil.getBeanList("""[{"id":1,"name":"a"},{"id":2}]""", Item::class.java)
        assertEquals(listOf(1, 2), list.map { it.id })
        /**
         * A lone object that is not wrapped in an array yields an empty list.
         */
        assertTrue(JsonUtil.getBeanList("""{"id":1}""", Item::class.java).isEmpty())
    }

    @Test
    fun missingKeysGiveDefaults() {
        assertEquals("x", JsonUtil.getString("""{"k":"x"}""", "k"))
        assertEquals("", JsonUtil.getString("""{"k":"x"}""", "other"))
        assertEquals(0, JsonUtil.getInt("not json", "k"))
    }
}
