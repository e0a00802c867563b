/*
 * Gives typed fields for the back icon, header image and grid of activity_wallpaper. BaseActivity
 * finds the static inflate by reflection, by that name and its single LayoutInflater parameter, so
 * both must stay as they are.
 */
package com.zenreria.zdzq.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R

/**
 * View binding for activity_wallpaper.xml, written as the build plugin would generate it.
 */
class ActivityWallpaperBinding private constructor(
    private val rootView: LinearLayout,
    val ivBack: ImageView,
    val ivFirstImage: ImageView,
    val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWallpaperBinding {
            // Inflates without a parent, so the root tag's layout_ attributes are not applied. The
            // root must be a LinearLayout, or the cast throws.
            val root = inflater.inflate(R.layout.activity_wallpaper, null, false) as LinearLayout
            return ActivityWallpaperBinding(
                root,
                root.findViewById(R.id.iv_back),
                root.findViewById(R.id.iv_first_image),
                root.findViewById(R.id.recycler_view)
            )
        }
    }
}
