// Stand-in for the ad helpers of the maker's common editor library (not served here): never has an ad.
package app.editor.common.helpers;

import android.app.Activity;

public class AdNetwork {
    public AdNetwork(Activity activity) { }
    public void showAd(Activity activity) { }
}
