package ru.dralarex.ydperfectpitchtrainer.repository;

import java.util.ArrayList;

import ru.dralarex.ydperfectpitchtrainer.models.Instrument;
import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.models.Note;
import ru.dralarex.ydperfectpitchtrainer.models.NoteType;
import ru.dralarex.ydperfectpitchtrainer.models.Octave;

public interface RepoInterface {

    public ArrayList<Level> getLevels();

    /**
     * Looks up a level by its position in getLevels, which is also the number of levels finished
     * before it.
     */
    public Level getLevel(int sequenceNumber);

    public Level getTest();

    /**
     * Takes the whole Level, while getFinishedLevelNames returns only the name ints.
     */
    public void addFinishedLevel(Level finishedLevel);

    public ArrayList<Integer> getFinishedLevelNames();

    public ArrayList<Note> getNotes();

    /**
     * Keyed by the int that NoteType.getTypeName returns.
     */
    public NoteType getNoteTypeByName(int name);

    public ArrayList<NoteType> getNoteTypes();

    public ArrayList<Instrument> getInstruments();

    public ArrayList<Octave> getOctaves();
}
