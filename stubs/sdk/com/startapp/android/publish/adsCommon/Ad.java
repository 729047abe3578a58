// Stand-in for the StartApp SDK (not served here): an ad, as the display listener receives it.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
