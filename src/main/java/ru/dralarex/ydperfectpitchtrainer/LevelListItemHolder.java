/*
 * Holds one level row and switches its background between a highlight colour and white.
 */
package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class LevelListItemHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final ConstraintLayout item;
    private final int secondaryBgColor;
    private final int normalBgColor;

    public LevelListItemHolder(@NonNull View itemView, Context context) {
        super(itemView);
        title = itemView.findViewById(R.id.level_title);
        item = itemView.findViewById(R.id.level_item);
        // Both colours are resolved once per holder, not on every bind.
        secondaryBgColor = context.getResources().getColor(R.color.app_teal_700);
        normalBgColor = context.getResources().getColor(R.color.white);
    }

    public void setTitle(int title) {
        // setText(int) treats the value as a string resource id, so the level name must be one.
        this.title.setText(title);
    }

    public void setSecondary() {
        this.item.setBackgroundColor(secondaryBgColor);
    }

    public void setNormal() {
        this.item.setBackgroundColor(normalBgColor);
    }
}
