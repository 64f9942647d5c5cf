/*
 * Packs a byte array into a one-entry ZIP archive in memory and unpacks such an archive back into
 * bytes, as the two operations of CacheStrategy. compress and decompress share no state, so calls
 * are independent and may come in any order. Only the bytes of the last entry survive decompress.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor implements CacheStrategy {

    @Override
    public byte[] compress(byte[] bytes) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ZipEntry entry = new ZipEntry(H9b2be54f._se_v1("").intern());
        // Declares the uncompressed length up front; ZipOutputStream checks it against the bytes
        // written and throws when closeEntry finds a mismatch.
        entry.setSize(bytes.length);
        zos.putNextEntry(entry);
        zos.write(bytes);
        zos.closeEntry();
        // close writes the central directory, so toByteArray must come after it or the archive
        // would be incomplete.
        zos.close();
        byte[] compressed = baos.toByteArray();
        baos.close();
        return compressed;
    }

    @Override
    public byte[] decompress(byte[] bytes) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ZipInputStream zis = new ZipInputStream(bais);
        byte[] uncompressed = null;
        // Only the content of the last entry is kept
        while (zis.getNextEntry() != null) {
        	byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int offset = -1;
            // read returns -1 at the end of the current entry, not the whole archive, so each
            // outer pass collects exactly one entry.
            while ((offset = zis.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, offset);
            }
            uncompressed = baos.toByteArray();
            baos.flush();
            baos.close();
        }
        zis.close();
        bais.close();
        // Stays null when the input holds no entries, for example an empty array.
        return uncompressed;
    }

    public static void main(String[] args) {

    }
}
