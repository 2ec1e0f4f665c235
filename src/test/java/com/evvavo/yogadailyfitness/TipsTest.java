/*
 * Checks the tips and benefits screens. From MainActivity, the yoga3 and yoga4 views open
 * ListOtherItem lists whose rows must match the list_tips_title and list_benefits string arrays,
 * and a tapped tip opens TipsDetail at that index. TipsDetail pages through the same index into
 * list_tips_title and list_tips_detail, hiding its previous and next buttons at the ends.
 */
package com.evvavo.yogadailyfitness;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavo.yogadailyfitness.activities.ListOtherItem;
import com.evvavo.yogadailyfitness.activities.MainActivity;
import com.evvavo.yogadailyfitness.activities.TipsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    /**
     * Compares the count first, so a short or long adapter fails before indexing, then compares
     * row by row, so a reordered or changed row also fails.
     */
    private static void assertList(ListOtherItem screen, int array) {
        String[] rows = screen.getResources().getStringArray(array);
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.lvGyms)).getAdapter();
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], adapter.getItem(i));
        }
    }

    /**
     * Title and description are both read at the same index of their two arrays, so the two arrays
     * must stay the same length and order.
     */
    private static void assertPage(TipsDetail detail, int page) {
        assertEquals(detail.getResources().getStringArray(R.array.list_tips_title)[page],
                ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(detail.getResources().getStringArray(R.array.list_tips_detail)[page],
                ((TextView) detail.findViewById(R.id.tvDiscription)).getText().toString());
    }

    @Test
    public void tipTitlesOpenTheTappedTipAndBenefitsAreListed() throws Exception {
        MainActivity main = TestApp.startMain();
        ListOtherItem tips = TestApp.open(ListOtherItem.class, TestApp.click(main, R.id.yoga3));
        assertList(tips, R.array.list_tips_title);
        // Fixes the tip count at twelve, indices 0 to 11, which the paging test below also relies
        // on.
        assertEquals(12, ((ListView) tips.findViewById(R.id.lvGyms)).getAdapter().getCount());
        ((ListView) tips.findViewById(R.id.lvGyms)).performItemClick(null, 7, 7);
        Intent detail = shadowOf(tips).getNextStartedActivity();
        assertEquals(TipsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("tips_detail", -1));
        assertPage(TestApp.open(TipsDetail.class, detail), 7);

        assertList(TestApp.open(ListOtherItem.class, TestApp.click(main, R.id.yoga4)), R.array.list_benefits);
    }

    @Test
    public void nextAndPreviousPageThroughTheTipsAndHideAtEachEnd() {
        // Opens page 1 directly with a hand-built intent, since only the tips_detail extra is
        // needed to choose the starting page.
        TipsDetail detail = TestApp.open(TipsDetail.class, new Intent().putExtra("tips_detail", 1));
        View previous = detail.findViewById(R.id.btPreviousPage);
        View next = detail.findViewById(R.id.btNextPage);
        // One step back reaches page 0, where the previous button must be gone.
        previous.performClick();
        assertPage(detail, 0);
        assertEquals(View.GONE, previous.getVisibility());
        // Eleven clicks walk from page 0 to page 11, the last of twelve tips, with previous shown
        // on every page past the first.
        for (int page = 1; page <= 11; page++) {
            next.performClick();
            assertPage(detail, page);
            assertEquals(View.VISIBLE, previous.getVisibility());
        }
        assertEquals(View.GONE, next.getVisibility());
        // Stepping back from the last page must bring next into view again.
        previous.performClick();
        assertPage(detail, 10);
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
