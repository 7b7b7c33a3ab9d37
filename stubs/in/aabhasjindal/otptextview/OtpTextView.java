// Stand-in for aabhasjindal's OtpTextView (stubs/): a plain EditText; getOTP() is its text.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpTextView extends EditText {
    public OtpTextView(Context context) {
        super(context);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getOTP() {
        return getText().toString();
    }
}
