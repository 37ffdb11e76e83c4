/*
 * Runs the wallpaper search screen: the user types a keyword or taps a popular or history tag, and
 * the results appear in a three-column grid that pages by load-more. onCreate wires the views,
 * creates a SearchPresenter bound to this activity and asks it for hot words. After that the
 * presenter drives the screen through the SearchView callbacks. Four areas share the screen: the
 * prompt view, the popular-words group, the history group and the result list. Each callback picks
 * which of them is visible. Every search, typed or tapped, goes through performSearch, which hides
 * the keyboard, passes the keyword to the presenter and logs a stats event.
 */
package com.jm.wallpaper.meet.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchActions
import app.search.SearchPresenter
import app.search.SearchView
import app.ui.home.BaseActivity
import app.util.ScreenUtils
import app.util.StatsTracker
import app.wallpaper.adapter.ItemClickListener
import app.wallpaper.adapter.WallpaperAdapter
import app.wallpaper.adapter.WallpaperModel
import com.baidu.mobstat.StatService
import com.jm.wallpaper.meet.R
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity
import com.jm.wallpaper.meet.widget.ScenePromptView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import java.util.HashMap

class SearchActivity : BaseActivity(), View.OnClickListener, SearchView,
    SearchHotWordView.OnWordClickListener, OnLoadMoreListener, ItemClickListener<WallpaperModel> {


    companion object {
        @JvmField
        val TAG: String? = SearchActivity::class.simpleName
    }

    private var searchEdit: EditText? = null
    private var presenter: SearchActions? = null
    private var popularWordsGroup: Group? = null
    private var historyWordsGroup: Group? = null
    private var promptView: ScenePromptView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var contentAdapter: WallpaperAdapter? = null
    private var contentView: RecyclerView? = null

    /**
     * Hides the keyboard only if the input method is active, then clears focus so the cursor
     * leaves the bar. The keyword reaches the presenter only through saveKeyword. The event params
     * hold the keyword plus a source tag such as "keyboard_search", "search_bar",
     * "history_record", "popular_words" or the literal string "null".
     */
    private fun performSearch(keyword: String, source: String) {
        StatService.setListName(contentView, "${TAG}_${keyword}")
        searchEdit?.apply {
            val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(applicationWindowToken, 0)
            }
        }
        searchEdit?.clearFocus()
        presenter?.saveKeyword(keyword)

        val params = HashMap<String, String>()
        params["search_word"] = keyword
        params["from_source"] = source
        StatsTracker.INSTANCE.trackEvent("click_event_action_search", "action_search", params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchEdit = findViewById(R.id.search_activity_search_bar_view)
        popularWordsGroup = findViewById(R.id.search_activity_popular_words_group)
        historyWordsGroup = findViewById(R.id.search_activity_history_words_group)
        promptView = findViewById(R.id.search_activity_scene_prompt_view)
        refreshLayout = findViewById(R.id.search_activity_refresh_view)
        // Only load-more is enabled, so onLoadMore is this layout's only way into
        // presenter.loadMore().
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnLoadMoreListener(this)

        val drawable = resources.getDrawable(R.drawable.icon_search)
        val iconSize = ScreenUtils.dpToPx(14)
        drawable.setBounds(0, 0, iconSize, iconSize)
        searchEdit?.setCompoundDrawables(drawable, null, null, null)

        val backView: ImageView = findViewById(R.id.search_activity_back_view)
        val cleanEditView: ImageView = findViewById(R.id.search_activity_clean_edit_view)
        val searchTextView: TextView = findViewById(R.id.search_activity_search_text_view)
        backView.setOnClickListener(this)
        cleanEditView.setOnClickListener(this)
        searchTextView.setOnClickListener(this)
        searchEdit?.requestFocus()
        // The keyboard is opened 200 ms after the focus request. toggleSoftInput hides the
        // keyboard instead if it is already showing.
        searchEdit?.postDelayed({
            this.let {
                val imm = it.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 200)
        searchEdit?.addTextChangedListener(CleanIconTextWatcher(cleanEditView))
        // Both the IME search action and IME_NULL (a hardware Enter) start a search. Returning
        // true consumes every editor action, including ones that do not start a search.
        searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    searchFromInput("keyboard_search")
                }
                return true
            }
        })
        val hotSearchView: TextView = findViewById(R.id.search_activity_hot_search_view)
        val historyRecordView: TextView = findViewById(R.id.search_activity_history_record_view)
        val hotSearchIcon = resources.getDrawable(R.drawable.icon_popular_searches)
        val historyRecordIcon = resources.getDrawable(R.drawable.icon_history_record)
        val sectionIconSize = ScreenUtils.dpToPx(16)
        hotSearchIcon.setBounds(0, 0, sectionIconSize, sectionIconSize)
        historyRecordIcon.setBounds(0, 0, sectionIconSize, sectionIconSize)
        hotSearchView.setCompoundDrawables(hotSearchIcon, null, null, null)
        historyRecordView.setCompoundDrawables(historyRecordIcon, null, null, null)
        // The presenter is kept as SearchActions so the rest of the class only uses that
        // interface. bindHotWords is called on the concrete type before the grid below is set up.
        val searchPresenter = SearchPresenter(this)
        presenter = searchPresenter
        searchPresenter.bindHotWords()

        contentView = findViewById(R.id.search_activity_content_view)
        contentAdapter = WallpaperAdapter()
        contentAdapter?.itemClickListener = this
        contentView?.setAdapter(contentAdapter)
        contentView?.setLayoutManager(GridLayoutManager(this@SearchActivity, 3))
    }

    /**
     * Opens the preview screen with the tapped item's url, id and collect count, and tags the
     * source as "from_source_search".
     */
    override fun onItemClick(view: View, itemData: WallpaperModel, position: Int) {
        val intent = Intent(this@SearchActivity, WallpaperPreviewActivity::class.java)
        intent.putExtra("bundle_key_wallpaper_url", itemData.url)
        intent.putExtra("bundle_key_wallpaper_id", itemData.id)
        intent.putExtra("bundle_key_wallpaper_collect_count", itemData.collectCount)
        intent.putExtra("bundle_key_from_source", "from_source_search")
        startActivity(intent)
    }

    /**
     * Shows the clear icon only while the field has text. For example, deleting the last character
     * leaves an empty Editable, so the icon becomes GONE.
     */
    class CleanIconTextWatcher(private val cleanView: ImageView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s == null || s.isEmpty()) {
                cleanView.visibility = View.GONE
            } else {
                cleanView.visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Fills the search bar with the tapped word and puts the cursor at its end before searching.
     * The source is narrowed to two known values. For example, "popular_words" stays as it is,
     * while null or any other value becomes the string "null". Empty content is ignored.
     */
    override fun onWordClick(content: String, source: String?) {
        if (!TextUtils.isEmpty(content)) {
            searchEdit?.setText(content)
            searchEdit?.setSelection(content.length)
            val fromSource = when {
                TextUtils.equals(source, "history_record") -> "history_record"
                TextUtils.equals(source, "popular_words") -> "popular_words"
                else -> "null"
            }
            performSearch(content, fromSource)
        }
    }

    /**
     * Hides the list and the prompt and shows the popular words, but leaves the history group as
     * it is. The click listener is set after showWords, which still works because each tag reads
     * the listener when it is clicked.
     */
    override fun showHotWords(hotWords: MutableList<String>) {
        promptView?.cancelAnimation()
        refreshLayout?.visibility = View.GONE
        promptView?.visibility = View.GONE
        popularWordsGroup?.visibility = View.VISIBLE
        val popularWordsView: SearchHotWordView = findViewById(R.id.search_activity_hot_words_view)
        popularWordsView.setSearchWordsType("popular_words")
        popularWordsView.showWords(hotWords, false)
        popularWordsView.setClickListener(this)
    }

    /**
     * Re-attaches the delete listener each time, because showEmpty removes it when history is
     * cleared.
     */
    override fun showHistory(historyWords: MutableList<String>) {
        historyWordsGroup?.visibility = View.VISIBLE
        val historyDeleteView: View = findViewById(R.id.search_activity_history_delete_view)
        historyDeleteView.setOnClickListener(this)
        val historyWordsView: SearchHotWordView = findViewById(R.id.search_activity_history_words_view)
        historyWordsView.setSearchWordsType("history_record")
        historyWordsView.showWords(historyWords, true)
        historyWordsView.setClickListener(this)
    }

    /**
     * Fades the history header, delete button and tags from 1 to 0 over 300 ms. At the end it
     * hides the group and resets the alphas to 1, so a later showHistory shows them fully opaque.
     * It also removes the delete listener so a cleared list can't be deleted again.
     */
    override fun showEmpty() {
        val historyRecordView: View = findViewById(R.id.search_activity_history_record_view)
        val deleteHistoryView: View = findViewById(R.id.search_activity_history_delete_view)
        val historyWordsView: SearchHotWordView = findViewById(R.id.search_activity_history_words_view)

        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 300
        animator.addUpdateListener(AlphaUpdateListener(historyRecordView, deleteHistoryView, historyWordsView))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                deleteHistoryView.setOnClickListener(null)
                historyWordsGroup?.visibility = View.GONE
                historyRecordView.alpha = 1f
                deleteHistoryView.alpha = 1f
                historyWordsView.alpha = 1f
                Toast.makeText(this@SearchActivity, R.string.text_delete_success, Toast.LENGTH_SHORT).show()
            }
        })
        animator.start()
    }

    /**
     * Returns 0 when there is no adapter, for example after onDestroy has set it to null.
     */
    override fun getContentCount(): Int {
        return contentAdapter?.itemCount ?: 0
    }

    /**
     * Applies the animator's current value, from 1 down to 0, as the alpha of all three history
     * views on each frame.
     */
    class AlphaUpdateListener(private val historyRecordView: View, private val deleteHistoryView: View, private val historyWordsView: SearchHotWordView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            val value = animation?.animatedValue as Float
            historyRecordView.alpha = value
            deleteHistoryView.alpha = value
            historyWordsView.alpha = value
        }
    }

    /**
     * showLoading, showError, hideLoading and showRetry all show only the prompt view and hide the
     * other three areas. They differ only in which prompt state they show.
     */
    override fun showLoading() {
        promptView?.visibility = View.VISIBLE
        popularWordsGroup?.visibility = View.GONE
        historyWordsGroup?.visibility = View.GONE
        refreshLayout?.visibility = View.GONE
        promptView?.showLoading()
    }

    override fun showError() {
        promptView?.visibility = View.VISIBLE
        popularWordsGroup?.visibility = View.GONE
        historyWordsGroup?.visibility = View.GONE
        refreshLayout?.visibility = View.GONE
        promptView?.showLoadFailed()
    }

    override fun hideLoading() {
        promptView?.visibility = View.VISIBLE
        popularWordsGroup?.visibility = View.GONE
        historyWordsGroup?.visibility = View.GONE
        refreshLayout?.visibility = View.GONE
        promptView?.showNetworkInvalid()
    }

    /**
     * Ends the load-more spinner. success is passed through unchanged to SmartRefreshLayout.
     */
    override fun finishLoadMore(success: Boolean) {
        refreshLayout?.finishLoadMore(success)
    }

    /**
     * Replaces the whole adapter data set and makes the result list the only visible area.
     */
    override fun showContent(contentDataList: MutableList<WallpaperModel>) {
        refreshLayout?.visibility = View.VISIBLE
        promptView?.visibility = View.GONE
        popularWordsGroup?.visibility = View.GONE
        historyWordsGroup?.visibility = View.GONE
        contentAdapter?.setData(contentDataList)
    }

    /**
     * Appends directly to the adapter's wallpapers list without changing which area is visible.
     */
    override fun appendContent(contentDataList: MutableList<WallpaperModel>) {
        contentAdapter?.let {
            // The grid is redrawn in full after the items are added.
            it.wallpapers.addAll(contentDataList)
            it.notifyDataSetChanged()
        }
    }

    override fun showRetry() {
        promptView?.visibility = View.VISIBLE
        popularWordsGroup?.visibility = View.GONE
        historyWordsGroup?.visibility = View.GONE
        refreshLayout?.visibility = View.GONE
        promptView?.showEmptyState()
    }

    /**
     * Trims the text first, so a query of only spaces counts as empty and shows a toast instead of
     * searching. The ?: "" fallback is never used, because a null keyword is already caught by
     * isEmpty.
     */
    private fun searchFromInput(source: String) {
        val keyword = searchEdit?.text?.toString()?.trim()
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this@SearchActivity, R.string.text_search_empty_edit_toast_tip, Toast.LENGTH_SHORT).show()
        } else {
            performSearch(keyword ?: "", source)
        }
    }

    /**
     * Dispatches by view id for the four views registered with this listener: back, clear text,
     * the search text button and history delete. Clearing the text runs CleanIconTextWatcher,
     * which hides the clear icon. Clearing history only asks the presenter to confirm; showEmpty
     * runs later if history is cleared.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_activity_back_view -> {
                finish()
            }
            R.id.search_activity_clean_edit_view -> {
                searchEdit?.setText("")
            }
            R.id.search_activity_search_text_view -> {
                searchFromInput("search_bar")
            }
            R.id.search_activity_history_delete_view -> {
                presenter?.confirmClearHistory(this)
            }
        }
    }

    /**
     * Lets the presenter release its resources, and detaches the adapter so the grid no longer
     * holds it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        contentView?.setAdapter(null)
        contentAdapter = null
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this);
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this);
    }

    /**
     * Every load-more goes to presenter.loadMore(); the layout argument is unused.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }
}
