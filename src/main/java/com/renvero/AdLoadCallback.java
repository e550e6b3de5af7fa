/*
 * Handles the outcome of loading a rewarded ad for a notifs_cats owner. On success it cancels the
 * owner's loadingDialog, attaches AdFullScreenCallback and UserRewardListener, and shows the ad.
 * On failure it tries the ad helper's fallback first.
 */
package com.renvero;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdLoadCallback extends RewardedAdLoadCallback {
    final  notifs_cats owner;
    final Context context;
     AdLoadCallback(notifs_cats owner, Context context){
        this.owner=owner;
        this.context=context;
    }
      @Override
    public void onAdLoaded(RewardedAd rewardedAd) {

        owner.loadingDialog.cancel();
        rewardedAd.setFullScreenContentCallback(new AdFullScreenCallback(this));
        // The cast requires the context given to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        rewardedAd.show((Activity) context, new UserRewardListener(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
         // Without a fallback ad, stop waiting and open the section directly
         if (!notifs_cats.getAdHelper(owner).showFallbackAd(context, owner.adPlacement)) {
             owner.loadingDialog.cancel();
             owner.abrir_secc(owner.pendingSection);
         }
    }
}
