/*
 * Tests the image loader on local files, with Glide initialised with a global listener that
 * records the model of each finished load. A PNG, a copy of it and a small GIF are written to a
 * temporary folder. One view loads with null options, the others share one set of options, and the
 * copy is only preloaded. The test runs the main looper until every load has settled, then checks
 * sizes, the GIF drawable and its scale type, and that the preloaded image appears at once.
 */
package com.quavafen.stepaward.business.drawable;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    // a 1x1 GIF
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, 0, 0, 0, 0,
            -1, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    @Test
    public void loadsLocalFilesWithAndWithoutOptions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> ready = new CopyOnWriteArrayList<>();
        Glide.init(context, new GlideBuilder().addGlobalRequestListener(new RequestListener<Object>() {
            // Returning false from both callbacks lets Glide go on with its normal handling of the
            // target.
            public boolean onLoadFailed(GlideException e, Object m, Target<Object> t, boolean f) {
                return false;
            }

            public boolean onResourceReady(Object r, Object m, Target<Object> t, DataSource d, boolean f) {
                ready.add(m);
                return false;
            }
        }));
        File dir = Files.createTempDirectory("img").toFile();
        File png = new File(dir, "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The 64x32 size gives a 2:1 ratio, which makes the fit into a square view show up in
            // the drawable's size.
            Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File copy = new File(dir, "c.png");
        // The copy gives the preload a path of its own, so its entry in the listener's list cannot
        // come from the plain PNG's load.
        Files.copy(png.toPath(), copy.toPath());
        File gif = new File(dir, "b.gif");
        Files.write(gif.toPath(), GIF);

        ImageOptions options = new ImageOptions();
        options.setWidth(20);
        options.setHeight(20);
        options.setPriority(3);
        options.setDiskCacheStrategy(6);
        options.setScaleType(11);
        options.setThumbnail(0.5f);
        options.setPlaceholderResId(android.R.color.darker_gray);

        ImageView plain = view(context), sized = view(context), animated = view(context);
        ImageLoader.load(context, plain, png.getPath()); // null options: Glide's defaults
        ImageLoader.loadDrawable(context, sized, png.getPath(), options);
        assertNotNull(sized.getDrawable()); // placeholder while loading
        ImageLoader.loadGif(context, animated, gif.getPath(), options);
        ImageLoader.preload(context, copy.getPath(), options);
        // Polls up to 500 times at 10 ms, running main-looper work each time, until the preload is
        // reported and every view holds its final drawable.
        for (int i = 0; i < 500 && !(ready.contains(copy.getPath()) && animated.getDrawable() instanceof GifDrawable
                && plain.getDrawable() != null && sized.getDrawable().getIntrinsicWidth() == 20); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // default fitCenter to the 100x100 view
        assertEquals(100, plain.getDrawable().getIntrinsicWidth());
        // fitCenter scales 64x32 by 100/64, to 100x50 inside the 100x100 view.
        assertEquals(50, plain.getDrawable().getIntrinsicHeight());
        assertEquals(20, sized.getDrawable().getIntrinsicHeight());
        assertTrue(animated.getDrawable() instanceof GifDrawable);
        assertEquals(ImageView.ScaleType.CENTER_CROP, animated.getScaleType());

        // the preloaded image is in memory: the same options load it at once
        ShadowLooper.idleMainLooper();
        ImageView again = view(context);
        ImageLoader.loadDrawable(context, again, copy.getPath(), options);
        // No looper run comes between the call and the check, so the drawable must be set during
        // the call itself.
        assertEquals(20, again.getDrawable().getIntrinsicWidth());
        // tearDown releases the Glide instance set up by init, so later tests can set up their
        // own.
        Glide.tearDown();
    }

    private static ImageView view(Context context) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }
}
