/*
 * Calls TrainerViewModel directly, without an activity, after initState on the test preferences.
 * In a test, both a right and a wrong answer count toward the shown score, while only the right
 * one enters the saved result. Finishing the test clears the started flag. No selection counts as
 * a wrong answer. On the first level, stepping through note types wraps between C and F in both
 * directions.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TrainerViewModelTest extends AppHarness {
    @Test
    public void aWrongAnswerInATestIsCountedButNotRight() {
        // Marks a test as started so that initState loads test mode.
        settings().edit().putBoolean("IS_TEST_STARTED", true).commit();
        TrainerViewModel model = new TrainerViewModel();
        model.initState(settings());
        model.finishTaskSuccess();
        model.finishTaskFailure();
        assertEquals("2 / 10", model.getCurrentScore());

        model.finishTest();
        model.saveState();
        // Two answers were given but only one was right, so the stored result is 1.
        assertEquals(1, settings().getInt("LAST_TEST_RESULT", -1));
        assertFalse(settings().getBoolean("IS_TEST_STARTED", true));
    }

    @Test
    public void noSelectionIsAWrongAnswer() {
        TrainerViewModel model = new TrainerViewModel();
        model.initState(settings());
        assertFalse(model.isAnswerCorrect());
    }

    @Test
    public void noteTypesWrapBothWays() {
        TrainerViewModel model = new TrainerViewModel();
        model.initState(settings());
        // The first level has only C and F, so every step toggles between them, whichever
        // direction it goes.
        assertEquals(R.string.f, model.setPreviousNoteType().getTypeName());
        assertEquals(R.string.c, model.setNextNoteType().getTypeName());
        assertEquals(R.string.f, model.setNextNoteType().getTypeName());
        assertEquals(R.string.c, model.setPreviousNoteType().getTypeName());
    }
}
