// Stand-in for Volley's DefaultRetryPolicy (stubs/): timeout, retries and backoff read by RequestQueue's worker.
package com.android.volley;

public class DefaultRetryPolicy {
    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
