/*
 * Loads images into ImageViews through Glide from static helpers. load and loadDrawable pass
 * through to loadDrawableWithListener, which builds a drawable request, lets applyOptions turn an
 * ImageOptions object into Glide RequestOptions, attaches a listener and starts the load into the
 * view. preload runs the same translation but fetches without a view. The GIF path builds its own
 * fixed options and reads only the scale type from ImageOptions. No state is kept between calls.
 */
package com.quavafen.stepaward.business.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

/**
 * <p>描述：Drawable加载类</p>
 * <p>使用方式：</p>
 * <br/>
 * <code>
 * ImageLoader.load(mContext, mImageView, "image_url");
 * </code>
 */

@SuppressLint("CheckResult")
public class ImageLoader {

    /**
     * 加载图片，不带配置和监听
     *
     * @param context   上下文
     * @param imageView 图片View
     * @param url       图片路径
     */
    public static void load(Context context, final ImageView imageView, String url) {
        // A null options object makes applyOptions skip everything, so the request keeps Glide's
        // defaults.
        loadDrawableWithListener(context, imageView, url, null, null);
    }

    public static void preload(Context context, String url, ImageOptions options) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        applyOptions(requestBuilder, options);
        // preload fetches and decodes the image with the applied options but no target view, so a
        // later matching request may be served from Glide's cache.
        requestBuilder.preload();
    }

    /**
     * 按配置加载图片
     *
     * @param context   上下文
     * @param imageView 图片View
     * @param url       图片路径
     * @param options   配置类
     */
    public static void loadDrawable(Context context, ImageView imageView, String url,
                                    final ImageOptions options) {
        loadDrawableWithListener(context, imageView, url, options, null);
    }

    /**
     * 按配置加载图片，带加载监听
     *
     * @param context          上下文
     * @param imageView        图片View
     * @param url              图片路径
     * @param options          配置类
     * @param imageLoadListener 加载监听
     */
    public static void loadDrawableWithListener(Context context, final ImageView imageView, String url,
                                    final ImageOptions options, final ImageLoadListener imageLoadListener) {

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        applyOptions(requestBuilder, options);
        // Returning false from both callbacks lets Glide carry on and set the loaded image, or the
        // error drawable, on the view itself.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // 监听类没有可回调的方法，传入非空监听时抛出空指针异常
                if (imageLoadListener != null) {
                    throw new NullPointerException();
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * 加载Gif图片
     *
     * @param context   上下文
     * @param imageView 图片View
     * @param url       Gif图片路径
     * @param options   配置类
     */
    public static void loadGif(Context context, final ImageView imageView, String url,
                               final ImageOptions options) {
        loadGifWithListener(context, imageView, url, options, null);
    }

    /**
     * 加载Gif图片
     *
     * @param context   上下文
     * @param imageView 图片View
     * @param url       Gif图片路径
     * @param options   配置类
     * @param listener  加载监听
     */
    public static void loadGifWithListener(Context context, final ImageView imageView, String url,
                                           final ImageOptions options, final ImageLoadListener listener) {
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif().load(url);

        // The GIF request always uses high priority and no disk caching, and width, placeholders
        // and the other ImageOptions fields are not read here.
        RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE);

        if (options != null) {
            // Unlike applyOptions, this also sets the scale type on the ImageView itself. Code 11
            // gives center crop and 10 gives fit center. Any other code, 12 included, leaves both
            // the view and the request unchanged.
            if (options.getScaleType() == 11) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                requestOptions.centerCrop();

            } else if (options.getScaleType() == 10) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                requestOptions.fitCenter();
            }
        }

        requestBuilder.listener(new RequestListener<GifDrawable>() {

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // 监听类没有可回调的方法，传入非空监听时抛出空指针异常
                if (listener != null) {
                    throw new NullPointerException();
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).apply(requestOptions).into(imageView);
    }

    // 将配置中的缓存策略编号转换为磁盘缓存策略
    private static DiskCacheStrategy diskStrategyFor(int code){
        // Codes 5 to 9 each select a Glide disk cache strategy. Anything else, 0 included, returns
        // null, so the caller keeps Glide's default.
        switch (code){
            case 7:
                return DiskCacheStrategy.DATA;
            case 8:
                return DiskCacheStrategy.RESOURCE;
            case 6:
                return DiskCacheStrategy.NONE;
            case 5:
                return DiskCacheStrategy.ALL;
            case 9:
                return DiskCacheStrategy.AUTOMATIC;
            default:
                return null;
        }
    }

    private static Priority toPriority(int code) {
        // Codes 1, 3 and 4 map to LOW, HIGH and IMMEDIATE. Every other code, for example 2, falls
        // back to NORMAL.
        switch (code) {
            case 1:
                return Priority.LOW;
            case 3:
                return Priority.HIGH;
            case 4:
                return Priority.IMMEDIATE;
            default:
                return Priority.NORMAL;
        }
    }

    private static void applyOptions(RequestBuilder requestBuilder,
                                     ImageOptions options) {
        if (options != null) {

            // Calls on this RequestOptions and on the builder change the object they are called
            // on, which is why their return values can be ignored and the class suppresses the
            // CheckResult lint.
            RequestOptions requestOptions = new RequestOptions();

            // Size is overridden only when both sides are positive. For example, 200 by 0 keeps
            // Glide's own sizing.
            if (options.getWidth() > 0 && options.getHeight() > 0) {
                requestOptions.override(options.getWidth(), options.getHeight());
            }

            // 0 means no priority was set. Any other code goes through toPriority, where unknown
            // codes become NORMAL.
            if (options.getPriority() != 0) {
                requestOptions.priority(toPriority(options.getPriority()));
            }

            // Skipped when the code is 0 or unknown to diskStrategyFor, so Glide's default cache
            // strategy stays in place.
            if (options.getDiskCacheStrategy() != 0 && diskStrategyFor(options.getDiskCacheStrategy()) != null) {
                requestOptions.diskCacheStrategy(diskStrategyFor(options.getDiskCacheStrategy()));
            }

            // -1 marks an unset placeholder resource. If a placeholder drawable is also given, it
            // is applied later, and Glide keeps the most recent placeholder, so the drawable wins.
            if (options.getPlaceholderResId() != -1) {
                requestOptions.placeholder(options.getPlaceholderResId());
            }

            // Likewise, the error drawable is applied after this resource id and replaces it when
            // both are set.
            if (options.getErrorResId() != -1) {
                requestOptions.error(options.getErrorResId());
            }

            // The fallback resource, which Glide shows when the model is null, uses 0 rather than
            // -1 as its unset value.
            if (options.getFallbackResId() != 0) {
                requestOptions.fallback(options.getFallbackResId());
            }

            if (options.getPlaceholderDrawable() != null) {
                requestOptions.placeholder(options.getPlaceholderDrawable());
            }

            if (options.getTimeout() != 0) {
                requestOptions.timeout(options.getTimeout());
            }

            if (options.getErrorDrawable() != null) {
                requestOptions.error(options.getErrorDrawable());
            }

            // -1 marks an unset size multiplier. Glide accepts only values from 0 to 1 here.
            if (options.getSizeMultiplier() != -1) {
                requestOptions.sizeMultiplier(options.getSizeMultiplier());
            }

            if (options.getTransformation() != null) {
                requestOptions.transform(options.getTransformation());
            }

            if (options.getSignature() != null) {
                requestOptions.signature(options.getSignature());
            }

            if (options.getDecodeFormat() != null) {
                requestOptions.format(options.getDecodeFormat());
            }

            if (options.getDownsampleStrategy() != null) {
                requestOptions.downsample(options.getDownsampleStrategy());
            }

            // The scale codes match the GIF path, with 12 adding center inside. Here only the
            // request changes, and the ImageView's own scale type is left alone.
            if (options.getScaleType() == 11) {
                requestOptions.centerCrop();

            } else if (options.getScaleType() == 10) {
                requestOptions.fitCenter();
            } else if (options.getScaleType() ==
                    12) {
                requestOptions.centerInside();
            }

            requestBuilder.apply(requestOptions);

            // A value other than -1 makes Glide first load a copy at that fraction of the size,
            // for example 0.25 for a quarter, and show it until the full image arrives.
            if (options.getThumbnail() != -1) {
                requestBuilder.thumbnail(options.getThumbnail());
            }
        }
    }

}
