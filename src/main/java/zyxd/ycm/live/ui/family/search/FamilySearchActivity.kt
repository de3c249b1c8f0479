/*
 * Searches the family square for a typed keyword and opens the home page of the family tapped.
 * Tapping the search text calls search, which fetches the square in pages of 100 and, from each
 * success, asks for the next page while pages come back full. Matches from page 1 replace the list
 * and later matches are appended to the same adapter. The loading dialog opens on page 1 and
 * closes on a failure or after the last page. A row tap passes the family's numeric id and its
 * text id to FamilyHomeActivity.
 */
package zyxd.ycm.live.ui.family.search

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manager.LayoutManagers
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.showToast
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.FamilySquareResponse
import com.jaltavel.baselibrary.bean.FamilySquareResponseData
import com.tcchangliao.yikuo.R
import ui.family.FamilySquareAdapter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

/** Finds families of the family square by name or id, and opens the one tapped. */
class FamilySearchActivity : BaseSimpleActivity() {

    private val adapter = FamilySquareAdapter(0)

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_family_search

    override fun initViews() {
        findViewById<RecyclerView>(R.id.searchFamilyListView).apply {
            layoutManager = LayoutManagers.createVerticalLinearLayoutManager(context, false)
            adapter = this@FamilySearchActivity.adapter
        }
        // The clicked row is read back from the adapter by position, so it is the filtered match
        // that is shown there.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val bundle = Bundle().apply {
                putLong("key_group_id", item.id)
                putString("key_group_id_txt", item.tx_group_id)
            }
            startActivity(Intent(this, FamilyHomeActivity::class.java).putExtras(bundle))
        }
        findViewById<TextView>(R.id.searchFamilyTv).setOnClickListener {
            search(findViewById<EditText>(R.id.searchFamilyEt).text.toString().trim())
        }
    }

    /** The backend has no family search, so the square is read page by page until a short page. */
    private fun search(keyword: String, page: Int = 1) {
        // An entry of only spaces is trimmed to empty by the caller and sends no request.
        if (keyword.isEmpty()) return
        if (page == 1) showLoadingDialog()
        addDisposable(ApiRequests.requestFamilyGroupList(
            FamilyListRequest(CacheData.mUserId, page, 100, requestType = 0),
            object : ResultCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, tag: Int) {
                    super.onFail(msg, code, tag)
                    hideLoadingDialog()
                    showToast(msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, tag: Int) {
                    super.onSuccess(data, msg, code, tag)
                    val list = (data as? FamilySquareResponseData)?.list.orEmpty()
                    val found = list.filter { it.matches(keyword) }
                    if (page == 1) adapter.setList(found) else adapter.addData(found)
                    // Only a page of exactly 100 asks for the next one: with 230 families, pages 1
                    // and 2 recurse and page 3, holding 30, ends the search.
                    if (list.size == 100) return search(keyword, page + 1)
                    hideLoadingDialog()
                    if (adapter.data.isEmpty()) showToast("没有找到相关家族")
                }
            }
        ))
    }

    /**
     * A name match ignores case and may be partial, but the id must equal the keyword exactly, so
     * 12 finds id 12 but not id 123.
     */
    private fun FamilySquareResponse.matches(keyword: String) =
        name.contains(keyword, ignoreCase = true) || id.toString() == keyword
}
