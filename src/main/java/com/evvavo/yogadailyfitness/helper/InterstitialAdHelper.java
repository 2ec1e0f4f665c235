/*
 * Keeps one full-screen ad loaded so that showAd can display it at once. The constructor loads an
 * ad right away. After the ad is closed, the listener requests the next one. After a failed load,
 * it schedules another request ten seconds later, and it does this again on every failure. showAd
 * shows the ad only once one has finished loading, so calls made before that do nothing.
 */
package com.evvavo.yogadailyfitness.helper;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvavo.yogadailyfitness.R;

public class InterstitialAdHelper 
{
	private InterstitialAd interstitialAd = null;
	private Context context = null;
	private int loadCount = 1;
	
	private static InterstitialAdHelper instance = null;
	
	/**
	 * Loading starts here, so the first ad is requested as soon as the helper exists.
	 */
	public InterstitialAdHelper(Context context)
	{
		this.context = context;
		
		loadInterstitial();
	}
	
	/**
	 * Created on first use with the application context of the first call, so no screen is kept.
	 */
	public static InterstitialAdHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new InterstitialAdHelper(context.getApplicationContext());
		}
		
		return instance;
	}
	
	private void loadInterstitial()
	{
        // create the interstitial ad
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_unit_id_full_screen));		
		
		// attach a listener
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed() 
			{
				super.onAdClosed();				
				interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				
				// load ad again after 10 seconds
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
					}
				}, 10000);
			}
		});
		
		// request for ad
		interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
	}
	
	public void showAd()
	{
		// show the interstitial ad
		if (interstitialAd != null)
		{
	        if (interstitialAd.isLoaded()) 
	        {
	           interstitialAd.show();
	        }
		}
	}
}
