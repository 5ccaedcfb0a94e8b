package lantevik.streambox.utils.player;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Data source factory for downloaded movies. DownloadService stores them AES/CTR encrypted, and
 * every source made here decrypts the file while the player reads it.
 */
public final class EncryptedDataSourceFactory implements DataSource.Factory {

    public final Cipher cipher;
    public final SecretKeySpec secretKey;
    public final IvParameterSpec ivSpec;
    @Nullable
    public final TransferListener transferListener;

    public EncryptedDataSourceFactory(Cipher cipher, SecretKeySpec secretKey, IvParameterSpec ivSpec, @Nullable TransferListener transferListener) {
        this.cipher = cipher;
        this.secretKey = secretKey;
        this.ivSpec = ivSpec;
        this.transferListener = transferListener;
    }

    @Override
    public DataSource createDataSource() {
        EncryptedDataSource dataSource = new EncryptedDataSource(cipher, secretKey, ivSpec);
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return dataSource;
    }
}
