package com.tencent.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.bugly.proguard.HeapDumpPlugin;
import com.tencent.bugly.proguard.LogZipper;
import com.tencent.bugly.proguard.ResultMessage;
import com.tencent.bugly.proguard.SectionFiveParser;
import com.tencent.bugly.proguard.StatCounter;
import com.tencent.bugly.proguard.TraceItemGroup;
import com.tencent.rmonitor.fd.cluser.FdCluster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Rules of the fd-leak collection (fd classification, count tables, report package) and the heap-dump trigger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FdAndHeapDumpRulesTest {

    @Test
    public void fdLinksClusterByTypeAndTheLargestClusterLeads() {
        Map<Integer, StatCounter> clusters = new FdCluster().cluster(Arrays.asList(
                "socket:[101]", "socket:[102]", "socket:[103]", "pipe:[7]", "/dev/ashmem", "/dev/ashmem",
                "anon_inode:[eventfd]", "/data/user/0/app/files/a.db", "/system/framework/framework.jar", "/x/y"));
        assertEquals(3, clusters.get(1).getTotal());
        assertEquals(Integer.valueOf(3), clusters.get(1).getCounts().get("socket"));
        assertEquals(2, clusters.get(5).getTotal());
        assertEquals(1, clusters.get(10).getTotal());
        assertEquals(1, FdCluster.a(clusters).getId());
        assertNull(FdCluster.a(Collections.<Integer, StatCounter>emptyMap()));

        // a count table of one fd type, sorted by count; nothing for a type that has no fds
        TraceItemGroup group = new SectionFiveParser().check(new ResultMessage(1, "", clusters));
        assertEquals(Integer.valueOf(2), Integer.valueOf(group.getPrimaryItems().get(0).getCount()));
        clusters.remove(5);
        assertNull(new SectionFiveParser().check(new ResultMessage(1, "", clusters)));
    }

    @Test
    public void collectionWithoutSourceFailsAndThePackageHoldsOnlyExistingFiles() throws Exception {
        ResultMessage heap = LogZipper.collectByType(2, null);
        assertFalse(heap.isSuccess());
        assertEquals(2, heap.getCode());

        File dir = LogZipper.getTempDir();
        dir.mkdirs();
        File report = new File(dir, "fd.txt");
        try (FileWriter writer = new FileWriter(report)) {
            writer.write("socket 3");
        }
        String zip = LogZipper.zipReports(Collections.singletonList(report.getAbsolutePath()),
                Collections.singletonList(new File(dir, "missing.txt").getAbsolutePath()));
        assertTrue(new File(zip).isFile());
        assertEquals("", LogZipper.zipReports(Collections.<String>emptyList(), null));
        LogZipper.deleteTempFile();
        assertFalse(dir.exists());
    }

    @Test
    public void heapDumpTriggersAfterConsecutiveOverThresholdSamplesOrASharpRise() {
        HeapDumpPlugin plugin = HeapDumpPlugin.getInstance();
        plugin.growthThreshold = 3;
        plugin.enabledOverM = false;
        plugin.updateGrowthCount(true, 0);
        plugin.updateGrowthCount(true, 0);
        plugin.updateGrowthCount(false, 0);
        assertEquals(0, plugin.growthCount);
        plugin.updateGrowthCount(true, 0);
        plugin.updateGrowthCount(true, 0);
        plugin.updateGrowthCount(true, 0);
        assertEquals(3, plugin.growthCount);

        // with PSS: only a rising sample counts
        plugin.growthCount = 0;
        plugin.enabledOverM = true;
        plugin.pssAvailable = true;
        plugin.lastSample = 100;
        plugin.updateGrowthCount(true, 90);
        plugin.updateGrowthCount(true, 120);
        assertEquals(1, plugin.growthCount);

        // at the base interval a rise of at least minDelta over the threshold dumps at once
        plugin.minDelta = 5;
        plugin.lastGrowthCheck = 100;
        assertFalse(plugin.checkGrowthDump(true, 104));
        assertTrue(plugin.checkGrowthDump(true, 109));
        assertFalse(plugin.checkGrowthDump(false, 200));
    }
}
