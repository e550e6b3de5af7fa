/*
 * When the user earns the reward, sets the owner's rewardEarned, so that dismissal opens
 * pendingSection, and records the reward through config.
 */
package com.renvero;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class UserRewardListener implements OnUserEarnedRewardListener {
    final AdLoadCallback loadCallback;

     UserRewardListener(AdLoadCallback c){
        loadCallback = c;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        loadCallback.owner.rewardEarned = true;
        config.registerReward(loadCallback.context);
    }
}
