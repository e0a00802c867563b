/*
 * Binds each Article to an item_article row. BaseQuickAdapter holds the list and calls these two
 * methods.
 */
package com.zenreria.zdzq.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Article

/**
 * Article results with each title and location.
 */
class ArticleAdapter : BaseQuickAdapter<Article, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_article, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Article?) {
        // setText returns the holder, so the calls chain. A null item passes null to both texts.
        holder.setText(R.id.tv_title, item?.title).setText(R.id.tv_location, item?.location)
    }
}
