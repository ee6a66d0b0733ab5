/*
 * Holds no state: no fields, and no methods besides its constructor.
 */
package ru.dralarex.ydperfectpitchtrainer.models;

public class Octave {

    public Octave(int octaveName) {

    }
}
