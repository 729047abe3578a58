// Stand-in for Facebook Audience Network (not served here): an ad's failure, as onError receives it.
package com.facebook.ads;

public class AdError {
}
