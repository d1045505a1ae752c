package ads;

import android.content.Context;

/**
 * Stand-in for the ad network: loads nothing from the network and shows nothing. It only counts
 * the interstitials the app asked for.
 */
public class AdNetwork {
    private static int interstitialsShown;

    public static void showInterstitial(Context context) {
        interstitialsShown++;
    }

    public static int getInterstitialsShown() {
        return interstitialsShown;
    }
}
