/*
 * Covers the comic flow: live and search-key search in SearchManhuaActivity, the clear icon, the
 * jump to ComicDetailActivity, the reader's WebView HTML and height, the collect star, and the
 * reader closing on an unknown id. ScriptWebView replaces Robolectric's WebView shadow in the
 * reader test, so the test can fire evaluateJavascript callbacks by hand.
 */
package com.zenreria.zdzq

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.activty.ComicDetailActivity
import com.zenreria.zdzq.activty.ComicReaderActivity
import com.zenreria.zdzq.activty.SearchManhuaActivity
import com.zenreria.zdzq.entity.Manhua
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class ComicTest {

    /** Keeps every script callback: the reader runs two scripts when the page finishes. */
    @Implements(WebView::class)
    class ScriptWebView : ShadowWebView() {
        /**
         * Only non-null callbacks are kept, in call order, so the single() call in the reader test
         * expects exactly one script passed with a callback.
         */
        val callbacks = mutableListOf<ValueCallback<String>>()

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            callback?.let { callbacks += it }
            // Keeps the default shadow handling of the script.
            super.evaluateJavascript(script, callback)
        }
    }

    /**
     * Finds a seeded comic by exact title; the !! fails the test if seeding did not make it.
     */
    private fun comic(title: String) = LitePal.where("title = ?", title).findFirst(Manhua::class.java)!!

    /**
     * Idles first so the list has laid out the latest results, then reads each laid-out row's
     * title in order.
     */
    private fun titles(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    @Test
    fun searchListsMatchesByTitleAndOpensTheDetail() {
        val activity = Robolectric.buildActivity(SearchManhuaActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_search)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val noResults = activity.findViewById<TextView>(R.id.tv_no_results)

        // Two or more characters search as they are typed, and both titles that contain 星辰 appear
        // in this order.
        input.setText("星辰")
        assertEquals(listOf("星辰之海", "星辰少女"), titles(list))
        // 一个字不触发实时搜索
        input.setText("山")
        assertEquals(listOf("星辰之海", "星辰少女"), titles(list))
        // 搜索键接受一个字
        shadowOf(input).onEditorActionListener.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null)
        // After the search key, the one-character query 山 gives only 山海奇谈.
        assertEquals(listOf("山海奇谈"), titles(list))

        input.setText("不存在的漫画")
        // The no-results view shows for a query that matches nothing.
        assertEquals(View.VISIBLE, noResults.visibility)

        input.setText("星辰")
        // The clear icon empties both the input and the list.
        activity.findViewById<ImageView>(R.id.iv_clear).performClick()
        assertEquals("", input.text.toString())
        assertEquals(emptyList<String>(), titles(list))
        // The search key on an empty input returns false, so the listener does not report the
        // action as handled.
        assertFalse(shadowOf(input).onEditorActionListener.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null))

        // 之海 matches only 星辰之海, so row 0 is that comic.
        input.setText("之海")
        // Called only for its looper idle, so row 0 exists before the click.
        titles(list)
        list.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ComicDetailActivity::class.java.name, next.component!!.className)
        // Built from the intent the row click started, so the detail shows the comic that row
        // carried.
        val detail = Robolectric.buildActivity(ComicDetailActivity::class.java, next).setup().get()
        assertEquals("星辰之海", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        // The description view shows the miaoshu text stored for that comic.
        assertEquals(comic("星辰之海").miaoshu, detail.findViewById<TextView>(R.id.tv_description).text.toString())
    }

    /**
     * xhdpi fixes the density at 2 for the height check, and ScriptWebView captures the script
     * callbacks.
     */
    @Test
    @Config(qualifiers = "xhdpi", shadows = [ScriptWebView::class])
    fun readerOpensFromTheDetailAndTheStarTogglesTheCollection() {
        val manhua = comic("山海奇谈")
        val detail = Robolectric.buildActivity(ComicDetailActivity::class.java,
            Intent().putExtra("extra_comic_id", manhua.id)).setup().get()
        detail.findViewById<Button>(R.id.btn_read).performClick()
        // The reader is built from the intent the read button started, so it receives the same
        // comic id.
        val reader = Robolectric.buildActivity(ComicReaderActivity::class.java,
            shadowOf(detail).nextStartedActivity).setup().get()

        assertEquals("山海奇谈", reader.findViewById<TextView>(R.id.tv_title).text.toString())
        // lastLoadDataWithBaseURL holds the HTML the reader loaded, which must contain the comic's
        // description and content.
        val html = shadowOf(reader.findViewById<WebView>(R.id.webview_content)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains(manhua.miaoshu!!) && html.contains(manhua.content!!))
        // 页面高度以 CSS 像素返回，按屏幕密度（xhdpi 为 2）换成设备像素
        val webView = reader.findViewById<WebView>(R.id.webview_content)
        val shadow = Shadow.extract<ScriptWebView>(webView)
        // Fires the page-finished event by hand, which makes the reader evaluate its scripts.
        shadow.webViewClient.onPageFinished(webView, null)
        // Answers the captured callback with 500 CSS pixels, so the expected height is 500 × 2 =
        // 1000.
        shadow.callbacks.single().onReceiveValue("500")
        assertEquals(1000, webView.layoutParams.height)

        val star = reader.findViewById<ImageView>(R.id.iv_favorite)
        val message = reader.findViewById<TextView>(R.id.tv_favorite_message)
        star.performClick()
        // Re-reads the row from the database, so the flag must have been saved, not only set on
        // the reader's object.
        assertEquals("1", LitePal.find(Manhua::class.java, manhua.id)!!.isCollected)
        // createdFromResId tells which drawable resource the star now shows.
        assertEquals(R.drawable.ic_star_filled, shadowOf(star.drawable).createdFromResId)
        assertEquals("已加入收藏", message.text.toString())
        // A second tap reverses the flag, the icon and the message.
        star.performClick()
        assertEquals("0", LitePal.find(Manhua::class.java, manhua.id)!!.isCollected)
        assertEquals(R.drawable.ic_star_outline, shadowOf(star.drawable).createdFromResId)
        assertEquals("已取消收藏", message.text.toString())
    }

    @Test
    fun readerClosesOnAnUnknownComic() {
        // 999 matches no seeded comic, and the reader must finish during setup.
        val reader = Robolectric.buildActivity(ComicReaderActivity::class.java,
            Intent().putExtra("extra_comic_id", 999L)).setup().get()
        assertTrue(reader.isFinishing)
    }
}
