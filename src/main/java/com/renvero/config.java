package com.renvero;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The app's Application: image sampling, earned rewards and the fallback ad.
 */
public class config extends Application {

    /**
     * The largest power of two that keeps both sides of the image at or above the requested size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Worked example: 1200x1200 with a 300x300 request gives 600, then 300, both at least 300,
        // so 4; the next halving, 150, would fall below.
        while (options.outHeight / 2 / inSampleSize >= reqHeight
                && options.outWidth / 2 / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Counts every granted reward under "rewards". apply() updates the in-memory value at once and
     * writes to disk later.
     */
    static void registerReward(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs.edit().putInt("rewards", prefs.getInt("rewards", 0) + 1).apply();
    }

    /**
     * Loads the placement's rewarded ad for the owner; false when there is none. The owner's
     * placement is cleared, so the fallback is tried once per tap.
     */
    boolean showFallbackAd(Context context, String placement) {
        if (placement == null || placement.isEmpty()) {
            return false;
        }
        // The context must be a notifs_cats, or this cast throws.
        notifs_cats owner = (notifs_cats) context;
        // Cleared before load, because a load can report failure before it returns.
        owner.adPlacement = null;
        RewardedAd.load(context, placement, new AdRequest.Builder().build(), new AdLoadCallback(owner, context));
        return true;
    }
}
