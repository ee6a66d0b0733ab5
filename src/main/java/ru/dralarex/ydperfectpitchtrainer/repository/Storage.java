/*
 * Builds a fixed in-memory catalog for an ear-training app and records which of its levels the
 * user has finished. The catalog has three instruments, three octaves and twelve note types, one
 * Note for every instrument, octave and note type combination, and a list of Level objects whose
 * note sets are filtered out of that catalog. The constructor must fill these lists in a set
 * order, because notes point at entries of the earlier lists and levels are filtered from the
 * finished notes list. Finished level name ids are read from SharedPreferences once at
 * construction as a semicolon-joined string and written back in full whenever a new id is added.
 * Callers get the shared instance through getInstance and read everything through the
 * RepoInterface getters, which hand out the backing lists themselves.
 */
package ru.dralarex.ydperfectpitchtrainer.repository;

import android.content.SharedPreferences;

import java.util.ArrayList;

import ru.dralarex.ydperfectpitchtrainer.R;
import ru.dralarex.ydperfectpitchtrainer.models.Instrument;
import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.models.Note;
import ru.dralarex.ydperfectpitchtrainer.models.NoteType;
import ru.dralarex.ydperfectpitchtrainer.models.Octave;

public class Storage implements RepoInterface {
    /**
     * Lazily created shared instance. It is set only inside the synchronized getInstance, so the
     * preferences object passed on the first call is the one every later caller ends up using.
     */
    private static Storage instance;

    /**
     * Catalog lists, each filled once by its init method in the constructor. List positions
     * matter, because initNotes and initLevels pick entries by index.
     */
    private final ArrayList<Instrument> instruments;
    private final ArrayList<Octave> octaves;
    private final ArrayList<NoteType> noteTypes;
    private final ArrayList<Note> notes;
    private final ArrayList<Level> levels;
    /**
     * Name ids of levels the user has finished, in the order they were first added. It holds no
     * repeats as long as additions go through addFinishedLevel. The field is not final because
     * initFinishedLevelNames replaces the list with one parsed from preferences.
     */
    private ArrayList<Integer> finishedLevelNames;

    /**
     * Preferences store that keeps the finished ids across runs. Only the key below is read or
     * written here.
     */
    private final SharedPreferences settings;
    /**
     * Key under which the ids are stored as one string. For example, ids 5 and 7 are stored as
     * "5;7".
     */
    private final String finishedLevelNamesTag = "FINISHED_LEVEL_NAMES";

    /**
     * Builds every list from scratch. Each call to this public constructor makes an independent
     * catalog, while getInstance creates one and then keeps returning it.
     */
    public Storage(SharedPreferences preferences) {
        this.instruments = new ArrayList<>();
        this.octaves = new ArrayList<>();
        this.noteTypes = new ArrayList<>();
        this.notes = new ArrayList<>();
        this.levels = new ArrayList<>();
        this.finishedLevelNames = new ArrayList<>();

        this.settings = preferences;
        // The order of these calls is required. initNotes indexes into instruments, octaves and
        // noteTypes, so those three must be filled first, or get(0) on an empty list throws
        // IndexOutOfBoundsException. initLevels filters the finished notes list and slices octaves
        // and instruments, so it must come after all four.
        initInstruments();
        initOctaves();
        initNoteTypes();
        initNotes();
        initLevels();
        // Reads the stored progress last. If the stored string holds a piece that Integer.parseInt
        // rejects, the NumberFormatException propagates out of the constructor and out of
        // getInstance.
        initFinishedLevelNames();
    }

    /**
     * Restores finishedLevelNames from the single preference string. A missing key and a stored
     * empty string both give "", which returns early and keeps the empty list set in the
     * constructor. Otherwise the string is split on ";" and each piece is parsed as an int, so
     * "5;7" becomes [5, 7]. String.split drops trailing empty pieces, so "5;7;" gives the same
     * result.
     */
    private void initFinishedLevelNames() {
        String joinedFinishedLevelNames = settings.getString(finishedLevelNamesTag, "");

        if (joinedFinishedLevelNames.isEmpty()) {
            return;
        }

        String[] finishedLevelNames = joinedFinishedLevelNames.split(";");
        // A new list replaces the one made in the constructor. Nothing else can hold the old list
        // yet, because this still runs inside construction.
        this.finishedLevelNames = new ArrayList<>();

        // Pieces are parsed in stored order, so the restored list keeps the order in which ids
        // were added. An empty piece, as in "5;;7", makes parseInt throw. No piece is skipped and
        // the exception is not caught.
        for (int i = 0; i < finishedLevelNames.length; i++) {
            this.finishedLevelNames.add(Integer.parseInt(finishedLevelNames[i]));
        }
    }

    /**
     * Returns the one shared Storage, creating it on the first call. synchronized makes concurrent
     * first calls build only one instance. Later calls ignore their preferences argument, even
     * when it differs from the first one.
     */
    public static synchronized Storage getInstance(SharedPreferences preferences) {
        if(instance == null) {
            instance = new Storage(preferences);
        }

        return instance;
    }

    /**
     * Three instruments at positions 0, 1 and 2, which initNotes refers to by index. Every level
     * built in initLevels uses only position 0; getTest's notes cover all three.
     */
    private void initInstruments() {
        this.instruments.add(new Instrument(R.string.piano));
        this.instruments.add(new Instrument(R.string.acoustic_guitar));
        this.instruments.add(new Instrument(R.string.electro_guitar));
    }

    /**
     * Three octaves at positions 0, 1 and 2. initNotes uses them by index, and each level takes
     * the first one, the first two, or all three.
     */
    private void initOctaves() {
        this.octaves.add(new Octave(R.string.third_octave));
        this.octaves.add(new Octave(R.string.fourth_octave));
        this.octaves.add(new Octave(R.string.fifth_octave));
    }

    /**
     * Twelve note types, each pairing a name string id with a raw sound id. Positions 0 to 11 are
     * the indexes that initNotes and initLevels use, and getNoteTypeByName searches this list by
     * name id.
     */
    private void initNoteTypes() {
        this.noteTypes.add(new NoteType(R.string.c, R.raw.c));
        this.noteTypes.add(new NoteType(R.string.cd, R.raw.csharp));
        this.noteTypes.add(new NoteType(R.string.d, R.raw.d));
        this.noteTypes.add(new NoteType(R.string.dd, R.raw.dsharp));
        this.noteTypes.add(new NoteType(R.string.e, R.raw.e));
        this.noteTypes.add(new NoteType(R.string.f, R.raw.f));
        this.noteTypes.add(new NoteType(R.string.fd, R.raw.fsharp));
        this.noteTypes.add(new NoteType(R.string.g, R.raw.g));
        this.noteTypes.add(new NoteType(R.string.gd, R.raw.gsharp));
        this.noteTypes.add(new NoteType(R.string.a, R.raw.a));
        this.noteTypes.add(new NoteType(R.string.ad, R.raw.asharp));
        this.noteTypes.add(new NoteType(R.string.b, R.raw.b));
    }

    /**
     * Creates one Note per instrument, octave and note type: 3 x 3 x 12 = 108 in all. Blocks run
     * by instrument, then octave, then note type, so a note sits at index instrument*36 +
     * octave*12 + type. For example, instrument 1, octave 2, type 9 gives 36 + 24 + 9 = 69, the
     * acoustic_guitar_a5 entry. Each Note reuses the very NoteType, Octave and Instrument objects
     * from the other lists, and the contains checks in getNotes(...) match against those objects.
     */
    private void initNotes() {
        // The second argument is the same string id that the matching NoteType was built with,
        // here R.string.c for position 0.
        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.piano_c3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.piano_cd3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.piano_d3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.piano_dd3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.piano_e3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.piano_f3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.piano_fd3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.piano_g3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.piano_gd3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.piano_a3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.piano_ad3, this.octaves.get(0), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.piano_b3, this.octaves.get(0), this.instruments.get(0)));

        // Piano, octave position 1: notes indexes 12 to 23.
        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.piano_c4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.piano_cd4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.piano_d4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.piano_dd4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.piano_e4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.piano_f4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.piano_fd4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.piano_g4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.piano_gd4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.piano_a4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.piano_ad4, this.octaves.get(1), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.piano_b4, this.octaves.get(1), this.instruments.get(0)));

        // Piano, octave position 2: notes indexes 24 to 35.
        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.piano_c5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.piano_cd5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.piano_d5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.piano_dd5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.piano_e5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.piano_f5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.piano_fd5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.piano_g5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.piano_gd5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.piano_a5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.piano_ad5, this.octaves.get(2), this.instruments.get(0)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.piano_b5, this.octaves.get(2), this.instruments.get(0)));

        // Second block of 36 for instrument position 1, starting at notes index 36.
        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.acoustic_guitar_c3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.acoustic_guitar_cd3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.acoustic_guitar_d3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.acoustic_guitar_dd3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.acoustic_guitar_e3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.acoustic_guitar_f3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.acoustic_guitar_fd3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.acoustic_guitar_g3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.acoustic_guitar_gd3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.acoustic_guitar_a3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.acoustic_guitar_ad3, this.octaves.get(0), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.acoustic_guitar_b3, this.octaves.get(0), this.instruments.get(1)));

        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.acoustic_guitar_c4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.acoustic_guitar_cd4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.acoustic_guitar_d4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.acoustic_guitar_dd4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.acoustic_guitar_e4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.acoustic_guitar_f4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.acoustic_guitar_fd4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.acoustic_guitar_g4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.acoustic_guitar_gd4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.acoustic_guitar_a4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.acoustic_guitar_ad4, this.octaves.get(1), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.acoustic_guitar_b4, this.octaves.get(1), this.instruments.get(1)));

        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.acoustic_guitar_c5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.acoustic_guitar_cd5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.acoustic_guitar_d5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.acoustic_guitar_dd5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.acoustic_guitar_e5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.acoustic_guitar_f5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.acoustic_guitar_fd5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.acoustic_guitar_g5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.acoustic_guitar_gd5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.acoustic_guitar_a5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.acoustic_guitar_ad5, this.octaves.get(2), this.instruments.get(1)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.acoustic_guitar_b5, this.octaves.get(2), this.instruments.get(1)));

        // Third block of 36 for instrument position 2, covering notes indexes 72 to 107.
        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.electro_guitar_c3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.electro_guitar_cd3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.electro_guitar_d3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.electro_guitar_dd3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.electro_guitar_e3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.electro_guitar_f3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.electro_guitar_fd3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.electro_guitar_g3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.electro_guitar_gd3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.electro_guitar_a3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.electro_guitar_ad3, this.octaves.get(0), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.electro_guitar_b3, this.octaves.get(0), this.instruments.get(2)));

        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.electro_guitar_c4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.electro_guitar_cd4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.electro_guitar_d4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.electro_guitar_dd4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.electro_guitar_e4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.electro_guitar_f4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.electro_guitar_fd4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.electro_guitar_g4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.electro_guitar_gd4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.electro_guitar_a4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.electro_guitar_ad4, this.octaves.get(1), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.electro_guitar_b4, this.octaves.get(1), this.instruments.get(2)));

        this.notes.add(new Note(this.noteTypes.get(0), R.string.c, R.raw.electro_guitar_c5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(1), R.string.cd, R.raw.electro_guitar_cd5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(2), R.string.d, R.raw.electro_guitar_d5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(3), R.string.dd, R.raw.electro_guitar_dd5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(4), R.string.e, R.raw.electro_guitar_e5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(5), R.string.f, R.raw.electro_guitar_f5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(6), R.string.fd, R.raw.electro_guitar_fd5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(7), R.string.g, R.raw.electro_guitar_g5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(8), R.string.gd, R.raw.electro_guitar_gd5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(9), R.string.a, R.raw.electro_guitar_a5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(10), R.string.ad, R.raw.electro_guitar_ad5, this.octaves.get(2), this.instruments.get(2)));
        this.notes.add(new Note(this.noteTypes.get(11), R.string.b, R.raw.electro_guitar_b5, this.octaves.get(2), this.instruments.get(2)));
    }

    /**
     * Builds 33 levels: ten groups of three for 2 to 11 note types, then three more over all
     * twelve. Within a group the three levels use octave 0 only, then octaves 0 and 1, then all
     * three octaves, always with instrument 0 alone, so a level holds (note types x octaves)
     * notes. Levels are appended in this order, which fixes the indexes getLevel accepts. Group g
     * (0 for two notes) with scope k gives index 3g + k; for example, three notes over two octaves
     * is index 4.
     */
    private void initLevels() {
        // Note types at positions 0 and 5.
        ArrayList<NoteType> noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(5));
        // One octave and one instrument give 2 x 1 = 2 notes, the piano notes at catalog indexes 0
        // and 5. The trailing number is passed to Level unchanged: 10 for this group and 15 for
        // every later level.
        this.levels.add(new Level(R.string.two_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 10));
        this.levels.add(new Level(R.string.two_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 10));
        // getSubList(octaves, 0, 3) copies all three octaves and gives 2 x 3 = 6 notes. Later
        // groups pass this.octaves itself, which filters to the same result.
        this.levels.add(new Level(R.string.two_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 3), this.getSubList(this.instruments, 0, 1)), 10));

        // A fresh list for each group, rather than clearing the old one, leaves the list already
        // handed to the previous group's three Level objects untouched.
        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(5));
        // Three types over one octave gives 3 notes; the next two levels give 6 and 9.
        this.levels.add(new Level(R.string.three_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.three_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.three_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(9));
        this.levels.add(new Level(R.string.four_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.four_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.four_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(9));
        this.levels.add(new Level(R.string.five_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.five_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.five_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(9));
        this.levels.add(new Level(R.string.six_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.six_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.six_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(9));
        noteTypeList.add(this.noteTypes.get(11));
        this.levels.add(new Level(R.string.seven_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.seven_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.seven_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        // From here on, groups add position 1 to the set; position 3 appears only in the
        // eleven-type group.
        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(1));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(9));
        noteTypeList.add(this.noteTypes.get(11));
        this.levels.add(new Level(R.string.eight_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.eight_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.eight_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(1));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(6));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(9));
        noteTypeList.add(this.noteTypes.get(11));
        this.levels.add(new Level(R.string.nine_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.nine_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.nine_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(1));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(6));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(8));
        noteTypeList.add(this.noteTypes.get(9));
        noteTypeList.add(this.noteTypes.get(11));
        this.levels.add(new Level(R.string.ten_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.ten_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.ten_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        // Eleven of the twelve types, with only position 10 left out. The three-octave level holds
        // 11 x 3 = 33 notes.
        noteTypeList = new ArrayList<>();
        noteTypeList.add(this.noteTypes.get(0));
        noteTypeList.add(this.noteTypes.get(1));
        noteTypeList.add(this.noteTypes.get(2));
        noteTypeList.add(this.noteTypes.get(3));
        noteTypeList.add(this.noteTypes.get(4));
        noteTypeList.add(this.noteTypes.get(5));
        noteTypeList.add(this.noteTypes.get(6));
        noteTypeList.add(this.noteTypes.get(7));
        noteTypeList.add(this.noteTypes.get(8));
        noteTypeList.add(this.noteTypes.get(9));
        noteTypeList.add(this.noteTypes.get(11));
        this.levels.add(new Level(R.string.eleven_notes_of_a_octave, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.eleven_notes_two_octaves, noteTypeList, this.getNotes(noteTypeList, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.eleven_notes_three_octaves, noteTypeList, this.getNotes(noteTypeList, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));

        // The last three levels pass this.noteTypes itself as the level's note types, so they
        // share the catalog list. Filtering with all twelve types gives 12, 24 and 36 notes.
        this.levels.add(new Level(R.string.whole_octave, this.noteTypes, this.getNotes(this.noteTypes, this.getSubList(this.octaves, 0, 1), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.two_octaves, this.noteTypes, this.getNotes(this.noteTypes, this.getSubList(this.octaves, 0, 2), this.getSubList(this.instruments, 0, 1)), 15));
        this.levels.add(new Level(R.string.three_octaves, this.noteTypes, this.getNotes(this.noteTypes, this.octaves, this.getSubList(this.instruments, 0, 1)), 15));
    }

    /**
     * Returns the level at a position in initLevels' order, 0 to 32 as built here. Out-of-range
     * input, including negatives, throws ArrayIndexOutOfBoundsException with a fixed message
     * instead of returning null.
     */
    @Override
    public Level getLevel(int sequenceNumber) {
        if(sequenceNumber < 0 || sequenceNumber >= this.levels.size()) {
            throw new ArrayIndexOutOfBoundsException("Incorrect index in getLevel");
        }

        return this.levels.get(sequenceNumber);
    }

    /**
     * Filters the full catalog down to notes whose octave, instrument and note type all appear in
     * the given lists, keeping catalog order. contains compares with equals, and every list passed
     * from initLevels holds the same objects the notes were built with, so each wanted note is
     * found. An empty list in any argument gives an empty result.
     */
    private ArrayList<Note> getNotes(ArrayList<NoteType> noteTypes, ArrayList<Octave> octaves, ArrayList<Instrument> instruments) {
        // Calls the public no-argument getNotes, which returns the backing catalog list; this
        // method only reads it.
        ArrayList<Note> notes = getNotes();
        ArrayList<Note> suitableNotes = new ArrayList<>();

        for (Note note : notes) {
            // All three tests must pass. For example, a piano note of a wanted type in octave
            // position 2 is dropped when only octaves 0 and 1 are passed.
            if(octaves.contains(note.getOctave()) && instruments.contains(note.getInstrument()) && noteTypes.contains(note.getNoteType())) {
                suitableNotes.add(note);
            }
        }

        return suitableNotes;
    }

    /**
     * Copies the elements from start up to, but not including, stop into a new list, so
     * getSubList(octaves, 0, 2) gives octave positions 0 and 1. start must be below the list size
     * and stop at most the size; otherwise this throws ArrayIndexOutOfBoundsException.
     */
    private <T>ArrayList<T> getSubList(ArrayList<T> list, int start, int stop) {
        ArrayList<T> subList = new ArrayList<>();

        if(start >= list.size() || stop > list.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // When start is equal to or greater than stop, the loop does not run and the result is
        // empty. A negative start fails inside list.get with IndexOutOfBoundsException.
        for(int i = start; i < stop; i++) {
            subList.add(list.get(i));
        }

        return subList;
    }

    /**
     * Returns the backing list, not a copy. A caller that adds or removes entries changes what
     * every later reader sees.
     */
    @Override
    public ArrayList<Instrument> getInstruments() {
        return this.instruments;
    }

    /**
     * The same backing list that the last three levels hold as their note types.
     */
    @Override
    public ArrayList<NoteType> getNoteTypes() {
        return this.noteTypes;
    }

    /**
     * Backing list, in octave positions 0, 1 and 2.
     */
    @Override
    public ArrayList<Octave> getOctaves() {
        return this.octaves;
    }

    /**
     * The 108-entry catalog in the order described in initNotes. getNotes(...) and getTest read
     * this same list.
     */
    @Override
    public ArrayList<Note> getNotes() {
        return this.notes;
    }

    /**
     * Backing list of all 33 levels, in getLevel index order.
     */
    @Override
    public ArrayList<Level> getLevels() {
        return this.levels;
    }

    /**
     * Builds a new Level on every call, over all twelve note types and all 108 notes, so every
     * instrument and octave is included. The 10, false and true arguments are passed to Level
     * unchanged.
     */
    @Override
    public Level getTest() {
        return new Level(R.string.test, this.getNoteTypes(), this.getNotes(), 10, false, true);
    }

    /**
     * Linear search of the twelve note types by name string id, compared as ints with ==. Returns
     * the first match, or null when no type has that id, so callers must handle null.
     */
    @Override
    public NoteType getNoteTypeByName(int name) {
        for (NoteType nt: this.noteTypes) {
            if(nt.getTypeName() == name) {
                return nt;
            }
        }

        return null;
    }

    /**
     * Returns the live list, so it reflects every later addFinishedLevel. Changes made through the
     * returned list are not written to preferences, because only addFinishedLevel writes.
     */
    @Override
    public ArrayList<Integer> getFinishedLevelNames() {
        return this.finishedLevelNames;
    }

    /**
     * Records a level's name id as finished. A new id is appended in memory first, then the whole
     * list is rejoined and stored, so the stored string matches the list at that moment. apply
     * updates the in-memory preferences at once and writes to disk in the background. A null level
     * throws NullPointerException at getName before anything changes.
     */
    @Override
    public void addFinishedLevel(Level finishedLevel) {
        int nameId = finishedLevel.getName();
        // contains on an Integer list uses equals, so the autoboxed id matches by value. An id
        // that is already present returns early with no write, which keeps the list free of
        // repeats.
        if(this.finishedLevelNames.contains(nameId)) {
            return;
        }

        this.finishedLevelNames.add(nameId);
        settings.edit().putString(this.finishedLevelNamesTag, getJoinedFinishedLevelNames()).apply();
    }

    /**
     * Turns the ids into decimal strings and joins them with ";", the format
     * initFinishedLevelNames parses. For example, [5, 7] gives "5;7", and an empty list gives "",
     * which the reader treats as nothing finished.
     */
    private String getJoinedFinishedLevelNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < this.finishedLevelNames.size(); i++) {
            names.add(String.valueOf(this.finishedLevelNames.get(i)));
        }

        return String.join(";", names);
    }
}
