// Stand-in for Realm (io.realm; its core is native-only): where a Realm file lives and its encryption key.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final byte[] key;
    private final File file;

    private RealmConfiguration(File file, byte[] key) {
        this.file = file;
        this.key = key;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {
        private String name = "default.realm";
        private byte[] key;

        public Builder() {
            if (Realm.directory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            this.key = key;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.directory, name), key);
        }
    }
}
