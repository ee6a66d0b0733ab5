/*
 * Drives one screen of an ear-training drill: a target note is played, the user picks one of
 * twelve note-type toggle buttons by touch or with the H and U keys, and then submits.
 * TrainerViewModel judges the answer. Progress, the current level, the target and the selection
 * all live in the view model, and the fragment only mirrors them into views and plays sounds.
 * After each answer the flow branches on test mode versus trainer mode. It then either draws a new
 * task and refreshes the views, or tells the host activity through ActivityCallbacks that the test
 * or the trainer is finished.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Random;

import ru.dralarex.ydperfectpitchtrainer.models.NoteType;

public class TrainerFragment extends Fragment implements ButtonListener {
    /**
     * Host activity, cast in onAttach; it supplies the SharedPreferences and receives the finish
     * events, and is null after onDetach.
     */
    private ActivityCallbacks callbacks;
    private TrainerViewModel trainerViewModel;

    private TextView exerciseName, scores;
    /**
     * The twelve toggles in chromatic order from C to B, kept so deactivateNoteTypesButtons can
     * reset them all in one loop.
     */
    private ArrayList<ToggleButton> buttons_order;
    private Button button_play_target_note;


    private ToggleButton
            button_c,
            button_cd,
            button_d,
            button_dd,
            button_e,
            button_f,
            button_fd,
            button_g,
            button_gd,
            button_a,
            button_ad,
            button_b;

    private Button button_approve;

    /**
     * Bound to the main looper so delayed target-note plays run on the UI thread; onDetach clears
     * its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Raw sound resources: correctAnswer follows every right answer, and bravo also marks the move
     * to the next trainer level.
     */
    private final int
            correctAnswer = R.raw.yes,
            bravo = R.raw.bravo;

    /**
     * Pool of 21 clips for a wrong answer; playIncorrectSound picks one uniformly at random each
     * time.
     */
    private final int[] incorrectAnswer =
            new int[] {
                    R.raw.no, R.raw.no_1, R.raw.no_2, R.raw.no_3, R.raw.no_4, R.raw.no_5,
                    R.raw.no_6, R.raw.no_7, R.raw.no_8, R.raw.no_9, R.raw.no_10,
                    R.raw.no_12, R.raw.no_16, R.raw.no_17, R.raw.no_18, R.raw.no_19, R.raw.no_24,
                    R.raw.no_25, R.raw.no_26, R.raw.no_27, R.raw.no_29};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) returns the same view model for a recreated fragment, so a
        // task in progress survives rotation.
        trainerViewModel = ViewModelProviders.of(this).get(TrainerViewModel.class);
        // callbacks is set in onAttach, which the framework calls before onCreate, so it is
        // non-null here.
        SharedPreferences settings = callbacks.getSettings();
        trainerViewModel.initState(settings);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement ActivityCallbacks.
        callbacks = (ActivityCallbacks) getContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
        // A target note still waiting to be played would have no context to play in.
        handler.removeCallbacksAndMessages(null);
        // Persists scores and level progress when the fragment leaves its activity.
        trainerViewModel.saveState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_trainer, container, false);

        // Views must be bound before updateUI, which writes to them and reads the level's note
        // types.
        initElements(v);
        updateUI();

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves progress to SharedPreferences at this point too, not only on detach.
        trainerViewModel.saveState();
        Log.d("PerP", "onSaveInstanceState");
    }

    /**
     * Binds views and wires listeners. The twelve note toggles share selectNoteType, which tells
     * them apart by view id, so each id here must also be handled in getNoteTypeNameResByButtonId
     * and getSoundByButtonId.
     */
    private void initElements(View v) {
        exerciseName = v.findViewById(R.id.exerciseName);
        scores = v.findViewById(R.id.scores);

        button_play_target_note = v.findViewById(R.id.play_target_note);
        button_play_target_note.setOnClickListener(playTargetNote);

        buttons_order = new ArrayList<>();

        button_c = v.findViewById(R.id.button_c);
        button_c.setOnClickListener(selectNoteType);
        buttons_order.add(button_c);

        button_cd = v.findViewById(R.id.button_cd);
        button_cd.setOnClickListener(selectNoteType);
        buttons_order.add(button_cd);

        button_d = v.findViewById(R.id.button_d);
        button_d.setOnClickListener(selectNoteType);
        buttons_order.add(button_d);

        button_dd = v.findViewById(R.id.button_dd);
        button_dd.setOnClickListener(selectNoteType);
        buttons_order.add(button_dd);

        button_e = v.findViewById(R.id.button_e);
        button_e.setOnClickListener(selectNoteType);
        buttons_order.add(button_e);

        button_f = v.findViewById(R.id.button_f);
        button_f.setOnClickListener(selectNoteType);
        buttons_order.add(button_f);

        button_fd = v.findViewById(R.id.button_fd);
        button_fd.setOnClickListener(selectNoteType);
        buttons_order.add(button_fd);

        button_g = v.findViewById(R.id.button_g);
        button_g.setOnClickListener(selectNoteType);
        buttons_order.add(button_g);

        button_gd = v.findViewById(R.id.button_gd);
        button_gd.setOnClickListener(selectNoteType);
        buttons_order.add(button_gd);

        button_a = v.findViewById(R.id.button_a);
        button_a.setOnClickListener(selectNoteType);
        buttons_order.add(button_a);

        button_ad = v.findViewById(R.id.button_ad);
        button_ad.setOnClickListener(selectNoteType);
        buttons_order.add(button_ad);

        button_b = v.findViewById(R.id.button_b);
        button_b.setOnClickListener(selectNoteType);
        buttons_order.add(button_b);

        button_approve = v.findViewById(R.id.button_approve);
        button_approve.setOnClickListener(submitAnswer);

    }

    /**
     * Copies the level name, the score text and the current selection from the view model into the
     * views.
     */
    private void fillElements() {
        exerciseName.setText(trainerViewModel.getLevelNameRes());
        scores.setText(trainerViewModel.getCurrentScore());
        // With nothing selected the view model returns 0, which matches no string resource, so
        // every button ends up unchecked.
        activateNoteTypeButton(trainerViewModel.getSelectedNoteTypeNameRes());
    }


    /**
     * Resets every toggle to disabled and unchecked, then re-enables only the note types the
     * current level uses; a level of C and G, for example, leaves ten buttons disabled.
     */
    private void deactivateNoteTypesButtons() {
        for (ToggleButton button: buttons_order) {
            button.setEnabled(false);
            button.setChecked(false);
        }
        for (NoteType noteType: trainerViewModel.getTaskNoteTypes()) {
            makeEnableButtonForNoteType(noteType.getTypeName());
        }
    }

    /**
     * Makes the given note type the only checked button; with null or an id that matches no
     * button, every button stays unchecked after the reset.
     */
    private void activateNoteTypeButton(Integer noteTypeNameRes) {
        deactivateNoteTypesButtons();

        if (noteTypeNameRes == null) {
            return;
        }

        if (noteTypeNameRes == R.string.c) {
            button_c.setChecked(true);
        } else if (noteTypeNameRes == R.string.cd) {
            button_cd.setChecked(true);
        } else if (noteTypeNameRes == R.string.d) {
            button_d.setChecked(true);
        } else if (noteTypeNameRes == R.string.dd) {
            button_dd.setChecked(true);
        } else if (noteTypeNameRes == R.string.e) {
            button_e.setChecked(true);
        } else if (noteTypeNameRes == R.string.f) {
            button_f.setChecked(true);
        } else if (noteTypeNameRes == R.string.fd) {
            button_fd.setChecked(true);
        } else if (noteTypeNameRes == R.string.g) {
            button_g.setChecked(true);
        } else if (noteTypeNameRes == R.string.gd) {
            button_gd.setChecked(true);
        } else if (noteTypeNameRes == R.string.a) {
            button_a.setChecked(true);
        } else if (noteTypeNameRes == R.string.ad) {
            button_ad.setChecked(true);
        } else if (noteTypeNameRes == R.string.b) {
            button_b.setChecked(true);
        }
    }

    /**
     * Enables the toggle whose note type has the given name resource; ids with no matching button
     * are ignored.
     */
    private void makeEnableButtonForNoteType(Integer noteTypeNameRes) {
        if (noteTypeNameRes == null) {
            return;
        }

        if (noteTypeNameRes == R.string.c) {
            button_c.setEnabled(true);
        } else if (noteTypeNameRes == R.string.cd) {
            button_cd.setEnabled(true);
        } else if (noteTypeNameRes == R.string.d) {
            button_d.setEnabled(true);
        } else if (noteTypeNameRes == R.string.dd) {
            button_dd.setEnabled(true);
        } else if (noteTypeNameRes == R.string.e) {
            button_e.setEnabled(true);
        } else if (noteTypeNameRes == R.string.f) {
            button_f.setEnabled(true);
        } else if (noteTypeNameRes == R.string.fd) {
            button_fd.setEnabled(true);
        } else if (noteTypeNameRes == R.string.g) {
            button_g.setEnabled(true);
        } else if (noteTypeNameRes == R.string.gd) {
            button_gd.setEnabled(true);
        } else if (noteTypeNameRes == R.string.a) {
            button_a.setEnabled(true);
        } else if (noteTypeNameRes == R.string.ad) {
            button_ad.setEnabled(true);
        } else if (noteTypeNameRes == R.string.b) {
            button_b.setEnabled(true);
        }
    }

    /**
     * Replays the current target note on demand; the J key reaches it too.
     */
    final View.OnClickListener playTargetNote = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int soundRes = trainerViewModel.getCurrentNoteSoundRes();
            playSound(soundRes);
        }
    };

    /**
     * Handles a tap on any note toggle: it records the choice in the view model, rechecks the
     * buttons, then plays that button's pitch sample.
     */
    final View.OnClickListener selectNoteType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectedNoteTypeNameRes = getNoteTypeNameResByButtonId(v.getId());
            trainerViewModel.setSelectedNoteType(selectedNoteTypeNameRes);
            // Needed because a tap flips the tapped toggle by itself; this resets all toggles and
            // checks only the chosen one, so tapping the already checked button leaves it checked.
            activateNoteTypeButton(selectedNoteTypeNameRes);
            int sound = getSoundByButtonId(v.getId());
            playSound(sound);
        }
    };

    /**
     * Submit handler, also reached by the Y key; a submit with nothing selected counts as wrong.
     */
    final View.OnClickListener submitAnswer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (trainerViewModel.isAnswerCorrect()) makeSuccessActions();
            else makeFailureActions();
        }
    };

    /**
     * Plays the approval sound, then updates the scores according to the mode.
     */
    private void makeSuccessActions() {
        playSound(correctAnswer);
        if (trainerViewModel.getIsTestStarted()) {
            makeSuccessTestActions();
        } else {
            makeSuccessTrainerActions();
        }
    }

    private void makeFailureActions() {
        playIncorrectSound();
        if (trainerViewModel.getIsTestStarted()) {
            makeFailureTestActions();
        } else {
            makeFailureTrainerActions();
        }
    }

    /**
     * Creates a new Random on each call; nextInt(length) yields 0 to 20 for the 21 clips.
     */
    private void playIncorrectSound() {
        Random r = new Random();
        int randInd = r.nextInt(incorrectAnswer.length);
        playSound(incorrectAnswer[randInd]);
    }

    private void makeSuccessTestActions() {
        trainerViewModel.finishTaskSuccess();
        completeTestAction();
    }

    /**
     * In test mode a wrong answer still advances the answer count (see finishTaskFailure), so the
     * test ends after a fixed number of questions.
     */
    private void makeFailureTestActions() {
        trainerViewModel.finishTaskFailure();
        completeTestAction();
    }

    /**
     * Ends the test once the answered count reaches the level's question quantity. finishTest runs
     * first, so lastTestResult is set and the test flag cleared before the activity is told.
     * Otherwise a new task is drawn from the test level.
     */
    private void completeTestAction() {
        if (trainerViewModel.isTestTasksCompleted()) {
            trainerViewModel.finishTest();
            callbacks.onTestFinished();
        } else {
            trainerViewModel.generateTask();
            updateUI();
        }
    }

    private void makeSuccessTrainerActions() {
        trainerViewModel.finishTaskSuccess();
        completeTrainerAction();
    }

    /**
     * In trainer mode a wrong answer resets the level score to 0, so a level needs its full
     * question quantity answered correctly in a row.
     */
    private void makeFailureTrainerActions() {
        trainerViewModel.finishTaskFailure();
        completeTrainerAction();
    }

    /**
     * The trainer-finished check comes first, so on the last level reaching the quantity ends the
     * trainer instead of calling goToNextLevel. With a quantity of 10, the tenth correct answer in
     * a row on an earlier level moves to the next level with score 0 and plays bravo. generateTask
     * runs after goToNextLevel, so the new target comes from the new level's notes.
     */
    private void completeTrainerAction() {
        if (trainerViewModel.isTrainerTasksCompleted()) {
            callbacks.onTrainerFinished();
        } else {
            if (trainerViewModel.isLevelTasksCompleted()) {
                trainerViewModel.goToNextLevel();
                playSound(bravo);
            }
            trainerViewModel.generateTask();
            updateUI();
        }
    }

    /**
     * Single refresh after any task change. If the trainer is already complete it notifies the
     * activity, then still fills the views and schedules the target note.
     */
    private void updateUI() {
        if (trainerViewModel.isTrainerTasksCompleted()) {
            callbacks.onTrainerFinished();
        }
        fillElements();
        int soundRes = trainerViewModel.getCurrentNoteSoundRes();
        // Plays the target note one second later, without blocking the main thread, so it does not
        // play right on top of the previous sound.
        handler.postDelayed(() -> playSound(soundRes), 1000);
        // Debug log of the target note's name under the tag PerP.
        Log.d("PerP", getContext().getResources().getString(trainerViewModel.getTargetNoteTypeNameRes()));
    }

    /**
     * Maps a note toggle's view id to its note-type name resource, the key the view model uses to
     * look up the NoteType; any other id throws IllegalArgumentException.
     */
    private int getNoteTypeNameResByButtonId(int id) {
        int noteTypeName;

        if (id == R.id.button_c) {
            noteTypeName = R.string.c;
        } else if (id == R.id.button_cd) {
            noteTypeName = R.string.cd;
        } else if (id == R.id.button_d) {
            noteTypeName = R.string.d;
        } else if (id == R.id.button_dd) {
            noteTypeName = R.string.dd;
        } else if (id == R.id.button_e) {
            noteTypeName = R.string.e;
        } else if (id == R.id.button_f) {
            noteTypeName = R.string.f;
        } else if (id == R.id.button_fd) {
            noteTypeName = R.string.fd;
        } else if (id == R.id.button_g) {
            noteTypeName = R.string.g;
        } else if (id == R.id.button_gd) {
            noteTypeName = R.string.gd;
        } else if (id == R.id.button_a) {
            noteTypeName = R.string.a;
        } else if (id == R.id.button_ad) {
            noteTypeName = R.string.ad;
        } else if (id == R.id.button_b) {
            noteTypeName = R.string.b;
        } else {
            throw new IllegalArgumentException();
        }

        return noteTypeName;
    }

    /**
     * Maps a note toggle's view id to the raw pitch sample played when it is tapped; any other id
     * throws IllegalArgumentException.
     */
    private int getSoundByButtonId(int id) {
        int sound;

        if (id == R.id.button_c) {
            sound = R.raw.c;
        } else if (id == R.id.button_cd) {
            sound = R.raw.csharp;
        } else if (id == R.id.button_d) {
            sound = R.raw.d;
        } else if (id == R.id.button_dd) {
            sound = R.raw.dsharp;
        } else if (id == R.id.button_e) {
            sound = R.raw.e;
        } else if (id == R.id.button_f) {
            sound = R.raw.f;
        } else if (id == R.id.button_fd) {
            sound = R.raw.fsharp;
        } else if (id == R.id.button_g) {
            sound = R.raw.g;
        } else if (id == R.id.button_gd) {
            sound = R.raw.gsharp;
        } else if (id == R.id.button_a) {
            sound = R.raw.a;
        } else if (id == R.id.button_ad) {
            sound = R.raw.asharp;
        } else if (id == R.id.button_b) {
            sound = R.raw.b;
        } else {
            throw new IllegalArgumentException();
        }

        return sound;
    }

    /**
     * Runs each sound's SoundPlayer on its own new thread, off the main thread; getContext() is
     * read at call time.
     */
    private void playSound(int sound) {
        new Thread(new SoundPlayer(sound, getContext())).start();
    }


    /**
     * H and U step forward and backward through the level's note types, Y submits and J replays
     * the target. Other keys, such as back, are left to the activity.
     */
    @Override
    public boolean fragmentOnKeyUp(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_H:
                // Steps the selection forward through the level's note types with wraparound, and
                // plays the type's getPronounce sound rather than the pitch sample.
                NoteType nextNoteType = trainerViewModel.setNextNoteType();
                activateNoteTypeButton(nextNoteType.getTypeName());
                playSound(nextNoteType.getPronounce());
                break;
            case KeyEvent.KEYCODE_U:
                // Same as H but backward; from the first type it wraps to the last.
                NoteType previousNoteType = trainerViewModel.setPreviousNoteType();
                activateNoteTypeButton(previousNoteType.getTypeName());
                playSound(previousNoteType.getPronounce());
                break;
            case KeyEvent.KEYCODE_Y:
                // performClick routes the key through the same listener as a tap, so key and touch
                // answers share one path.
                button_approve.performClick();
                break;
            case KeyEvent.KEYCODE_J:
                button_play_target_note.performClick();
                break;
            default:
                // Unhandled keys return false so the activity can process them.
                return false;
        }
        return true;
    }
}
