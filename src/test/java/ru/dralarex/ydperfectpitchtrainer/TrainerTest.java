/*
 * Drives the trainer as a user would. Choosing a note by button or key checks only that toggle and
 * plays that note's name sound. Each answer moves the score, and ten right answers finish a level.
 * Progress survives leaving the tab and rebuilding the activity. assertReplaysTheTarget waits for
 * the note the task started with, then expects the same sound again after the given replay action.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ToggleButton;

import org.junit.Test;

public class TrainerTest extends AppHarness {
    private boolean checked(int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    /** Waits for the target note that the task started with, then checks that replay plays it. */
    private void assertReplaysTheTarget(Runnable replay) throws InterruptedException {
        int target = viewModel().getCurrentNoteSoundRes();
        assertPlayed(target);
        // Without clearing, the first play would already satisfy the second wait.
        played.clear();
        replay.run();
        assertPlayed(target);
    }

    @Test
    public void answeringKeepsAStreakOfRightAnswers() throws Exception {
        start();
        click(R.id.button_f);
        assertTrue(checked(R.id.button_f));
        assertFalse(checked(R.id.button_c));
        assertPlayed(R.raw.f);

        answer(true);
        assertEquals("1 / 10", text(R.id.scores));
        // A wrong answer drops the score from 1 back to 0, so the score counts a streak of right
        // answers, not a total.
        answer(false);
        assertEquals("0 / 10", text(R.id.scores));

        assertReplaysTheTarget(() -> click(R.id.play_target_note));
    }

    @Test
    public void answeringLeavesTheScreenFreeAndPlaysTheNextNoteASecondLater() throws Exception {
        start();
        click(targetButton());
        long clicked = System.nanoTime();
        activity.findViewById(R.id.button_approve).performClick();
        // Approve must return within a second, so the next note is not awaited inside the click.
        assertTrue(System.nanoTime() - clicked < 1_000_000_000L);
        assertEquals("1 / 10", text(R.id.scores));
        // Cleared after the click, so only a sound started during the following idle counts.
        played.clear();
        idle();
        assertPlayed(viewModel().getCurrentNoteSoundRes());
    }

    @Test
    public void tenRightAnswersOpenTheNextLevel() throws Exception {
        start();
        for (int i = 0; i < 10; i++) {
            answer(true);
        }
        assertEquals("Two notes, two octaves", text(R.id.exerciseName));
        assertEquals("0 / 10", text(R.id.scores));
        assertPlayed(R.raw.bravo);
        // Finishing level 0 stores its name id alone, with no separator.
        assertEquals(String.valueOf(R.string.two_notes_of_a_octave), settings().getString("FINISHED_LEVEL_NAMES", ""));
    }

    @Test
    public void keysSelectAnswerAndReplay() throws Exception {
        start();
        // On the first level, H picks C and U picks F, J replays the target, and Y approves the
        // answer.
        key(KeyEvent.KEYCODE_H);
        assertTrue(checked(R.id.button_c));
        assertPlayed(R.raw.c);
        key(KeyEvent.KEYCODE_U);
        assertTrue(checked(R.id.button_f));
        assertFalse(checked(R.id.button_c));
        assertPlayed(R.raw.f);

        assertReplaysTheTarget(() -> key(KeyEvent.KEYCODE_J));

        click(targetButton());
        key(KeyEvent.KEYCODE_Y);
        assertEquals("1 / 10", text(R.id.scores));
    }

    @Test
    public void progressIsKeptWhenTheTrainerIsLeftOrMadeAnew() {
        // One finished level and a score of 3 start the player on the second level at 3 / 10.
        settings().edit().putInt("FINISHED_LEVELS_NUM", 1).putInt("CURRENT_LEVEL_SCORE", 3).commit();
        start();
        assertEquals("Two notes, two octaves", text(R.id.exerciseName));
        assertEquals("3 / 10", text(R.id.scores));
        answer(true);
        navigate(R.id.levels);
        navigate(R.id.trainer);
        assertEquals("Two notes, two octaves", text(R.id.exerciseName));
        assertEquals("4 / 10", text(R.id.scores));

        navigate(R.id.test);
        click(R.id.start_test);
        answer(true);
        answer(false);
        // The activity is destroyed and the singletons are cleared, so whatever the new activity
        // shows can only come from what was saved to the preferences.
        controller.pause().stop().destroy();
        resetApp();
        start();
        assertEquals("Test", text(R.id.exerciseName));
        // The rebuilt app resumes the started test, where the wrong answer also counts, giving 2 /
        // 10.
        assertEquals("2 / 10", text(R.id.scores));
    }
}
