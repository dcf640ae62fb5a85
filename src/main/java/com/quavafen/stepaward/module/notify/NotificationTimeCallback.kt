package com.quavafen.stepaward.module.notify

import com.quavafen.stepaward.business.net.bean.NotificationTime
import com.obraren.step_obraren.StringDecryptor
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.MmkvStore

class NotificationTimeCallback : IResponse<NotificationTime> {
    override fun onSuccess(data: Any?) {
        val responseBody = data as NotificationTime?
        if (responseBody != null) {
            StringDecryptor.decrypt("")
            StringDecryptor.decrypt("") + responseBody.timestamp
            // 保存获取到的时间间隔
            MmkvStore.putLong(StringDecryptor.decrypt(""), responseBody.timestamp.toLong())
        }
    }

    override fun onFailure(code: String?, msg: String?) {
    }

}
