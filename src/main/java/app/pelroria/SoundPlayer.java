/*
 * Loads four game sounds into one SoundPool and plays them by the IDs that load() returned; any
 * setup failure silences playback for good.
 */
package app.pelroria;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.gg.nonograms.R;

public final class SoundPlayer {
    public SoundPool mSoundPool;
    public int mSuccessSoundID;
    public int mMoveSoundID;
    public int mTakeSoundID;
    public int mTapSoundID;
    public boolean mSoundEnabled = true;

    public SoundPlayer(Context ctx) {

        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .build();
            // The IDs come from load(), which loads asynchronously, so a sound played before it
            // finishes loading may stay silent.
            mSuccessSoundID = mSoundPool.load(ctx, R.raw.success, 1);
            mMoveSoundID = mSoundPool.load(ctx, R.raw.move, 1);
            mTakeSoundID = mSoundPool.load(ctx, R.raw.take, 1);
            mTapSoundID = mSoundPool.load(ctx, R.raw.tap, 1);
        }
        catch (Exception ex) {
            mSoundEnabled = false;
        }
    }

    /**
     * Plays once at full volume on both channels, with priority 1, no loop and normal rate; errors
     * are swallowed.
     */
    public void PlaySound(int nID) {
        if(mSoundEnabled) {
            try {
                mSoundPool.play(nID, 1.f, 1.f, 1, 0, 1.f);
            } catch (Exception ex) {
            }
        }
    }
}
