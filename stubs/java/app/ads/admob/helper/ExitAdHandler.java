// Stand-in for the maker's AdMob helper library (not served here): never has an ad.
package app.ads.admob.helper;

import android.app.Activity;

public class ExitAdHandler {
    public ExitAdHandler(Activity activity) { }
}
