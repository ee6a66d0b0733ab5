/*
 * Holds the trainer's state across fragment recreation: progress persisted in SharedPreferences
 * (finished level count, level score, test flag and scores), the current Level from Storage, and
 * the target and selected note types. The fragment calls initState first. For each answer it then
 * calls isAnswerCorrect, finishTaskSuccess or finishTaskFailure, the completion checks and
 * generateTask, and saveState writes progress back. currentLevelScore counts correct answers in a
 * row in trainer mode but answered questions in test mode.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Random;

import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.models.Note;
import ru.dralarex.ydperfectpitchtrainer.models.NoteType;
import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

public class TrainerViewModel extends ViewModel {

    /**
     * SharedPreferences keys; renaming one loses the progress already saved under it.
     */
    private final String finishedLevelsTag = "FINISHED_LEVELS_NUM",
                         currentLevelScoreTag = "CURRENT_LEVEL_SCORE",
                         isTestStartedTag = "IS_TEST_STARTED",
                         currentTestScoreTag = "CURRENT_TEST_SCORE",
                         lastTestResultTag = "LAST_TEST_RESULT";

    private Storage storage;
    private SharedPreferences settings;

    private ArrayList<Integer> finishedLevelNames;

    /**
     * finishedLevelsNum doubles as the index of the current trainer level in Storage.
     */
    private int finishedLevelsNum,
            currentLevelScore,
            currentTestScore,
            lastTestResult;

    private boolean isTestStarted;

    private Level currentLevel;

    private Note targetNote;

    private NoteType targetNoteType,
                     selectedNoteType = null;


    /**
     * Must run before any other method, because the getters read currentLevel or targetNote.
     * Missing keys default to 0 or false, which means the first level and no test.
     */
    public void initState(SharedPreferences settings) {
        this.settings = settings;
        this.storage = Storage.getInstance(this.settings);

        this.finishedLevelsNum = settings.getInt(finishedLevelsTag, 0);
        this.currentLevelScore = settings.getInt(currentLevelScoreTag, 0);
        this.isTestStarted = settings.getBoolean(isTestStartedTag, false);
        this.currentTestScore = settings.getInt(currentTestScoreTag, 0);
        this.lastTestResult = settings.getInt(lastTestResultTag, 0);

        this.currentLevel = this.getCurrentLevel();
        this.finishedLevelNames = this.storage.getFinishedLevelNames();

        // On a retained instance a task already exists, and it is kept rather than redrawn.
        if (targetNote == null) {
            this.generateTask();
        }
    }


    /**
     * Only the counters and the flag are saved, not the target or selected notes, so a fresh
     * process starts with a newly drawn task; apply() writes asynchronously.
     */
    public void saveState() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(finishedLevelsTag, this.finishedLevelsNum);
        editor.putInt(currentLevelScoreTag, this.currentLevelScore);
        editor.putBoolean(isTestStartedTag, this.isTestStarted);
        editor.putInt(currentTestScoreTag, this.currentTestScore);
        editor.putInt(lastTestResultTag, this.lastTestResult);
        editor.apply();
    }


    /**
     * Draws a uniformly random note from the current level, which may repeat the previous one, and
     * leaves the selection as it was. An empty note list makes nextInt throw
     * IllegalArgumentException.
     */
    public void generateTask() {
        ArrayList<Note> notes = this.currentLevel.getNotes();
        this.targetNote = notes.get(new Random().nextInt(notes.size()));
        this.targetNoteType = this.targetNote.getNoteType();
    }


    private Level getCurrentLevel() {
        if (this.isTestStarted) {
            return storage.getTest();
        } else {
            return storage.getLevel(this.finishedLevelsNum);
        }
    }


    public int getLevelNameRes() {
        return this.currentLevel.getName();
    }


    public boolean getIsTestStarted() {
        return this.isTestStarted;
    }


    public ArrayList<NoteType> getTaskNoteTypes() {
        return this.currentLevel.getNoteTypes();
    }


    /**
     * Gives text such as "3 / 10".
     */
    public String getCurrentScore() {
        return this.currentLevelScore + " / " + this.currentLevel.getQuestionQuantity();
    }


    /**
     * 0 stands for no selection.
     */
    public int getSelectedNoteTypeNameRes() {
        if (this.selectedNoteType == null) {
            return 0;
        } else {
            return this.selectedNoteType.getTypeName();
        }
    }


    public void setSelectedNoteType(int selectedNoteTypeNameRes) {
        this.selectedNoteType = storage.getNoteTypeByName(selectedNoteTypeNameRes);
    }


    public int getCurrentNoteSoundRes() {
        return this.targetNote.getSound();
    }


    public boolean isAnswerCorrect() {
        // No selection counts as a wrong answer
        return this.selectedNoteType != null
                && this.selectedNoteType.getTypeName() == this.targetNoteType.getTypeName();
    }


    public void finishTaskSuccess() {
        if (this.isTestStarted) {
            this.currentTestScore++;
        }
        this.currentLevelScore++;
    }


    /**
     * In a test a wrong answer still counts toward the number of questions asked, while
     * currentTestScore grows only on success.
     */
    public void finishTaskFailure() {
        if (this.isTestStarted) {
            this.currentLevelScore++;
        } else {
            this.currentLevelScore = 0;
        }
    }


    public boolean isTestTasksCompleted() {
        return this.currentLevelScore >= this.currentLevel.getQuestionQuantity();
    }


    /**
     * True only on the last level, index levels.size() - 1 (4 when there are 5 levels), once its
     * score reaches the quantity.
     */
    public boolean isTrainerTasksCompleted() {
        return this.currentLevelScore >= this.currentLevel.getQuestionQuantity() && this.finishedLevelsNum >= storage.getLevels().size() - 1;
    }


    /**
     * Exact equality: true right after the answer that brings the streak up to the quantity.
     */
    public boolean isLevelTasksCompleted() {
        return this.currentLevelScore == this.currentLevel.getQuestionQuantity();
    }


    /**
     * Records the finished level in storage, then loads the level at the incremented index with a
     * zero score.
     */
    public void goToNextLevel() {
        this.finishedLevelsNum++;
        this.storage.addFinishedLevel(currentLevel);
        this.currentLevel = storage.getLevel(this.finishedLevelsNum);
        this.currentLevelScore = 0;
    }


    public int getTargetNoteTypeNameRes() {
        return this.targetNoteType.getTypeName();
    }


    /**
     * Saves the number of correct test answers as lastTestResult and returns to trainer mode with
     * cleared scores.
     */
    public void finishTest() {
        this.lastTestResult = this.currentTestScore;
        this.currentTestScore = 0;
        this.currentLevelScore = 0;
        this.isTestStarted = false;
    }

    /**
     * Cycles forward with wraparound: with four types, index 3 goes to (3 + 1) % 4 = 0. With no
     * selection it starts at the first type.
     */
    public NoteType setNextNoteType() {
        if (this.selectedNoteType == null) {
            this.selectedNoteType = this.currentLevel.getNoteTypes().get(0);
        } else {
            int ind = this.currentLevel.getNoteTypes().indexOf(this.selectedNoteType);
            this.selectedNoteType = this.currentLevel.getNoteTypes().get((ind + 1) % this.currentLevel.getNoteTypes().size());
        }
        return this.selectedNoteType;
    }

    /**
     * Cycles backward: with no selection it takes the last type, and index 0 becomes size, so
     * get(size - 1) picks the last type.
     */
    public NoteType setPreviousNoteType() {
        if (this.selectedNoteType == null) {
            int size = this.currentLevel.getNoteTypes().size();
            this.selectedNoteType = this.currentLevel.getNoteTypes().get(size - 1);
        } else {
            int ind = this.currentLevel.getNoteTypes().indexOf(this.selectedNoteType);
            if (ind == 0) {
                ind = this.currentLevel.getNoteTypes().size();
            }
            this.selectedNoteType = this.currentLevel.getNoteTypes().get(ind - 1);
        }
        return this.selectedNoteType;
    }
}
