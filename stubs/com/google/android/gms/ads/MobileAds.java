// Stand-in for Google Mobile Ads' MobileAds: the stand-in needs no set-up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
