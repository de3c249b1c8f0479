package com.jaltavel.baselibrary.bean

/**
 * An empty class whose instances hold no data and compare by identity.
 */
class EventReportReq
