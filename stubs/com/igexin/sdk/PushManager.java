// Stand-in for Getui PushManager. The push cloud is not rebuilt here: initialize() gives this install a
// client id of its own (kept across restarts, like the SDK's) and hands it to the registered intent
// service; transmit() is the cloud delivering a pass-through message to that service.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentService = userIntentServiceClass;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("cid", null) == null) {
            sp.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Context app = context.getApplicationContext();
        String cid = getClientid(context);
        // 注册结果稍后到达，如同来自推送服务
        new Handler(Looper.getMainLooper()).post(() -> service().onReceiveClientId(app, cid));
    }

    public String getClientid(Context context) {
        return prefs(context).getString("cid", null);
    }

    // 推送云下发一条透传消息
    public void transmit(Context context, String payload) {
        service().onReceiveMessageData(context, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui", Context.MODE_PRIVATE);
    }

    private GTIntentService service() {
        try {
            return (GTIntentService) intentService.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
