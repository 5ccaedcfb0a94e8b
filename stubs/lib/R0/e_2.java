package R0;

/** Stand-in for the media3 DefaultBandwidthMeter network-type listener lambda (a = the meter). */
public class e_2 {
    public f_2 a;
}
