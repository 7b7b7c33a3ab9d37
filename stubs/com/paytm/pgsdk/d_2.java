// Stand-in for the Paytm PG SDK's PaytmOrder (stubs/), minified name com.paytm.pgsdk.d_2: the order params.
package com.paytm.pgsdk;

import java.util.Map;

public class d_2 {
    final Map<String, String> params;

    public d_2(Map<String, String> params) {
        this.params = params;
    }
}
