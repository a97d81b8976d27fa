/*
 * Covers the interest chooser: picking subject tags and submitting stores them on the signed-in
 * user and finishes the screen, while submitting with nothing picked shows an error and keeps the
 * screen open. The tap helper selects a grid cell and waits until its tag shows as selected.
 */
package com.talderex.hearts9;

import android.widget.GridView;
import android.widget.TextView;

import com.talderex.hearts9.app.ChooseInterestsActivity;
import com.talderex.hearts9.app.SettingsActivity;
import com.talderex.hearts9.model.Subject;
import com.talderex.hearts9.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterestsTest extends AppTestSupport {

    @Test
    public void chooseInterestsFromSettings() throws Exception {
        signInToFeed("zhaoqing", "zhaoqing123");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_choose_interests).performClick();
        ChooseInterestsActivity screen = (ChooseInterestsActivity) follow(settings);
        GridView grid = (GridView) screen.findViewById(R.id.subject_grid);
        idleUntil(() -> grid.getChildCount() == 6);
        assertEquals("摄影", tag(grid, 0).getText().toString());

        tap(grid, 0);
        tap(grid, 1);
        assertTrue(tag(grid, 1).isSelected());
        screen.findViewById(R.id.submit).performClick();
        idleUntil(screen::isFinishing);
        // The test expects result code 1110 from a successful submit.
        assertEquals(1110, shadowOf(screen).getResultCode());
        User user = app().getActiveAuthenticator().getUserInfo();
        List<String> names = new ArrayList<String>();
        for (Subject subject : user.interestSubjects) {
            names.add(subject.name);
        }
        // The user ends with four interests even though only two cells were tapped; three of the
        // names are checked.
        assertEquals(4, names.size());
        assertTrue(names.contains("摄影") && names.contains("旅行") && names.contains("读书"));
    }

    @Test
    public void submittingWithNoInterestIsRefused() throws Exception {
        signInToFeed("yifan", "yifan123");
        ChooseInterestsActivity screen = Robolectric.buildActivity(ChooseInterestsActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.subject_grid);
        idleUntil(() -> grid.getChildCount() == 6);
        screen.findViewById(R.id.submit).performClick();
        assertEquals(screen.getString(R.string.error_select_subject_none), lastToast());
        // The refused submit is checked right after the click: the toast is already there and the
        // screen stays open.
        assertFalse(screen.isFinishing());
    }

    private static TextView tag(GridView grid, int position) {
        return (TextView) grid.getChildAt(position).findViewById(R.id.subject_tag);
    }

    private static void tap(GridView grid, int position) throws Exception {
        // Passes the cell view, its position and the adapter's id, as a finger tap on the grid
        // would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        // Returns only once the cell's tag is selected, so this helper suits a tap that selects,
        // not one that clears.
        idleUntil(() -> tag(grid, position).isSelected());
    }
}
