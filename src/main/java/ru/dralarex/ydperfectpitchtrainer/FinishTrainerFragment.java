/*
 * Shows the screen that the host's onTrainerFinished puts in the container, plays a congratulation
 * sound when its view is built, and offers a restart. onAttach takes the host activity as
 * ActivityCallbacks and reads its settings. A click on the restart button resets the
 * finished-level count and current level score to 0, then asks the host to show the trainer again.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FinishTrainerFragment extends Fragment {
    private final String finishedLevelsTag = "FINISHED_LEVELS_NUM";
    private final String currentLevelScoreTag = "CURRENT_LEVEL_SCORE";
    private SharedPreferences settings;
    private ActivityCallbacks callbacks;

    public FinishTrainerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so callbacks is already set here.
        settings = callbacks.getSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.finish_fragment, container, false);
        v.findViewById(R.id.start_from_scratch).setOnClickListener(startFromScratch);
        // This runs on every view creation, so returning to this screen replays the sound.
        playSound(R.raw.congrats);
        return v;
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement ActivityCallbacks, or this cast throws ClassCastException.
        callbacks = (ActivityCallbacks) getContext();
        settings = callbacks.getSettings();
    }

    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    private void playSound(int soundId) {
        // The sound plays on a new thread each time, so the UI thread does not wait for playback.
        Thread soundThread = new Thread(new SoundPlayer(soundId, getContext()));
        soundThread.start();
    }

    /**
     * Attached to the start_from_scratch button in onCreateView.
     */
    public View.OnClickListener startFromScratch = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(finishedLevelsTag, 0);
            editor.putInt(currentLevelScoreTag, 0);
            // apply updates the in-memory settings at once, so the trainer shown next reads the
            // zeroed values.
            editor.apply();
            callbacks.onTrainerStarted();
        }
    };
}
