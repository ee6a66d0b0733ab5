/*
 * Lets a fragment consume a key-up event before the activity handles it.
 */
package ru.dralarex.ydperfectpitchtrainer;

public interface ButtonListener {
    boolean fragmentOnKeyUp(int keyCode);
}
