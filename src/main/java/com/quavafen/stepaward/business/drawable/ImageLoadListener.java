package com.quavafen.stepaward.business.drawable;

/**
 * <p>描述：图片加载监听</p>
 */
public class ImageLoadListener {
}
