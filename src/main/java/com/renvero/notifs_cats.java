/*
 * Shows one list row per section, built from two parallel string arrays, and turns a tap into a
 * rewarded-ad flow. The click handler stores the tapped section, clears rewardEarned, arms the
 * fallback unit in adPlacement, shows a loading dialog and loads the main unit with a callback
 * given this activity. These fields are the state shared with that callback and with
 * config.showFallbackAd.
 */
package com.renvero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;

/**
 * Lists the app's sections; a tap opens one behind a rewarded ad.
 */
public class notifs_cats extends Activity {
    PostItem pendingSection;
    boolean rewardEarned;
    ProgressDialog loadingDialog;
    String adPlacement;
    private config adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper = (config) getApplication();
        String[] titles = getResources().getStringArray(R.array.secc_titulos);
        String[] links = getResources().getStringArray(R.array.secc_enlaces);
        ArrayList<PostItem> items = new ArrayList<>();
        // secc_enlaces must hold at least as many entries as secc_titulos, or links[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            PostItem item = new PostItem();
            item.title = titles[i];
            item.extra = links[i];
            items.add(item);
        }
        ListView list = new ListView(this);
        list.setAdapter(new PostAdapter(this, R.layout.rss_item, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            pendingSection = items.get(position);
            rewardEarned = false;
            // Re-armed on each tap because showFallbackAd nulls it, which keeps the fallback to
            // one try per tap.
            adPlacement = getString(R.string.ad_unit_fallback);
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.cargando));
            RewardedAd.load(this, getString(R.string.ad_unit), new AdRequest.Builder().build(), new AdLoadCallback(this, this));
        });
        setContentView(list);
    }

    void abrir_secc(PostItem section) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(section.extra)));
    }

    static config getAdHelper(notifs_cats owner) {
        return owner.adHelper;
    }
}
