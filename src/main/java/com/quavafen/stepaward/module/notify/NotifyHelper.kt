package com.quavafen.stepaward.module.notify

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.rn.io.utils.ContextChecks
import com.obraren.step_obraren.StringDecryptor
import com.obraren.tool.network.NetworkManager
import com.obraren.tool.network.RequestBuilder
import com.obraren.tool.utils.MmkvStore
import unnamed.NetworkUtils

object NotifyHelper {
    fun isNotificationAllowed(context: Context): Boolean {
        // 通知的判断
        val notificationAllowed = NetworkUtils.isWifiConnected() ||
                NetworkUtils.isMobileConnected() ||
                ContextChecks.checkContext(context)
        StringDecryptor.decrypt("")
        StringDecryptor.decrypt("") + NetworkUtils.isWifiConnected() +
                StringDecryptor.decrypt("") + NetworkUtils.isMobileConnected() +
                StringDecryptor.decrypt("") + ContextChecks.checkContext(context) + " "
        return notificationAllowed
    }

    fun isWithinTimeWindow(): Boolean {
        val currentTime = TimeUtils.getNowMills()
        val lastSaveTime = MmkvStore.getLong(StringDecryptor.decrypt(""))
        val timeDifference = currentTime - lastSaveTime

        // 读取保存的时间间隔，若未保存则使用默认值
        val isWithinInterval = timeDifference < getIntervalMillis() && lastSaveTime != 0L

        StringDecryptor.decrypt("")
        StringDecryptor.decrypt("") + currentTime +
                StringDecryptor.decrypt("") + lastSaveTime +
                StringDecryptor.decrypt("") + timeDifference +
                StringDecryptor.decrypt("") + getIntervalMillis() + " " + isWithinInterval + StringDecryptor.decrypt("") + lastSaveTime

        return isWithinInterval
    }


    /**
     * 请求通知时间
     */
    fun fetchNotificationTime() {
        val savedIntervalMillis = MmkvStore.getLong(StringDecryptor.decrypt(""))
        // 发送网络请求获取通知时间间隔
        if (savedIntervalMillis == 0L) {
            StringDecryptor.decrypt("")
            StringDecryptor.decrypt("")

            val request = RequestBuilder.build(
                StringDecryptor.decrypt("")
            )

            NetworkManager.execute(request).enqueue(NotificationTimeCallback())
        } else {
            StringDecryptor.decrypt("")
            StringDecryptor.decrypt("")
        }
    }

    fun isNotificationEnabledLite(context: Context): Boolean {
        val notificationAllowed = NetworkUtils.isWifiConnected() || ContextChecks.checkContext(context)
        StringDecryptor.decrypt("")
        StringDecryptor.decrypt("") + NetworkUtils.isWifiConnected() +
                StringDecryptor.decrypt("") + ContextChecks.checkContext(context) + " "
        return notificationAllowed
    }

    /**
     * 保存当前时间
     */
    fun saveLastNotifyTime() {
        StringDecryptor.decrypt("")
        StringDecryptor.decrypt("")
        MmkvStore.putLong(StringDecryptor.decrypt(""), TimeUtils.getNowMills())
    }

    /**
     * 获取通知时间间隔
     */
    fun getIntervalMillis(): Long {
        return MmkvStore.getLongWithDefault(StringDecryptor.decrypt(""), 30 * 60 * 1000L)
    }
}
