/*
 * Detail screen for one Manhua. It reads the comic id from its intent, fills the title,
 * description and cover, and hands the same id to ComicReaderActivity when the read button is
 * tapped.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Manhua
import org.litepal.LitePal

/**
 * 漫画详情页
 */
class ComicDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_COMIC_ID = "extra_comic_id"

        fun start(context: Context, comicId: Long) {
            val intent = Intent(context, ComicDetailActivity::class.java).apply {
                putExtra(EXTRA_COMIC_ID, comicId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comic_detail)
        // Read once, so the read button passes this id on even when no comic matches it.
        val comicId = intent.getLongExtra(EXTRA_COMIC_ID, 0)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // 开始阅读
        findViewById<Button>(R.id.btn_read).setOnClickListener { ComicReaderActivity.start(this, comicId) }

        // An unknown or missing id (0) leaves the views unfilled, but the read button still starts
        // the reader; ComicTest shows the reader finishing on an unknown comic.
        LitePal.find(Manhua::class.java, comicId)?.let { comic ->
            findViewById<TextView>(R.id.tv_title).text = comic.title
            findViewById<TextView>(R.id.tv_description).text = comic.miaoshu
            // Glide.with(this) ties the cover load to this activity's lifecycle.
            Glide.with(this).load(comic.cover).into(findViewById<ImageView>(R.id.iv_cover))
        }
    }
}
