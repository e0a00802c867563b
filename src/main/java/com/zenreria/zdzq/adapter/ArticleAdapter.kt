package com.zenreria.zdzq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.entity.Article

/**
 * Article results with each title and location.
 */
class ArticleAdapter : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    private var articles: List<Article> = emptyList()
    private var onItemClick: ((ArticleAdapter, View, Int) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val location: TextView = view.findViewById(R.id.tv_location)
    }

    /** Replaces the shown list; null empties it. */
    fun L(list: List<Article>?) {
        articles = list ?: emptyList()
        notifyDataSetChanged()
    }

    /** Sets the tap listener, called with this adapter, the tapped view and its position. */
    fun Q(listener: (ArticleAdapter, View, Int) -> Unit) {
        onItemClick = listener
    }

    fun getItem(position: Int): Article = articles[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false))

    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = articles[position]
        holder.title.text = article.title
        holder.location.text = article.location
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
