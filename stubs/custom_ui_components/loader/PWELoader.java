// Stand-in for the payment kit's loader view (stubs/): a plain indeterminate ProgressBar.
package custom_ui_components.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PWELoader extends ProgressBar {
    public PWELoader(Context context) {
        super(context);
    }

    public PWELoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
