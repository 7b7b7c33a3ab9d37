/*
 * Builds the launcher activity and walks on through the screens the app opens by itself, capturing
 * each new activity and each newly shown dialog once. The seen list holds what has already been
 * captured, and shot numbers the files in capture order. The walk ends after 20 s with no new
 * activity; each newly started activity restarts that window.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Backend;

/**
 * README's start command: runs the app under Robolectric from the manifest's launcher activity against the
 * stand-in backend, lets the app's own flow go on, and saves a screenshot of each screen (and dialog) it reaches
 * under target/screens/, printing the screen's class and visible texts. Run by name only (-Dtest=AppStart).
 * With -Dvms.mobile=<number> it signs in through the app's sign-in sheet with the OTP the backend issues.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * contains uses equals, which for activities and dialogs is the object identity, so each
     * instance is captured once.
     */
    private final List<Object> seen = new ArrayList<>();
    /**
     * Incremented before use, so the first file gets the prefix "01".
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Backend backend = new Backend("stubs/server/seed.json");
        // The port comes from -Dvms.port; it is 0 when that property is unset or not a number.
        backend.start(Integer.getInteger("vms.port", 0));
        // Set before any activity is built, as AppTest does.
        System.setProperty("vms.server", "http://127.0.0.1:" + backend.port());
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        // Takes the first activity tag that names the class in its opening tag and lists the
        // LAUNCHER category before its own closing tag. The (?!</activity>) guard keeps a later
        // activity's category from matching, and DOTALL lets the match span lines.
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>(?:(?!</activity>).)*android.intent.category.LAUNCHER",
                Pattern.DOTALL).matcher(manifest);
        if (!m.find()) throw new IllegalStateException("no launcher activity in the manifest");
        // A relative name gets the package prefixed, e.g. ".X" becomes "com.zenreza.vms.X".
        String name = m.group(1).startsWith(".") ? "com.zenreza.vms" + m.group(1) : m.group(1);
        Activity current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // Empty means that no sign-in is attempted.
        String mobile = System.getProperty("vms.mobile", "");
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The screen is captured before settling, so each capture shows the screen as it first
            // comes up, without waiting for replies.
            if (!seen.contains(current)) {
                seen.add(current);
                capture(current.getClass().getName(), current.getWindow().getDecorView());
            }
            // Lets queued replies and posts run so the app can start its next screen before the
            // check below.
            settle();
            // getNextStartedActivity removes the intent it returns, so each start is followed only
            // once.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                synchronized (backend) { // as on a device, replies come after the screen and its toolbar menu are up
                    current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
                end = System.currentTimeMillis() + 20000;
                // Goes back to the loop's top so the new screen is captured before any of its
                // dialogs.
                continue;
            }
            // getShownDialogs also lists dialogs that are already closed, so isShowing keeps only
            // the open ones.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !seen.contains(dialog)) {
                    seen.add(dialog);
                    capture(current.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                    // signIn returns "" once it has tried, so the sign-in runs at most once. A
                    // dialog without the mobile field leaves the number in place for the next
                    // dialog.
                    if (!mobile.isEmpty()) mobile = signIn(dialog, backend, mobile);
                }
            }
        }
        backend.stop();
    }

    /** Types the mobile number, asks for the OTP, types the OTP the backend issued and submits it. */
    private String signIn(Dialog dialog, Backend backend, String mobile) throws Exception {
        View mobileField = dialog.findViewById(R.id.MobileNo_EditText);
        // Not the sign-in sheet: the number is kept so that a later dialog can be tried.
        if (mobileField == null) return mobile;
        ((TextView) mobileField).setText(mobile);
        dialog.findViewById(R.id.getOtp).performClick();
        // Up to 100 settles of about 300 ms each, so it waits about 30 s at most for the backend
        // to issue the OTP.
        for (int i = 0; i < 100 && backend.otps.get(mobile) == null; i++) settle();
        ((TextView) dialog.findViewById(R.id.otp_view)).setText(backend.otps.get(mobile));
        dialog.findViewById(R.id.submitOtp).performClick();
        // Returns "" whether or not the submit succeeds, so the sign-in is never retried.
        return "";
    }

    private void settle() throws InterruptedException {
        // Ten rounds of idle plus a 30 ms sleep give Volley's thread about 300 ms to post replies
        // to the main looper.
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private void capture(String title, View root) throws Exception {
        settle();
        // A view not yet laid out has zero size, and createBitmap rejects zero sizes, so each side
        // is at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The third capture titled "Home dialog" becomes "03_Home_dialog.png": each run of other
        // characters turns into one underscore.
        File file = new File(dir, String.format("%02d_%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + title + " -> " + file + "\n  texts: " + texts);
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Depth first in child order, so the texts are printed roughly in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
