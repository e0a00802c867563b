/*
 * Shows a coser profile found by the name passed in the "coser_name" extra: the name, an avatar
 * loaded with Glide, a fixed tagline, randomly picked fan and like figures, and a three-column
 * grid of works. setupViews must run before loadCoser, because loadCoser submits the works to the
 * adapter that setupViews creates.
 */
package com.zenreria.zdzq.activty

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.adapter.CoserWorkAdapter
import com.zenreria.zdzq.entity.Coser
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import kotlin.random.Random

import org.litepal.LitePal

/**
 * Coser详情页
 */
class CoserDetailActivity : AppCompatActivity() {

    // 作品列表适配器
    private lateinit var workAdapter: CoserWorkAdapter
    
    // 当前coser数据
    private var coser: Coser? = null
    
    // 随机数据源
    private val fansCounts = listOf("35k", "68k", "128k", "256k", "93k", "175k")
    /**
     * Each list has six entries. showStats picks an index into each one independently with
     * Random.nextInt(size), giving 0 to 5, so the figures can change on every visit and are not
     * linked to stored data.
     */
    private val likesCounts = listOf("12k", "32k", "47k", "56k", "78k", "24k")
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coser_detail)
        
        // 获取传递过来的coser名字
        val coserName = intent.getStringExtra("coser_name") ?: ""
        // An absent or empty name ends the activity before any view is bound, so no lookup runs.
        if (coserName.isEmpty()) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        
        // 初始化视图
        setupViews()
        
        // 加载数据
        loadCoser(coserName)
    }
    
    private fun setupViews() {
        // 返回按钮
        findViewById<QMUIRadiusImageView2>(R.id.iv_back).setOnClickListener {
            finish()
        }
        
        // 初始化RecyclerView
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        workAdapter = CoserWorkAdapter()
        // 设置GridLayoutManager为3列
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = workAdapter
        
        // 设置作品点击事件
        workAdapter.setOnItemClickListener { _, _, position ->
            Toast.makeText(this, "点击了作品: ${position + 1}", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun loadCoser(coserName: String) {
        // 查询数据库获取coser
        this.coser = LitePal.where("name = ?", coserName).findFirst(Coser::class.java)
        this.coser?.let { coser ->
            // 设置coser名字
            
            findViewById<TextView>(R.id.tv_name).text = coser.name
            
            // 设置coser简介
            findViewById<TextView>(R.id.tv_description).text = "优秀摄影师 | 专业Coser"
            
            // 设置coser头像
            Glide.with(this)
                .load(coser.image)
                .into(findViewById<ImageView>(R.id.iv_avatar))
            
            // 设置随机统计数据
            showStats()
            
            // 加载作品数据
            val coserWorks = LitePal.where("name = ?", coserName).find(Coser::class.java)
            workAdapter.submitList(coserWorks)
            
            // 设置作品数量
            findViewById<TextView>(R.id.tv_works_count).text = coserWorks.size.toString()
        }
    }
    

    
    /**
     * 随机显示统计数据
     */
    private fun showStats() {
        // 随机粉丝数
        val fansIndex = Random.nextInt(fansCounts.size)
        // 随机点赞数
        val likesIndex = Random.nextInt(likesCounts.size)
        
        // 设置数据
        findViewById<TextView>(R.id.tv_fans_count).text = fansCounts[fansIndex]
        findViewById<TextView>(R.id.tv_likes_count).text = likesCounts[likesIndex]
    }
}
