/*
 * An ad listener whose callbacks all return without acting, so attaching it leaves ad events
 * unhandled; the error switch holds only a default case that returns.
 */
package com.evvavo.yogadailyfitness.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdStatusListener extends AdListener
{
	private Context context = null;

	public AdStatusListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onAdClosed()
	{
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
        switch(errorCode)
        {
        default:
            return;
        }		
	}

	@Override
	public void onAdLeftApplication()
	{}

	@Override
	public void onAdLoaded()
	{

	}

	@Override
	public void onAdOpened()
	{}
}
