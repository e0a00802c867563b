/*
 * Shows one stored comic entry as styled HTML in a WebView, with a favorite star the user can
 * toggle. onCreate reads the comic id from the intent, binds the views and configures the WebView.
 * loadComic then fetches the Manhua row, fills in the title and star, and hands the row's
 * description and content to loadContent, which wraps them in a full HTML page. When the page
 * finishes, the WebViewClient hides the progress bar, resizes the WebView to the page height and
 * disables links, and it refuses every navigation. Tapping the star flips favoriteState, writes it
 * to the database and plays a short fade-in, fade-out notice.
 */
package com.zenreria.zdzq.activty

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.zenreria.zdzq.entity.Manhua

import org.litepal.LitePal

/**
 * 漫画阅读器页面
 */
class ComicReaderActivity : AppCompatActivity() {
    
    /**
     * start always passes the default chapter string, so the chapter read in onCreate is the same
     * whether the extra is present or the fallback is used.
     */
    companion object {
        private const val EXTRA_COMIC_ID = "extra_comic_id"
        private const val EXTRA_CHAPTER = "extra_chapter"

        fun start(context: Context, comicId: Long) {
            val intent = Intent(context, ComicReaderActivity::class.java).apply {
                putExtra(EXTRA_COMIC_ID, comicId)
                putExtra(EXTRA_CHAPTER, "第1话")
            }
            context.startActivity(intent)
        }
    }
    
    // 视图引用
    private lateinit var webView: WebView
    /**
     * These lateinit views, like webView above, are assigned in bindViews; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var titleTextView: TextView
    private lateinit var favoriteIcon: ImageView
    private lateinit var favoriteToast: MaterialCardView
    private lateinit var favoriteMessage: TextView
    
    // 数据
    private var comicId: Long = 0
    private var comic: Manhua? = null
    /**
     * Holds the same "1"/"0" strings stored in Manhua.isCollected; only "1" means favorited.
     */
    private var favoriteState: String = "0"
    private var chapter: String = "第1话"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout flags let content draw under the status bar, and the transparent status bar
        // color lets that content show through.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        setContentView(R.layout.activity_comic_reader)
        
        // 获取传递的参数
        comicId = intent.getLongExtra(EXTRA_COMIC_ID, 0)
        chapter = intent.getStringExtra(EXTRA_CHAPTER) ?: "第1话"
        
        // The order matters. loadComic uses progressBar, titleTextView and webView, so bindViews
        // must run first. bindListeners comes last, after comic and favoriteState have been set.
        bindViews()
        loadComic()
        bindListeners()
    }
    
    private fun bindViews() {
        webView = findViewById(R.id.webview_content)
        progressBar = findViewById(R.id.progress_bar)
        titleTextView = findViewById(R.id.tv_title)
        favoriteIcon = findViewById(R.id.iv_favorite)
        favoriteToast = findViewById(R.id.card_favorite_toast)
        favoriteMessage = findViewById(R.id.tv_favorite_message)
        
        // 配置WebView
        setupWebView()
    }
    
    private fun setupWebView() {
        webView.settings.apply {
            // JavaScript must stay enabled because onPageFinished uses evaluateJavascript to
            // measure the page and to disable its links.
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            // Overview mode with a wide viewport fits the page width to the screen, and the
            // device-width viewport meta in loadContent makes the page lay out at screen width.
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            loadsImagesAutomatically = true
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom works through the built-in controls, while the on-screen zoom buttons
            // stay hidden.
            displayZoomControls = false
        }
        
        // 禁用长按事件
        webView.setOnLongClickListener { true }
        // The long-click listener returns true, which consumes the press so no selection or
        // context action starts; any context menu that is still built is emptied here.
        webView.setOnCreateContextMenuListener { menu, _, _ ->
            menu.clear()
        }
        
        webView.webViewClient = object : WebViewClient() {
            // Runs once loadDataWithBaseURL has finished rendering and pairs with loadComic, which
            // made the progress bar visible.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 隐藏进度条
                progressBar.visibility = View.GONE
                
                // 调整WebView高度
                webView.evaluateJavascript("(function() { return document.body.scrollHeight; })();") { height ->
                    try {
                        // The callback gets the script result as JSON text. A scrollHeight of 1840
                        // arrives as "1840" in CSS pixels, which the viewport meta makes
                        // density-independent, so the layout height is 1840 times the screen
                        // density. A "null" or non-integer result makes toInt throw, the catch
                        // ignores it, and the height stays as it was.
                        val params = webView.layoutParams
                        val webViewHeight = (height.toInt() * resources.displayMetrics.density).toInt()
                        // A zero result, such as an empty body, is skipped so the WebView is never
                        // collapsed to no height.
                        if (webViewHeight > 0) {
                            params.height = webViewHeight
                            webView.layoutParams = params
                        }
                    } catch (e: Exception) {
                        // 高度解析失败时忽略
                    }
                }
                
                // 移除所有链接的点击和下划线效果
                webView.evaluateJavascript("""
                    (function() {
                        var links = document.getElementsByTagName('a');
                        for(var i=0; i<links.length; i++) {
                            links[i].onclick = function() { return false; };
                            links[i].style.textDecoration = 'none';
                            links[i].style.color = 'inherit';
                        }
                    })();
                """, null)
            }
            
            // Both overloads return true, which cancels any navigation the page starts, so the
            // reader stays on the loaded document. This one takes a WebResourceRequest on API 24
            // and later; the deprecated overload below handles older devices.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return true // 禁止所有链接点击
            }
            
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return true // 禁止所有链接点击
            }
        }
        
        // With a transparent background the window shows through until the page paints its own
        // white body.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = false
    }
    

    private fun loadComic() {
        progressBar.visibility = View.VISIBLE

        // 从数据库加载漫画数据
        comic = LitePal.find(Manhua::class.java, comicId)
        
        if (comic != null) {
            // 设置标题
            titleTextView.text = comic!!.title
            
            // 设置收藏状态
            favoriteState = if (comic!!.isCollected == "1") "1" else "0"
            updateFavoriteIcon()
            
            // 加载内容
            loadContent()
        } else {
            Snackbar.make(webView, "无法加载漫画信息", Snackbar.LENGTH_LONG).show()
            finish()
        }
    }
    
    private fun loadContent() {
        // 获取漫画数据中的HTML内容
        val contentHtml = comic?.content ?: "<p>无法加载内容</p>"
        val description = comic?.miaoshu
        // 创建完整的HTML文档
        val html = """
        <!DOCTYPE html>
        <html>
        <head>
            <meta charset="UTF-8">
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <style>
                body {
                    font-family: 'PingFang SC', 'Helvetica Neue', Arial, sans-serif;
                    line-height: 1.6;
                    color: #333333;
                    background-color: #ffffff;
                    padding: 16px;
                    margin: 0;
                }
                img {
                    max-width: 100%;
                    height: auto;
                    display: block;
                    margin: 16px auto;
                }
                p {
                    margin: 16px 0;
                    font-size: 16px;
                }
                .banner_detail {
                    background-color: #f5f5f5;
                    border-radius: 8px;
                    padding: 15px;
                    margin-bottom: 20px;
                }
                .banner_detail_form {
                    display: flex;
                    flex-direction: row;
                }
                .cover {
                    margin-right: 15px;
                }
                .cover img {
                    width: 120px;
                    height: auto;
                    border-radius: 5px;
                    margin: 0;
                }
                .info {
                    flex: 1;
                }
                .title {
                    font-size: 18px;
                    font-weight: bold;
                    margin-bottom: 8px;
                    display: flex;
                    justify-content: space-between;
                }
                .subtitle, .tip, .content {
                    margin: 8px 0;
                    font-size: 14px;
                }
                .score {
                    color: #ff6b00;
                    font-weight: bold;
                }
                .star {
                    display: inline-block;
                    width: 16px;
                    height: 16px;
                    background-color: #ccc;
                    mask-image: url('data:image/svg+xml;utf8,<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 24 24"><path d="M12 17.27L18.18 21l-1.64-7.03L22 9.24l-7.19-.61L12 2 9.19 8.63 2 9.24l5.46 4.73L5.82 21z"/></svg>');
                    -webkit-mask-image: url('data:image/svg+xml;utf8,<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 24 24"><path d="M12 17.27L18.18 21l-1.64-7.03L22 9.24l-7.19-.61L12 2 9.19 8.63 2 9.24l5.46 4.73L5.82 21z"/></svg>');
                    mask-size: cover;
                    -webkit-mask-size: cover;
                }
                .star.active {
                    background-color: #ff6b00;
                }
                .block {
                    display: inline-block;
                    margin-right: 10px;
                }
                .tip {
                    margin: 8px 0;
                    font-size: 14px;
                }
                .tip a {
                    text-decoration: none;
                    color: inherit;
                    pointer-events: none;
                }
                a {
                    text-decoration: none;
                    color: inherit;
                    pointer-events: none;
                }
                .description {
                    background-color: #f9f9f9;
                    border-radius: 8px;
                    padding: 15px;
                    margin-bottom: 20px;
                    font-size: 16px;
                    line-height: 1.6;
                    color: #333;
                }
                .content-container {
                    margin-top: 20px;
                }
            </style>
        </head>
        <body>
            <div class="description">
                <p>${description ?: "暂无描述"}</p>
            </div>
            <div class="content-container">
                $contentHtml
            </div>
        </body>
        </html>
        """.trimIndent()
        
        // 加载HTML内容
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
    
    private fun bindListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        // 收藏按钮
        favoriteIcon.setOnClickListener {
            toggleFavorite()
        }
    }
    
    /**
     * 切换收藏状态
     */
    private fun toggleFavorite() {
        // 切换收藏状态
        favoriteState = if (favoriteState == "1") "0" else "1"

        // If comic is null, the flipped state stays in memory only. Otherwise the in-memory object
        // is updated as well, so it matches what is written to the database.
        comic?.let { comic ->
            // 更新LitePal对象状态
            comic.isCollected = favoriteState
            
            // 获取数据库中的对象并更新
            val existingComic = LitePal.find(Manhua::class.java, comic.id)
            if (existingComic != null) {
                existingComic.isCollected = favoriteState
                existingComic.save() // 保存更改到数据库
            } else {
                // 如果数据库中不存在，直接保存
                comic.save()
            }
            
            // 更新图标和提示
            updateFavoriteIcon()
            // The notice follows the new state: "1" shows the added message and "0" the removed
            // one.
            showFavoriteToast(favoriteState == "1")
        }
    }
    
    /**
     * 更新收藏图标
     */
    private fun updateFavoriteIcon() {
        favoriteIcon.setImageResource(
            if (favoriteState == "1") R.drawable.ic_star_filled else R.drawable.ic_star_outline
        )
    }
    
    /**
     * 显示收藏提示
     */
    private fun showFavoriteToast(isFavorite: Boolean) {
        favoriteMessage.text = if (isFavorite) "已加入收藏" else "已取消收藏"
        favoriteToast.visibility = View.VISIBLE
        // Alpha is reset to 0 before the card is shown, so a repeat tap restarts the fade from
        // invisible.
        favoriteToast.alpha = 0f
        
        // 淡入动画
        val fadeIn = android.animation.ObjectAnimator.ofFloat(favoriteToast, "alpha", 0f, 1f).apply {
            duration = 300
        }
        
        // 淡出动画，延迟1.5秒
        val fadeOut = android.animation.ObjectAnimator.ofFloat(favoriteToast, "alpha", 1f, 0f).apply {
            duration = 300
            // playSequentially starts fadeOut after fadeIn ends, and its startDelay counts from
            // that point. The card is fully visible at 300 ms, held for 1500 ms, and transparent
            // by 2100 ms. It stays VISIBLE at alpha 0 afterwards.
            startDelay = 1500
        }
        
        // 组合动画
        val animatorSet = android.animation.AnimatorSet()
        animatorSet.playSequentially(fadeIn, fadeOut)
        animatorSet.start()
    }
    
    /**
     * The WebView is stopped, cleared and destroyed before super.onDestroy, and it must not be
     * used after destroy.
     */
    override fun onDestroy() {
        webView.stopLoading()
        webView.clearHistory()
        webView.clearCache(true)
        webView.destroy()
        super.onDestroy()
    }
}
