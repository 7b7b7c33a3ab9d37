// Stand-in for Glide's RequestManager (stubs/): load(String).
package com.bumptech.glide;

public class RequestManager {
    RequestManager() {}

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
