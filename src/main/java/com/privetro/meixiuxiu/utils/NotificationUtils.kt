/*
 * Shows a system notification from a JSON payload and checks whether the app may post
 * notifications. sendNotification parses the text into a NotificationEntity. On Android O and
 * later it builds a channel-based notification, and before O a compat one. It attaches a tap
 * intent carrying the payload's type and object id. The intent targets HomeActivity when it is
 * already in the back stack, otherwise MainActivity. The notification manager is fetched once per
 * instance and reused, and the channel is created before each O+ notification is built.
 */
package com.privetro.meixiuxiu.utils

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.privetro.meixiuxiu.MainActivity
import com.privetro.meixiuxiu.R
import com.privetro.meixiuxiu.bean.NotificationEntity
import com.privetro.meixiuxiu.ui.home.HomeActivity
import com.blankj.utilcode.util.ActivityUtils

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Extends ContextWrapper so the instance itself is the Context for system services, intents and
 * pending intents.
 */
class NotificationUtils(base: Context) : ContextWrapper(base) {
    private val mContext: Context = base

    /**
     * Filled by getManager on first use; null until then.
     */
    private var manager: NotificationManager? = null

    /**
     * Runs before every O+ notification; creating a channel whose id already exists does not add a
     * second channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel() {

        val channel: NotificationChannel = NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH)

        getManager().createNotificationChannel(channel)
    }

    /**
     * Looks the service up once and returns the cached manager afterwards.
     */
    private fun getManager(): NotificationManager {
        if (manager == null) {
            manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            return manager as NotificationManager
        }
        return manager as NotificationManager
    }

    /**
     * On O and later the builder is bound to the channel id, which must exist before notify, hence
     * the call order in sendNotification.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun getChannelNotification(title: String?, content: String?): Notification.Builder {
        return Notification.Builder(mContext, id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_launcher)
    }

    /**
     * Pre-O path with no channel; same title, text and icon as the O builder.
     */
    private fun getNotification_25(title: String?, content: String?): NotificationCompat.Builder {
        return NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_launcher)
    }

    fun sendNotification(text: String) {
        // A payload Gson cannot parse gives null, and then no notification is shown.
        var notify: NotificationEntity? = JsonUtil.fromJson(text, NotificationEntity::class.java)
        if (notify != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel()
                var notification: Notification.Builder = getChannelNotification(notify.title, notify.content)

                val intent: Intent
                notification.setAutoCancel(true)
                // HomeActivity is targeted only while it is in the back stack; otherwise
                // MainActivity receives the same two extras.
                if (ActivityUtils.isActivityExistsInStack(HomeActivity::class.java)) {
                    intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("notifyType", notify.type)
                    intent.putExtra("extendParam", notify.objId)
                    // With CLEAR_TOP and SINGLE_TOP, activities above an existing HomeActivity in
                    // the task are closed, and that instance gets the intent in onNewIntent
                    // instead of a new one being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The millisecond clock truncated to Int (low 32 bits, possibly negative)
                    // serves as request code. Notifications posted in different milliseconds get
                    // separate PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite an
                    // earlier one's extras.
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(this,
                            System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    notification.setContentIntent(pendingIntent)
                    val not: Notification = notification.build()
                    // The notification id is taken from the clock again, so each new notification
                    // is added rather than replacing the previous one.
                    getManager().notify(System.currentTimeMillis().toInt(), not)
                } else {
                    intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("notifyType", notify.type)
                    intent.putExtra("extendParam", notify.objId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(this,
                            System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    notification.setContentIntent(pendingIntent)
                    val not: Notification = notification.build()
                    getManager().notify(System.currentTimeMillis().toInt(), not)
                }
            } else {
                var notification: NotificationCompat.Builder = getNotification_25(notify.title, notify.content)
                notification.setAutoCancel(true)
                notification.setDefaults(8);
                val intent: Intent?
                if (ActivityUtils.isActivityExistsInStack(HomeActivity::class.java)) {
                    intent = Intent(this, HomeActivity::class.java)
                    intent.putExtra("notifyType", notify.type)
                    intent.putExtra("extendParam", notify.objId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(this,
                            System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    notification.setContentIntent(pendingIntent)
                    val not: Notification = notification.build()
                    getManager().notify(System.currentTimeMillis().toInt(), not)
                } else {
                    intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("notifyType", notify.type)
                    intent.putExtra("extendParam", notify.objId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    val pendingIntent: PendingIntent = PendingIntent.getActivity(this,
                            System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    notification.setContentIntent(pendingIntent)
                    val not: Notification = notification.build()
                    getManager().notify(System.currentTimeMillis().toInt(), not)
                }

            }
        }
    }

    /**
     * Channel id and user-visible channel name, plus names of the hidden AppOpsManager method and
     * field looked up by reflection.
     */
    companion object {
        private var id: String = "mxx"
        private var name: String = "通知"
        private var CHECK_OP_NO_THROW = "checkOpNoThrow"
        private var OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

        /**
         * N and later ask NotificationManagerCompat; KitKat to M read the post-notification app op
         * by reflection; older versions are assumed allowed.
         */
        fun isNotificationEnabled(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val notificationManagerCompat: NotificationManagerCompat = NotificationManagerCompat.from(context)
                notificationManagerCompat.areNotificationsEnabled()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // "appops" is the value of Context.APP_OPS_SERVICE.
                    val mAppOps: AppOpsManager = context.getSystemService("appops") as AppOpsManager
                    val appInfo: ApplicationInfo = context.applicationInfo
                    val pkg: String = context.applicationContext.packageName
                    val uid: Int = appInfo.uid
                    try {
                        // checkOpNoThrow is hidden API, reached through reflection
                        val appOpsClass: Class<*>? = Class.forName(AppOpsManager::class.java.getName())
                        val checkOpNoThrowMethod: Method = appOpsClass!!.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                                String::class.java)
                        val opPostNotificationValue: Field = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)

                        // The field is static, so the argument to get is ignored and its int op
                        // code is returned.
                        val value: Int = opPostNotificationValue.get(Integer.TYPE) as Int
                        // Any mode other than MODE_ALLOWED, such as ignored or errored, counts as
                        // disabled.
                        return (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int
                                == AppOpsManager.MODE_ALLOWED)
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    // Reached only when one of the caught reflection exceptions occurs; the check
                    // then reports disabled.
                    false
                } else {
                    true
                }
            }
        }
    }
}
