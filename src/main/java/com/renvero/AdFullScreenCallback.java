/*
 * Reacts to a shown rewarded ad through the owner reached via loadCallback. On dismissal,
 * abrir_secc runs with pendingSection only if rewardEarned was set. If the ad fails to show, it
 * runs regardless.
 */
package com.renvero;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdFullScreenCallback extends FullScreenContentCallback {
    final AdLoadCallback loadCallback;
     AdFullScreenCallback(AdLoadCallback l){
         loadCallback = l;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        if (loadCallback.owner.rewardEarned) {
            loadCallback.owner.abrir_secc(loadCallback.owner.pendingSection);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        loadCallback.owner.abrir_secc(loadCallback.owner.pendingSection);
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
