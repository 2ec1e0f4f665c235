/*
 * Runs one guided yoga session, alternating a counted-down rest that previews the next pose with
 * an open-ended work phase in which a stopwatch counts up until the user presses Done. onCreate
 * picks the pose names and image set from the intent extra and starts the first rest. When the
 * rest countdown ends, or Skip is pressed, startWorkPhase shows the pose and advances
 * currentPoseIndex. Done then calls startRestPhase, or opens Complete after the last pose. The
 * start methods share phase, currentPoseIndex and the media players, releasing each old player
 * before replacing it; onDestroy releases what remains.
 */
package com.evvavo.yogadailyfitness.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvavo.yogadailyfitness.R;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.helper.InterstitialAdHelper;
import com.evvavo.yogadailyfitness.helper.VolumeControl;
import com.evvavo.yogadailyfitness.util.AdStatusListener;
import com.evvavo.yogadailyfitness.util.Intervals;
import com.evvavo.yogadailyfitness.util.AppUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the four controls and as its own TextToSpeech init
 * listener, whose outcome is kept in ttsReady.
 */
public class YogaExercise extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {
    /**
     * Each player holds one sound; the old player in a field is stopped and released before a new
     * one is created for it.
     */
    private MediaPlayer backgroundMusic, whistlePlayer, tickPlayer;
    private LinearLayout volumeLayout, musicButtonLayout, speakerButtonLayout;
    private VolumeControl speakerController = null;
    private ViewGroup restTimeView, workStartView;
    private FloatingActionButton doneButton, skipButton;
    private TextView descriptionText, timerText;
    private CountDownTimer countDownTimer;
    private MediaPlayer finishPlayer;
    private ImageView nextPoseImage;
    private ImageView posesImage;
    private TextView nextPoseText;
    private TextToSpeech textToSpeech;
    private InterstitialAdHelper interstitialHelper = null;
    /**
     * Each image set is indexed by the same position as the list_yoga string array paired with it
     * in onCreate, so a set needs an entry for every name, in order.
     */
    private int[] poseImagesSet1 = {R.drawable.yo_02, R.drawable.yo_17, R.drawable.yo_16, R.drawable.yo_15,
                    R.drawable.yo_11},
            poseImagesSet2 = {R.drawable.yo_06, R.drawable.yo_24, R.drawable.yo_18, R.drawable.yo_04,
                    R.drawable.yo_03},
            poseImagesSet3 = {R.drawable.yo_04, R.drawable.yo_23, R.drawable.yo_46, R.drawable.yo_36,
                    R.drawable.yo_17},
            poseImagesSet4 = {R.drawable.yo_02, R.drawable.yo_50, R.drawable.yo_14, R.drawable.yo_41,
                    R.drawable.yo_22},
            poseImagesSet5 = {R.drawable.yo_21, R.drawable.yo_18, R.drawable.yo_32, R.drawable.yo_43,
                    R.drawable.yo_50, R.drawable.yo_23, R.drawable.yo_02},
            poseImagesSet6 = {R.drawable.yo_12, R.drawable.yo_06, R.drawable.yo_14, R.drawable.yo_19,
                    R.drawable.yo_39, R.drawable.yo_24},
            poseImagesSet7 = {R.drawable.yo_01, R.drawable.yo_03, R.drawable.yo_17, R.drawable.yo_24,
                    R.drawable.yo_19},
            poseImagesSet8 = {R.drawable.yo_05, R.drawable.yo_08, R.drawable.yo_14, R.drawable.yo_21,
                    R.drawable.yo_27, R.drawable.yo_32},
            currentPoseImages;
    private String[] poseNames;
    /**
     * currentPoseIndex names the pose previewed during a rest; startWorkPhase shows that pose and
     * then advances it, so during work it already points to the next pose. onCreate replaces
     * poseCount with the number of names.
     */
    private int currentPoseIndex = 0, poseCount = 5;
    private int exercisePosition = 0;
    private int[] songs = new int[]{R.raw.soft_piano_main, R.raw.peacefull_evening_main, R.raw.song1, R.raw.song2, R.raw.song5, R.raw.song4};
    private TextView workStartTimerText;
    private Timer workTimer;
    private Menu menu;
    /**
     * True until the music button first starts music; stopMusic later resets it from whether the
     * player was playing.
     */
    private boolean musicNotStarted = true;
    private AdRequest adRequest;
    private AdView adView;
    // 66666 = rest phase, 77777 = work phase
    private int phase = 66666;
    private ProgressBar timerProgressBar;
    /**
     * Seconds counted by the work stopwatch; startWorkStopwatch resets it, and it is changed only
     * on the UI thread.
     */
    private int elapsedSeconds = 0;
    /**
     * Set in onInit; until then, or on failure, the last three seconds tick instead of speaking.
     */
    private boolean ttsReady = false;

    /**
     * Writes to the menu saved by onCreateOptionsMenu.
     */
    private void setMenuTitle(String title) {
        menu.findItem(R.id.currPose).setTitle(title);
    }

    /**
     * QUEUE_FLUSH drops anything still being spoken, so each cue replaces the last instead of
     * queuing behind it; the three-argument speak form is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void speak(String message) {
        if (textToSpeech != null) {
            textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * MediaPlayer.create returns null when the resource can't be prepared, so the loop starts only
     * on success; the new player replaces the backgroundMusic reference, which callers reach only
     * when it is null or music was never started.
     */
    public void playLoop(Context context, int resource) {
        backgroundMusic = MediaPlayer.create(context, resource);
        if (null != backgroundMusic) {
            backgroundMusic.setLooping(true);
            backgroundMusic.start();
        }
    }

    /**
     * Runs one countdown, updating the timer text and progress bar once a second and giving the
     * sound cues; the timer is kept in countDownTimer so later phases and onDestroy can cancel it.
     */
    public void startCountdown(final int durationMs) {
        countDownTimer = new CountDownTimer(durationMs, 1000) {
            public void onFinish() {
                if (timerText != null) {
                    timerText.setText("00");
                }

                // Ending with phase 77777 on the last index opens the Complete screen; any other
                // end moves to the opposite phase, which from a rest is startWorkPhase.
                if (currentPoseIndex == poseCount - 1 && phase == 77777) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    Intent complete = new Intent(YogaExercise.this, Complete.class);
                    startActivity(complete);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                    if (interstitialHelper != null) {
                        interstitialHelper.showAd();
                    }
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (phase == 77777) {
                        startRestPhase();
                    } else {
                        startWorkPhase();
                    }
                }
            }

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9999 ms left reads as 9 seconds.
                int totalSeconds = (int) (millisUntilFinished / 1000);

                if (timerProgressBar != null) {
                    timerProgressBar.setProgress(totalSeconds);
                }

                String displaySeconds;
                // Pads to two digits: 7 gives "07", 12 gives "12".
                if (totalSeconds < 10) {
                    displaySeconds = "0" + totalSeconds;
                } else {
                    displaySeconds = "" + totalSeconds;
                }

                if (timerText != null) {
                    timerText.setText(displaySeconds);
                }

                // TTS: Announce next pose name during rest, at 9 and 8 seconds left
                if (AppUtils.exerciseVoice && durationMs == Intervals.shortIntervalMs) {
                    if (totalSeconds == 9) {
                        speak("next pose");
                    }
                    if (totalSeconds == 8) {
                        speak(poseNames[currentPoseIndex]);
                    }
                }

                // TTS: Countdown "three", "two", "one" during the last 3 seconds
                if (AppUtils.countdownVoice) {
                    // Above three seconds each tick restarts the tick sound: stopTick releases the
                    // previous player before playTick creates a new one.
                    if (totalSeconds > 3) {
                        // Normal: play tick sound
                        stopTick();
                        playTick();
                    } else if (ttsReady) {
                        // Last 3 seconds: use TTS instead of tick
                        if (totalSeconds == 3) speak("three");
                        if (totalSeconds == 2) speak("two");
                        if (totalSeconds == 1) speak("one");
                    } else {
                        // Fallback: tick if TTS not available
                        stopTick();
                        playTick();
                    }
                }
            }
        };
        // startRestPhase cancels the old timer before this call replaces the reference.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 66666 shows only the rest view, 77777 only the work view; any other value hides both.
     */
    public void setPhase(int newPhase) {
        this.phase = newPhase;
        if (newPhase == 66666) {
            restTimeView.setVisibility(View.VISIBLE);
        } else {
            restTimeView.setVisibility(View.GONE);
        }

        if (newPhase == 77777) {
            workStartView.setVisibility(View.VISIBLE);
        } else {
            workStartView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts holding a pose: resumes music if wanted, restarts the stopwatch, shows the pose
     * image, title and description, cancels any rest countdown, whistles, then advances
     * currentPoseIndex. No countdown is started here, so the work phase ends only through Done.
     */
    public void startWorkPhase() {
        // Picks a song index from 0 to songs.length - 1. Math.random() is in [0, 1); with six
        // songs, 0.99 * 6 = 5.94 truncates to 5, and 0.0 * 6 gives 0.
        int randomIndex = (int) (Math.random() * songs.length);

        // musicNotStarted turns false when the music button starts the music, and true again when
        // the music was paused as the rest began. Music therefore restarts with a fresh random song
        // on each work phase while the user has it on.
        if (!musicNotStarted && backgroundMusic == null) {
            playLoop(this, songs[randomIndex]);
            if (musicButtonLayout != null) {
                musicButtonLayout.setBackgroundResource(R.drawable.ic_pause_music);
            }
        }

        // The stopwatch restarts from 00:00 for each pose.
        startWorkStopwatch();
        setPhase(77777);
        try {
            posesImage.setImageResource(currentPoseImages[currentPoseIndex]);
            getSupportActionBar().setTitle(poseNames[currentPoseIndex]);

            // Descriptions are matched by pose name against PoseStore; with no match, the first
            // stored pose's description is shown rather than leaving the previous pose's text.
            boolean foundDescription = false;
            for (int i = 0; i < PoseStore.poses.size(); i++) {
                if (PoseStore.poses.get(i).name.equals(poseNames[currentPoseIndex])) {
                    descriptionText.setText(PoseStore.poses.get(i).description);
                    foundDescription = true;
                    break;
                }
            }

            if (!foundDescription) {
                descriptionText.setText(PoseStore.poses.get(0).description);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The previous whistle is stopped and released before playWhistle replaces the reference.
        try {
            if (whistlePlayer != null) {
                whistlePlayer.stop();
                whistlePlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playWhistle();
        // Advanced last, so every step above used the pose just previewed; with five poses, the
        // index is 5 after the fifth work phase, and Done then opens Complete.
        currentPoseIndex++;
    }

    /**
     * Ends a pose: stops the music (recording whether it was playing), cancels the stopwatch,
     * shows the rest view with the next pose and the counter, plays the finish sound and starts
     * the short countdown, whose end calls startWorkPhase.
     */
    public void startRestPhase() {
        stopMusic();

        if (workTimer != null) {
            workTimer.cancel();
        }
        setPhase(66666);
        // Called directly to refresh the "n/total" title; during a rest currentPoseIndex is the
        // upcoming pose, so index 1 of 5 shows "2/5".
        onPrepareOptionsMenu(menu);
        try {
            nextPoseImage.setImageResource(currentPoseImages[currentPoseIndex]);
            nextPoseText.setText(poseNames[currentPoseIndex]);
            getSupportActionBar().setTitle(poseNames[currentPoseIndex]);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The previous finish sound is stopped and released before playFinishSound replaces the
        // reference.
        try {
            if (finishPlayer != null) {
                finishPlayer.stop();
                finishPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        playFinishSound();
        startCountdown(Intervals.shortIntervalMs);
    }

    /**
     * Sounds only when AppUtils.whistleVoice is on, and only then replaces whistlePlayer with a
     * new player.
     */
    public void playWhistle() {
        if (AppUtils.whistleVoice) {
            whistlePlayer = MediaPlayer.create(this, R.raw.whistle_short);
            whistlePlayer.start();
        }
    }

    public void playFinishSound() {
        if (AppUtils.whistleVoice) {
            finishPlayer = MediaPlayer.create(this, R.raw.finish);
            finishPlayer.start();
        }
    }

    /**
     * Exceptions from stop or release are caught and printed, so a failed stop doesn't interrupt
     * the countdown tick.
     */
    public void stopTick() {
        try {
            if (tickPlayer != null) {
                tickPlayer.stop();
                tickPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new player is created for every tick and released by the next stopTick.
     */
    public void playTick() {
        tickPlayer = MediaPlayer.create(this, R.raw.tick);
        tickPlayer.start();
    }

    // ========== LIFECYCLE ==========

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition reverses the slide-left used when moving forward to Complete.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    // ========== CLICK LISTENER ==========

    @Override
    public void onClick(View view) {
        // Skip acts only during a rest and Done only during work; a press in the other phase does
        // nothing.
        switch (view.getId()) {
            case R.id.btSkip:
                if (phase == 66666) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startWorkPhase();
                }
                break;

            case R.id.btDone:
                if (phase == 77777) {
                    // Hide volume panel
                    if (speakerController != null) {
                        speakerController.hidePanel();
                    }
                    // currentPoseIndex was advanced when this pose started, so reaching poseCount
                    // means the pose just finished was the last one.
                    if (currentPoseIndex >= poseCount) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        Intent complete = new Intent(YogaExercise.this, Complete.class);
                        startActivity(complete);
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        finish();
                        if (interstitialHelper != null) {
                            interstitialHelper.showAd();
                        }
                    } else {
                        startRestPhase();
                    }
                }
                break;

            // Shows the speaker button with an icon for the current volume, then toggles an
            // existing player between play and pause and swaps the button icon to match.
            case R.id.btnPlayMusic:
                if (speakerButtonLayout != null) {
                    speakerButtonLayout.setVisibility(View.VISIBLE);
                    updateSpeakerIcon();
                }

                if (backgroundMusic != null) {
                    boolean isPlaying = backgroundMusic.isPlaying();
                    if (isPlaying) {
                        musicButtonLayout.setBackgroundResource(R.drawable.ic_play_music);
                        backgroundMusic.pause();
                    } else {
                        musicButtonLayout.setBackgroundResource(R.drawable.ic_pause_music);
                        backgroundMusic.start();
                    }
                }

                // After a rest that followed playing music, backgroundMusic is null and
                // musicNotStarted is false, so this press only shows the speaker button; the music
                // comes back when the next work phase starts.
                int randomIndex = (int) (Math.random() * songs.length);
                // The looping player is created when the music is off.
                if (musicNotStarted) {
                    playLoop(this, songs[randomIndex]);
                    musicButtonLayout.setBackgroundResource(R.drawable.ic_pause_music);
                    musicNotStarted = false;
                }
                break;

            case R.id.btnSpeaker:
                if (speakerController != null) {
                    speakerController.togglePanel();
                }
                break;
        }
    }

    // ========== ON CREATE ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, reads which session to run, pairs its names with its images, and
        // starts the first rest with pose 0 as the preview.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_exercise);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Keeps the display on so it doesn't sleep while the timers run untouched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        timerText = (TextView) findViewById(R.id.tvTimer);
        skipButton = (FloatingActionButton) findViewById(R.id.btSkip);
        doneButton = (FloatingActionButton) findViewById(R.id.btDone);
        nextPoseText = (TextView) findViewById(R.id.tvNextPose);
        nextPoseImage = (ImageView) findViewById(R.id.imgNextPose);

        timerProgressBar = (ProgressBar) findViewById(R.id.timerprogressBar);
        workStartTimerText = (TextView) findViewById(R.id.tvTimer_work_start);
        posesImage = (ImageView) findViewById(R.id.imgPoses);
        descriptionText = (TextView) findViewById(R.id.tvDiscription);
        restTimeView = (ViewGroup) findViewById(R.id.mRestTimeView);
        workStartView = (ViewGroup) findViewById(R.id.mWorkStartView);

        volumeLayout = (LinearLayout) findViewById(R.id.seekbarVolumeLayout);
        speakerButtonLayout = (LinearLayout) findViewById(R.id.btnSpeaker);
        musicButtonLayout = (LinearLayout) findViewById(R.id.btnPlayMusic);

        // Initialize Text-to-Speech
        textToSpeech = new TextToSpeech(this, this);

        // With no extras, or no such key, session 0 is used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            exercisePosition = extras.getInt("id_position_exercise", 0);
        }

        // Each position picks a matching pair of name array and image set; the names decide
        // poseCount, and the images are indexed alongside them.
        switch (exercisePosition) {
            case 0: {
                poseNames = getResources().getStringArray(R.array.list_yoga1);
                currentPoseImages = poseImagesSet1;
                break;
            }
            case 1: {
                poseNames = getResources().getStringArray(R.array.list_yoga2);
                currentPoseImages = poseImagesSet2;
                break;
            }
            case 2: {
                poseNames = getResources().getStringArray(R.array.list_yoga3);
                currentPoseImages = poseImagesSet3;
                break;
            }
            case 3: {
                poseNames = getResources().getStringArray(R.array.list_yoga4);
                currentPoseImages = poseImagesSet4;
                break;
            }
            case 4: {
                poseNames = getResources().getStringArray(R.array.list_yoga5);
                currentPoseImages = poseImagesSet5;
                break;
            }
            case 5: {
                poseNames = getResources().getStringArray(R.array.list_yoga6);
                currentPoseImages = poseImagesSet6;
                break;
            }
            case 6: {
                poseNames = getResources().getStringArray(R.array.list_yoga7);
                currentPoseImages = poseImagesSet7;
                break;
            }
            case 7: {
                poseNames = getResources().getStringArray(R.array.list_yoga8);
                currentPoseImages = poseImagesSet8;
                break;
            }
        }

        skipButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        speakerButtonLayout.setOnClickListener(this);
        musicButtonLayout.setOnClickListener(this);
        // poseCount follows the names, so the chosen image set must have at least as many entries.
        poseCount = poseNames.length;

        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialAdHelper(this);
        }

        speakerController = new VolumeControl(this, volumeLayout, speakerButtonLayout);

        nextPoseImage.setImageResource(currentPoseImages[currentPoseIndex]);
        nextPoseText.setText(poseNames[currentPoseIndex]);
        getSupportActionBar().setTitle(poseNames[currentPoseIndex]);

        // The session opens in a rest, previewing pose 0 for the short interval before the first
        // work phase.
        setPhase(66666);
        startCountdown(Intervals.shortIntervalMs);

        playFinishSound();
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu options) {
        getMenuInflater().inflate(R.menu.menu_yoga, options);
        // Saved for setMenuTitle, which onPrepareOptionsMenu uses to show the pose counter.
        menu = options;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers and releases the players, the banner and the TTS engine, so no
        // countdown, stopwatch or sound callback runs after the screen is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        try {
            // Playing and finished players are released alike.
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

        if (workTimer != null) {
            workTimer.cancel();
        }
        stopMusic();
        stopTick();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // ttsReady becomes true only when the engine started and US English is usable; a
        // missing-data or unsupported result keeps the tick sound for the last three seconds.
        if (status == TextToSpeech.SUCCESS) {
            if (textToSpeech != null) {
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsReady = false;
                } else {
                    ttsReady = true;
                }
            }
        } else {
            ttsReady = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key events go to VolumeControl first and then to the default handling, whose result is
        // returned.
        if (speakerController != null) {
            speakerController.refreshPanel();
            speakerController.handleKeyVolume(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (speakerController != null) {
            speakerController.refreshPanel();
            speakerController.handleKeyVolume(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts as Back, with the same slide-right transition.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused with the activity and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows the 1-based position of currentPoseIndex out of poseCount.
        setMenuTitle((currentPoseIndex + 1) + "/" + poseCount);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    // ========== TIMERS ==========

    public void startWorkStopwatch() {
        // Counts up on a background Timer; each tick posts to the UI thread, because the text view
        // and elapsedSeconds are touched only there. startRestPhase and onDestroy cancel it, so
        // each new pose starts with a fresh Timer.
        workTimer = new Timer();
        elapsedSeconds = 0;
        final int delay = 1000;
        final int period = 1000;
        workTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        int displaySeconds = elapsedSeconds;
                        int displayMinutes = 0;

                        // For example, 75 elapsed seconds shows 01:15; below 60, the minutes stay
                        // 0.
                        if (elapsedSeconds >= 60) {
                            displayMinutes = elapsedSeconds / 60;
                            displaySeconds = elapsedSeconds % 60;
                        }
                        workStartTimerText.setText(String.format("%02d:%02d", displayMinutes, displaySeconds));
                        // The value is shown before the increment, so the first tick, one second
                        // in, shows 00:00.
                        elapsedSeconds++;
                    }
                });
            }
        }, delay, period);
    }

    // ========== AD ==========

    public void loadAd() {
        // The banner is requested with the test device id from resources; on load its frame is
        // shown with a slide-in from the bottom, and a failed load requests again with the same
        // request.
        adView = (AdView) findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.id_device_test)).build();

        if (adView != null) {
            AdStatusListener adListener = new AdStatusListener(this) {
                @Override
                public void onAdLoaded() {
                    final FrameLayout frame = (FrameLayout) findViewById(R.id.frame_adview);
                    if (frame != null) {
                        frame.setVisibility(View.VISIBLE);
                        Animation slideIn = AnimationUtils.makeInChildBottomAnimation(adView.getContext());
                        frame.startAnimation(slideIn);
                    }

                }

                @Override
                public void onAdFailedToLoad(int error) {
                    if (adView != null) {
                        adView.loadAd(adRequest);
                    }
                }
            };

            adView.setAdListener(adListener);
        }
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    // ========== MUSIC ==========

    public void stopMusic() {
        try {
            // A playing or paused player is stopped and released. A paused one keeps the music off.
            if (backgroundMusic != null) {
                // Read before stop, because it has to reflect whether the user left the music
                // playing.
                musicNotStarted = !backgroundMusic.isPlaying();
                backgroundMusic.stop();
                backgroundMusic.release();
                // Nulled so startWorkPhase knows to create a new player.
                backgroundMusic = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== SPEAKER ICON ==========

    public void updateSpeakerIcon() {
        // Shows the mute icon when the music stream volume is 0 or lower, and the unmuted icon
        // otherwise.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (speakerButtonLayout != null) {
            if (currentVolume <= 0) {
                speakerButtonLayout.setBackgroundResource(R.drawable.button_mute_on);
            } else {
                speakerButtonLayout.setBackgroundResource(R.drawable.button_mute_off);
            }
        }
    }
}
