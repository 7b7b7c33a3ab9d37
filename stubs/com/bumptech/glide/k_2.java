// Stand-in for Glide's RequestBuilder (stubs/), minified name com.bumptech.glide.k_2: a(int) = placeholder, b() = a fit option, into/a(ImageView).
package com.bumptech.glide;

import android.widget.ImageView;

import standin.ImageLoader;

public class k_2 {
    private final String url;
    private int placeholder;

    k_2(String url) {
        this.url = url;
    }

    /** The placeholder, also kept when the load fails. */
    public k_2 a(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    /** An option of the image's fit; the stand-in keeps the ImageView's own scale type. */
    public k_2 b() {
        return this;
    }

    public void into(ImageView target) {
        // An empty URL fails in Glide, leaving the placeholder.
        ImageLoader.into(target, url == null || url.isEmpty() ? null : url, placeholder, 0, 0);
    }

    public void a(ImageView target) {
        into(target);
    }
}
