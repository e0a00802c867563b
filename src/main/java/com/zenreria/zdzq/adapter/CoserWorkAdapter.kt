/*
 * Binds each Coser row to an item_image cell showing its image. BaseQuickAdapter holds the list.
 */
package com.zenreria.zdzq.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Coser

/**
 * Coser作品网格，每格一张作品图
 */
class CoserWorkAdapter : BaseQuickAdapter<Coser, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_image, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Coser?) {
        // Glide.with(itemView) ties the request to the screen that holds this view. A null item
        // gives Glide a null model.
        Glide.with(holder.itemView).load(item?.image).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
