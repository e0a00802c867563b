/*
 * Checks that the application has seeded 3 comics, 3 articles and 5 coser works, that a second
 * onCreate leaves those counts unchanged, and that the launcher intent opens SearchManhuaActivity.
 */
package com.zenreria.zdzq

import com.zenreria.zdzq.activty.SearchManhuaActivity
import com.zenreria.zdzq.entity.Article
import com.zenreria.zdzq.entity.Coser
import com.zenreria.zdzq.entity.Manhua
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startFillsTheTablesOnceAndLaunchesTheComicSearch() {
        // Robolectric creates and starts App before the test, so its onCreate has already run once
        // here.
        val app = RuntimeEnvironment.getApplication() as App
        val counts = listOf(Manhua::class.java, Article::class.java, Coser::class.java).map { LitePal.count(it) }
        assertEquals(listOf(3, 3, 5), counts)

        // 再次启动不重复导入
        app.onCreate()
        assertEquals(counts, listOf(Manhua::class.java, Article::class.java, Coser::class.java).map { LitePal.count(it) })

        // The launch intent comes from the manifest's launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SearchManhuaActivity::class.java.name, launch.component!!.className)
    }
}
