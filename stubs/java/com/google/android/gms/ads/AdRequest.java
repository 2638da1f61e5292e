// Stand-in for the mobile ad service's ad request (plain stand-in: no ad is ever served).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
