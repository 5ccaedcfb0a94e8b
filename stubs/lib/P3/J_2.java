package P3;

/** Stand-in for Guava UnmodifiableListIterator. */
public class J_2 {
}
