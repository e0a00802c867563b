/*
 * Keeps its own list of image strings. setImages replaces that list and redraws the whole grid,
 * and getItemCount and onBindViewHolder read from it.
 */
package com.zenreria.zdzq.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R

/**
 * Grid cells that load each image with Glide; a tap hands that image to onItemClick.
 */
class ImageAdapter(private val onItemClick: (String) -> Unit) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    private val images = mutableListOf<String>()

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun setImages(list: List<String>) {
        // Copies the given list, so later changes to the caller's list do not reach the grid until
        // setImages is called again.
        images.clear()
        images.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The holder is the inflated view itself, so item_image must have an ImageView as its root, or
     * this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false) as ImageView
    )

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = images[position]
        Glide.with(holder.imageView).load(image).into(holder.imageView)
        // The listener is set again on each bind with this position's string, so a recycled holder
        // reports its current image.
        holder.imageView.setOnClickListener { onItemClick(image) }
    }
}
