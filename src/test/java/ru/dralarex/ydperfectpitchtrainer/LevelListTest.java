/*
 * Marks the first and third levels as finished, opens the level list, and checks that each of its
 * 33 rows shows its level's name. Finished rows must be teal and all others white.
 */
package ru.dralarex.ydperfectpitchtrainer;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import ru.dralarex.ydperfectpitchtrainer.models.Level;
import ru.dralarex.ydperfectpitchtrainer.repository.Storage;

public class LevelListTest extends AppHarness {
    @Test
    public void listShowsEveryLevelAndMarksTheFinishedOnes() {
        int first = R.string.two_notes_of_a_octave, third = R.string.two_notes_three_octaves;
        // Finished levels are stored as their name resource ids joined by semicolons.
        settings().edit().putString("FINISHED_LEVEL_NAMES", first + ";" + third).commit();
        start();
        navigate(R.id.levels);

        RecyclerView list = activity.findViewById(R.id.level_list_recycler_view);
        RecyclerView.Adapter<LevelListItemHolder> adapter = list.getAdapter();
        // The expected names come from Storage in index order and are compared row by row with the
        // adapter.
        List<Level> levels = Storage.getInstance(settings()).getLevels();
        assertEquals(33, adapter.getItemCount());
        int teal = activity.getResources().getColor(R.color.app_teal_700);
        int white = activity.getResources().getColor(R.color.white);
        for (int i = 0; i < 33; i++) {
            // Each row gets a fresh holder bound by hand, so rows off screen are checked without
            // any layout or scrolling.
            LevelListItemHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            int name = levels.get(i).getName();
            String title = ((TextView) holder.itemView.findViewById(R.id.level_title)).getText().toString();
            assertEquals(activity.getString(name), title);
            int background = ((ColorDrawable) holder.itemView.getBackground()).getColor();
            // The background must be a ColorDrawable, or the cast above fails, and its color is
            // compared as an int.
            assertEquals(name == first || name == third ? teal : white, background);
        }
    }
}
