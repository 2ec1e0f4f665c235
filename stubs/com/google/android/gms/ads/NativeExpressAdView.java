/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView, which is not served here: an empty view
 * that never fills an ad and never calls its listener back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
