/*
 * Passes the login request to the service's newlogin call and returns that stream as is, with no
 * scheduler and no subscription.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.LoginRequest
import zyxd.ycm.live.http.RetrofitHelper

/**
 * The login request; the caller picks its schedulers.
 */
class LoginModel : BaseModel() {
    fun login(r: LoginRequest) = RetrofitHelper.service().newlogin(r)
}
