// Stand-in for SoundCloud's CropImageActivity (stubs/): crops nothing, returns the source image as the output URI.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, getIntent().getData()));
        finish();
    }
}
