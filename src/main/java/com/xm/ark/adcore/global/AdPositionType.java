package com.xm.ark.adcore.global;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记一个 int 为广告位类型（广告位配置中的 adPositionType）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdPositionType {
}
