/*
 * Streams a file that is AES/CTR-encrypted from byte zero, decrypting it while the Media3 player
 * reads it. open resolves the file, checks the start position, seeks the file and re-initialises
 * the shared cipher at that same position through initCipherAt, then sets bytesRemaining. read
 * pulls ciphertext into a reused buffer and decrypts it straight into the caller's buffer, so the
 * file pointer and the cipher counter advance together. open must precede read; close releases the
 * file and reports the end of a transfer only after an open that succeeded.
 */
package lantevik.streambox.utils.player;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a local file that was encrypted with AES/CTR from its first byte. CTR allows a read to
 * start anywhere: the counter is moved to the block of the start position and the bytes before
 * the position inside that block are decrypted and dropped.
 */
public final class EncryptedDataSource extends BaseDataSource {

    /**
     * The counter advances once per 16-byte block, so position / 16 is the block index and
     * position % 16 the offset inside it.
     */
    private static final int BLOCK_SIZE = 16;

    /**
     * Its counter state moves with every update call, so it stays in step only while reads follow
     * the file pointer in order.
     */
    private final Cipher cipher;
    private final SecretKeySpec secretKey;
    private final IvParameterSpec ivSpec;

    @Nullable
    private Uri uri;
    @Nullable
    private RandomAccessFile file;
    private long bytesRemaining;
    /**
     * Set only after open succeeds, so close calls transferEnded only for a transfer that was
     * started.
     */
    private boolean opened;
    /**
     * Grown to the largest read seen and then reused, so steady reads allocate nothing.
     */
    private byte[] readBuffer = new byte[0];

    public EncryptedDataSource(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec ivSpec) {
        super(false);
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.ivSpec = ivSpec;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        String path = uri.getPath() != null ? uri.getPath() : uri.toString();
        try {
            file = new RandomAccessFile(new File(path), "r");
            long length = file.length();
            // A position equal to the length passes and, with the length unset, gives
            // bytesRemaining 0, so the first read reports end of input.
            if (dataSpec.position > length) {
                throw new DataSourceException(androidx.media3.common.PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
            }
            // Seek and cipher init use the same position so the next file byte meets the matching
            // keystream byte.
            file.seek(dataSpec.position);
            initCipherAt(dataSpec.position);
            // Example: length 1000, position 40, length unset gives 960 bytes.
            bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? length - dataSpec.position : dataSpec.length;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    /** Points the counter at the block holding {@code position} and drops the bytes before it. */
    private void initCipherAt(long position) throws GeneralSecurityException {
        // Example: position 40 gives block 2, so the counter is IV + 2 and 8 bytes are skipped
        // below.
        BigInteger counter = new BigInteger(1, ivSpec.getIV()).add(BigInteger.valueOf(position / BLOCK_SIZE));
        byte[] counterBytes = counter.toByteArray();
        byte[] iv = new byte[BLOCK_SIZE];
        // The counter wraps at 128 bits, so only its last 16 bytes are kept.
        int copy = Math.min(counterBytes.length, BLOCK_SIZE);
        // A shorter array is right-aligned with zero padding on the left, keeping its big-endian
        // value.
        System.arraycopy(counterBytes, counterBytes.length - copy, iv, BLOCK_SIZE - copy, copy);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        int skip = (int) (position % BLOCK_SIZE);
        if (skip > 0) {
            // Decrypting skip zero bytes moves the keystream to the in-block offset; the output is
            // discarded.
            cipher.update(new byte[skip]);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        // The cast is within range because the minimum is never above the int length.
        int toRead = (int) Math.min(length, bytesRemaining);
        if (readBuffer.length < toRead) {
            readBuffer = new byte[toRead];
        }
        int read = file.read(readBuffer, 0, toRead);
        // The file ended before bytesRemaining reached zero.
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        try {
            // The output starts at offset; read is at most length, so the caller's range has room.
            cipher.update(readBuffer, 0, read, buffer, offset);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        bytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } finally {
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }
}
