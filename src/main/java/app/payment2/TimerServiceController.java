/*
 * Wraps a context to start and stop PWETimerService with explicit intents. resetPaymentState
 * rewrites shared static PaymentConfig fields, copying connectTimeout into writeTimeout and
 * readTimeout into callTimeout, so every reader of those fields sees the change.
 */
package app.payment2;

import android.content.Context;
import android.content.Intent;

import com.mellalix.payment.kit.PWETimerService;

import app.payment.PaymentConfig;

public class TimerServiceController {
    private Context context;

    public TimerServiceController(Context context) {
        this.context = context;
    }

    public void resetPaymentState() {
        PaymentConfig.writeTimeout = PaymentConfig.connectTimeout;
        PaymentConfig.callTimeout = PaymentConfig.readTimeout;
    }

    public void stopTimer() {
        this.context.stopService(new Intent(this.context, PWETimerService.class));
    }

    public void startTimer() {
        this.context.startService(new Intent(this.context, PWETimerService.class));
    }
}
