/*
 * Checks Storage directly on the test preferences. It covers the level count and index bounds, the
 * piano sounds and note types that levels and the test hold, lookup of an unknown note type name,
 * and how finished levels are recorded. It extends AppHarness only for the reset and settings.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;

import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

public class StorageTest extends AppHarness {
    @Test
    public void levelsAreThirtyThreeAndBoundedByIndex() {
        // A new Storage, not the getInstance singleton, so each test works with its own object.
        Storage storage = new Storage(settings());
        assertEquals(33, storage.getLevels().size());
        assertEquals(R.string.two_notes_of_a_octave, storage.getLevel(0).getName());
        assertEquals(R.string.three_octaves, storage.getLevel(32).getName());
        // Out-of-range indexes are not clamped: both -1 and 33 throw.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> storage.getLevel(-1));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> storage.getLevel(33));
    }

    @Test
    public void levelsDrawFromTheirNotesOctavesAndThePiano() {
        Storage storage = new Storage(settings());
        Level first = storage.getLevel(0);
        assertEquals(2, first.getNotes().size());
        assertEquals(R.raw.piano_c3, first.getNotes().get(0).getSound());
        assertEquals(R.raw.piano_f3, first.getNotes().get(1).getSound());
        // Level 2 spreads its two notes over three octaves, so it holds 6 notes. Since level 0
        // starts at C3 and F3, the last of these is F5.
        Level threeOctaves = storage.getLevel(2);
        assertEquals(R.string.two_notes_three_octaves, threeOctaves.getName());
        assertEquals(6, threeOctaves.getNotes().size());
        assertEquals(R.raw.piano_f5, threeOctaves.getNotes().get(5).getSound());

        Level test = storage.getTest();
        assertEquals(R.string.test, test.getName());
        // The test uses all 12 note types, draws from 108 notes, and asks 10 questions.
        assertEquals(12, test.getNoteTypes().size());
        assertEquals(108, test.getNotes().size());
        assertEquals(10, test.getQuestionQuantity());
    }

    @Test
    public void anUnknownNoteTypeNameFindsNothing() {
        Storage storage = new Storage(settings());
        // R.string.test names a level, not a note type, so the lookup returns null instead of
        // throwing.
        assertNull(storage.getNoteTypeByName(R.string.test));
    }

    @Test
    public void finishedLevelsAreStoredOnce() {
        Storage storage = new Storage(settings());
        storage.addFinishedLevel(storage.getLevel(0));
        storage.addFinishedLevel(storage.getLevel(1));
        // Adding level 0 a second time leaves the list unchanged and keeps the order in which
        // levels were first added.
        storage.addFinishedLevel(storage.getLevel(0));
        assertEquals(Arrays.asList(R.string.two_notes_of_a_octave, R.string.two_notes_two_octaves),
                storage.getFinishedLevelNames());
        // Stored form: the name ids joined by a semicolon, with no trailing separator.
        String stored = R.string.two_notes_of_a_octave + ";" + R.string.two_notes_two_octaves;
        assertEquals(stored, settings().getString("FINISHED_LEVEL_NAMES", ""));
    }
}
