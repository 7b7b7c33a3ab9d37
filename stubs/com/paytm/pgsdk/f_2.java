// Stand-in for the Paytm PG SDK's PaytmPaymentTransactionCallback (stubs/), minified name com.paytm.pgsdk.f_2.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface f_2 {
    /** onTransactionResponse */
    void a(Bundle response);

    /** networkNotAvailable */
    void b();

    /** clientAuthenticationFailed */
    void a(String message);

    /** someUIErrorOccurred */
    void b(String message);

    /** onErrorLoadingWebPage */
    void a(int errorCode, String message, String failingUrl);

    /** onBackPressedCancelTransaction */
    void a();

    /** onTransactionCancel */
    void a(String message, Bundle response);
}
