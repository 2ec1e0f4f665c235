/*
 * Robolectric tests of the custom plan path, from the main menu tile through the plan list and
 * ListPrepareWorkout with edited seconds into YogaCustomExercise and on to Complete. The main
 * looper is advanced by hand through idle, so timings are checked in exact seconds. registerSounds
 * runs before each test to give the three raw sounds a length and to set AppUtils.whistleVoice and
 * Intervals.shortIntervalMs. Those static values persist between tests. preparePlan and
 * doneThrough are shared by all three tests.
 */
package com.evvavo.yogadailyfitness;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.activities.Complete;
import com.evvavo.yogadailyfitness.activities.ListPrepareWorkout;
import com.evvavo.yogadailyfitness.activities.ListYogaCustom;
import com.evvavo.yogadailyfitness.activities.YogaCustomExercise;
import com.evvavo.yogadailyfitness.data.PoseStore;
import com.evvavo.yogadailyfitness.util.AppUtils;
import com.evvavo.yogadailyfitness.util.Intervals;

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
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomPlanTest {
    @Before
    public void registerSounds() {
        Context context = RuntimeEnvironment.getApplication();
        for (int sound : new int[] {R.raw.finish, R.raw.whistle_short, R.raw.tick}) {
            // ShadowMediaPlayer needs media info for a data source before a player on it can be
            // prepared; each sound is given 500 ms length and 0 preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        AppUtils.whistleVoice = true;
        // Set to 11000 ms; the timing test's first idle(11) is the span before it expects the
        // first pose on screen.
        Intervals.shortIntervalMs = 11000;
    }

    private static void idle(int seconds) {
        // idleFor runs every main-looper task due within the given seconds and advances the clock
        // by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static View row(ListPrepareWorkout prepare, int index) {
        // getChildAt counts laid-out child views, so index matches the adapter position only while
        // the list sits at its top.
        return ((ListView) prepare.findViewById(R.id.lvPoses)).getChildAt(index);
    }

    /** Plan 4 (seven poses) from the main menu, first pose +5 +5, second - down to the floor. */
    private static ListPrepareWorkout preparePlan() throws Exception {
        // The intent the yoga5 tile starts on the main screen is opened as ListYogaCustom.
        ListYogaCustom plans = TestApp.open(ListYogaCustom.class, TestApp.click(TestApp.startMain(), R.id.yoga5));
        ((ListView) plans.findViewById(R.id.lvGyms)).performItemClick(null, 4, 4);
        ListPrepareWorkout prepare = TestApp.open(ListPrepareWorkout.class, shadowOf(plans).getNextStartedActivity());
        // Lets the list lay out its rows before row() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        row(prepare, 0).findViewById(R.id.btPlus).performClick();
        row(prepare, 0).findViewById(R.id.btPlus).performClick();
        for (int i = 0; i < 6; i++) {
            // Six taps take 30 through 25, 20, 15 and 10 down to 5, and the sixth leaves 5.
            row(prepare, 1).findViewById(R.id.btMinus).performClick();
        }
        // Runs the redraws that the taps queued, so the rows show their new seconds before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return prepare;
    }

    /** Skips n rests and ends n poses with Done, then skips into the next pose. */
    private static void doneThrough(YogaCustomExercise exercise, int n) {
        for (int i = 0; i < n; i++) {
            exercise.findViewById(R.id.btSkip).performClick();
            exercise.findViewById(R.id.btDone).performClick();
            // After each Done the screen stays open and the rest view is shown again, the state
            // the next Skip works from.
            assertFalse(exercise.isFinishing());
            assertEquals(View.VISIBLE, exercise.findViewById(R.id.mRestTimeView).getVisibility());
        }
        // The last Skip leaves pose n+1 running; with n = 6 that is the seventh and last pose.
        exercise.findViewById(R.id.btSkip).performClick();
    }

    private static void assertCompleted(YogaCustomExercise exercise) {
        // Ending the plan must start Complete and finish the exercise screen.
        assertEquals(Complete.class.getName(), shadowOf(exercise).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exercise.isFinishing());
    }

    @Test
    public void preparedSecondsStartThePlanAndDoneOnItsLastPoseCompletesIt() throws Exception {
        ListPrepareWorkout prepare = preparePlan();
        String[] poses = prepare.getResources().getStringArray(R.array.list_yoga5);
        assertEquals(prepare.getResources().getStringArray(R.array.str_list_gym)[4], prepare.getSupportActionBar().getTitle());
        assertEquals(poses.length, ((ListView) prepare.findViewById(R.id.lvPoses)).getAdapter().getCount());
        assertEquals(poses[2], ((TextView) row(prepare, 2).findViewById(R.id.tvPoseName)).getText().toString());
        // 40 comes from two plus taps, 5 from six minus taps, and 30 is untouched.
        assertEquals("40 s", ((TextView) row(prepare, 0).findViewById(R.id.tvSeconds)).getText().toString());
        assertEquals("5 s", ((TextView) row(prepare, 1).findViewById(R.id.tvSeconds)).getText().toString());
        assertEquals("30 s", ((TextView) row(prepare, 2).findViewById(R.id.tvSeconds)).getText().toString());

        Intent start = TestApp.click(prepare, R.id.btStart);
        assertEquals(4, start.getIntExtra("id_position_exercise", -1));
        // One entry per pose of list_yoga5, in row order.
        assertArrayEquals(new int[] {40, 5, 30, 30, 30, 30, 30}, start.getIntArrayExtra("time_array"));

        YogaCustomExercise exercise = TestApp.open(YogaCustomExercise.class, start);
        doneThrough(exercise, 6);
        // After six rounds the title is the seventh pose, so Done here ends the plan.
        assertEquals(poses[6], exercise.getSupportActionBar().getTitle());
        exercise.findViewById(R.id.btDone).performClick();
        assertCompleted(exercise);
    }

    @Test
    public void posesLastTheirSecondsShowTheirOwnTextStaySilentAndEndAfterTheSeventh() throws Exception {
        // Both voice flags are off, while setup has left the whistle on.
        AppUtils.exerciseVoice = false;
        AppUtils.countdownVoice = false;
        // Marks US English available to the shadow engine; onInit is then called by hand with
        // SUCCESS.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        YogaCustomExercise exercise = TestApp.open(YogaCustomExercise.class,
                TestApp.click(preparePlan(), R.id.btStart));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Eleven seconds in, the first pose is on screen.
        idle(11);
        View pose = exercise.findViewById(R.id.mWorkStartView);
        assertEquals(View.VISIBLE, pose.getVisibility());
        String name = exercise.getResources().getStringArray(R.array.list_yoga5)[0];
        String description = null;
        // Finds the first pose's description in PoseStore by name; the next assert makes sure it
        // differs from the first stored entry, so showing that entry instead would fail.
        for (PoseStore.Pose p : PoseStore.poses) {
            if (p.name.equals(name)) {
                description = p.description;
            }
        }
        assertFalse(description.equals(PoseStore.poses.get(0).description));
        assertEquals(description, ((TextView) exercise.findViewById(R.id.tvDiscription)).getText().toString());
        // The first pose has 40 s: it is still shown after 40 and gone after 41.
        idle(40);
        assertEquals(View.VISIBLE, pose.getVisibility());
        idle(1);
        assertEquals(View.GONE, pose.getVisibility());
        // With both voice flags off, nothing is spoken.
        assertNull(tts.getLastSpokenText());

        // Five more rounds reach the seventh pose, which lasts its 30 s: still open at 30,
        // Complete after 31.
        doneThrough(exercise, 5);
        idle(30);
        assertFalse(exercise.isFinishing());
        idle(1);
        assertCompleted(exercise);
    }

    @Test
    public void everySoundIsReleasedWhenThePlanCloses() throws Exception {
        Intent start = TestApp.click(preparePlan(), R.id.btStart);
        // Sound flags on, so the run plays whistles and countdowns that need releasing.
        AppUtils.whistleVoice = true;
        AppUtils.countdownVoice = true;
        List<ShadowMediaPlayer> players = GuidedPlanTest.recordPlayers();
        // setup drives create, start and resume.
        ActivityController<YogaCustomExercise> controller = Robolectric.buildActivity(YogaCustomExercise.class, start).setup();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        idle(5);
        doneThrough(controller.get(), 2);
        idle(3);
        // The full pause, stop and destroy sequence is the close after which every recorded player
        // and the TTS engine must be released.
        controller.pause().stop().destroy();
        GuidedPlanTest.assertAllReleased(players, tts);
    }
}
