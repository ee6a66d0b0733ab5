/*
 * Feeds the level list. Each row shows a level's name and takes the highlight colour when that
 * name is in the finished-level list.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.dralarex.ydperfectpitchtrainer.models.Level;

public class LevelListItemAdapter extends RecyclerView.Adapter<LevelListItemHolder> {
    private final LayoutInflater layoutInflater;
    private final ArrayList<Level> levels;
    private final ArrayList<Integer> finishedLevelNames;
    private final Context context;

    public LevelListItemAdapter(Context context, ArrayList<Level> levels, ArrayList<Integer> finishedLevelNames) {
        this.levels = levels;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.finishedLevelNames = finishedLevelNames;
    }

    @NonNull
    @Override
    public LevelListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.level_list_item, parent, false);
        // The context is passed on so the holder can resolve its two background colours.
        return new LevelListItemHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelListItemHolder holder, int position) {

        Integer levelName = levels.get(position).getName();
        holder.setTitle(levelName);
        // contains compares Integers by value. For example, a level named 3 is highlighted when 3
        // is in the list.
        if (finishedLevelNames.contains(levelName)) {
            // Both branches set a colour because holders are recycled, and a row could otherwise
            // keep a previous level's highlight.
            holder.setSecondary();
        } else {
            holder.setNormal();
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }
}
