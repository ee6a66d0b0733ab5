/*
 * A type constructed from a Note and a NoteType.
 */
package ru.dralarex.ydperfectpitchtrainer;

import ru.dralarex.ydperfectpitchtrainer.models.Note;
import ru.dralarex.ydperfectpitchtrainer.models.NoteType;

public class Task {
    public Task (Note note, NoteType type) {
    }
}
