/*
 * Builds the pages of a VIP status carousel. Each page shows the signed-in user's nickname and
 * avatar from AppConfig3 together with the item's icon, expiry status, and colours and background
 * chosen by vipType. onCreateHolder makes full-size pages, and onBindView routes each item to
 * convertBanner.
 */
package vip

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.loadTransformed
import app.ui.loadWithCorners
import app.util.AppConfig3
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.VipBanner

class VipBannerAdapter(data: List<VipBanner>) :
    BannerAdapter<VipBanner, BaseViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The page is inflated without a parent, so its match-parent size is set by hand below.
        val view = View.inflate(parent?.context, R.layout.tccl_holder_item_vip_banner, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindView(
        holder: BaseViewHolder?,
        data: VipBanner?,
        position: Int,
        size: Int
    ) {
        convertBanner(holder, data, position, size)
    }

    fun convertBanner(holder: BaseViewHolder?, bannerInfo: VipBanner?, position: Int, size: Int) {
        // A null holder or a null item leaves the page untouched.
        if (holder == null || bannerInfo == null)
            return
        // Nickname and avatar are the same on every page; only icon, status, colours and
        // background depend on the item.
        holder.setText(R.id.nicknameTv, AppConfig3.mNick)
        val avatarIv = holder.getView<ImageView>(R.id.vipAvatarIv)
        val vipIconIv = holder.getView<ImageView>(R.id.vipIconIv)
        // The avatar is drawn with a 1 dp white border.
        avatarIv.loadTransformed(AppConfig3.mAvatar, borderWidth = dipToPx(1), borderColor = Color.WHITE)
        vipIconIv.loadWithCorners(bannerInfo.icon)

        // An empty or null expireTime shows 尚未开通. Otherwise the raw string is appended, so an
        // expireTime of X reads 有效期至:X.
        if (bannerInfo.expireTime.isEmptyOrNull()){
            holder.setText(R.id.vipStatusTv, "尚未开通")
        }else{
            holder.setText(R.id.vipStatusTv, "有效期至:" + bannerInfo.expireTime)
        }

        val bannerBgIv = holder.getView<ImageView>(R.id.bannerBackgroundIv)
        // Only vipType 1 and 2 set the text colours and background image. Any other value changes
        // none of them, so a recycled page keeps the colours and background it was last given.
        if (bannerInfo.vipType == 1) {
            holder.setTextColor(R.id.nicknameTv, getAppColor(R.color.color_C05705))
            holder.setTextColor(R.id.vipStatusTv, getAppColor(R.color.color_C2916B))
            bannerBgIv.setImageResource(R.mipmap.tccl_app_ic_vip_banner)
        } else if (bannerInfo.vipType == 2) {
            holder.setTextColor(R.id.nicknameTv, getAppColor(R.color.color_FEBD87))
            holder.setTextColor(R.id.vipStatusTv, getAppColor(R.color.color_80FEBD87))
            bannerBgIv.setImageResource(R.mipmap.tccl_app_ic_svip_banner)
        }
    }
}
