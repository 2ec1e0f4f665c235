/*
 * Runs a yoga routine as alternating rest and work phases, each timed by one CountDownTimer that
 * the next phase replaces. showRest previews the upcoming pose for a fixed interval. showWorkStart
 * shows that pose for its entry in time_array, then advances currentPose. The timer's onFinish
 * picks the next phase from the current one, and the Skip and Done buttons can end a phase early.
 * Ticks, whistles and spoken cues follow the AppUtils switches and whether TTS accepted US
 * English. The banner ad shows during rest and the native ad during work. The routine ends by
 * opening Complete and possibly showing an interstitial.
 */
package com.evvavo.yogadailyfitness.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.data.DatabaseAdapter;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.util.Intervals;
import com.evvavo.yogadailyfitness.util.AppUtils;

import java.util.Locale;
import java.util.Timer;

public class YogaCustomExercise extends AppCompatActivity implements TextToSpeech.OnInitListener,
        View.OnClickListener {
    private ImageView poseImage;
    /**
     * Only one timer is meant to be running at a time. Every caller of startTimer cancels the
     * current timer first, because startTimer overwrites this field.
     */
    private CountDownTimer countDownTimer;
    private MediaPlayer mTickPlayer;
    private TextView descriptionText;
    /**
     * The plan's pose count, poseNames.length, set in onCreate.
     */
    private int totalPoses;

    /**
     * Index of the pose to show next. showRest previews it, and showWorkStart shows it and then
     * increments it, so after the last work phase it equals totalPoses.
     */
    private int currentPose = 0;

    private int[] poseImages;
    private String[] poseNames;
    private ImageView nextPoseImage;
    private TextView timerText;
    private FloatingActionButton skipButton;
    private FloatingActionButton doneButton;
    private ViewGroup mWorkStartView;
    private ViewGroup mRestTimeView;
    private TextView mWorkStartTimerText;
    private TextView nextPoseText;
    private LinearLayout nativeAdsLayout;
    private AdView adView;
    private NativeExpressAdView nativeAdView;
    /**
     * These flags record whether each ad has loaded, so that setPhase reveals an ad view only once
     * it has content.
     */
    private boolean nativeAdLoaded;
    private boolean restAdLoaded;
    private InterstitialAdHelper interstitialAd = null;

    /**
     * Selects the plan from 0 to 7, read from the "id_position_exercise" extra.
     */
    private int exerciseIndex = 0;
    private TextToSpeech tts;
    /**
     * Set by onInit. While false, the last three seconds play ticks instead of spoken numbers.
     */
    private boolean isTTSReady = false;
    private Timer mTimer;
    private Menu menu;
    // 66666: rest view with the next pose, 77777: work view with the current pose
    private int phase = 66666;
    private int sequenceIndex = 0;
    /**
     * Pose durations in seconds from the "time_array" extra, indexed by currentPose. It needs an
     * entry for each pose of the plan.
     */
    private int[] timeArray;
    private ProgressBar restProgressBar;
    private ProgressBar workProgressBar;
    private MediaPlayer whistlePlayer;
    private MediaPlayer finishPlayer;
    private FrameLayout adFrame;
    private final Handler adRetryHandler = new Handler();

    /**
     * Each image set lines up by position with the name array chosen for the same plan in
     * onCreate. The sets hold 5, 5, 5, 5, 7, 6, 5 and 6 images.
     */
    private int[] poseImagesSet1 = { R.drawable.yo_02, R.drawable.yo_17,
            R.drawable.yo_16, R.drawable.yo_15, R.drawable.yo_11 };
    private int[] poseImagesSet2 = { R.drawable.yo_06, R.drawable.yo_24,
            R.drawable.yo_18, R.drawable.yo_04, R.drawable.yo_03 };
    private int[] poseImagesSet3 = { R.drawable.yo_04, R.drawable.yo_23,
            R.drawable.yo_46, R.drawable.yo_36, R.drawable.yo_17 };
    private int[] poseImagesSet4 = { R.drawable.yo_02, R.drawable.yo_50,
            R.drawable.yo_14, R.drawable.yo_41, R.drawable.yo_22 };
    private int[] poseImagesSet5 = { R.drawable.yo_21, R.drawable.yo_18,
            R.drawable.yo_32, R.drawable.yo_43, R.drawable.yo_50,
            R.drawable.yo_23, R.drawable.yo_02 };
    private int[] poseImagesSet6 = { R.drawable.yo_12, R.drawable.yo_06,
            R.drawable.yo_14, R.drawable.yo_19, R.drawable.yo_39,
            R.drawable.yo_24 };
    private int[] poseImagesSet7 = { R.drawable.yo_01, R.drawable.yo_03,
            R.drawable.yo_17, R.drawable.yo_24, R.drawable.yo_19 };
    private int[] poseImagesSet8 = { R.drawable.yo_05, R.drawable.yo_08,
            R.drawable.yo_14, R.drawable.yo_21, R.drawable.yo_27,
            R.drawable.yo_32 };

    /**
     * The menu stays null until onCreateOptionsMenu runs, so a call from the first showRest in
     * onCreate changes nothing.
     */
    private void setMenuTitle(String title) {
        if (menu != null) {
            menu.findItem(R.id.currPose).setTitle(title);
        }
    }

    /**
     * QUEUE_FLUSH drops any cue still waiting, so the newest phrase always plays at once.
     */
    private void speak(String string) {
        if (tts != null) {
            tts.speak(string, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * poseIndex is the pose index used for spoken names. voiceTime is the remaining second at
     * which the work cue is spoken. For example, a 30 s pose gives a 31000 ms timer and voiceTime
     * 28, so "do exercise" is spoken at 28 and the name at 27.
     */
    public void startTimer(final int millisInFuture,
                           final TextView timerView, final ProgressBar progressBar,
                           final int voiceTime, final int poseIndex) {
        // Ticks come once per second, and each tick turns the remaining milliseconds into a whole
        // second for display, progress and cues.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onFinish() {
                // Written here because the last tick can leave a value above zero on screen.
                if (timerView != null) {
                    timerView.setText("00");
                }
                // showWorkStart has already incremented currentPose. So after the last work phase
                // currentPose is totalPoses, and the routine ends here instead of going to another
                // rest.
                if (currentPose >= totalPoses && phase == 77777) {
                    // The finished timer is cancelled, and Complete is opened and this screen
                    // closed before any interstitial is shown.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    Intent complete = new Intent(
                            YogaCustomExercise.this,
                            Complete.class);
                    startActivity(complete);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    YogaCustomExercise.this.finish();
                    // An exception from the interstitial is only printed, because the activity is
                    // already finishing.
                    try {
                        if (interstitialAd != null) {
                            interstitialAd.showAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // After a work phase comes a rest, and after a rest comes a work phase. The
                    // finishing phase is read here, before either method changes it.
                    if (phase == 77777) {
                        showRest();
                    } else {
                        showWorkStart();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, for example 9500 ms gives 9 and 27400 ms
                // gives 27.
                int time = (int) (millisUntilFinished / 1000);
                if (progressBar != null) {
                    // The bar shows the remaining seconds against the max that the caller set. For
                    // work that max is the pose's duration.
                    progressBar.setProgress(time);
                }
                String strTime;
                // Pads single digits to two characters, so 7 is shown as "07".
                if (time < 10) {
                    strTime = "0" + time;
                } else {
                    strTime = "" + time;
                }
                if (timerView != null) {
                    timerView.setText(strTime);
                }

                if (AppUtils.exerciseVoice) {
                    // In rest the cues are fixed at 9 and 8 and voiceTime is not used. poseIndex
                    // is the upcoming pose, because the previous showWorkStart already advanced
                    // currentPose.
                    if (phase == 66666) {
                        if (time == 9) {
                            speak("next pose");
                        } else if (time == 8) {
                            speak(poseNames[poseIndex]);
                        }
                    } else if (phase == 77777) {
                        if (time == voiceTime) {
                            speak("do exercise");
                        } else if (time == voiceTime - 1) {
                            speak(poseNames[poseIndex]);
                        }
                    }
                }

                // Above 3 s a tick plays each second if the countdown is enabled. In the last
                // three seconds, also only then, a spoken countdown replaces the tick once TTS has
                // accepted US English, and the tick plays otherwise.
                if (time > 3) {
                    if (AppUtils.countdownVoice) {
                        stopTick();
                        // The previous tick player is stopped and released before a new one is
                        // created for this second.
                        playTick();
                    }
                } else if (AppUtils.countdownVoice) {
                    if (isTTSReady) {
                        if (time == 3) {
                            speak("three");
                        }
                        if (time == 2) {
                            speak("two");
                        }
                        if (time == 1) {
                            speak("one");
                        }
                    } else {
                        stopTick();
                        playTick();
                    }
                }
            }
        };
        // The new timer is always non-null here. It is started only after the callers have
        // cancelled the timer it replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }

    }

    /**
     * Rest shows the rest view and work shows the work view. Each ad frame follows its phase only
     * after its loaded flag is true; before that its visibility is left as it is.
     */
    public void setPhase(int newPhase) {
        this.phase = newPhase;

        mRestTimeView.setVisibility((this.phase == 66666) ? View.VISIBLE
                : View.GONE);
        mWorkStartView.setVisibility((this.phase == 77777) ? View.VISIBLE
                : View.GONE);

        if (adFrame != null && restAdLoaded) {
            adFrame.setVisibility((this.phase == 66666) ? View.VISIBLE
                    : View.GONE);
        }

        if (nativeAdsLayout != null && nativeAdLoaded) {
            nativeAdsLayout.setVisibility((this.phase == 77777) ? View.VISIBLE
                    : View.GONE);
        }

    }

    /**
     * Shows the current pose and its description, plays the whistle, starts the work timer, and
     * only then advances currentPose. If the image or name lookup fails, the activity finishes.
     */
    public void showWorkStart() {
        setPhase(77777);

        try {
            poseImage.setImageResource(poseImages[currentPose]);
            getSupportActionBar().setTitle(poseNames[currentPose]);
            // The first stored description is the fallback. An exact name match replaces it, and
            // if several poses match, the last one wins.
            descriptionText.setText(PoseStore.poses.get(0).description);
            for (int k = 0; k < PoseStore.poses.size(); k++) {
                if (PoseStore.poses.get(k).name.equals(poseNames[currentPose])) {
                    descriptionText.setText(PoseStore.poses.get(k).description);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // The previous whistle player is stopped and released, playing or finished.
            if (whistlePlayer != null) {
                whistlePlayer.stop();
                whistlePlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playWhistle();

        // For example, 45 s sets the bar max to 45 and the timer to 46000 ms, with "do exercise"
        // spoken at 43 and the name at 42.
        int duration = timeArray[currentPose];
        workProgressBar.setMax(duration);
        startTimer(duration * 1000 + 1000, mWorkStartTimerText,
                workProgressBar, duration - 2, currentPose);
        // The increment comes after startTimer has captured the index, so the cues name the pose
        // being worked. onFinish and Done then compare the count of poses started with totalPoses.
        currentPose++;
    }

    /**
     * Previews the pose at currentPose and refreshes the menu counter, for example "1/5" before
     * the first pose. It then plays the finish sound and starts the rest timer.
     */
    public void showRest() {
        setPhase(66666);
        onPrepareOptionsMenu(menu);

        try {
            // The end of the routine is caught before this method is reached, so a failing index
            // here closes the screen through the catch.
            nextPoseImage.setImageResource(poseImages[currentPose]);
            nextPoseText.setText(poseNames[currentPose]);
            getSupportActionBar().setTitle(poseNames[currentPose]);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (finishPlayer != null) {
                finishPlayer.stop();
                finishPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playFinishSound();
        // Rest lasts Intervals.shortIntervalMs. The 9 passed as voiceTime goes unused, because
        // rest cues are fixed in onTick.
        startTimer(Intervals.shortIntervalMs, timerText,
                restProgressBar, 9, currentPose);
    }

    /**
     * A new player is created for each work phase, and only while AppUtils.whistleVoice is on.
     * showWorkStart releases the previous player before calling this.
     */
    public void playWhistle() {
        if (AppUtils.whistleVoice) {
            whistlePlayer = MediaPlayer.create(YogaCustomExercise.this,
                    R.raw.whistle_short);
            whistlePlayer.start();
        }
    }

    /**
     * showRest releases the previous finish player before calling this, so only one is held at a
     * time.
     */
    public void playFinishSound() {
        if (AppUtils.whistleVoice) {
            finishPlayer = MediaPlayer.create(this, R.raw.finish);
            finishPlayer.start();
        }
    }

    public void stopTick() {
        try {
            if (mTickPlayer != null) {
                mTickPlayer.stop();
                mTickPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No AppUtils switch is checked here. onTick calls this only when AppUtils.countdownVoice is
     * on.
     */
    public void playTick() {
        mTickPlayer = MediaPlayer.create(YogaCustomExercise.this, R.raw.tick);
        mTickPlayer.start();
    }

    /**
     * Leaving with back plays the slide-out transition and shows no interstitial.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Skip acts only during rest and starts the work phase at once. Done acts only during
        // work: it ends the routine if every pose has been started, and otherwise moves to the
        // next rest early.
        switch (v.getId()) {
            case R.id.btSkip:
                if (phase == 66666) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    showWorkStart();
                }
                break;
            case R.id.btDone:
                if (phase == 77777) {
                    if (currentPose >= totalPoses) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        Intent complete = new Intent(this, Complete.class);
                        startActivity(complete);
                        overridePendingTransition(R.anim.anim_slide_in_left,
                                R.anim.anim_slide_out_left);
                        finish();
                        if (interstitialAd != null) {
                            interstitialAd.showAd();
                        }
                    } else {
                        showRest();
                    }
                }
                break;
        }
    }

    /**
     * The views must be found before showRest runs. The pose list must be loaded before any
     * description lookup, and the plan arrays must be chosen before totalPoses is read.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_custom_exercise);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        timerText = (TextView) findViewById(R.id.tvTimer);
        skipButton = (FloatingActionButton) findViewById(R.id.btSkip);
        doneButton = (FloatingActionButton) findViewById(R.id.btDone);
        nextPoseText = (TextView) findViewById(R.id.tvNextPose);
        nextPoseImage = (ImageView) findViewById(R.id.imgNextPose);
        restProgressBar = (ProgressBar) findViewById(R.id.timerprogressBar);
        workProgressBar = (ProgressBar) findViewById(R.id.timerprogressBar_work_start);
        mWorkStartTimerText = (TextView) findViewById(R.id.tvTimer_work_start);
        poseImage = (ImageView) findViewById(R.id.imgPoses);
        descriptionText = (TextView) findViewById(R.id.tvDiscription);
        mRestTimeView = (ViewGroup) findViewById(R.id.mRestTimeView);
        mWorkStartView = (ViewGroup) findViewById(R.id.mWorkStartView);
        nativeAdsLayout = (LinearLayout) findViewById(R.id.llNavtiveAds);
        adFrame = (FrameLayout) findViewById(R.id.frame_adview);

        // The shared pose list is loaded from the database only when it is empty. Descriptions are
        // then found by pose name.
        if (PoseStore.poses == null || PoseStore.poses.size() <= 0) {
            DatabaseAdapter db = new DatabaseAdapter(this);
            db.createDatabase();
            db.open();
            PoseStore.poses = db.getPoses();
            db.close();
        }

        mTimer = new Timer();
        // The engine reports back later through onInit. Until then isTTSReady stays false and
        // speech calls may not be heard.
        tts = new TextToSpeech(this, this);

        Bundle mBundle = getIntent().getExtras();

        // timeArray keeps its initial null unless the extras supply "time_array".
        if (mBundle != null) {
            this.exerciseIndex = mBundle
                    .getInt("id_position_exercise", 0);
            this.timeArray = mBundle.getIntArray("time_array");
        }

        // Indices 0 to 7 select a name array and an image set. Any other value leaves both null,
        // and reading the pose count below fails.
        switch (this.exerciseIndex) {
            case 0:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga1);
                poseImages = poseImagesSet1;
                break;
            case 1:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga2);
                poseImages = poseImagesSet2;
                break;
            case 2:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga3);
                poseImages = poseImagesSet3;
                break;
            case 3:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga4);
                poseImages = poseImagesSet4;
                break;
            case 4:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga5);
                poseImages = poseImagesSet5;
                break;
            case 5:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga6);
                poseImages = poseImagesSet6;
                break;
            case 6:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga7);
                poseImages = poseImagesSet7;
                break;
            case 7:
                this.poseNames = getResources().getStringArray(
                        R.array.list_yoga8);
                poseImages = poseImagesSet8;
                break;
        }

        totalPoses = poseNames.length;
        skipButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The routine opens with a rest that previews pose 0.
        showRest();

        loadBannerAd();
        loadNativeAd();

        // Plans 1 and 3 never get an interstitial.
        if (this.exerciseIndex != 1 && this.exerciseIndex != 3
                && interstitialAd == null) {
            interstitialAd = new InterstitialAdHelper(this);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_yoga, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Stops every source of later callbacks: the timer, the sound players, both ads, TTS and the
     * pending native-ad retries. This stops a retry from loading into a destroyed view.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (whistlePlayer != null) {
                whistlePlayer.stop();
                whistlePlayer.release();
                whistlePlayer = null;
            }
            if (finishPlayer != null) {
                finishPlayer.stop();
                finishPlayer.release();
                finishPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adView != null) {
            adView.destroy();
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        stopTick();
        mTimer.cancel();
        if (tts != null) {
            tts.shutdown();
        }
        adRetryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * isTTSReady becomes true only when the engine started and US English is neither missing nor
     * unsupported.
     */
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // set US English as language for tts
            if (tts != null) {
                int result = tts.setLanguage(Locale.US);

                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    isTTSReady = false;
                } else {
                    isTTSReady = true;
                }
            }
        } else {
            isTTSReady = false;
        }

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
     * Both ad views are paused here and resumed in onResume, when they exist.
     */
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        if (nativeAdView != null) {
            nativeAdView.pause();
        }
    }

    /**
     * Shows the 1-based position of the upcoming pose. For example, currentPose 2 of 5 gives
     * "3/5".
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        setMenuTitle(currentPose + 1 + "/" + totalPoses);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
        if (nativeAdView != null) {
            nativeAdView.resume();
        }
    }

    public void loadNativeAd() {
        nativeAdView = (NativeExpressAdView) findViewById(R.id.adsView1);
        nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(
                getResources().getString(R.string.id_device_test)).build());
        // After a failed load, the native ad is requested again 10 seconds later, for as long as
        // it keeps failing and the screen is not destroyed.
        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                nativeAdLoaded = false;
                // Retries go through adRetryHandler, so onDestroy can remove any that are still
                // pending.
                adRetryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // retry loading the native ad after 10 seconds
                        if (nativeAdView != null) {
                            nativeAdView.loadAd(new AdRequest.Builder()
                                    .addTestDevice(
                                            getResources()
                                                    .getString(
                                                            R.string.id_device_test))
                                    .build());
                        }
                    }
                }, 1000 * 10);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad appears at once only during work. Otherwise setPhase reveals it at the
                // next work phase.
                nativeAdLoaded = true;
                if (nativeAdsLayout != null && phase == 77777) {
                    nativeAdsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unlike the native ad, a failed banner load is requested again at once with no delay. A
     * loaded banner slides in only during rest, and setPhase handles the later phases.
     */
    public void loadBannerAd() {
        adView = (AdView) findViewById(R.id.adView_mainActivity);
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    restAdLoaded = false;
                    if (adView != null) {
                        adView.loadAd(new AdRequest.Builder()
                                .addTestDevice(
                                        getResources().getString(
                                                R.string.id_device_test))
                                .build());
                    }
                }

                @Override
                public void onAdLoaded() {
                    restAdLoaded = true;
                    if (adFrame != null && phase == 66666) {
                        adFrame.setVisibility(View.VISIBLE);
                        Animation slidein = AnimationUtils
                                .makeInChildBottomAnimation(adView.getContext());
                        adFrame.startAnimation(slidein);
                    }
                }
            });
        }

        if (adView != null) {
            adView.loadAd(new AdRequest.Builder()
                    .addTestDevice(getResources().getString(R.string.id_device_test))
                    .build());
        }
    }
}
