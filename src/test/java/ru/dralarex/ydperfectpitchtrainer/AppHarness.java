/*
 * Base for the app tests. Before each test it clears the static instance fields of Storage and
 * LevelListFragment, and it makes Robolectric's media player shadow record each data source it
 * opens in played. Tests call start to build MainActivity, then drive it through click, key,
 * navigate and answer, each of which idles the main looper for a second afterwards so that queued
 * work runs before the next assertion. targetButton and answer read the TrainerViewModel of the
 * shown fragment to find the right button, and assertPlayed polls played for a given raw sound.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

/**
 * Drives MainActivity under Robolectric as a user would; every sound the app plays is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** Note type name ids and the buttons that answer them, in chromatic order. */
    static final int[][] NOTE_BUTTONS = {
            {R.string.c, R.id.button_c}, {R.string.cd, R.id.button_cd}, {R.string.d, R.id.button_d},
            {R.string.dd, R.id.button_dd}, {R.string.e, R.id.button_e}, {R.string.f, R.id.button_f},
            {R.string.fd, R.id.button_fd}, {R.string.g, R.id.button_g}, {R.string.gd, R.id.button_gd},
            {R.string.a, R.id.button_a}, {R.string.ad, R.id.button_ad}, {R.string.b, R.id.button_b}};

    /**
     * Synchronized because SoundPlayer adds entries from its own threads while assertPlayed reads
     * the list on the test thread.
     */
    final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetApp() {
        // One class loader serves every test, so the app's singletons would carry over.
        ReflectionHelpers.setStaticField(Storage.class, "instance", null);
        ReflectionHelpers.setStaticField(LevelListFragment.class, "instance", null);
        // The returned info gives each source a 100 ms duration and no preparation delay, so
        // MediaPlayer.create opens it instead of returning null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /**
     * Tests write progress keys here before start, and read them back afterwards to see what the
     * app saved.
     */
    SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    void start() {
        // setup takes the activity through create, start and resume, so the first fragment is
        // attached before idle runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs what the main thread has to do in the next second, such as playing a new task's note. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void key(int keyCode) {
        // Calls onKeyUp directly rather than dispatching the event, so only that handler sees the
        // key.
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    void navigate(int itemId) {
        activity.bottomNavigationView.setSelectedItemId(itemId);
        idle();
    }

    TrainerViewModel viewModel() {
        // The model is scoped to the fragment now in the container, so this only works while a
        // TrainerFragment is shown.
        return ViewModelProviders.of(shown()).get(TrainerViewModel.class);
    }

    /**
     * Maps the model's target note type name id to its button through NOTE_BUTTONS; for example, a
     * target of R.string.f returns R.id.button_f.
     */
    int targetButton() {
        int target = viewModel().getTargetNoteTypeNameRes();
        for (int[] pair : NOTE_BUTTONS) {
            if (pair[0] == target) {
                return pair[1];
            }
        }
        throw new AssertionError("no button for the target note");
    }

    /**
     * answer(true) clicks the target's button. answer(false) clicks the first enabled button that
     * is not the target, so on the first level, where only C and F are enabled, a target of C gets
     * F. Approve is clicked either way.
     */
    void answer(boolean right) {
        int target = targetButton();
        for (int[] pair : NOTE_BUTTONS) {
            boolean isTarget = pair[1] == target;
            // Disabled buttons are skipped because a level enables only its own notes.
            if (isTarget == right && activity.findViewById(pair[1]).isEnabled()) {
                click(pair[1]);
                break;
            }
        }
        click(R.id.button_approve);
    }

    /** Sounds play on threads of their own, so this waits for the one asked for. */
    void assertPlayed(int soundId) throws InterruptedException {
        // Built as an android.resource URI of the package and the numeric id, so that it equals
        // the DataSource the shadow recorded.
        DataSource sound = DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + soundId);
        long end = System.currentTimeMillis() + 5000;
        while (!played.contains(sound) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // If the loop ran out of time, this fails and names the sound by its resource entry name.
        assertTrue("not played: " + activity.getResources().getResourceEntryName(soundId), played.contains(sound));
    }
}
