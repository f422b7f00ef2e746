// Stand-in for the ads SDK's AdSize (com.google.android.gms.ads), which Maven Central does not serve.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
