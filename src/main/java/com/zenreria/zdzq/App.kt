/*
 * Opens LitePal, then seeds each of the three tables that has no rows. Every object in the
 * data.json array with the matching key becomes one saved entity. The JSON is parsed lazily on the
 * first empty table and then shared by the later ones, so when no table is empty the asset is
 * never read.
 */
package com.zenreria.zdzq

import android.app.Application
import com.zenreria.zdzq.entity.Article
import com.zenreria.zdzq.entity.Coser
import com.zenreria.zdzq.entity.Manhua
import org.json.JSONObject
import org.litepal.LitePal

/**
 * Sets LitePal up and fills each empty table once from assets/data.json.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must run before the count calls, because they use the database this opens.
        LitePal.initialize(this)
        // 只在有空表时读取数据文件
        val data by lazy { JSONObject(assets.open("data.json").bufferedReader().use { it.readText() }) }

        // 漫画
        if (LitePal.count(Manhua::class.java) == 0) rows(data, "manhua") {
            Manhua().apply {
                title = it.getString("title")
                cover = it.getString("cover")
                miaoshu = it.getString("miaoshu")
                content = it.getString("content")
            }.save()
        }
        // 文章
        if (LitePal.count(Article::class.java) == 0) rows(data, "article") {
            Article().apply {
                title = it.getString("title")
                location = it.getString("location")
                content = it.getString("content")
            }.save()
        }
        // Coser作品，每个作品一行
        if (LitePal.count(Coser::class.java) == 0) rows(data, "coser") {
            Coser().apply {
                name = it.getString("name")
                image = it.getString("image")
            }.save()
        }
    }

    /**
     * Saves each object of the named array in order. A missing key or a non-object element makes
     * getJSONArray or getJSONObject throw, which ends onCreate partway through the seeding.
     */
    private fun rows(data: JSONObject, name: String, save: (JSONObject) -> Unit) {
        val array = data.getJSONArray(name)
        for (i in 0 until array.length()) save(array.getJSONObject(i))
    }
}
