// Stand-in for Glide's RequestManager (stubs/): load(String), minified a(String).
package com.bumptech.glide;

public class RequestManager {
    RequestManager() {}

    public k_2 load(String url) {
        return new k_2(url);
    }

    public k_2 a(String url) {
        return load(url);
    }
}
