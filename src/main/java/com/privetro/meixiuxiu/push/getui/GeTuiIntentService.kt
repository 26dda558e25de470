/*
 * The push SDK calls this service back. A new client id only posts an empty PushEvent on the
 * default EventBus, and each pass-through message's payload bytes are decoded as UTF-8 and shown
 * as a notification.
 */
package com.privetro.meixiuxiu.push.getui

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage
import com.privetro.meixiuxiu.event.PushEvent
import com.privetro.meixiuxiu.utils.NotificationUtils
import org.greenrobot.eventbus.EventBus

/**
 * 个推消息接收服务：透传消息的 payload（NotificationEntity 的 JSON）发到通知栏；
 * 拿到 cid 后发 PushEvent，由 HomeActivity 上传（saveCid）
 */
class GeTuiIntentService : GTIntentService() {

    override fun onReceiveClientId(context: Context, clientid: String) {
        // The event carries no client id, so subscribers have to fetch it from the push SDK
        // themselves.
        EventBus.getDefault().post(PushEvent())
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        NotificationUtils(context).sendNotification(String(msg.payload, Charsets.UTF_8))
    }
}
