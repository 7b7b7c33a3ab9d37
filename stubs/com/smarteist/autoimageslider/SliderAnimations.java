// Stand-in for the smarteist image slider's SliderAnimations (stubs/).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
