// Stand-in for Glide's RequestBuilder (stubs/): placeholder, b() (a minified fit option) and into.
package com.bumptech.glide;

import android.widget.ImageView;

import standin.ImageLoader;

public class RequestBuilder {
    private final String url;
    private int placeholder;

    RequestBuilder(String url) {
        this.url = url;
    }

    /** The placeholder, also kept when the load fails. */
    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    /** An option of the image's fit; the stand-in keeps the ImageView's own scale type. */
    public RequestBuilder b() {
        return this;
    }

    public void into(ImageView target) {
        // An empty URL fails in Glide, leaving the placeholder.
        ImageLoader.into(target, url == null || url.isEmpty() ? null : url, placeholder, 0, 0);
    }
}
