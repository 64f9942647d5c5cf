package com.tencent.rfix.lib.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.patch.PatchPackage;
import com.tencent.rfix.lib.patchtask.PatchDownloader;
import com.tencent.rfix.lib.patchtask.PatchManager;
import com.tencent.rfix.loader.base.FailedPatchRecord;
import com.tencent.rfix.loader.util.DigestUtils;
import com.tencent.rfix.loader.util.ErrorCatalog.Code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 96: a downloaded patch file is checked before it is installed; bad ones are refused. */
@RunWith(RobolectricTestRunner.class)
public class PatchCheckTest {

    private Context context;
    private PatchEngineImpl engine;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        engine = new PatchEngineImpl(context);
    }

    private File write(String name, byte[] bytes) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String md5(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private Code check(File file) throws Exception {
        return engine.checkPatchState(null, file, md5(file), new PatchPackage(context, file));
    }

    @Test
    public void emptyOrCorruptPatchIsRefused() throws Exception {
        assertEquals(Code.INVALID_FILE, check(write("empty.apk", new byte[0])));
        File junk = write("bad.apk", "bad".getBytes(StandardCharsets.UTF_8));
        assertEquals(Code.INVALID_MD5, engine.checkPatchState(null, junk, DigestUtils.getFileDigest(junk), null));
        assertEquals(Code.INVALID_PACKAGE, check(write("junk.apk", "not a zip".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void patchForAnotherAppVersionIsIncompatible() throws IOException {
        File file = new File(context.getCacheDir(), "other.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(PatchPackage.META_ENTRY));
            zip.write((PatchPackage.KEY_BASE_VERSION + "=0.0.1-other\n").getBytes(StandardCharsets.UTF_8));
        }
        PatchPackage patch = new PatchPackage(context, file);
        assertEquals(true, patch.isValid());
        assertEquals(false, patch.isCompatible());
    }

    @Test
    public void rolledBackPatchIsBlockedAndRetriesAreLimited() throws Exception {
        File file = write("retry.apk", "same bytes".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i <= 10; i++) {
            assertEquals(Code.INVALID_PACKAGE, check(file));
        }
        assertEquals(Code.RETRY_LIMIT, check(file));

        FailedPatchRecord record = new FailedPatchRecord(context);
        record.patchUrl = md5(file);
        record.save();
        assertEquals(Code.PATCH_BLOCKED, check(file));
    }

    @Test
    public void downloadIsNoSuccessWhenItsRecheckThrows() {
        boolean[] success = {true};
        PatchManager manager = new PatchManager(context) {
            @Override
            protected void onPatchFinished(boolean ok, int resultCode, String patchPath, PatchConfig config) {
                success[0] = ok;
            }
        };
        new PatchDownloader(context, new PatchConfig(context, false), manager) {
            boolean downloaded;

            @Override
            protected int downloadWithRetry(PatchConfig config, String outputPath) {
                downloaded = true;
                return RESULT_OK;
            }

            @Override
            protected boolean verifyMd5(File file, String md5) {
                if (downloaded) {
                    throw new SecurityException("no access");
                }
                return false;
            }
        }.run();
        assertFalse(success[0]);
    }

    @Test
    public void downloadFromAStalledServerEnds() throws Exception {
        PatchConfig config = new PatchConfig(context, false);
        String out = new File(context.getCacheDir(), "stalled.apk").getPath();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            config.patchUrl = "http://127.0.0.1:" + server.getLocalPort() + "/patch.apk";
            Thread download = new Thread(() -> new PatchDownloader(context, config, null) {
                { downloadPatch(config, out); }
            });
            download.setDaemon(true);
            download.start();
            download.join(20000);
            assertFalse(download.isAlive());
        }
    }
}
