// Stand-in helper (stubs/): the image fetch shared by the Picasso and Glide stand-ins.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    // The latest request per view (touched on the main thread only), so a recycled view keeps the last image asked for.
    private static final Map<ImageView, Object> LATEST = new WeakHashMap<>();

    private ImageLoader() {}

    /**
     * Shows source in view: an Integer is a drawable resource, set at once; a String or Uri is
     * fetched on a background thread (http(s) through ServerUrl, other schemes through the content
     * resolver), decoded with BitmapFactory and set on the main looper. The placeholder (0 = none)
     * shows while loading and stays when the source is null or the load fails. width/height > 0 resize.
     */
    public static void into(ImageView view, Object source, int placeholder, int width, int height) {
        Object request = new Object();
        LATEST.put(view, request);
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
            return;
        }
        if (placeholder != 0) view.setImageResource(placeholder);
        else view.setImageDrawable(null);
        if (source == null) return;
        Uri uri = source instanceof Uri ? (Uri) source : Uri.parse(source.toString());
        Context context = view.getContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap result = bitmap;
            main.post(() -> {
                if (LATEST.get(view) != request) return;
                LATEST.remove(view);
                if (result != null) view.setImageBitmap(result);
            });
        });
    }

    public static void cancel(ImageView view) {
        LATEST.remove(view);
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.rewrite(uri.toString())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            return connection.getInputStream();
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("No stream for " + uri);
        return in;
    }
}
