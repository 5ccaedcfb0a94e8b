/*
 * Declares only method signatures, with no default bodies, so each implementing class supplies all
 * behaviour.
 */
package app.media.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;

import java.util.List;

/** Stand-in for the media3-session player wrapper that the merged session lambdas call (no job runs them). */
public interface PlayerEventSink {
    void V(boolean value);
    void m0(boolean value);
    void t(boolean value);
    void e(float value);
    void Q(float value);
    void e0(int value);
    void I(int value);
    void g(int value);
    void D0(int value);
    void addMediaItems(int index, List items);
    void replaceMediaItem(int index, MediaItem item);
    void replaceMediaItems(int from, int to, List items);
    void W(int index);
    void M(int index);
    void O(int from, int to);
    void seekTo(int index, long position);
    void setAudioAttributes(AudioAttributes attributes, boolean handleFocus);
    int getCurrentMediaItemIndex();
    long getCurrentPosition();
}
