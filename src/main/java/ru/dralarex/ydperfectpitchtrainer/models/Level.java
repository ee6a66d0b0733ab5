/*
 * Groups the settings of one training level: an int name, the note types and notes it uses, how
 * many questions it asks, and two flags. The fields are final, but the getters hand back the very
 * lists given to the constructor.
 */
package ru.dralarex.ydperfectpitchtrainer.models;

import java.util.ArrayList;

public class Level {

    private final int name;
    private final ArrayList<NoteType> noteTypes;
    private final ArrayList<Note> notes;
    private final int questionQuantity;
    private final boolean shouldBeInRow;
    private final boolean isTest;

    public Level(int name, ArrayList<NoteType> noteTypes, ArrayList<Note> notes, int questionQuantity, boolean shouldBeInRow, boolean isTest) {
        this.name = name;
        this.noteTypes = noteTypes;
        this.notes = notes;
        this.questionQuantity = questionQuantity;
        this.shouldBeInRow = shouldBeInRow;
        this.isTest = isTest;

    }

    /**
     * Shorter form for ordinary levels: it sets shouldBeInRow to true and isTest to false.
     */
    public Level(int name, ArrayList<NoteType> noteTypes, ArrayList<Note> notes, int questionQuantity) {
        this.name = name;
        this.noteTypes = noteTypes;
        this.notes = notes;
        this.questionQuantity = questionQuantity;
        this.shouldBeInRow = true;
        this.isTest = false;
    }

    public int getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this level too.
     */
    public ArrayList<Note> getNotes() {
        return notes;
    }

    public ArrayList<NoteType> getNoteTypes() {
        return noteTypes;
    }

    public int getQuestionQuantity() {
        return questionQuantity;
    }
}
