// Stand-in for Picasso (stubs/): hands out RequestCreators; the loading is standin.ImageLoader.
package com.squareup.picasso;

import android.net.Uri;
import android.widget.ImageView;

import standin.ImageLoader;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();

    private Picasso() {}

    public static Picasso get() {
        return INSTANCE;
    }

    /** As in Picasso: a null path only shows the placeholder, a blank one is refused. */
    public RequestCreator load(String path) {
        if (path != null && path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return new RequestCreator(path);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(uri);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(resourceId);
    }

    /** A load still running for view no longer sets its image. */
    public void cancelRequest(ImageView view) {
        ImageLoader.cancel(view);
    }
}
