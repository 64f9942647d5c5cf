/*
 * Loads a heap dump file into a heap graph, runs every global leak checker over it, attaches
 * reference paths from GC roots to what the checkers report, and replies through a ResultReceiver.
 * analyzeAndReply drives the flow: loadHeapGraph builds the graph, setData stores it on the
 * ResultMessage, and analyze reads it back through getData, so that order must hold. Load failures
 * are not thrown but recorded on the ResultMessage as an error code and message, which the reply
 * then carries.
 */
package com.tencent.bugly.proguard;

import android.os.Bundle;
import android.os.ResultReceiver;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.fd.utils.SharkAnalysisUtil;
import com.tencent.rmonitor.fd.utils.SharkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeapDumpAnalyzer {
    public static final String TAG = "";
    public static final String KEY_HPROF_PATH = "";
    public static final String KEY_ERROR_MESSAGE = "";
    public static final String KEY_LEAK_RESULT = "";
    public static final String ACTION_ANALYZE = "";

    /**
     * Isolates one checker: any Throwable from check is logged with the checker's name and becomes
     * a null result, so a failing checker leaves the others running.
     */
    public static TraceItemGroup runChecker(LeakCheckerGroup checker, ResultMessage resultMessage) {
        TraceItemGroup result;
        try {
            result = checker.check(resultMessage);
        } catch (Throwable e) {
            StringBuilder message = new StringBuilder(H9b2be54f._se_v1("").intern());
            message.append(checker.getName()).append(H9b2be54f._se_v1("").intern()).append(e.getMessage());
            result = null;
            BuglyLog2.error(H9b2be54f._se_v1("").intern(), message.toString());
        }

        return result;
    }

    public static ArrayList<TraceItemGroup> analyze(ResultMessage resultMessage) {
        ArrayList<TraceItemGroup> results = new ArrayList<>();
        // An invalid message yields an empty list without running any checker.
        if (DataProvider.isValid(resultMessage)) {
            LeakCheckerGroup[] checkers = FdLeakAnalyzer.getGlobalCheckers();
            // Results are keyed by checker name, so two checkers with the same name share one
            // entry and the later result is used for both in the second pass.
            HashMap resultsByName = new HashMap(checkers.length);
            for (LeakCheckerGroup checker : checkers) {
                TraceItemGroup result = runChecker(checker, resultMessage);
                resultsByName.put(checker.getName(), result);
            }

            HeapGraphIndex graphIndex = (HeapGraphIndex) resultMessage.getData();
            // Paths are computed once for all ids in the index and shared by every checker, rather
            // than walked again per result.
            Map<Long, String> paths = SharkAnalysisUtil.findPathsFromGcRoots(graphIndex.getHeapGraph(), graphIndex.getAllIds());

            for (LeakCheckerGroup checker : checkers) {
                TraceItemGroup result = (TraceItemGroup) resultsByName.get(checker.getName());
                // A null result, whether returned by check or left by a caught Throwable, is
                // skipped and not added, but the log line below still runs and prints it as null.
                if (result != null) {
                    checker.resolvePaths(graphIndex, result, paths);
                    results.add(result);
                }

                StringBuilder message = new StringBuilder(H9b2be54f._se_v1("").intern());
                message.append(result);
                BuglyLog2.info(H9b2be54f._se_v1("").intern(), message.toString());
            }
        }

        return results;
    }

    /**
     * Reply codes are 8 when resultMessage is null, the load error code (7 for out of memory, 6
     * for other failures) when the graph can't be built, and 0 with the leak list on success; with
     * a null receiver it only logs and does no work.
     */
    public static void analyzeAndReply(ResultMessage resultMessage, ResultReceiver resultReceiver) {
        String tag = H9b2be54f._se_v1("").intern();
        if (resultReceiver == null) {
            BuglyLog2.error(tag, H9b2be54f._se_v1("").intern());
        } else {
            Bundle bundle = new Bundle();
            if (resultMessage == null) {
                BuglyLog2.error(tag, H9b2be54f._se_v1("").intern());
                resultReceiver.send(8, bundle);
            } else {
                BuglyLog2.info(tag, H9b2be54f._se_v1("").intern());
                HeapGraphIndex graphIndex = loadHeapGraph(resultMessage);
                resultMessage.setData(graphIndex);
                String message = resultMessage.getMessage();
                // The message is put before the graph check, so success replies carry whatever
                // message the ResultMessage already held.
                bundle.putString(H9b2be54f._se_v1("").intern(), message);
                if (graphIndex == null) {
                    resultReceiver.send(resultMessage.getErrorCode(), bundle);
                } else {
                    ArrayList<TraceItemGroup> leaks = analyze(resultMessage);
                    bundle.putSerializable(H9b2be54f._se_v1("").intern(), leaks);
                    resultReceiver.send(0, bundle);
                }
            }
        }
    }

    /**
     * OutOfMemoryError is caught ahead of the general Throwable so running out of memory gets its
     * own code 7 instead of 6; both paths return null.
     */
    public static HeapGraphIndex loadHeapGraph(ResultMessage resultMessage) {
        String tag = H9b2be54f._se_v1("").intern();
        HeapGraphIndex graphIndex;
        try {
            graphIndex = SharkUtil.getHprofHeapGraph(new File(resultMessage.getFilePath()));
        } catch (OutOfMemoryError e) {
            BuglyLog2.error(tag, new StringBuilder(H9b2be54f._se_v1("").intern()).append(e.getMessage()).toString());
            resultMessage.setErrorCode(7);
            resultMessage.setMessage(e.getMessage());
            graphIndex = null;
            return graphIndex;
        } catch (Throwable e) {
            BuglyLog2.error(tag, new StringBuilder(H9b2be54f._se_v1("").intern()).append(e.getMessage()).toString());
            resultMessage.setErrorCode(6);
            resultMessage.setMessage(e.getMessage());
            graphIndex = null;
            return graphIndex;
        }

        return graphIndex;
    }
}
