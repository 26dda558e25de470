package com.privetro.meixiuxiu.push.getui

import com.igexin.sdk.PushService

/**
 * 个推自定义推送服务，由 HomeActivity.initPush 交给 PushManager.initialize
 */
class GeTuiPushService : PushService()
