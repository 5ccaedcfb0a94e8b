package o0;

/** Stand-in for media3 Label (language a, value b) as the merged Function lambda reads it. */
public class s_2 {
    public String a;
    public String b;
}
