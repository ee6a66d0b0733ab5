/*
 * Seeds the preferences so the player is on the last level, index 32, with a score of 14, which
 * one more right answer takes to its quota. It then checks three things. One right answer shows
 * the finish screen and plays the congrats sound. The trainer tab still leads to that screen.
 * Start from scratch resets both stored counters and returns to the first level at 0 / 10.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinishTrainerTest extends AppHarness {
    @Test
    public void meetingTheLastQuotaFinishesAndTheButtonStartsAgain() throws Exception {
        settings().edit().putInt("FINISHED_LEVELS_NUM", 32).putInt("CURRENT_LEVEL_SCORE", 14).commit();
        start();
        assertEquals("Three octaves", text(R.id.exerciseName));

        answer(true);
        assertTrue(shown() instanceof FinishTrainerFragment);
        assertPlayed(R.raw.congrats);
        navigate(R.id.trainer);
        assertTrue(shown() instanceof FinishTrainerFragment);

        click(R.id.start_from_scratch);
        assertTrue(shown() instanceof TrainerFragment);
        assertEquals("Two notes of an octave", text(R.id.exerciseName));
        assertEquals("0 / 10", text(R.id.scores));
        assertEquals(0, settings().getInt("FINISHED_LEVELS_NUM", -1));
        assertEquals(0, settings().getInt("CURRENT_LEVEL_SCORE", -1));
    }
}
