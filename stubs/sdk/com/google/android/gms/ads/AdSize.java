// Stand-in for Google Mobile Ads (not served here): the banner sizes the code names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
