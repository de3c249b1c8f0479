/*
 * Adds no requests; it is a BaseModel subclass with an empty body.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel

class EtcModel : BaseModel()
