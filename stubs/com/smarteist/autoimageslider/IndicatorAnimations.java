// Stand-in for the smarteist image slider's IndicatorAnimations (stubs/).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    FILL
}
