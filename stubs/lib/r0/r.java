package r0;

/** Stand-in for media3 ParsableByteArray (F = reset(bytes, limit)) as the merged subtitle lambda uses it. */
public class r {
    public byte[] data = new byte[0];
    public int limit;

    public void F(int length, byte[] bytes) {
        this.data = bytes;
        this.limit = length;
    }
}
