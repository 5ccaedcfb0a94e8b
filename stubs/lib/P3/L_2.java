package P3;

/** Stand-in for Guava ImmutableList as the library-internal files use it. */
public class L_2 {
}
