// Stand-in for Picasso's RequestCreator (stubs/): placeholder (also kept on failure), resize, and the minified b() = centerCrop.
package com.squareup.picasso;

import android.widget.ImageView;

import standin.ImageLoader;

public class RequestCreator {
    private final Object source;
    private int placeholder;
    private int width;
    private int height;

    RequestCreator(Object source) {
        this.source = source;
    }

    public RequestCreator placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public RequestCreator resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** An option of the image's fit; the stand-in keeps the ImageView's own scale type. */
    public RequestCreator b() {
        return this;
    }

    public void into(ImageView target) {
        ImageLoader.into(target, source, placeholder, width, height);
    }
}
