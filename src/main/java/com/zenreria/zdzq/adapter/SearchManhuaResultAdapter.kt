/*
 * Renders each Manhua as an item_manhua row with its title and cover, and passes the tapped Manhua
 * to onItemClick.
 */
package com.zenreria.zdzq.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Manhua

/**
 * Shows the caller's own list, so changes to it show after notifyDataSetChanged.
 */
class SearchManhuaResultAdapter(
    private val context: Context,
    private val manhuaList: List<Manhua>,
    private val onItemClick: (Manhua) -> Unit
) : RecyclerView.Adapter<SearchManhuaResultAdapter.ViewHolder>() {

    /**
     * Finds both views once per holder, so binds only set values. item_manhua must contain
     * iv_cover and tv_title.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_cover)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manhua, parent, false))

    override fun getItemCount() = manhuaList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the shared list at bind time. After the caller changes it, a notify call must come
        // before the next layout.
        val manhua = manhuaList[position]
        holder.title.text = manhua.title
        // The Glide request is tied to the context given at construction, not to the row's view.
        Glide.with(context).load(manhua.cover).into(holder.cover)
        holder.itemView.setOnClickListener { onItemClick(manhua) }
    }
}
