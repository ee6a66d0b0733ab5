/*
 * Shows the last test result and a button to start a new test. onAttach stores the host's
 * callbacks and settings, which onCreateView needs to show the result. The click marks a test as
 * started, zeroes the test and level scores, and asks the host to switch to the trainer.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class StartTestFragment extends Fragment {
    private final String isTestStartedTag = "IS_TEST_STARTED";
    private final String currentTestScoreTag = "CURRENT_TEST_SCORE";
    private final String currentLevelScoreTag = "CURRENT_LEVEL_SCORE";
    private final String lastTestResultTag = "LAST_TEST_RESULT";
    private ActivityCallbacks callbacks;
    private SharedPreferences settings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This adds nothing beyond the base class.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.start_test_fragment, container, false);
        Button button = view.findViewById(R.id.start_test);

        button.setOnClickListener(startTest);

        TextView testResultView = view.findViewById(R.id.test_result);
        // Before any test has stored a result, the default 0 is shown.
        testResultView.setText(String.valueOf(settings.getInt(lastTestResultTag, 0)));

        return view;
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callbacks = (ActivityCallbacks) getContext();
        // The settings must be set here, because onCreateView reads them right after attach.
        settings = callbacks.getSettings();
    }

    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * final, so the listener attached in onCreateView cannot be swapped for another.
     */
    public final View.OnClickListener startTest = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(isTestStartedTag, true);
            editor.putInt(currentTestScoreTag, 0);
            editor.putInt(currentLevelScoreTag, 0);
            // apply updates the in-memory values at once, so the trainer started next sees the
            // flag and the zeroed scores.
            editor.apply();
            callbacks.onTestStarted();
        }
    };
}
