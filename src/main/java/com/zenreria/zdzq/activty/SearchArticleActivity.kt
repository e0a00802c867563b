/*
 * Lets the user search stored articles as they type: each change to the search box queries the
 * Article table in the local LitePal database and pushes the matches into articleAdapter, and an
 * empty box clears the list. The keyboard's search action runs the same query on the trimmed text
 * and then hides the keyboard. Tapping a result opens ArticleDetailActivity with that article's
 * id.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fonpbiqrk.lovsfzvk.urmgagerlt.R
import com.zenreria.zdzq.adapter.ArticleAdapter
import com.zenreria.zdzq.entity.Article
import org.litepal.LitePal

class SearchArticleActivity : AppCompatActivity() {
    
    private lateinit var searchEditText: EditText
    private lateinit var backButton: ImageView
    private lateinit var clearButton: ImageView
    private lateinit var cancelButton: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var noResultsView: TextView
    
    /**
     * Both search paths fill this adapter with submitList, and they empty it with
     * submitList(null).
     */
    private val articleAdapter: ArticleAdapter by lazy { ArticleAdapter() }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same layout SearchManhuaActivity inflates, so initViews looks up the same
        // view ids.
        setContentView(R.layout.activity_search_manhua)
        initViews()
        bindListeners()
    }
    
    private fun initViews() {
        searchEditText = findViewById(R.id.et_search)
        backButton = findViewById(R.id.iv_back)
        clearButton = findViewById(R.id.iv_clear)
        cancelButton = findViewById(R.id.tv_cancel)
        recyclerView = findViewById(R.id.recycler_view)
        noResultsView = findViewById(R.id.tv_no_results)
        
        // 设置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = articleAdapter
        
        // 自动弹出键盘
        searchEditText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested just before this call so the soft keyboard has a target view.
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }
    
    private fun bindListeners() {
        // 返回按钮
        backButton.setOnClickListener {
            finish()
        }
        
        // 取消按钮
        cancelButton.setOnClickListener {
            finish()
        }
        
        // 清除按钮
        clearButton.setOnClickListener {
            // Clearing the text also fires afterTextChanged with empty text, which empties the
            // results and hides the no-results view.
            searchEditText.text.clear()
            clearButton.visibility = View.GONE
        }
        
        // 搜索文本变化监听
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            // Runs after every edit, including the clear button's clear(). The text is not trimmed
            // here, so a single space already counts as a keyword and searches for titles or
            // locations containing a space.
            override fun afterTextChanged(s: Editable?) {
                // 显示/隐藏清除按钮
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                
                // 实时搜索
                if (s != null && s.length >= 1) {
                    searchArticles(s.toString())
                } else {
                    // 清空结果
                    articleAdapter.submitList(null)
                    noResultsView.visibility = View.GONE
                }
            }
        })
        
        // 搜索按钮点击
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Unlike the live search, the keyword is trimmed here. For example, " ab "
                // searches for "ab", although the watcher already searched for " ab " with its
                // spaces.
                val keyword = searchEditText.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    searchArticles(keyword)
                    // 隐藏键盘
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                } else {
                    Toast.makeText(this, "请输入搜索关键词", Toast.LENGTH_SHORT).show()
                }
                // Returning true consumes the search action even when only the toast was shown.
                // Other actions return false and keep their default handling.
                true
            } else {
                false
            }
        }
        
        // 搜索结果项点击
        articleAdapter.setOnItemClickListener { _, _, position ->
            val article = articleAdapter.items[position]
            // The position indexes the adapter's current items, which are the last list given to
            // submitList.
            ArticleDetailActivity.start(this, article.id)
        }
    }
    
    /**
     * Wrapping the keyword in % on both sides matches it anywhere in the title or the location.
     * For example, "lake" matches "Lakeside", because SQLite's LIKE ignores case for ASCII
     * letters. The keyword is a bound argument, but a % or _ typed inside it still acts as a LIKE
     * wildcard.
     */
    private fun searchArticles(keyword: String) {
        // 在标题和位置字段中搜索
        val articles = LitePal.where("title LIKE ? OR location LIKE ?", "%$keyword%", "%$keyword%")
            .find(Article::class.java)
        
        if (articles.isNotEmpty()) {
            articleAdapter.submitList(articles)
            recyclerView.visibility = View.VISIBLE
            noResultsView.visibility = View.GONE
        } else {
            articleAdapter.submitList(null)
            // With no match, the list is emptied but stays visible, and the no-results text is
            // shown as well.
            recyclerView.visibility = View.VISIBLE // 保持RecyclerView可见
            noResultsView.visibility = View.VISIBLE
        }
    }
}
