/*
 * Checks the section list and each ad outcome of a tap, where RewardedAd.load calls back at once
 * and showing grants the reward before closing, so every flow finishes synchronously. Rewards are
 * read from the config preferences and opened links from the started-intent queue.
 */
package com.renvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotifsCatsTest {
    private notifs_cats activity;
    private ListView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(notifs_cats.class).setup().get();
        list = (ListView) shadowOf(activity).getContentView();
    }

    private int rewards() {
        return activity.getSharedPreferences("config", 0).getInt("rewards", 0);
    }

    private String opened() {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Sets the state the click handler would, without loading an ad, so a test can drive the load
     * callback by hand.
     */
    private AdLoadCallback pending(int row) {
        activity.pendingSection = (PostItem) list.getItemAtPosition(row);
        activity.loadingDialog = ProgressDialog.show(activity, null, "");
        return new AdLoadCallback(activity, activity);
    }

    @Test
    public void listsTheSections() {
        assertEquals(3, list.getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.postTitleLabel);
        assertEquals("Sports", title.getText().toString());
    }

    @Test
    public void tapOpensTheSectionAfterTheRewardedAd() {
        // The whole flow runs inside performItemClick, so the dialog is already closed, one reward
        // is stored and row 2 opens.
        list.performItemClick(null, 2, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, rewards());
        assertEquals("https://example.com/culture", opened());
    }

    @Test
    public void closedWithoutRewardStaysShutAndFailedToShowOpens() {
        // A close without a reward must open nothing, but a failure to show opens row 0 anyway.
        AdFullScreenCallback callback = new AdFullScreenCallback(pending(0));
        callback.onAdDismissedFullScreenContent();
        assertNull(opened());
        callback.onAdFailedToShowFullScreenContent(null);
        assertEquals("https://example.com/news", opened());
    }

    @Test
    public void failedLoadTriesTheFallbackOnceThenOpensDirectly() {
        // pending does not arm adPlacement; the first failure hands off to the fallback, which
        // loads and rewards.
        activity.adPlacement = "fallback";
        pending(1).onAdFailedToLoad(null);
        assertEquals(1, rewards());
        assertEquals("https://example.com/sports", opened());

        // The first try cleared adPlacement, so this failure gets no fallback: no new reward,
        // dialog dismissed, section opened directly.
        pending(1).onAdFailedToLoad(null);
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(1, rewards());
        assertEquals("https://example.com/sports", opened());
    }
}
