/*
 * Searches the local Manhua table by title and lists the matches through
 * SearchManhuaResultAdapter, which opens ComicDetailActivity for a tapped item. The adapter is
 * handed this activity's own manhuaList, so each search changes that list in place and then
 * notifies the adapter. Typing searches once the trimmed text has at least two characters and
 * clears everything when the text is empty. The keyboard search action searches any non-empty
 * text. The listeners use searchResultAdapter only when they fire, and it is assigned by
 * setupRecyclerView later in onCreate.
 */
package com.zenreria.zdzq.activty

import android.content.Context
import android.graphics.Color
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
import com.zenreria.zdzq.adapter.SearchManhuaResultAdapter
import com.zenreria.zdzq.entity.Manhua
import org.litepal.LitePal

class SearchManhuaActivity : AppCompatActivity() {

    private lateinit var searchInput: EditText
    private lateinit var backButton: ImageView
    private lateinit var clearButton: ImageView
    private lateinit var cancelButton: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var noResultsView: TextView
    
    private lateinit var searchResultAdapter: SearchManhuaResultAdapter
    /**
     * The adapter keeps a reference to this same list, so every change must be followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private val manhuaList = mutableListOf<Manhua>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置全屏沉浸式
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Together with the layout flags above, the transparent status bar lets the content draw
        // beneath it.
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.activity_search_manhua)
        
        initViews()
        bindListeners()
        setupRecyclerView()
        showKeyboard()
    }
    
    private fun initViews() {
        try {
            searchInput = findViewById(R.id.et_search)
            backButton = findViewById(R.id.iv_back)
            clearButton = findViewById(R.id.iv_clear)
            cancelButton = findViewById(R.id.tv_cancel)
            recyclerView = findViewById(R.id.recycler_view)
            noResultsView = findViewById(R.id.tv_no_results)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "初始化界面出错: ${e.message}", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
    
    private fun bindListeners() {
        backButton.setOnClickListener {
            finish()
        }
        
        cancelButton.setOnClickListener {
            finish()
        }
        
        clearButton.setOnClickListener {
            searchInput.text.clear()
            noResultsView.visibility = View.GONE
            // The clear() above already runs the watcher's empty branch, so the list is emptied
            // and notified again here.
            manhuaList.clear()
            searchResultAdapter.notifyDataSetChanged()
        }
        
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().trim()
                clearButton.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                
                // Input is trimmed first, so "  a " counts as one character. A one-character query
                // neither searches nor clears, so the previous query's results stay on screen.
                if (query.length >= 2) {
                    searchManhua(query)
                } else if (query.isEmpty()) {
                    manhuaList.clear()
                    searchResultAdapter.notifyDataSetChanged()
                    noResultsView.visibility = View.GONE
                }
            }
        })
        
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = searchInput.text.toString().trim()
                if (query.isNotEmpty()) {
                    searchManhua(query)
                    hideKeyboard()
                    // An empty query returns false, so the action is not consumed and no search
                    // runs.
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
    
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter receives manhuaList itself, and the lambda opens the detail screen with the
        // tapped item's id.
        searchResultAdapter = SearchManhuaResultAdapter(this, manhuaList) { manhua ->
            ComicDetailActivity.start(this, manhua.id)
        }
        recyclerView.adapter = searchResultAdapter
    }
    
    /**
     * Finds the titles that contain the query anywhere, sorts them by title and replaces the
     * contents of manhuaList with them.
     */
    private fun searchManhua(query: String) {
        try {
            // 使用LitePal查询包含查询词的漫画
            val results = LitePal.where("title LIKE ?", "%$query%")
                .order("title")
                .find(Manhua::class.java)
            
            // This clear comes after find, so a failed query leaves the old list intact. When
            // there are no results, the adapter is not notified. Instead, hiding recyclerView
            // keeps the stale rows out of sight until a search with matches notifies it.
            manhuaList.clear()
            
            if (results.isNotEmpty()) {
                manhuaList.addAll(results)
                searchResultAdapter.notifyDataSetChanged()
                noResultsView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            } else {
                noResultsView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a toast reports the failure, and the views keep their previous visibility.
            Toast.makeText(this, "搜索出错: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun showKeyboard() {
        searchInput.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Called last in onCreate, after the views have been found.
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
    }
    
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchInput.windowToken, 0)
    }
}
