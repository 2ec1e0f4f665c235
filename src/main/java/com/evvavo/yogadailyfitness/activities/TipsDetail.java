/*
 * Shows one tip at a time, a title and a detail text, taken from two parallel string-array
 * resources. It starts at the index passed in the "tips_detail" extra and steps with the previous
 * and next buttons. onClick moves currentIndex and redraws both texts, then updateNavButtons hides
 * whichever button would step past an end. A banner ad loads when the screen is created and
 * follows the activity's pause, resume and destroy calls. An interstitial is shown on leaving only
 * when the starting index was a multiple of 3.
 */
package com.evvavo.yogadailyfitness.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.util.AdStatusListener;

public class TipsDetail extends AppCompatActivity implements View.OnClickListener {
    private AdRequest adRequest;
    private AdView adView;
    private String[] detailTexts;
    private TextView descriptionView;
    private Button previousButton;
    private Button nextButton;
    private InterstitialAdHelper interstitialAd = null;

    private int currentIndex = 0;
    private TextView titleView;
    private String[] titleTexts;
    private int pageCount = 12;
    private int defaultPageCount = 12;

    /**
     * At index 0 only the previous button is hidden, and at size - 1 only the next one. Both
     * become visible again at any index in between. With 12 pages, stepping from 0 to 1 brings
     * previous back, and stepping from 10 to 11 hides next.
     */
    private void updateNavButtons(int index, int size) {
        if (index == 0) {
            previousButton.setVisibility(View.GONE);
        } else if (index == size - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public void loadAds() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);

        // The built request is kept in a field so that a failed load can send the same request
        // again.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        adView.setAdListener(new AdStatusListener(this) {
            @Override
            public void onAdFailedToLoad(int i) {
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                // The ad frame is revealed only after an ad has loaded, and it slides in from the
                // bottom.
                FrameLayout topView = (FrameLayout) TipsDetail.this.findViewById(R.id.frame_adview);
                topView.setVisibility(View.VISIBLE);
                Animation slidein = AnimationUtils.makeInChildBottomAnimation(adView
                        .getContext());
                topView.startAnimation(slidein);
            }
        });
        adView.loadAd(adRequest);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);

        // The interstitial exists only when onCreate saw a start index divisible by 3, for example
        // 0, 3, 6 or 9. It is shown after the back transition has started.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The index stays within 0 to pageCount - 1 only because updateNavButtons hides the
            // button at each end. Both arrays must therefore hold at least pageCount items.
            case R.id.btNextPage:
                currentIndex++;
                if (titleView != null) {
                    titleView.setText(titleTexts[currentIndex]);
                }
                if (descriptionView != null) {
                    descriptionView.setText(detailTexts[currentIndex]);
                }
                updateNavButtons(currentIndex, pageCount);
                break;
            case R.id.btPreviousPage:
                currentIndex--;
                if (titleView != null) {
                    titleView.setText(titleTexts[currentIndex]);
                }
                if (descriptionView != null) {
                    descriptionView.setText(detailTexts[currentIndex]);
                }
                updateNavButtons(currentIndex, pageCount);
                break;
        }
    }

    /**
     * The arrays must be read before the start index is used to pick texts, and the buttons must
     * be found before listeners are set on them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        titleView = (TextView) findViewById(R.id.tvTitle);
        descriptionView = (TextView) findViewById(R.id.tvDiscription);
        previousButton = (Button) findViewById(R.id.btPreviousPage);
        nextButton = (Button) findViewById(R.id.btNextPage);

        if (titleView != null) {
            titleView.setSelected(true);
        }

        loadAds();

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        titleTexts = getResources().getStringArray(
                R.array.list_tips_title);
        detailTexts = getResources().getStringArray(
                R.array.list_tips_detail);

        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            // A missing key keeps the default of 0, and missing extras leave currentIndex at its
            // initial 0.
            this.currentIndex = mBundle.getInt("tips_detail", 0);
        }

        if (currentIndex % 3 == 0) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAdHelper(this);
            }
        }

        // Both counts are 12, so the page count does not depend on the arrays' lengths.
        pageCount = defaultPageCount;

        updateNavButtons(currentIndex, pageCount);

        titleView.setText(this.titleTexts[currentIndex]);
        descriptionView.setText(this.detailTexts[currentIndex]);
    }

    public void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    public boolean onOptionsItemSelected(MenuItem mItem) {
        if (mItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(mItem);
        }
    }

    /**
     * The banner is paused here, resumed in onResume and destroyed in onDestroy, following the
     * activity's lifecycle.
     */
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
