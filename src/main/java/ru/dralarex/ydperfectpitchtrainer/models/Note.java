/*
 * Bundles one playable note: its note type, an int sound value, its octave and its instrument, all
 * fixed at construction and read back through getters.
 */
package ru.dralarex.ydperfectpitchtrainer.models;

public class Note {

    private final NoteType noteType;
    /**
     * Int handed in at construction and returned unchanged by getSound; this class never
     * interprets it.
     */
    private final int sound;
    private final Octave octave;
    private final Instrument instrument;

    public Note(NoteType noteType, int id, int sound, Octave octave, Instrument instrument) {
        this.noteType = noteType;
        this.sound = sound;
        this.octave = octave;
        this.instrument = instrument;
    }

    public NoteType getNoteType() {
        return noteType;
    }

    public Octave getOctave() {
        return octave;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public int getSound() {
        return sound;
    }
}
