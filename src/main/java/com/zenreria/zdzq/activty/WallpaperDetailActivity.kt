/*
 * Takes one image string from its intent and loads it with Glide into iv_image. The back icon
 * finishes the screen.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R

/**
 * 壁纸详情页，全屏显示一张图
 */
class WallpaperDetailActivity : AppCompatActivity() {

    /**
     * The companion is named launcher, so Java callers write
     * WallpaperDetailActivity.launcher.start, while Kotlin callers still write
     * WallpaperDetailActivity.start.
     */
    companion object launcher {
        private const val EXTRA_IMAGE = "extra_image"

        fun start(context: Context, image: String) {
            val intent = Intent(context, WallpaperDetailActivity::class.java).apply {
                putExtra(EXTRA_IMAGE, image)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_detail)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMAGE)).into(findViewById<ImageView>(R.id.iv_image))
    }
}
