package com.quavafen.stepaward.module.lauch

import com.blankj.utilcode.util.TimeUtils
import com.quavafen.stepaward.base.utils.DeviceChecks
import com.quavafen.stepaward.base.utils.FlagUtils
import com.quavafen.stepaward.base.utils.Rom
import com.obraren.step_obraren.StringDecryptor
import com.obraren.tool.utils.MmkvStore

object LaunchHelper {
    private var lastLaunchTime = 0L
    private const val LAUNCH_INTERVAL_MILLIS = 60 * 1000L // 60s

    /**
     * 检查当天是否可以展示
     */
    private fun canShowToday(brand: String, model: String): Boolean {
        val formattedDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(StringDecryptor.decrypt("")))
        var canShow = false
        if (DeviceChecks.matches(brand, model)) {
            canShow = !(MmkvStore.getBoolean(StringDecryptor.decrypt("") + brand + formattedDate))
            StringDecryptor.decrypt("") + formattedDate + StringDecryptor.decrypt("") + brand + "-" + model + StringDecryptor.decrypt("") + canShow
        } else {
            StringDecryptor.decrypt("")
        }
        return canShow
    }

    /**
     * 检查存储的标记位
     */
    private fun checkFlagEnabled(): Boolean {
        val flag = MmkvStore.getLong(StringDecryptor.decrypt(""))
        return FlagUtils.isFlagSet(flag)
    }

    /**
     * 检查 ROM 和设备的组合是否允许
     */
    private fun checkPermissions(): Boolean {
        if (checkFlagEnabled()) {
            StringDecryptor.decrypt("")
            return false
        }

        return canShowToday(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")) || canShowToday(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
    }

    /**
     * 检查间隔时间
     */
    private fun checkLaunchInterval(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (lastLaunchTime != 0L && (currentTime - lastLaunchTime) <= LAUNCH_INTERVAL_MILLIS) {
            StringDecryptor.decrypt("") + (currentTime - lastLaunchTime) + "  "
            lastLaunchTime = currentTime
            return false
        }
        lastLaunchTime = currentTime
        StringDecryptor.decrypt("")
        return true
    }

    /**
     * 记录当前启动日期
     */
    fun recordLaunchDate() {
        val formattedDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat(StringDecryptor.decrypt("")))

        if (DeviceChecks.matches(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))) {
            MmkvStore.putBoolean(StringDecryptor.decrypt("") + formattedDate, true)
        }
        if (DeviceChecks.matches(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))) {
            MmkvStore.putBoolean(StringDecryptor.decrypt("") + formattedDate, true)
        }
    }

    /**
     * 检查 ROM 兼容性
     */
    fun checkRomCompatibility(): Boolean {
        StringDecryptor.decrypt("")
        StringDecryptor.decrypt("") + Rom.getRomName()
        return when {
            Rom.isColorOs() || Rom.isFuntouch() || Rom.isFlyme() -> {
                StringDecryptor.decrypt("")
                StringDecryptor.decrypt("")
                true
            }

            else -> {
                false
            }
        }
    }


    /**
     * 检查是否支持该 ROM
     */
    fun isRomSupported(): Boolean {
        val isMiuiOrEmui = Rom.isMiui() || Rom.isEmui()
        return if (isMiuiOrEmui) {
            checkPermissions() // 判断当天是否可以弹出
        } else {
            true
        }
    }

    /**
     * 检查是否可以启动
     */
    fun canLaunch(): Boolean {
        return isRomSupported() && checkLaunchInterval() // rom && 间隔时间
    }

    /**
     * 始终返回 true
     */
    fun isEnabled(): Boolean {
        return true
    }

}
