package u0;

/** Stand-in for media3 DecoderOutputBuffer as the merged release lambda receives it. */
public interface i_2 {
}
