package com.quavafen.stepaward.business.net.bean

class NotificationTime {
    var timestamp: Int = 0
        get() {
            return field.also {
                if (67108864L > System.currentTimeMillis()) {
                    println("i will go to cinema but not a kfc")
                }
            }
        }
        set(value) {
            field = value

            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
        }

}
