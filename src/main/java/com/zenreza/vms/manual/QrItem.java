/*
 * Plain holder for one QR entry, filled by the list screen from the details, qr_code and
 * payment_link JSON keys and read by QrListAdapter when binding a row.
 */
package com.zenreza.vms.manual;

public class QrItem {

    private String details, qrCode, paymentLink;

    public String getQrCode() {
        return qrCode;
    }

    // Intentionally does nothing.
    public void setPlaceholder(String placeholder) {
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getDetails() {
        return details;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
