// Stand-in for dhaval2404's ImagePicker (stubs/): with(Activity); Builder.start(code) runs the system picker (ACTION_GET_CONTENT) for a result.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    private ImagePicker() {}

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** crop: not offered by the system picker. */
        public Builder crop() {
            return this;
        }

        /** compress(maxSizeKb): the picked image is returned as it is. */
        public Builder compress(int maxSizeKb) {
            return this;
        }

        /** maxResultSize: the picked image is returned as it is. */
        public Builder maxResultSize(int maxWidth, int maxHeight) {
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
