/*
 * Covers the pose library. The bundled database is copied to yoga.db and read into poses, the
 * library list and the instruction tab show PoseStore.poses, and YogaDetail pages through poses by
 * index. A pose's position is the key throughout: it is passed as id_position_yoga, indexes
 * PoseStore.poses and names the pose's yo_ drawable. PoseStore.poses is a shared static that the
 * last test sets to null and then resets.
 */
package com.evvavo.yogadailyfitness;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.AppLinks.PoseListFragment;
import com.evvavo.yogadailyfitness.activities.ListYogaPoses;
import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.activities.YogaDetail;
import com.evvavo.yogadailyfitness.data.DatabaseAdapter;
import com.evvavo.yogadailyfitness.data.PoseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoseLibraryTest {
    @Test
    public void databaseIsCopiedAndReadInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // createDatabase runs before open, so the copied file is in place when it is opened; the
        // adapter is closed before the file is checked.
        DatabaseAdapter db = new DatabaseAdapter(context).createDatabase().open();
        ArrayList<PoseStore.Pose> poses = db.getPoses();
        db.close();
        assertTrue(context.getDatabasePath("yoga.db").exists());
        String[] images = context.getResources().getStringArray(R.array.test_nameImage);
        // Expects one row per name in test_nameImage, with ids counting up from 1 in row order and
        // a non-empty description for each.
        assertEquals(images.length, poses.size());
        for (int i = 0; i < poses.size(); i++) {
            assertEquals(String.valueOf(i + 1), poses.get(i).id);
            assertTrue(poses.get(i).description.length() > 0);
        }
    }

    @Test
    public void poseListShowsTheDatabaseAndOpensTheTappedPose() throws Exception {
        MainActivity main = TestApp.startMain();
        Intent intent = TestApp.click(main, R.id.yoga1);
        ListYogaPoses list = TestApp.open(ListYogaPoses.class, intent);
        ListView listView = (ListView) list.findViewById(R.id.lvGyms);
        assertEquals(PoseStore.poses.size(), listView.getAdapter().getCount());
        // Row 4 holds the name of PoseStore.poses entry 4, and a click there passes that same
        // position to YogaDetail.
        assertEquals(PoseStore.poses.get(4).name, listView.getAdapter().getItem(4));

        listView.performItemClick(null, 4, 4);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(YogaDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("id_position_yoga", -1));
    }

    @Test
    public void instructionTabListsEveryPose() throws Exception {
        MainActivity main = TestApp.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exercise, 0);
        shadowOf(main.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof PoseListFragment) {
                ListView listView = (ListView) page.getView().findViewById(R.id.lvGyms);
                assertEquals(PoseStore.poses.size(), listView.getAdapter().getCount());
                assertEquals(PoseStore.poses.get(0).name, listView.getAdapter().getItem(0));
                // Only the first PoseListFragment page is checked; reaching the end without one
                // fails the test.
                return;
            }
        }
        fail("no instruction tab");
    }

    private static YogaDetail openDetail(int position) {
        return TestApp.open(YogaDetail.class, new Intent().putExtra("id_position_yoga", position));
    }

    private static void assertShowsPose(YogaDetail detail, int position) {
        assertEquals(PoseStore.poses.get(position).name, detail.getSupportActionBar().getTitle());
        assertEquals(PoseStore.poses.get(position).description,
                ((TextView) detail.findViewById(R.id.tvDiscription)).getText().toString());
        // Images are numbered from 1 with two digits, so position 0 expects yo_01 and position 11
        // expects yo_12.
        int image = detail.getResources().getIdentifier(String.format("yo_%02d", position + 1), "drawable",
                detail.getPackageName());
        assertEquals(image, shadowOf(((ImageView) detail.findViewById(R.id.imgYoga)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void detailPagesThroughThePosesAndHidesTheButtonAtEachEnd() throws Exception {
        TestApp.startMain();
        // Both ends are tested: stepping from 1 back to 0 hides Previous, and stepping from last -
        // 1 to last hides Next, which comes back after stepping back.
        int last = PoseStore.poses.size() - 1;
        YogaDetail detail = openDetail(1);
        assertShowsPose(detail, 1);
        detail.findViewById(R.id.btPreviousPage).performClick();
        assertShowsPose(detail, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.btPreviousPage).getVisibility());

        detail = openDetail(last - 1);
        detail.findViewById(R.id.btNextPage).performClick();
        assertShowsPose(detail, last);
        assertEquals(View.GONE, detail.findViewById(R.id.btNextPage).getVisibility());
        detail.findViewById(R.id.btPreviousPage).performClick();
        assertShowsPose(detail, last - 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btNextPage).getVisibility());
    }

    @Test
    public void detailWithoutPoseDataClosesItself() {
        // PoseStore.poses is static, so afterwards it is left as an empty list rather than null
        // for the tests that follow.
        PoseStore.poses = null;
        assertTrue(openDetail(0).isFinishing());
        PoseStore.poses = new ArrayList<>();
    }
}
