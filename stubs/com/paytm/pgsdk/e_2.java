// Stand-in for the Paytm PG SDK's PaytmPGService (stubs/), minified name com.paytm.pgsdk.e_2: a gateway that never takes money; every transaction answers TXN_FAILURE.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class e_2 {
    /** Test hook only: when set, delivered to onTransactionResponse instead of the failure. */
    public static Bundle testResponse;

    private d_2 order;

    private e_2() {}

    /** getStagingService / getProductionService */
    public static e_2 c() {
        return new e_2();
    }

    /** initialize(order, clientCertificate) */
    public void a(d_2 order, Object clientCertificate) {
        this.order = order;
    }

    /** startPaymentTransaction: answers on the main looper through onTransactionResponse. */
    public void a(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG, f_2 callback) {
        Bundle response = testResponse;
        if (response == null) {
            response = new Bundle();
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("ORDERID", value("ORDER_ID"));
            response.putString("TXNAMOUNT", value("TXN_AMOUNT"));
            response.putString("TXNID", "");
            response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        }
        Bundle delivered = response;
        new Handler(Looper.getMainLooper()).post(() -> callback.a(delivered));
    }

    private String value(String key) {
        String value = order == null || order.params == null ? null : order.params.get(key);
        return value == null ? "" : value;
    }
}
