/*
 * Defines the fixed catalogue of analytics events for the registration, sign-in, login and
 * profile-setup screens. Each constant pairs a Chinese label with the event name sent to tracking,
 * a counting mode and a sort position. Only eventName is public, so callers read that string when
 * reporting. The counting mode is stored as the raw Int of the nested CountMode enum rather than
 * as the enum itself.
 */
package app.tracking

/**
 * For every constant, eventName equals the constant's own name, so eventName and name give the
 * same string. countType holds 1 for NUM or 2 for TIMES.
 */
enum class TrackEvent(private val description: String, val eventName: String, private val countType: Int, private val sortOrder: Int) {
    // 注册登录
    click_sjhdl_Register("点击手机号登录长按钮人数", "click_sjhdl_Register", CountMode.NUM.value, 1),
    /**
     * sortOrder differs from position: this entry has ordinal 1 but sortOrder 3, because 2 and 11
     * are never assigned.
     */
    click_checkbox_Register("点击同意用户协议复选框", "click_checkbox_Register", CountMode.NUM.value, 3),
    pop_tyyhxytk_Register("同意用户使用弹框弹出", "pop_tyyhxytk_Register", CountMode.TIMES.value, 4),
    click_tyyhxytk_ty_Register("点击用户使用协议弹框同意按钮", "click_tyyhxytk_ty_Register", CountMode.TIMES.value, 5),
    click_tyyhxytk_bty_Register("点击用户使用协议弹框不同意按钮", "click_tyyhxytk_bty_Register", CountMode.TIMES.value, 6),
    /**
     * The sign-in dialog events sit under the registration heading and use TIMES, like the
     * agreement dialog events above them.
     */
    pop_SignIn("签到弹框弹出", "pop_SignIn", CountMode.TIMES.value, 7),
    pop_Award_SignIn("签到成功弹框弹出", "pop_Award_SignIn", CountMode.TIMES.value, 8),
    click_BT_Award_SignIn("点击签到成功弹框领取更多奖励福利按钮", "click_BT_Award_SignIn", CountMode.TIMES.value, 9),
    click_closeBT_Award_SignIn("点击签到成功弹框关闭按钮", "click_closeBT_Award_SignIn", CountMode.TIMES.value, 10),
    // 登录页面
    click_WechatBT_inLoginPage("点击登录页面微信号按钮的人数", "click_WechatBT_inLoginPage", CountMode.NUM.value, 12),
    click_VerificationCodeBT_inLoginPage("点击手机号填写页面获取验证码按钮的人数", "click_VerificationCodeBT_inLoginPage", CountMode.NUM.value, 13),
    click_PhoneBT_inPhoneLoginPage("点击手机号填写页面登录按钮的人数", "click_PhoneBT_inPhoneLoginPage", CountMode.NUM.value, 14),
    // 性别页面
    click_MaleBT_InGenderPage("点击本人性别页面我是男生按钮的人数", "click_MaleBT_InGenderPage", CountMode.NUM.value, 15),
    click_FemaleBT_InGenderPage("点击本人性别页面我是女生按钮的人数", "click_FemaleBT_InGenderPage", CountMode.NUM.value, 16),
    click_ReturnBT_InGenderPage("点击本人性别页面返回按钮的人数", "click_ReturnBT_InGenderPage", CountMode.NUM.value, 17),
    click_WaitBT_DetentionBox_InGenderPage("点击本人性别页面挽留弹框再看看按钮的人数", "click_WaitBT_DetentionBox_InGenderPage", CountMode.NUM.value, 18),
    click_QuitBT_DetentionBox_InGenderPage("点击本人性别页面挽留弹框狠心放弃按钮的人数", "click_QuitBT_DetentionBox_InGenderPage", CountMode.NUM.value, 19),
    click_NextStepBT_InGenderPage("点击本人性别页面下一步的人数", "click_NextStepBT_InGenderPage", CountMode.NUM.value, 20),
    // 个人信息页面
    clickRandomUsername("点击个人信息页面随机按钮的人数", "clickRandomUsername", CountMode.NUM.value, 21),
    click_NicknamelB_InNicknamePage("点击个人信息页面昵称输入框的人数", "click_NicknamelB_InNicknamePage", CountMode.NUM.value, 22),
    clickAgeBT("点击个人信息页面年龄入口的人数", "clickAgeBT", CountMode.NUM.value, 23),
    clickChooseAgeBT("点击个人信息页面年龄选项框任意年龄按钮的人数", "clickChooseAgeBT", CountMode.NUM.value, 24),
    click_CloseBT_InChooseAgeBT("点击个人信息页面年龄选项框×按钮的人数", "click_CloseBT_InChooseAgeBT", CountMode.NUM.value, 25),
    click_InvitationCode_InNicknamePage("点击个人信息页面邀请码输入框的人数", "click_InvitationCode_InNicknamePage", CountMode.NUM.value, 26),
    click_ReturnBT_InNicknamePage("点击个人信息页面返回按钮的人数", "click_ReturnBT_InNicknamePage", CountMode.NUM.value, 27),
    click_GetBT_DetentionBox_InNicknamePage("点击个人信息页面挽留弹框立即领取按钮的人数", "click_GetBT_DetentionBox_InNicknamePage", CountMode.NUM.value, 28),
    click_QuitBT_DetentionBox_InNicknamePage("点击个人信息页面挽留弹框狠心放弃按钮的人数", "click_QuitBT_DetentionBox_InNicknamePage", CountMode.NUM.value, 29),
    click_NextstepBT_InNicknamePage("点击个人信息页面下一步的人数", "click_NextstepBT_InNicknamePage", CountMode.NUM.value, 30),
    // 头像页面
    click_UploadAvatar_InAvatarPage("点击本人头像页面上传头像的人数", "click_UploadAvatar_InAvatarPage", CountMode.NUM.value, 31),
    click_JumpOverBT_InAvatarPage("点击本人头像页面跳过的人数", "click_JumpOverBT_InAvatarPage", CountMode.NUM.value, 32),
    click_NextStepBT_InAvatarPage("点击本人头像页面下一步的人数", "click_NextStepBT_InAvatarPage", CountMode.NUM.value, 33);

    /**
     * Counting modes for events. The constants pass value rather than the enum, so a new mode
     * needs its own distinct Int.
     */
    enum class CountMode(val value: Int) {
        NUM(1), TIMES(2)
    }

    companion object {
    }
}
