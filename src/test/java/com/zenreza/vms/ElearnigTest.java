/*
 * Opens the e-learning screen for the seeded vendor, waits for its two video rows and checks the
 * second row's title and description. It then checks that Watch Now starts an ACTION_VIEW intent
 * carrying the video link.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ElearnigTest extends AppTest {

    /**
     * The result can be null before videoList is filled, so callers check for null before counting
     * rows.
     */
    private static ViewGroup items(Elearnig activity) {
        ViewGroup list = activity.findViewById(R.id.videoList);
        return items(list);
    }

    @Test
    public void listsVideosAndWatchNowOpensTheLink() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        Elearnig activity = Robolectric.buildActivity(Elearnig.class, new Intent(ctx, Elearnig.class)).setup().get();
        // Waits for both a non-null wrapper and exactly two video rows.
        waitUntil(() -> items(activity) != null && items(activity).getChildCount() == 2);
        View second = items(activity).getChildAt(1);
        assertEquals("Recharging your wallet", ((TextView) second.findViewById(R.id.VideoTitle)).getText().toString());
        assertEquals("Recharge the lead wallet online or by bank transfer.", ((TextView) second.findViewById(R.id.Video_Dis)).getText().toString());

        // Watch Now passes the video link as the data of the intent it starts.
        second.findViewById(R.id.WatchNow).performClick();
        Intent watch = nextStarted();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://video.example/watch?v=wallet-recharge", watch.getDataString());
    }
}
