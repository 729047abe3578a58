/*
 * Wraps one interstitial ad: the constructor creates it for the given ad unit id, StartLoadingAds
 * requests an ad, and displayInterstitial shows it. A load must be started first, because showing
 * is skipped until the ad reports it has loaded.
 */
package com.taldarel.oldhindisongsfreedownload.utillities;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullPageAd
{
	public InterstitialAd interstitialAd;
	private Context context;
	

	public FullPageAd(Context context,String AdUnitId) 
	{
		this.context = context;
		interstitialAd = new InterstitialAd(this.context);
		interstitialAd.setAdUnitId(AdUnitId);
	}
	
	public void StartLoadingAds()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		interstitialAd.loadAd(builder.build());
	}

	public void displayInterstitial() {
		// Until a requested ad has finished loading, this call does nothing, so calling it right
		// after StartLoadingAds usually shows nothing.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public AdListener adListener = new AdListener() {

		public void onAdLoaded() {
			
		}

		public void onAdFailedToLoad(int errorCode) {

		}

		public void onAdClosed() {

		}

	};
}
