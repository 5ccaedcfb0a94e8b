package t1;

/** Stand-in for media3 CeaDecoder.CeaOutputBuffer. */
public class h_2 extends s1.j implements u0.i_2 {
}
