package com.bumptech.glide.manager;

/** Stand-in (not Glide) for media3 CueEncoder.encode as the merged subtitle lambdas call it. */
public final class k_2 {
    public static byte[] a(long durationUs, P3.L_2 cues) {
        return new byte[0];
    }
}
