// Stand-in for the ads SDK's AdRequest (com.google.android.gms.ads), which Maven Central does not serve.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
