/*
 * Shows one article, looked up by the id that start put in the intent, in the title, location and
 * content views. The back icon finishes the screen.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Article
import org.litepal.LitePal

/**
 * 文章详情页
 */
class ArticleDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ARTICLE_ID = "extra_article_id"

        /**
         * The extra key is private, so this is the way callers pass the id in.
         */
        fun start(context: Context, articleId: Long) {
            val intent = Intent(context, ArticleDetailActivity::class.java).apply {
                putExtra(EXTRA_ARTICLE_ID, articleId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // A missing extra gives 0, which no autoincrement row has. find then returns null and the
        // three texts keep whatever the layout sets.
        LitePal.find(Article::class.java, intent.getLongExtra(EXTRA_ARTICLE_ID, 0))?.let { article ->
            findViewById<TextView>(R.id.tv_title).text = article.title
            findViewById<TextView>(R.id.tv_location).text = article.location
            findViewById<TextView>(R.id.tv_content).text = article.content
        }
    }
}
