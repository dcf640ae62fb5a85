/*
 * Session IDs are random UUIDs with the dashes removed, giving 32 hex characters.
 */
package com.xm.ark.base.utils;

import java.util.UUID;

public class SceneUtil {

    /** 新的统计会话 ID */
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
