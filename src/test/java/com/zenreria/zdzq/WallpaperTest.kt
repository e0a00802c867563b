/*
 * Checks WallpaperActivity. Started with three asset image paths, it shows the first path in its
 * header and all three in the grid. A grid cell and the header each start WallpaperDetailActivity,
 * and with no list or an empty list the header starts nothing. Glide decodes off the main thread,
 * so shown polls until a drawable appears.
 */
package com.zenreria.zdzq

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.activty.SearchManhuaActivity
import com.zenreria.zdzq.activty.WallpaperActivity
import com.zenreria.zdzq.activty.WallpaperDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {

    private val images = arrayListOf(1, 2, 3).mapTo(ArrayList()) { "file:///android_asset/img/p$it.png" }

    /** Glide decodes on its own threads: waits until the view shows a drawable. */
    private fun shown(view: ImageView): ImageView {
        // Polls up to 100 times, 50 ms apart, so about 5 seconds at most. The view is returned
        // even without a drawable, and the caller's assertNotNull then fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.drawable != null) return view
            Thread.sleep(50)
        }
        return view
    }

    /**
     * Takes the next started intent and asserts that it targets WallpaperDetailActivity; each call
     * consumes one recorded intent.
     */
    private fun opened(activity: Activity): Intent {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperDetailActivity::class.java.name, next.component!!.className)
        return next
    }

    @Test
    fun headerAndGridOpenTheDetailOfTheirImage() {
        // Any started activity can serve as the context for start; its recorded intent then builds
        // WallpaperActivity.
        val launcher = Robolectric.buildActivity(SearchManhuaActivity::class.java).setup().get()
        WallpaperActivity.start(launcher, images)
        val activity = Robolectric.buildActivity(WallpaperActivity::class.java,
            shadowOf(launcher).nextStartedActivity).setup().get()
        // binding is public on BaseActivity, so the test reaches the views through its typed
        // fields.
        val grid = activity.binding.recyclerView

        assertNotNull(shown(activity.binding.ivFirstImage).drawable)
        assertEquals(3, grid.childCount)
        // Taps the third cell; the detail built from the resulting intent must also show an image.
        grid.getChildAt(2).performClick()
        val detail = Robolectric.buildActivity(WallpaperDetailActivity::class.java, opened(activity)).setup().get()
        assertNotNull(shown(detail.findViewById(R.id.iv_image)).drawable)
        activity.binding.ivFirstImage.performClick()
        // The header opens the first image of the list.
        assertEquals(images[0], opened(activity).getStringExtra("extra_image"))
    }

    @Test
    fun headerWithoutImagesOpensNothing() {
        // Runs once with no intent and once with an empty extra_image_list; neither run may start
        // an activity.
        for (intent in listOf(null, Intent().putStringArrayListExtra("extra_image_list", ArrayList()))) {
            val activity = Robolectric.buildActivity(WallpaperActivity::class.java, intent).setup().get()
            activity.binding.ivFirstImage.performClick()
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}
