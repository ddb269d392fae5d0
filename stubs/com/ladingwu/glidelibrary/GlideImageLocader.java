// Stand-in for the Glide-based loader of ImageLoader (com.ladingwu.glidelibrary.GlideImageLocader), not
// served by any registry, without Glide: decodes a drawable resource (numeric id or android.resource://…/id),
// a file (path or file://) or an http(s) URL (on a background thread) with BitmapFactory into the ImageView,
// keeping decoded bitmaps in a memory cache of the configured size.
package com.ladingwu.glidelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixvato.baselibrary.ILoader;
import com.ixvato.baselibrary.ImageLoaderConfig;
import com.ixvato.baselibrary.ImageLoaderOptions;
import com.ixvato.baselibrary.LoaderResultCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideImageLocader implements ILoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newFixedThreadPool(2);
    private final List<ImageLoaderOptions> paused = new ArrayList<>();
    /** The latest request of each view. */
    private final Map<ImageView, String> latest = new WeakHashMap<>();
    private Context context;
    /**
     * Only decoded bitmaps are kept, in memory, with no disk cache behind them, unlike Glide,
     * which by default also caches images on disk.
     */
    private LruCache<String, Bitmap> cache;
    private boolean isPaused;

    @Override
    public void init(Context context, ImageLoaderConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        long max = config.getMaxMemory() > 0 ? config.getMaxMemory() : Runtime.getRuntime().maxMemory() / 8;
        cache = new LruCache<String, Bitmap>((int) Math.min(max, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public void showImage(final ImageLoaderOptions options) {
        if (isPaused) {
            paused.add(options);
            return;
        }
        final ImageView view = options.getImageView();
        final String url = options.getUrl() == null ? "" : options.getUrl();
        final String key = url + (options.isCircle() ? "#circle" : "");
        latest.put(view, key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            finish(options, key, cached);
            return;
        }
        if (options.getPlaceholder() != 0) view.setImageResource(options.getPlaceholder());
        if (url.startsWith("http://") || url.startsWith("https://")) {
            network.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(options, url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(options, key, bitmap);
                        }
                    });
                }
            });
        } else {
            finish(options, key, decode(options, url));
        }
    }

    private Bitmap decode(ImageLoaderOptions options, String url) {
        Bitmap bitmap = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    // The whole image is decoded at its full size, with no downsampling to the
                    // view, unlike Glide, which by default scales the image to the size of the
                    // target view.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } else if (url.matches("\\d+")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(url));
            } else if (url.startsWith("android.resource://")) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(Uri.parse(url).getLastPathSegment()));
            } else if (!url.isEmpty()) {
                bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap != null && options.isCircle() ? circle(bitmap) : bitmap;
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /** Shows the result unless the view has been given another image meanwhile. */
    private void finish(ImageLoaderOptions options, String key, Bitmap bitmap) {
        ImageView view = options.getImageView();
        LoaderResultCallBack callBack = options.getLoaderResultCallBack();
        if (!key.equals(latest.get(view))) return;
        if (bitmap != null) {
            cache.put(key, bitmap);
            view.setImageBitmap(bitmap);
            if (callBack != null) callBack.onSuccess();
        } else {
            if (options.getError() != 0) view.setImageResource(options.getError());
            if (callBack != null) callBack.onFail();
        }
    }

    @Override
    public void resume(Context context) {
        isPaused = false;
        List<ImageLoaderOptions> pending = new ArrayList<>(paused);
        paused.clear();
        for (ImageLoaderOptions options : pending) {
            showImage(options);
        }
    }

    @Override
    public void pause(Context context) {
        isPaused = true;
    }
}
