/*
 * Gives one right trainer answer, then runs a full test. Starting it from the test tab shows the
 * test with every note button enabled. Nine answers keep the trainer shown, and the tenth returns
 * to the start screen with a result of 7. Going back to the trainer shows the first level at 0 /
 * 10, although it stood at 1 / 10 before the test.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestModeTest extends AppHarness {
    @Test
    public void aTestAsksTenQuestionsAndShowsTheRightOnes() {
        start();
        answer(true);
        assertEquals("1 / 10", text(R.id.scores));

        navigate(R.id.test);
        // No test has been taken yet, so the result reads 0.
        assertEquals("0", text(R.id.test_result));
        click(R.id.start_test);
        assertEquals("Test", text(R.id.exerciseName));
        assertEquals("0 / 10", text(R.id.scores));
        for (int[] pair : NOTE_BUTTONS) {
            assertTrue(activity.findViewById(pair[1]).isEnabled());
        }

        for (int i = 0; i < 9; i++) {
            // Answers with i below 7 are right, so answers 1 to 7 are right and 8 to 10 wrong,
            // giving the result 7.
            answer(i < 7);
            assertTrue(shown() instanceof TrainerFragment);
        }
        answer(false);
        assertTrue(shown() instanceof StartTestFragment);
        assertEquals("7", text(R.id.test_result));

        navigate(R.id.trainer);
        assertEquals("Two notes of an octave", text(R.id.exerciseName));
        assertEquals("0 / 10", text(R.id.scores));
    }
}
