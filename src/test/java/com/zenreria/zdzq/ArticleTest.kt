/*
 * Drives SearchArticleActivity through an empty result, a blank search, a title match and a
 * location match, then follows the tapped result into ArticleDetailActivity and checks its texts.
 */
package com.zenreria.zdzq

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.activty.ArticleDetailActivity
import com.zenreria.zdzq.activty.SearchArticleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    @Test
    fun searchMatchesTitleOrLocationAndOpensTheArticle() {
        val activity = Robolectric.buildActivity(SearchArticleActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_search)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)

        // Typing alone triggers the search: the no-results view shows without the search key.
        input.setText("不存在")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_results).visibility)
        input.setText("  ")
        // Calls the editor listener directly, as a press of the search key would.
        shadowOf(input).onEditorActionListener.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null)
        // A blank query gives this toast instead of a search.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())

        // 标题匹配
        input.setText("古城")
        // Idling the main looper lets pending layout run, so childCount reflects the new results.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.childCount)
        // 地点匹配
        input.setText("杭州")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.childCount)
        // The click's started intent is recorded by Robolectric, and nextStartedActivity then
        // returns it.
        list.getChildAt(0).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, next.component!!.className)
        // Builds the detail screen from that same intent, so it shows the article the tapped row
        // carried.
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, next).setup().get()
        assertEquals("西湖漫步", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("杭州", detail.findViewById<TextView>(R.id.tv_location).text.toString())
    }
}
