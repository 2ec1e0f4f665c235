/*
 * Shows one yoga pose per page (image, toolbar title and description) and lets the user step
 * through the poses with Previous and Next buttons. onCreate reads drawable names from a string
 * array, resolves them to image ids and takes the starting page from the intent extra; it finishes
 * at once when there are no names or PoseStore.poses is null. A native ad is loaded with a timed
 * retry after each failure, and the retry queue is cleared in onDestroy. Leaving by back or the up
 * arrow plays a slide animation and shows an interstitial if one was created.
 */
package com.evvavo.yogadailyfitness.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.data.PoseStore;

public class YogaDetail extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drawable resource names from R.array.test_nameImage; their count becomes pageCount.
     */
    private String[] imageNames;
    /**
     * getIdentifier returns 0 for a name with no matching drawable, so that entry holds 0.
     */
    private int[] imageIds;

    private ImageView poseImage;
    private TextView descriptionText;
    private Button btPrevious, btNext;

    /**
     * Must stay within 0..pageCount-1 because it indexes imageIds and PoseStore.poses.
     */
    private int position = 0;
    private InterstitialAdHelper interstitialAd = null;
    /**
     * Replaced in onCreate by the length of imageNames.
     */
    private int pageCount = 39;
    private LinearLayout adsContainer;
    private NativeExpressAdView adView;
    /**
     * Holds pending ad retries; onDestroy empties it so no retry runs after the screen is gone.
     */
    private final Handler adRetryHandler = new Handler();

    /**
     * Each end hides its own button and shows the other one, unless there is only one page.
     */
    private void updateNavButtons(int positionIndex, int pageCount) {
        // With 39 pages, position 0 shows only Next, 38 shows only Previous, and 1 to 37 show
        // both.
        if (positionIndex == 0) {
            btPrevious.setVisibility(View.GONE);
            btNext.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
        } else if (positionIndex == pageCount - 1) {
            btPrevious.setVisibility(View.VISIBLE);
            btNext.setVisibility(View.GONE);
        } else {
            btPrevious.setVisibility(View.VISIBLE);
            btNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the layout has no adsView1, because findViewById then returns null.
     */
    public void loadAds() {
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Retry loading the ad after a delay
                    // The listener stays attached, so every failed retry schedules another attempt
                    // 10 * 1000 ms = 10 s later, until the screen is destroyed.
                    adRetryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adView != null) {
                                adView.loadAd(new AdRequest.Builder().addTestDevice(getResources().getString(R.string.id_device_test)).build());
                            }
                        }
                    }, 10 * 1000);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad container becomes visible only after an ad has actually loaded.
                    if (adsContainer != null) {
                        adsContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            adView.loadAd(new AdRequest.Builder().addTestDevice(getResources().getString(R.string.id_device_test)).build());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the transition set afterwards applies to
        // that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // Non-null only when the screen was opened at an even position.
        if (interstitialAd != null) interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btNextPage:
                // There is no bounds check here; position stays at or below pageCount-1 only
                // because updateNavButtons hides Next on the last page.
                position++;
                if (poseImage != null) poseImage.setImageResource(imageIds[position]);
                // An exception while setting the title is only logged, so the description and
                // buttons still update.
                try {
                    getSupportActionBar().setTitle(PoseStore.poses.get(position).name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (descriptionText != null)
                    descriptionText.setText(PoseStore.poses.get(position).description);
                // For example, moving from 37 to 38 with 39 pages hides Next.
                updateNavButtons(position, pageCount);
                break;
            case R.id.btPreviousPage:
                // This relies on Previous being hidden at position 0, which keeps position from
                // going negative.
                position--;
                if (poseImage != null) poseImage.setImageResource(imageIds[position]);
                try {
                    getSupportActionBar().setTitle(PoseStore.poses.get(position).name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (descriptionText != null)
                    descriptionText.setText(PoseStore.poses.get(position).description);
                updateNavButtons(position, pageCount);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_yoga);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        poseImage = (ImageView) this.findViewById(R.id.imgYoga);
        descriptionText = (TextView) this.findViewById(R.id.tvDiscription);
        btPrevious = (Button) this.findViewById(R.id.btPreviousPage);
        btNext = (Button) this.findViewById(R.id.btNextPage);
        adsContainer = (LinearLayout) this.findViewById(R.id.llNavtiveAds);
        adView = (NativeExpressAdView) this.findViewById(R.id.adsView1);
        imageNames = getResources().getStringArray(R.array.test_nameImage);
        pageCount = imageNames.length;
        // Both a non-empty name list and a loaded pose list are needed before any page can be
        // shown.
        if (pageCount > 0 && PoseStore.poses != null) {
            // Index i of imageIds matches index i of imageNames and of PoseStore.poses, so poses
            // needs at least pageCount entries.
            imageIds = new int[pageCount];
            for (int i = 0; i < pageCount; i++) {
                imageIds[i] = getResources().getIdentifier(imageNames[i],
                        "drawable", getPackageName());
            }

            btPrevious.setOnClickListener(this);
            btNext.setOnClickListener(this);

            Bundle extras = getIntent().getExtras();
            // The extra defaults to 0 when missing and is used as given.
            if (extras != null) position = extras.getInt("id_position_yoga", 0);
            // The interstitial is only prepared when opened at an even position
            if (position % 2 == 0 && interstitialAd == null) {
                // Opening at position 4 creates it, while position 3 leaves it null, so back then
                // shows no interstitial.
                interstitialAd = new InterstitialAdHelper(this);
            }
            // The buttons are set before the content, so they appear even if loading the content
            // below throws.
            updateNavButtons(position, pageCount);
            // A failure here is logged and the activity stays open with whatever was already set.
            try {
                poseImage.setImageResource(imageIds[position]);
                getSupportActionBar().setTitle(PoseStore.poses.get(position).name);
                descriptionText.setText(PoseStore.poses.get(position).description);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ad is requested only after the page content is in place.
            loadAds();
        } else {
            // No poses to show, so the screen closes immediately.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
        // A null token removes every pending retry runnable and message.
        adRetryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad view is paused and resumed together with the activity.
        if (adView != null) adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
