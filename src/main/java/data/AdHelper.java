/*
 * Builds a banner AdView for an ad unit, makes it the only child of a container and starts loading
 * it. The ad listener then shows the container once an ad arrives, or empties and hides it when
 * loading fails, so visibility follows the load outcome.
 */
package data;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ads: attachAds puts a banner for the ad unit into the container; the container is
 * hidden when there is no unit or no ad.
 */
public class AdHelper {

    /**
     * Context used to construct each AdView.
     */
    public final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null container is left untouched; a null or empty unit hides the container without
     * creating a view.
     */
    public void attachAds(LinearLayout container, String adUnit) {
        if (container == null) {
            return;
        }
        if (adUnit == null || adUnit.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first keeps a single banner when attachAds runs again on the same container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
