// Stand-in for the app's backend server (not available): the faults a test sets on the start's config path (a server
// that answers with an error, or holds its answer until released), which the app's start-up hang card and retry answer,
// and on the team's member list (team/members).
package backend;

import backend.BackendServer.ApiError;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class StartHandlers {
    private StartHandlers() {}

    /** Paths that answer with a server error. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Paths that hold their answer until released (at most a minute). */
    private static final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    public static void hold(String path) {
        held.putIfAbsent(path, new CountDownLatch(1));
    }

    /** Ends every fault: held answers go out, failing paths answer again. */
    public static void clearFaults() {
        failing.clear();
        held.values().forEach(CountDownLatch::countDown);
        held.clear();
    }

    /** Answers first to the faults set on [path] (CoreHandlers' common/config and RewardsHandlers' team/members ask). */
    static void fault(String path) throws ApiError {
        CountDownLatch latch = held.get(path);
        if (latch != null) {
            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failing.contains(path)) throw new ApiError(500, "服务器繁忙");
    }
}
