/*
 * Defines the fixed set of analytics events, each deriving every reported string from its own
 * constant name, so renaming a constant changes what is reported.
 */
package app.tracking

/** Events reported to analytics and the tracking server; [title] is the reported name, [eventType] its leading word. */
enum class AnalyticsEvent {
    Load_LoginPage,
    Load_AgreementDialog_InLoginPage,
    Click_AgreeBT_InAgreementDialog,
    Click_RefuseBT_InAgreementDialog,
    Click_Wechat_RegisterBT_InLoginPage,
    Successfully_login,
    Load_InformationPage,
    Click_LoginBT_InInformationPage,
    Load_RetrieveDialog,
    Click_RefuseBT_InRetrieveDialog,
    Click_StayBT_InRetrieveDialog,
    Load_HomePage,
    Load_Code_Login,
    Click_HqyzmBT_InCodeLoginPage,
    Click_LoginBT_InCodeLoginPage,
    Click_AgreementBT_InLoginPage;

    /**
     * title and eventName return the same unchanged constant name.
     */
    val title: String get() = name
    /**
     * Takes the text before the first underscore, e.g. Click_AgreeBT_InAgreementDialog gives
     * Click; a name with no underscore would give the whole name.
     */
    val eventType: String get() = name.substringBefore('_')
    val eventName: String get() = name
}
