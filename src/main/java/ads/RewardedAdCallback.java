package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps the rewarded ad a home screen preloads, or null when none could be loaded.
 */
public class RewardedAdCallback extends RewardedAdLoadCallback {

    public static RewardedAd rewardedAd;

    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        rewardedAd = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        rewardedAd = null;
    }
}
