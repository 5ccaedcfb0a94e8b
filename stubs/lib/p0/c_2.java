package p0;

import android.content.Context;
import android.media.AudioManager;

/** Stand-in for media3 AudioManagerCompat.getAudioManager. */
public final class c_2 {
    public static AudioManager i(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
