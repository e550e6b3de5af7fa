/*
 * Runs the activity under Robolectric as a console check: it sets up notifs_cats, reads each row's
 * title from a fresh adapter view and, when the tap property is set, clicks that row and reports
 * what followed.
 */
package com.renvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: launches notifs_cats, prints its rows and, with -Dtap=N, taps row N. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        notifs_cats activity = Robolectric.buildActivity(notifs_cats.class).setup().get();
        ListView list = (ListView) shadowOf(activity).getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.postTitleLabel);
            System.out.println("row " + i + ": " + title.getText());
        }
        // The property must parse as an integer row index; anything else throws
        // NumberFormatException.
        String tap = System.getProperty("tap");
        if (tap != null) {
            int row = Integer.parseInt(tap);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("loading dialog: " + (dialog.isShowing() ? "showing" : "closed"));
            System.out.println("rewards: " + activity.getSharedPreferences("config", 0).getInt("rewards", 0));
            // getNextStartedActivity consumes the queued intent, so null means the tap opened no
            // section.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("opened: " + (opened == null ? "nothing" : opened.getAction() + " " + opened.getDataString()));
        }
    }
}
