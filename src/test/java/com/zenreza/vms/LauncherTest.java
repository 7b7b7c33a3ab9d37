/*
 * Checks that the app's single launcher activity shows the splash logo and then starts
 * NewSplashActivity, passing the admin mobile from the backend data as the AdminNumber extra.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class LauncherTest extends AppTest {

    @Test
    public void launcherShowsItsScreenAndGoesOnToSignIn() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zenreza.vms");
        // The launcher is found by asking the package manager for MAIN/LAUNCHER activities in this
        // package, so the test follows whatever the manifest declares instead of naming a class.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        assertNotNull(activity.findViewById(R.id.logosplash));

        Intent next = nextStarted();
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        // The expected number is read from the backend data rather than written here, so the test
        // keeps working if that data changes.
        assertEquals(backend.data.get("admin_mobile").getAsString(), next.getStringExtra("AdminNumber"));
    }
}
