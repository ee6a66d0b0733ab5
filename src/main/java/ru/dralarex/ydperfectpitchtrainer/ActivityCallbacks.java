/*
 * Gives fragments the shared settings and lets them ask the host to switch screens.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.SharedPreferences;

public interface ActivityCallbacks {
    SharedPreferences getSettings();

    void onTestStarted();
    void onTestFinished();

    void onTrainerStarted();
    void onTrainerFinished();
}
