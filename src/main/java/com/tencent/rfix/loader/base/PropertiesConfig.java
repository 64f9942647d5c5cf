/*
 * Keeps key/value settings in an in-memory Properties table and stores them in a file under the
 * app's data directory, whose name is built from the given name plus a suffix. The getters and
 * putters only touch memory, so callers must call load to read the file and save to write changes
 * back. load, save and delete can each first take a lock on a sibling lock file beside the
 * settings file. I/O errors there are logged and swallowed rather than thrown.
 */
package com.tencent.rfix.loader.base;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileLockHolder;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 配置集合
 */
public class PropertiesConfig implements ConfigStore {

    private final Properties properties;
    private final File file;

    /**
     * Does not read the file; the table stays empty until load is called.
     */
    public PropertiesConfig(Context context, final String name) {
        final File dataDir = FileUtils.getDataDir(context);
        this.file = new File(dataDir, name + StringDecoder._se_v1("").intern());
        properties = new Properties();
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        // A stored value that is not a valid int makes parseInt throw NumberFormatException to the
        // caller instead of returning the default.
        if (properties.containsKey(key)) {
            return Integer.parseInt(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public long getLong(final String key, final long defaultValue) {
        if (properties.containsKey(key)) {
            return Long.parseLong(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        if (properties.containsKey(key)) {
            return properties.getProperty(key);
        }
        return defaultValue;
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        if (properties.containsKey(key)) {
            // Any stored text other than "true" (case ignored) gives false, not the default.
            return Boolean.parseBoolean(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public void putInt(final String key, final int value) {
        properties.setProperty(key, String.valueOf(value));
    }

    @Override
    public void putLong(final String key, final long value) {
        properties.setProperty(key, String.valueOf(value));
    }

    @Override
    public void putString(final String key, final String value) {
        // A null value is stored as an empty string, so a later getString returns "" rather than
        // its default.
        properties.setProperty(key, value == null ? "" : value);
    }

    @Override
    public void putBoolean(final String key, final boolean value) {
        properties.setProperty(key, String.valueOf(value));
    }


    @Override
    public void remove(final String key) {
        properties.remove(key);
    }

    @Override
    public void load(final boolean useFileLock) {
        // With no file there is nothing to read and the in-memory values are kept as they are.
        if (!file.exists()) {
            return;
        }
        FileLockHolder fileLockHolder = null;
        FileInputStream inputStream = null;
        try {
            if (useFileLock) {
                final File fileLockFile = new File(file.getAbsolutePath() + StringDecoder._se_v1("").intern());
                fileLockHolder = FileLockHolder.open(fileLockFile);
            }
            inputStream = new FileInputStream(file);
            // Properties.load adds to and overwrites existing entries but does not clear the
            // table, so keys set in memory but absent from the file survive a load.
            properties.load(inputStream);
        } catch (FileNotFoundException ex) {
            // a missing file leaves the properties unchanged
        } catch (Exception ex) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), ex);
        } finally {
            FileUtils.closeQuietly(fileLockHolder);
            FileUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void save(boolean useFileLock) {
        FileLockHolder fileLockHolder = null;
        FileOutputStream outputStream = null;
        // The whole table is written, replacing the file's old contents; FileOutputStream
        // truncates it first.
        try {
            if (useFileLock) {
                final File fileLockFile = new File(file.getAbsolutePath() + StringDecoder._se_v1("").intern());
                fileLockHolder = FileLockHolder.open(fileLockFile);
            }
            final File parentFile = file.getParentFile();
            // Creates the data directory if it is missing so the FileOutputStream can be opened.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            outputStream = new FileOutputStream(file);
            properties.store(outputStream, null);
        } catch (Exception ex) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), ex);
        } finally {
            FileUtils.closeQuietly(fileLockHolder);
            FileUtils.closeQuietly(outputStream);
        }
    }

    @Override
    public boolean delete(boolean useFileLock) {
        if (!file.exists()) {
            // An already missing file counts as a successful delete. Only the file is removed; the
            // in-memory entries stay.
            return true;
        }
        FileLockHolder fileLockHolder = null;
        try {
            if (useFileLock) {
                final File fileLockFile = new File(file.getAbsolutePath() + StringDecoder._se_v1("").intern());
                fileLockHolder = FileLockHolder.open(fileLockFile);
            }
            // Returns File.delete's own result, so false means the file could not be removed.
            return file.delete();
        } catch (FileNotFoundException ex) {
            // treated as a failed delete
        } catch (Exception ex) {
            RFixLog.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), ex);
        } finally {
            FileUtils.closeQuietly(fileLockHolder);
        }
        return false;
    }

}
