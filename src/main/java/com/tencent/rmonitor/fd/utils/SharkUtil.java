package com.tencent.rmonitor.fd.utils;

import com.tencent.bugly.proguard.HeapGraphIndex;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import shark.GcRoot;
import shark.HeapGraph;
import shark.Hprof;
import shark.HprofHeapGraph;

/**
 * 用 Shark 打开 hprof 并建索引（按常用的 GC Root 种类）
 */
public class SharkUtil {

    public static Set<KClass<? extends GcRoot>> gcRootTypes() {
        Set<KClass<? extends GcRoot>> types = new HashSet<>();
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.JniGlobal.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.JavaFrame.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.JniLocal.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.MonitorUsed.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.NativeStack.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.StickyClass.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.ThreadBlock.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.ThreadObject.class));
        types.add(JvmClassMappingKt.getKotlinClass(GcRoot.JniMonitor.class));
        return types;
    }

    public static HeapGraphIndex getHprofHeapGraph(File hprofFile) {
        Hprof hprof = Hprof.Companion.open(hprofFile);
        HeapGraph graph = HprofHeapGraph.Companion.indexHprof(hprof, null, gcRootTypes());
        return new HeapGraphIndex(hprof, graph);
    }
}
