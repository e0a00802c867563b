/*
 * Checks CoserDetailActivity. For the name 小樱 it shows the name, a count of 3 and three grid
 * cells, and tapping the first cell toasts "点击了作品: 1". An empty name gives the "参数错误" toast and
 * finishes the screen.
 */
package com.zenreria.zdzq

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.activty.CoserDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoserTest {

    @Test
    fun showsEveryWorkOfTheCoser() {
        // coser_name is the extra the activity reads; 小樱 has three seeded works.
        val activity = Robolectric.buildActivity(CoserDetailActivity::class.java,
            Intent().putExtra("coser_name", "小樱")).setup().get()
        // Idles the main looper so the grid has laid out before its children are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)

        assertEquals("小樱", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        // The count text and the grid size both reflect the same three rows.
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_works_count).text.toString())
        assertEquals(3, grid.childCount)
        grid.getChildAt(0).performClick()
        assertEquals("点击了作品: 1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyNameClosesTheScreen() {
        // An empty name is treated as bad input rather than as a search for every work.
        val activity = Robolectric.buildActivity(CoserDetailActivity::class.java,
            Intent().putExtra("coser_name", "")).setup().get()
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
