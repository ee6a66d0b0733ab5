/*
 * Checks the app's first screen and the back key. After start, the trainer shows the first level
 * at 0 / 10 with only the C and F buttons enabled, and three bottom navigation items in order.
 * Back, sent as a down event and then an up event, finishes the activity from both the trainer and
 * the level list.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class AppStartTest extends AppHarness {
    @Test
    public void startShowsTheFirstLevelOfTheTrainer() {
        start();

        assertTrue(shown() instanceof TrainerFragment);
        assertEquals("Two notes of an octave", text(R.id.exerciseName));
        assertEquals("0 / 10", text(R.id.scores));
        for (int[] pair : NOTE_BUTTONS) {
            // The first level holds two notes, C and F, so exactly those two buttons must be
            // enabled.
            boolean inLevel = pair[0] == R.string.c || pair[0] == R.string.f;
            assertEquals(inLevel, activity.findViewById(pair[1]).isEnabled());
        }
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.trainer, menu.getItem(0).getItemId());
        assertEquals(R.id.levels, menu.getItem(1).getItemId());
        assertEquals(R.id.test, menu.getItem(2).getItemId());
    }

    @Test
    public void backLeavesTheAppFromTheTrainerAndTheLevelList() {
        start();
        back();
        assertTrue(activity.isFinishing());
        // start builds a new activity and replaces the activity field, so the second back is
        // checked on the new one.
        start();
        navigate(R.id.levels);
        back();
        assertTrue(activity.isFinishing());
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
