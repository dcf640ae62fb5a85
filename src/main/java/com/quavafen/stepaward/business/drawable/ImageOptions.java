/*
 * Holds the options for one image load as plain mutable fields with getters and setters, and does
 * no checking of its own. Each field starts at a value that marks it as not set: 0 for the size,
 * priority, disk cache, timeout, fallback and scale type ints, -1 for the placeholder and error
 * resource ids and the two float factors, and null for the drawables and Glide objects. Whoever
 * reads an instance must test each field against its own unset value before applying it.
 */
package com.quavafen.stepaward.business.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * <p>描述：图片加载配置，未设置的值为 -1 或 0，由 {@link ImageLoader} 跳过</p>
 * <p>优先级 1-4，磁盘缓存 5-9，缩放类型 10/11/12</p>
 */
public class ImageOptions {
    /**
     * Target size in pixels; 0 in either field marks that side as not set.
     */
    private int width;
    private int height;
    private int priority;
    private int diskCacheStrategy;
    /**
     * -1 marks no placeholder resource; a placeholder drawable is a separate option held in its
     * own field.
     */
    private int placeholderResId = -1;
    private int errorResId = -1;
    /**
     * Unlike the placeholder and error ids, this id's unset value is 0, not -1.
     */
    private int fallbackResId;
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    /**
     * 0 means no timeout was given.
     */
    private int timeout;
    /**
     * -1 marks no multiplier; Glide's sizeMultiplier takes values from 0 to 1, so the sentinel
     * cannot clash with a real setting.
     */
    private float sizeMultiplier = -1;
    /**
     * null for any of these four Glide objects marks it as not set.
     */
    private Transformation<Bitmap> transformation;
    private Key signature;
    private DecodeFormat decodeFormat;
    private DownsampleStrategy downsampleStrategy;
    private int scaleType;
    /**
     * Same -1 sentinel as sizeMultiplier; Glide's float thumbnail is likewise a fraction of the
     * full size from 0 to 1.
     */
    private float thumbnail = -1;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public int getDiskCacheStrategy() { return diskCacheStrategy; }
    public void setDiskCacheStrategy(int diskCacheStrategy) { this.diskCacheStrategy = diskCacheStrategy; }
    public int getPlaceholderResId() { return placeholderResId; }
    public void setPlaceholderResId(int placeholderResId) { this.placeholderResId = placeholderResId; }
    public int getErrorResId() { return errorResId; }
    public void setErrorResId(int errorResId) { this.errorResId = errorResId; }
    public int getFallbackResId() { return fallbackResId; }
    public void setFallbackResId(int fallbackResId) { this.fallbackResId = fallbackResId; }
    public Drawable getPlaceholderDrawable() { return placeholderDrawable; }
    public void setPlaceholderDrawable(Drawable placeholderDrawable) { this.placeholderDrawable = placeholderDrawable; }
    public Drawable getErrorDrawable() { return errorDrawable; }
    public void setErrorDrawable(Drawable errorDrawable) { this.errorDrawable = errorDrawable; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public float getSizeMultiplier() { return sizeMultiplier; }
    public void setSizeMultiplier(float sizeMultiplier) { this.sizeMultiplier = sizeMultiplier; }
    public Transformation<Bitmap> getTransformation() { return transformation; }
    public void setTransformation(Transformation<Bitmap> transformation) { this.transformation = transformation; }
    public Key getSignature() { return signature; }
    public void setSignature(Key signature) { this.signature = signature; }
    public DecodeFormat getDecodeFormat() { return decodeFormat; }
    public void setDecodeFormat(DecodeFormat decodeFormat) { this.decodeFormat = decodeFormat; }
    public DownsampleStrategy getDownsampleStrategy() { return downsampleStrategy; }
    public void setDownsampleStrategy(DownsampleStrategy downsampleStrategy) { this.downsampleStrategy = downsampleStrategy; }
    public int getScaleType() { return scaleType; }
    public void setScaleType(int scaleType) { this.scaleType = scaleType; }
    public float getThumbnail() { return thumbnail; }
    public void setThumbnail(float thumbnail) { this.thumbnail = thumbnail; }
}
