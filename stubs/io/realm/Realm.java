// Stand-in for Realm (io.realm; its core is native-only). The app only opens, converts and deletes its Realm file,
// so the file holds just a header naming its key (a SHA-256 digest, or none); opening it with another key fails
// as a real encrypted Realm would.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Realm implements Closeable {
    private static final String HEADER = "realm-stand-in ";
    static File directory;

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        File file = new File(configuration.getPath());
        String header = header(configuration.key);
        try {
            if (!file.exists()) {
                write(file, header);
            } else if (!header.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
                throw new IllegalArgumentException("Invalid format of Realm file or wrong encryption key: " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Realm();
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        File file = new File(configuration.getPath());
        return !file.exists() || file.delete();
    }

    /** Writes a copy of this Realm, encrypted with {@code key}, to {@code destination}. */
    public void writeEncryptedCopyTo(File destination, byte[] key) {
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file must not exist: " + destination);
        }
        try {
            write(destination, header(key));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(File file, String header) throws IOException {
        Files.write(file.toPath(), header.getBytes(StandardCharsets.UTF_8));
    }

    private static String header(byte[] key) {
        if (key == null) {
            return HEADER;
        }
        try {
            StringBuilder sb = new StringBuilder(HEADER);
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
    }
}
