// Stand-in for the mobile ad service's entry point. An ad service is not rebuilt: nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
