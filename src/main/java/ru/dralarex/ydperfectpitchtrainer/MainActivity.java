/*
 * Hosts the app's screens in one fragment container. It shows the trainer first, lets a bottom
 * navigation bar swap screens, and implements ActivityCallbacks so fragments can switch screens
 * and read the settings. Each switch replaces whatever fragment is in the container. Key-up events
 * go to the current fragment first.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity implements ActivityCallbacks {
    private final String settingsTag = "settings";
    BottomNavigationView bottomNavigationView;
    FragmentManager fragmentManager;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initInitialFragment();
        initBottomNavigation();
    }

    private void initInitialFragment() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so a new trainer is
        // added only on a first start.
        currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (currentFragment == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, new TrainerFragment()).commit();
        }
    }

    private void initBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Replacing rather than adding keeps a single fragment in the container.
                fragmentManager.beginTransaction().replace(R.id.fragment_container, getFragmentForMenuItem(item)).commit();

                // Returning true marks the tapped item as selected.
                return true;
            }
        });
    }

    private Fragment getFragmentForMenuItem(MenuItem item) {
        int itemId = item.getItemId();

        Fragment fragment;

        if (itemId == R.id.levels) {
            // The levels screen is one shared instance. The test and trainer screens are created
            // anew each time.
            fragment = LevelListFragment.getInstance();
        } else if (itemId == R.id.test) {
            fragment = new StartTestFragment();
        } else {
            // Any other item id, including the trainer item, falls back to the trainer.
            fragment = new TrainerFragment();
        }

        return fragment;
    }

    @Override
    public void onTestStarted() {
        // A started test runs inside the trainer screen.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new TrainerFragment()).commit();
    }

    @Override
    public void onTestFinished() {
        // Ending a test returns to the start screen, which shows the last result.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new StartTestFragment()).commit();
    }

    @Override
    public void onTrainerStarted() {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new TrainerFragment()).commit();
    }

    @Override
    public void onTrainerFinished() {
        // The trainer's end shows the finish screen, whose restart button calls onTrainerStarted.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, new FinishTrainerFragment()).commit();
    }

    @Override
    public SharedPreferences getSettings() {
        // Every fragment reads and writes this one private preferences file named "settings".
        return getSharedPreferences(settingsTag, MODE_PRIVATE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment currently in the container gets the key event first.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // The cast happens only after the instanceof check. A true result stops the event here.
        if (fragment instanceof ButtonListener && ((ButtonListener) fragment).fragmentOnKeyUp(keyCode)) {
            return true;
        }

        // Keys that no fragment consumed, such as back, go to the activity's own handling.
        return super.onKeyUp(keyCode, event);
    }
}
