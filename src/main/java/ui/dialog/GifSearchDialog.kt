/*
 * Bottom-sheet dialog that searches GIF stickers by keyword, pages through the results and hands a
 * picked sticker to the host activity. The dialog does no fetching itself: search() and load-more
 * call the activity's onInputChange with a keyword and page number, and results arrive through
 * setResults, which replaces or appends them and advances page. page and searchedKeyword are the
 * state shared between those two directions, and reset() puts page back to 1. Each searched
 * keyword is saved in SearchHistory and drawn as a tappable tag that runs the search again.
 */
package ui.dialog

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.chat2.FamilyChatPageListener
import app.chat3.SearchHistory
import app.dialog.BaseDialog
import app.manager.LayoutManagers
import app.ui.isNotEmptyOrNull
import app.ui.setGone
import app.ui.setTextChangeCallback
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.CommonUtils
import chat.helper.EmoteHotImgAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.widget.QMUIFloatLayout
import zyxd.fish.chat.R

class GifSearchDialog(private val activity:Activity):BaseDialog(activity){

    private var historyLayout:QMUIFloatLayout?=null
    private var searchInput: EditText? = null
    private var noDataView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private val faceAdapter = EmoteHotImgAdapter(R.layout.tccl_holder_item_face_gif)
    /**
     * Next page to request; it starts at 1, reset() sets it back to 1, and setResults only
     * increments it after a non-empty batch.
     */
    private var page = 1
    /**
     * Keyword of the last explicit search, kept apart from the input box so load-more keeps paging
     * the same query even if the text is edited afterwards.
     */
    private var searchedKeyword = ""

    override val layoutId: Int get() {
        return R.layout.tccl_dialog_gif_search
    }

    override fun postInit() {
        findViewById<View>(R.id.backIv).setOnClickListener {
            hideKeyboard()
            dismiss()
        }
        // Tapping the area above the sheet closes it the same way as the back button.
        findViewById<View>(R.id.topLayout).setOnClickListener {
            hideKeyboard()
            dismiss()
        }
        historyLayout = findViewById(R.id.searchHistoryLayout)
        refreshLayout = findViewById(R.id.mSmartRefreshLayout)
        refreshLayout?.apply {
            // Pull-to-refresh stays off, and load-more is switched on by setResults only once a
            // page returns data.
            this.setEnableRefresh(false)
            this.setEnableLoadMore(false)
            setRefreshFooter(ClassicsFooter(context))
            // Load-more sends the last searched keyword with the current page, which setResults
            // already advanced past the last non-empty page.
            setOnLoadMoreListener {
                getListener()?.onInputChange(searchedKeyword,page)
            }
        }
        noDataView = findViewById(R.id.noDataTv)
        searchInput = findViewById(R.id.searchInput)
        val clearIv = findViewById<ImageView>(R.id.inputClearIv)
        clearIv?.setOnClickListener {
            searchInput?.setText("")
        }
        // The listener returns true for every action, so the editor consumes all IME actions, but
        // only the search action runs a query.
        searchInput?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                hideKeyboard()
            }
            true
        }
        searchInput?.setTextChangeCallback {
            val empty = (it?.length ?: 0) == 0
            clearIv.toggleVisible(!empty)
            // Clearing the text, by the clear button or by hand, empties the grid and stops
            // load-more, but the no-data label keeps whatever visibility it had.
            if (empty) {
                reset()
            }
        }
        findViewById<RecyclerView>(R.id.searchListView).apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this@GifSearchDialog.context,4)
            adapter = faceAdapter
            faceAdapter.setOnItemClickListener { _, _, position ->
                if (CommonUtils.isLikeAllowed(1000)) {
                    val data = faceAdapter.getItem(position)
                    getListener()?.onFaceGifSend(data)
                    // After sending, the input is cleared and reset() runs, so the dialog opens
                    // empty the next time it is shown.
                    searchInput?.setText("")
                    reset()
                    hideKeyboard()
                    dismiss()
                }
            }
        }
        // The keyboard and focus are requested in the show listener, so they apply each time the
        // dialog appears.
        setOnShowListener {
            searchInput?.let {
                KeyboardUtils.showSoftInput(it)
                it.isSelected = true
                it.requestFocus()
            }
        }
        refreshHistory()
    }

    override val isBottomSheet: Boolean get(){
        return true
    }

    //重置列表
    fun reset(){
        faceAdapter.setList(emptyList())
        refreshLayout?.setEnableLoadMore(false)
        page = 1
    }

    /**
     * Takes one batch from the activity. On page 1 the batch replaces the list, and null clears
     * it; on later pages it is appended, and null is ignored. Example: a search sends page 1, a
     * batch of 20 fills the grid and page becomes 2; load-more then asks for page 2, and an empty
     * batch there leaves page at 2 and ends loading with no more data.
     */
    fun setResults(dataList:List<EmoteHotImgData>?){
        if(page>1){
            dataList?.let {
                faceAdapter.addData(it)
            }
        }else{
            faceAdapter.setList(dataList)
        }

        val hasData = dataList!=null&&dataList.isNotEmpty()

        val inputVal = searchInput?.text?.toString()?.trim() ?: ""
        // The label shows only when the input is non-empty and the first page came back empty; an
        // empty later page keeps the rows already loaded and shows no label.
        if (inputVal.isNotEmptyOrNull() && !hasData && page <= 1) {
            noDataView?.setVisible()
        } else {
            noDataView?.setGone()
        }

        if (hasData) {
            refreshLayout?.setEnableLoadMore(true)
            refreshLayout?.finishLoadMore()
        } else {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
        if (hasData) {
            page++
        }
    }

    private fun search(){
        // reset() runs first so every new query goes out as page 1, and resetNoMoreData clears the
        // end-of-list state left by an earlier query.
        reset()
        refreshLayout?.resetNoMoreData()
        val kw = searchInput?.text?.toString()?.trim() ?: ""
        searchedKeyword = kw
        // The trimmed keyword is sent even when it is empty; it is then saved and the tags are
        // redrawn so that it appears among them.
        getListener()?.onInputChange(kw,page)
        SearchHistory.addKeyword(kw)
        refreshHistory()
    }

    private fun hideKeyboard() {
        searchInput?.let {
            KeyboardUtils.hideSoftInput(it)
            it.isSelected = false
            it.clearFocus()
        }
    }

    /**
     * Returns null when the host activity does not implement FamilyChatPageListener, and every
     * send and search call then does nothing.
     */
    private fun getListener(): FamilyChatPageListener? {
        return activity as? FamilyChatPageListener
    }

    private fun refreshHistory() {
        // Tags are rebuilt from scratch on each call. A tapped tag fills the input, moves the
        // cursor to the end and calls search(), which calls this method again.
        historyLayout?.removeAllViews()
        SearchHistory.getHistory().toList().forEach { keyword ->
            val tagView = activity.layoutInflater.inflate(R.layout.tccl_layout_gif_search_history_item, null)
            tagView?.setOnClickListener {
                searchInput?.setTextSafely(keyword)
                searchInput?.setSelection(keyword.length)
                search()
            }
            tagView.findViewById<TextView>(R.id.textTv).setTextSafely(keyword)
            historyLayout?.addView(tagView)
        }
    }

}
