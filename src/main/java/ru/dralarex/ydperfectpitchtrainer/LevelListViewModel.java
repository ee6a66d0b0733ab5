/*
 * Holds the level list loaded from Storage.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

public class LevelListViewModel extends ViewModel {
    private final String finishedLevelsTag = "FINISHED_LEVELS_NUM";
    private final String finishedLevelNamesTag = "FINISHED_LEVEL_NAMES";
    
    private SharedPreferences settings;

    ArrayList<Level> levels;
    private ArrayList<Integer> finishedLevelNames;

    Storage storage;

    /**
     * Called from LevelListFragment.onCreate each time it runs. It replaces the settings, the
     * storage and the levels, so the list reflects the current storage.
     */
    public void initState(SharedPreferences settings) {
        this.settings = settings;
        storage = Storage.getInstance(settings);
        levels = storage.getLevels();
    }

    public ArrayList<Level> getLevels() {
        return this.levels;
    }

    public ArrayList<Integer> getFinishedLevelNames() {
        return this.finishedLevelNames;
    }
}
