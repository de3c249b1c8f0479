/*
 * Shows a status text for four greeting entries (voice, photo, text and send-greeting) and opens
 * the matching editor screens. onCreate sets the layout and wires the four row click handlers
 * once. The statuses are fetched in onResume, so they reload each time the page returns to the
 * foreground, including after an editor closes. The EditHelloManager request fills the four status
 * TextViews from fields a to d of HelloContentListV3, clearing a label when its field is null or
 * empty.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.EditHelloManager
import app.request.ResultCallbackAdapter
import app.util.AppLog
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.HelloContentListV3
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * 打招呼编辑页面
 */
class EditHelloActivity : BasePage() {

    /**
     * One manager per activity instance, reused for every onResume request.
     */
    private val editHelloManager = EditHelloManager()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_edit_hello)
        initView()
    }

    fun initView() {
        AppUtil.initBackView(this, "自定义打招呼", 0, false, null)
        clickView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the statuses after returning from any
        // editor screen.
        initData()
    }

    fun initData() {
        editHelloManager.myHelloContentListV3(this, object : ResultCallbackAdapter(){
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                AppLog.logInfo("请求招呼列表状态成功= $data")
                // A null result leaves the labels as they were.
                if (null != data) {
                    val helloContent = data as HelloContentListV3
                    findViewById<TextView>(id.helloVoiceStatus)?.text =
                        if (!TextUtils.isEmpty(helloContent.a)) {
                            helloContent.a
                        } else {
                            ""
                        }
                    findViewById<TextView>(id.helloPhotoStatus)?.text =
                        if (!TextUtils.isEmpty(helloContent.b)) {
                            helloContent.b
                        } else {
                            ""
                        }
                    findViewById<TextView>(id.helloTxtStatus)?.text =
                        if (!TextUtils.isEmpty(helloContent.c)) {
                            helloContent.c
                        } else {
                            ""
                        }
                    findViewById<TextView>(id.handTxtStatus)?.text =
                        if (!TextUtils.isEmpty(helloContent.d)) {
                            helloContent.d
                        } else {
                            ""
                        }
                }
            }
        })

    }

    fun clickView() {
        //语音
        findViewById<LinearLayout>(id.helloVoiceLl)?.setOnClickListener {
            MFGT.gotoEditHelloVoiceAt(this)
        }
        //照片
        findViewById<LinearLayout>(id.helloPhotoLl).setOnClickListener {
            MFGT.gotoEditHelloPhotoAt(this)
        }
        //文字
        findViewById<LinearLayout>(id.helloTxtLl).setOnClickListener {
            MFGT.gotoEditHelloHiAt(this)
        }
        //发招呼
        findViewById<LinearLayout>(id.handTxtLl).setOnClickListener {
            // Opens the same text editor as the row above, with true as the extra argument for the
            // send-greeting entry.
            MFGT.gotoEditHelloHiAt(this,true)
        }
    }
}
