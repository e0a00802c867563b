/*
 * Shows a wallpaper gallery from the image list passed in the intent. The first image is loaded
 * into a header view with Glide, and the whole list, first image included, fills a three-column
 * grid. Tapping the header or any grid cell opens WallpaperDetailActivity with that image.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.zenreria.zdzq.adapter.ImageAdapter
import com.zenreria.zdzq.base.BaseActivity
import com.zenreria.zdzq.databinding.ActivityWallpaperBinding

class WallpaperActivity : BaseActivity<ActivityWallpaperBinding>() {
    private lateinit var imageAdapter: ImageAdapter
    private var firstImage: String? = null

    override fun initData() {
        val imageList = intent.getStringArrayListExtra(EXTRA_IMAGE_LIST)
        // Null when the extra is absent or the list is empty. The header then stays empty and
        // tapping it does nothing.
        firstImage = imageList?.firstOrNull()

        setupViews()
        // This must run after setupViews, because it calls setImages on imageAdapter, which is
        // only assigned there.
        loadImages()
    }

    private fun setupViews() {
        binding.ivBack.setOnClickListener { finish() }

        // 首图点击跳转到壁纸详情页
        binding.ivFirstImage.setOnClickListener {
            firstImage?.let {
                WallpaperDetailActivity.launcher.start(this, it)
            }
        }

        // 初始化图片列表
        imageAdapter = ImageAdapter { image ->
            // 点击图片跳转到壁纸详情页
            WallpaperDetailActivity.launcher.start(this, image)
        }
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = imageAdapter
        }
    }

    private fun loadImages() {
        firstImage?.let {
            // 加载首图
            Glide.with(this)
                .load(it)
                .into(binding.ivFirstImage)
        }
    
        // The extra is read again instead of being kept from initData. The full list goes to the
        // adapter, so the header image also appears as the first grid cell.
        val imageList = intent.getStringArrayListExtra(EXTRA_IMAGE_LIST)
        imageList?.let {
            imageAdapter.setImages(it)
        }
    }

    companion object {

        private const val EXTRA_IMAGE_LIST = "extra_image_list"

        /**
         * Only the image list is put into the intent, and initData and loadImages read it back
         * under EXTRA_IMAGE_LIST.
         */
        fun start(context: Context, images: ArrayList<String>, index: Int = 0) {
            val intent = Intent(context, WallpaperActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_IMAGE_LIST, images)
            }
            context.startActivity(intent)
        }
    }

}
