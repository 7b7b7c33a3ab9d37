/*
 * Checks the documents step of sign-up, reached by tapping Skip on the business step. The step
 * lists category cards from the test backend, requires a PAN and an Aadhar image before moving on,
 * and passes the ticked card ids to SubCategoryActivity. pickImage answers the picker request the
 * way the system would, with a small PNG file, and cards walks the grid for card views. A second
 * test stops the backend to check the error dialog.
 */
package com.zenreza.vms.new_activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.SignUpNewActivity;
import com.zenreza.vms.new_activity.SubCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SignUpDocumentsFragmentTest extends AppTest {

    private Activity activity;

    @Test
    public void bothImagesAndTickedTypesLeadToSubCategories() throws Exception {
        openDocumentsStep();
        // Cards come from a background reply, so their number is polled before any card is read.
        waitUntil(() -> cards().size() == 4);
        assertEquals(List.of("Water Purifier", "Air Conditioner", "Washing Machine", "Refrigerator"), cardTexts());

        click(R.id.btn_next);
        // The PAN image is checked before the Aadhar image, one toast per tap of Next.
        assertEquals("Select PAN Card Image", ShadowToast.getTextOfLatestToast());
        pickImage(R.id.btn_pan, 2297);
        click(R.id.btn_next);
        assertEquals("Select Aadhar Card Image", ShadowToast.getTextOfLatestToast());
        pickImage(R.id.btn_aadhar, 2298);

        cards().get(0).performClick();
        // Ticking the first and third cards, Water Purifier and Washing Machine, gives CateType "
        // 1,3,": a leading space, then each id followed by a comma.
        cards().get(2).performClick();
        click(R.id.btn_next);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(" 1,3,", next.getStringExtra("CateType"));
    }

    @Test
    public void unreachableServerShowsTheAlert() throws Exception {
        // With the backend stopped, the category request fails and a custom dialog shows the
        // network message.
        backend.stop();
        openDocumentsStep();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textMessage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textMessage);
        assertEquals("Network timeout connection error please try again ", message.getText().toString());
    }

    /** The sign-up host as LoginDialog starts it; Skip on the business step brings the documents step. */
    private void openDocumentsStep() {
        activity = Robolectric.buildActivity(SignUpNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpNewActivity.class)).setup().get();
        click(R.id.btn_skip);
    }

    /** Taps a picker button and answers its request with a picked image file, as the system picker does. */
    private void pickImage(int button, int requestCode) throws Exception {
        click(button);
        // The tap must have started a GET_CONTENT request with the expected request code, and the
        // result below is delivered against that request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        File file = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed to PNG gives a real image file for the screen to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file URI as data reaches the activity as the picker's answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private List<View> cards() {
        List<View> found = new ArrayList<>();
        collect(activity.findViewById(R.id.gridView), found);
        return found;
    }

    private List<String> cardTexts() {
        List<String> texts = new ArrayList<>();
        for (View card : cards()) texts.add(((TextView) card.findViewById(R.id.cardText)).getText().toString());
        return texts;
    }

    private static void collect(View root, List<View> found) {
        // Collects every view carrying the card id, depth first, including the root itself.
        if (root.getId() == R.id.cardList) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), found);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }
}
