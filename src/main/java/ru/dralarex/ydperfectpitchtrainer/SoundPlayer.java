package ru.dralarex.ydperfectpitchtrainer;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound once; run it on its own thread. The player is released when it finishes.
 */
public class SoundPlayer implements Runnable {
    private final int soundId;
    private final Context context;

    public SoundPlayer(int soundId, Context context) {
        this.soundId = soundId;
        this.context = context;
    }

    @Override
    public void run() {
        MediaPlayer player = MediaPlayer.create(context, soundId);
        // MediaPlayer.create returns null when the sound cannot be opened.
        if (player == null) {
            return;
        }
        // The player frees itself only when playback completes; a sound that never completes keeps
        // its player.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
