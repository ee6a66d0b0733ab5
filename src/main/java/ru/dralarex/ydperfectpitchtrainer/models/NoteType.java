/*
 * Pairs two int values, a type name and a pronunciation, fixed at construction and read back
 * through getters.
 */
package ru.dralarex.ydperfectpitchtrainer.models;

public class NoteType {

    private final int typeName;
    private final int pronounce;

    public NoteType(int typeName, int pronounce) {

        this.typeName = typeName;
        this.pronounce = pronounce;
    }

    public int getTypeName() {
        return typeName;
    }

    public int getPronounce() {
        return pronounce;
    }
}
