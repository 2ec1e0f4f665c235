/*
 * Drives the guided plan screen under Robolectric. Each test builds YogaExercise for one plan
 * through startPlan, then moves it between rest and pose with the Skip and Done buttons or by
 * advancing the main looper's clock. It checks the views, the spoken text, the activities started
 * and the media players. registerSounds runs before every test to give each raw sound a media
 * entry and to reset the shared static timing and voice flags. destroyPlan tears the screen down
 * afterwards. Pose names come from the plan's string array and descriptions from PoseStore.
 */
package com.evvavo.yogadailyfitness;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.AppLinks.ExerciseListFragment;
import com.evvavo.yogadailyfitness.activities.Complete;
import com.evvavo.yogadailyfitness.activities.ListYogaPoses;
import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.activities.YogaExercise;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.util.AppUtils;
import com.evvavo.yogadailyfitness.util.Intervals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuidedPlanTest {
    private ActivityController<YogaExercise> controller;

    @Before
    public void registerSounds() {
        // ShadowMediaPlayer needs a MediaInfo for each data source the screen plays, so each raw
        // sound is registered under its android.resource URI with a 500 ms duration and no
        // preparation delay.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int[] sounds = {R.raw.finish, R.raw.whistle_short, R.raw.tick, R.raw.soft_piano_main,
                R.raw.peacefull_evening_main, R.raw.song1, R.raw.song2, R.raw.song4, R.raw.song5};
        for (int sound : sounds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // These are statics shared by every test in the JVM, so each test starts from an 11 s rest
        // with every voice off, and tests that need a voice switch it on after this runs.
        Intervals.shortIntervalMs = 11000;
        AppUtils.exerciseVoice = false;
        AppUtils.countdownVoice = false;
        AppUtils.whistleVoice = false;
    }

    /** Stops the screen's stopwatch thread. */
    @After
    public void destroyPlan() {
        // Null when no plan was started, or when spokenInSecondRest already tore its screen down,
        // so a controller is never destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Starts a plan as the plan list's tap does (its intent is checked in the first test). */
    private YogaExercise startPlan(int plan) {
        // setup() takes the activity through create, start and resume, so the screen is already in
        // its first rest when this returns.
        controller = Robolectric.buildActivity(YogaExercise.class,
                new Intent().putExtra("id_position_exercise", plan)).setup();
        return controller.get();
    }

    /** The pose names of a plan (list_yoga1..8). */
    private static String[] poses(int plan) {
        // Plan indexes start at 0 and the arrays are numbered from 1, so plan 4 reads list_yoga5;
        // an unknown name gives identifier 0, which getStringArray rejects with an exception.
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getStringArray(context.getResources()
                .getIdentifier("list_yoga" + (plan + 1), "array", context.getPackageName()));
    }

    /**
     * Any other combination of these two views, including the rest screen, counts as not in a
     * pose.
     */
    private static boolean inPose(YogaExercise screen) {
        return screen.findViewById(R.id.mWorkStartView).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.mRestTimeView).getVisibility() == View.GONE;
    }

    /** Waits real time for the stopwatch thread, runs what it posted and returns the stopwatch. */
    private static String stopwatchAfter(YogaExercise screen, int ms) throws InterruptedException {
        // Advancing the looper's clock does not move a separate thread, so real time has to pass
        // before idle() runs the text updates that thread posted.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
        return text(screen, R.id.tvTimer_work_start);
    }

    private static String text(YogaExercise screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper's CountDownTimers for that long. */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void planListsShowTheEightPlansWithTheirPoseCountsAndStartTheTappedOne() throws Exception {
        // Opens the plan list from the second main tile and checks every row against str_list_gym
        // and the pose count of the matching list_yoga array.
        MainActivity main = TestApp.startMain();
        ListYogaPoses list = TestApp.open(ListYogaPoses.class, TestApp.click(main, R.id.yoga2));
        ListView listView = (ListView) list.findViewById(R.id.lvGyms);
        String[] plans = list.getResources().getStringArray(R.array.str_list_gym);
        assertEquals(8, listView.getAdapter().getCount());
        for (int i = 0; i < plans.length; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            assertEquals(plans[i], ((TextView) row.findViewById(R.id.tvRowName)).getText().toString());
            assertEquals(list.getString(R.string.pose_count, poses(i).length),
                    ((TextView) row.findViewById(R.id.tvRowCount)).getText().toString());
        }
        // A click at position 5 must start YogaExercise with 5 as id_position_exercise, the same
        // extra that startPlan passes.
        listView.performItemClick(null, 5, 5);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(YogaExercise.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("id_position_exercise", -1));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exercise, 0);
        shadowOf(main.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof ExerciseListFragment) {
                listView = (ListView) page.getView().findViewById(R.id.lvGyms);
                assertEquals(8, listView.getAdapter().getCount());
                listView.performItemClick(null, 2, 2);
            }
        }
        // If no ExerciseListFragment page was found, nothing is clicked, getNextStartedActivity
        // returns null and this line fails.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("id_position_exercise", -1));
    }

    @Test
    public void restLeadsToEachPoseAndDoneAfterTheLastEndsAtComplete() throws Exception {
        TestApp.startMain();
        // Whistle and countdown stay on for this run while exercise voice stays off from
        // registerSounds.
        AppUtils.whistleVoice = true;
        AppUtils.countdownVoice = true;
        YogaExercise screen = startPlan(4);
        String[] poses = poses(4);
        assertEquals(poses[0], text(screen, R.id.tvNextPose));
        // With the 11 s rest, 10 s of clock still leaves the screen resting, and the eleventh
        // second moves it into the first pose.
        idle(10);
        assertFalse(inPose(screen));
        idle(1);
        assertTrue(inPose(screen));
        assertEquals(poses[0], screen.getSupportActionBar().getTitle());
        for (PoseStore.Pose pose : PoseStore.poses) {
            if (pose.name.equals(poses[0])) {
                assertEquals(pose.description, text(screen, R.id.tvDiscription));
            }
        }
        screen.findViewById(R.id.btSkip).performClick(); // ignored during a pose
        assertEquals(poses[0], screen.getSupportActionBar().getTitle());

        // In each pass, Done ends pose i - 1 and opens a rest that names pose i with the counter
        // (i + 1)/length, for example 2/12 for the second of twelve poses; Skip then ends that
        // rest at once.
        for (int i = 1; i < poses.length; i++) {
            screen.findViewById(R.id.btDone).performClick();
            assertFalse(inPose(screen));
            assertEquals(poses[i], text(screen, R.id.tvNextPose));
            assertEquals((i + 1) + "/" + poses.length, ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                    .findItem(R.id.currPose).getTitle());
            screen.findViewById(R.id.btSkip).performClick();
            assertTrue(inPose(screen));
            assertEquals(poses[i], screen.getSupportActionBar().getTitle());
        }
        // Nothing may start before the last pose ends; Done on the last pose starts Complete with
        // no rest and finishes the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.btDone).performClick();
        assertEquals(Complete.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachPoseStopwatchStartsAtZero() throws Exception {
        TestApp.startMain();
        YogaExercise screen = startPlan(0);
        screen.findViewById(R.id.btSkip).performClick();
        assertEquals("00:00", stopwatchAfter(screen, 1500));
        // The second pose's stopwatch must show 00:00 again rather than carry on from the first
        // pose.
        screen.findViewById(R.id.btDone).performClick();
        screen.findViewById(R.id.btSkip).performClick();
        assertEquals("00:00", stopwatchAfter(screen, 1500));
    }

    /** Starts plan 1, goes through its first pose and returns what the next rest speaks in 3 s. */
    private Object spokenInSecondRest(boolean voice) throws Exception {
        // Set before the screen is built so the whole run sees it.
        AppUtils.exerciseVoice = voice;
        YogaExercise screen = startPlan(1);
        // The screen's TextToSpeech is the last one created, so it is fetched right after
        // startPlan.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Skip ends the first rest and Done ends the first pose, so the three seconds below fall
        // in the second rest, whose next pose is poses(1)[1].
        screen.findViewById(R.id.btSkip).performClick();
        screen.findViewById(R.id.btDone).performClick();
        idle(3);
        // Torn down here because the test calls this twice: the first screen stops before the
        // second is built, and @After then finds no controller.
        destroyPlan();
        return tts.getSpokenTextList();
    }

    @Test
    public void restAnnouncesTheNextPoseOnlyWithExerciseVoiceOn() throws Exception {
        TestApp.startMain();
        // With exercise voice on, the second rest says the phrase and then the next pose's name;
        // with it off nothing is spoken at all.
        assertEquals(Arrays.asList("next pose", poses(1)[1]), spokenInSecondRest(true));
        assertEquals(Collections.emptyList(), spokenInSecondRest(false));
    }

    @Test
    public void musicButtonTogglesPlayPauseAndSpeakerTogglesTheVolumePanel() {
        YogaExercise screen = startPlan(0);
        View music = screen.findViewById(R.id.btnPlayMusic);
        View speaker = screen.findViewById(R.id.btnSpeaker);
        View panel = screen.findViewById(R.id.seekbarVolumeLayout);
        // The speaker button stays hidden until music has been played.
        assertEquals(View.GONE, speaker.getVisibility());
        // The first click starts music and shows the pause icon, the second pauses it and shows
        // play, and the third resumes it.
        int[] backgrounds = {R.drawable.ic_pause_music, R.drawable.ic_play_music, R.drawable.ic_pause_music};
        for (int background : backgrounds) {
            music.performClick();
            assertEquals(background, shadowOf(music.getBackground()).getCreatedFromResId());
        }
        assertEquals(View.VISIBLE, speaker.getVisibility());

        // Each speaker click flips the volume panel between shown and gone.
        speaker.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        speaker.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Collects every media player that the screen under test creates from now on. */
    static List<ShadowMediaPlayer> recordPlayers() {
        // The create listener is a static hook on ShadowMediaPlayer, so every player built after
        // this call is added to the list in creation order.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }

    static void assertAllReleased(List<ShadowMediaPlayer> players, TextToSpeech tts) {
        // More than five players must exist, so a nearly empty list cannot pass the loop; END is
        // the state of a released player.
        assertTrue(players.size() > 5);
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void musicPausedBeforeARestStaysOffAndEverySoundIsReleasedAtTheEnd() throws Exception {
        TestApp.startMain();
        AppUtils.whistleVoice = true;
        AppUtils.countdownVoice = true;
        // Recording starts before startPlan so the players the screen builds while it starts are
        // included.
        List<ShadowMediaPlayer> players = recordPlayers();
        YogaExercise screen = startPlan(0);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        View music = screen.findViewById(R.id.btnPlayMusic);
        // Five seconds in, the 11 s rest is still running; Skip moves to the first pose, the music
        // click starts music, and Done begins the second rest.
        idle(5);
        screen.findViewById(R.id.btSkip).performClick();
        music.performClick();
        screen.findViewById(R.id.btDone).performClick();
        for (ShadowMediaPlayer player : players) { // a released player throws, as on a device
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        }
        music.performClick(); // during the rest, after the music was stopped
        screen.findViewById(R.id.btSkip).performClick();
        // Music started during the rest is playing in the next pose.
        assertEquals(R.drawable.ic_pause_music, shadowOf(music.getBackground()).getCreatedFromResId());
        // Pausing during a pose must keep the music off across the following rest and into the
        // next pose, so the play icon remains.
        music.performClick();
        screen.findViewById(R.id.btDone).performClick();
        screen.findViewById(R.id.btSkip).performClick();
        assertEquals(R.drawable.ic_play_music, shadowOf(music.getBackground()).getCreatedFromResId());
        // Destroying the screen must release every recorded player and shut down its TextToSpeech.
        destroyPlan();
        assertAllReleased(players, tts);
    }
}
