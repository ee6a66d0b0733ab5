/*
 * Shows every level in a vertical list and marks the ones the user has finished. onAttach stores
 * the host's callbacks. onCreate uses the host's settings to load the levels into a
 * LevelListViewModel and to get the Storage. onCreateView then builds the list, and updateUI gives
 * it an adapter. MainActivity reuses the single instance from getInstance each time the levels tab
 * is chosen, so a fresh view and adapter are made for every visit.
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

public class LevelListFragment extends Fragment {
    private ActivityCallbacks callbacks;
    /**
     * Shared by every caller of getInstance and kept for the life of the process.
     */
    private static LevelListFragment instance = null;
    private LevelListViewModel levelListViewModel;
    private RecyclerView levelListRecyclerView;
    private Storage storage;

    public LevelListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it survives configuration changes while
        // the fragment lives.
        levelListViewModel = ViewModelProviders.of(this).get(LevelListViewModel.class);
        // callbacks comes from onAttach, which runs before onCreate.
        SharedPreferences settings = callbacks.getSettings();
        levelListViewModel.initState(settings);
        storage = Storage.getInstance(settings);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.level_list_fragment, container, false);

        levelListRecyclerView = view.findViewById(R.id.level_list_recycler_view);
        levelListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must come after the layout manager is set; it needs levelListRecyclerView to be
        // non-null.
        updateUI();

        return view;
    }


    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callbacks = (ActivityCallbacks) getContext();
    }

    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared instance outlives its activity, so it lets go of the list and its adapter's
        // context.
        levelListRecyclerView = null;
    }

    private void updateUI() {
        ArrayList<Level> levels = levelListViewModel.getLevels();
        // Finished names are read from Storage at each view build, so progress made since the last
        // visit shows up.
        LevelListItemAdapter adapter = new LevelListItemAdapter(getContext(), levels, storage.getFinishedLevelNames());
        levelListRecyclerView.setAdapter(adapter);
    }

    /**
     * Synchronized so concurrent first calls still create only one fragment.
     */
    public static synchronized LevelListFragment getInstance() {
        if (instance == null) {
            instance = new LevelListFragment();
        }
        return instance;
    }
}
