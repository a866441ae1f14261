// Stand-in for the maker's AdMob helper library (not served here): never has an ad.
package app.ads.admob.helper;

import android.app.Activity;
import android.content.Context;

public class AdmobAdLoader {
    public AdmobAdLoader(Context context) { }
    public void loadAd(Activity activity) { }
}
