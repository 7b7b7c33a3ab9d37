// Stand-in for anastr's SpeedView gauge (stubs/): a plain View. The gauge is not drawn.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    public SpeedView(Context context) {
        super(context);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartDegree(int degree) {}

    public void setEndDegree(int degree) {}

    public void setMaxSpeed(float maxSpeed) {}

    public void setWithTremble(boolean withTremble) {}

    public void speedTo(float speed) {}
}
