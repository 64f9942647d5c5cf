/*
 * Runs a fixed set of checkers over file-descriptor dumps and gathers each output into one
 * FdCollectRequest. The static block registers checker arrays per dump type, with nine for type 1
 * and one for type 2, plus a separate global checker group returned by getGlobalCheckers. analyze
 * takes a type-1 result that was already collected, collects type 2 itself through LogZipper, and
 * may collect types 4 and 3 too, while listener callbacks bracket the run.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * FD泄漏分析器：聚合所有检测器的分析结果
 */
public class FdLeakAnalyzer {
    public static final String TAG = "RMonitor_" + "FdLeak_Analyzer";
    /**
     * Has keys 1 and 2 only, so getCheckers returns null for any other type.
     */
    public static final Map<Integer, DataProvider[]> checkersByType = new HashMap<Integer, DataProvider[]>();
    public static final LeakCheckerGroup[] globalCheckers;

    static {
        DataProvider[] checkersForTypeOne = new DataProvider[]{new SectionFiveParser(), new SectionTenParser(), new StackDepthChecker(), new FieldMapExtractor(), new MapFieldExtractor(), new ThreadDataStrategy(), new ObjectCountChecker(), new CountSummary(), new SumFieldExtractor()};
        checkersByType.put(1, checkersForTypeOne);
        DataProvider[] checkersForTypeTwo = new DataProvider[]{new SecondaryChecker()};
        checkersByType.put(2, checkersForTypeTwo);
        globalCheckers = new LeakCheckerGroup[]{new GlobalFdChecker(), new FdSnapshotChecker(), new FdLimitChecker()};
    }

    /**
     * 获取全局检测器数组
     * @return 全局检测器组
     */
    public static LeakCheckerGroup[] getGlobalCheckers() {
        return globalCheckers;
    }

    /**
     * 根据类型获取对应的检测器数组
     * @param type 检测类型
     * @return 检测器数组
     */
    public static DataProvider[] getCheckers(int type) {
        return checkersByType.get(type);
    }

    /**
     * 分析FD泄漏
     */
    public void analyze(int type, int pid, ResultMessage firstResult, FdLeakListener listener) {
        // firstResult must be non-null because isSuccess is called on it; the listener may be
        // null.
        if (listener != null) {
            listener.onStart();
        }
        ArrayList<ResultMessage> results = new ArrayList<>();
        results.add(firstResult);
        FdCollectRequest request = new FdCollectRequest(type, pid);
        // The request holds this same list, so later adds to results are visible through it.
        request.results = results;
        // Checkers run only on successful dumps; a failed dump is still kept in results.
        if (firstResult.isSuccess()) {
            DataProvider[] checkers = getCheckers(1);
            for (DataProvider checker : checkers) {
                runChecker(checker, request, firstResult);
            }
        }
        ResultMessage secondResult = LogZipper.collectByType(2, listener);
        results.add(secondResult);
        if (secondResult.isSuccess()) {
            DataProvider[] checkers = getCheckers(2);
            for (DataProvider checker : checkers) {
                runChecker(checker, request, secondResult);
            }
        }
        // Types 4 and 3 are collected, in that order, only when the respective g6 calls return
        // true, and no checkers run on them.
        if (g6.f()) {
            results.add(LogZipper.collectByType(4, listener));
        }
        if (g6.g()) {
            results.add(LogZipper.collectByType(3, listener));
        }
        if (listener != null) {
            listener.onComplete(request);
        }
    }

    /**
     * Adds each checker's output to the request, in the order the array lists the checkers.
     */
    public final void runChecker(DataProvider checker, FdCollectRequest request, ResultMessage msg) {
        request.addResult(checker.check(msg));
    }
}
