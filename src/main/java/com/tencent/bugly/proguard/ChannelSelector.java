/*
 * Chooses one of three channel identifiers by reading three enable flags from the shared
 * configuration and picking at random among the enabled ones. getInstance gives a lazily created
 * singleton. selectChannel is the entry point: it first asks getSavedChoice for an earlier pick,
 * and only then draws from buildCandidates. It records the draw in the three boolean fields so
 * that later calls can return it again. hasOtherCandidate and isSpecialEnvironment are separate
 * queries, one against ReportDispatcher and one against the device CPU ABI.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.config.ConfigProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class ChannelSelector {

    public static final String EMPTY_STRING = "";
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly constructed instance.
     */
    public static volatile ChannelSelector instance;
    /**
     * These three flags are set only by selectChannel after a random draw, and they stay set for
     * the lifetime of the singleton.
     */
    public boolean wasPrimary = false;
    public boolean wasSecondary = false;

    public boolean wasTertiary = false;

    public static ChannelSelector getInstance() {
        if (instance == null) {
            synchronized (ChannelSelector.class) {
                if (instance == null) {
                    instance = new ChannelSelector();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the list in a fixed order: primary, secondary, then tertiary. For example, (true,
     * false, true) gives a two-element list. All false gives an empty list, which selectChannel
     * avoids by checking anyTrue first.
     */
    public final ArrayList<String> buildCandidates(boolean z, boolean z2, boolean z3) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (z) {
            arrayList.add(StringDecoder._se_v1("").intern());
        }
        if (z2) {
            arrayList.add(StringDecoder._se_v1("").intern());
        }
        if (z3) {
            arrayList.add(StringDecoder._se_v1("").intern());
        }
        return arrayList;
    }

    /**
     * Skips the entry equal to str and returns true as soon as any other identifier is watched by
     * ReportDispatcher. If str matches none of the three, all three are checked.
     */
    public boolean hasOtherCandidate(String str) {
        for (String str2 : Arrays.asList(new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()})) {
            if (!str.equals(str2) && ReportDispatcher.getInstance().hasWatchedKey(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If more than one flag is set, the secondary flag wins, then the primary, then the tertiary.
     * Null means no draw has been recorded yet.
     */
    public final String getSavedChoice() {
        if (wasSecondary) {
            return StringDecoder._se_v1("").intern();
        } else if (wasPrimary) {
            return StringDecoder._se_v1("").intern();
        } else if (wasTertiary) {
            return StringDecoder._se_v1("").intern();
        } else {
            return null;
        }
    }

    public final boolean anyTrue(boolean z, boolean z2, boolean z3) {
        if (z || z2 || z3) {
            return true;
        }
        return false;
    }

    /**
     * Looks for either of two substrings in the ABI string reported for the SDK context, and
     * matches anywhere in that string.
     */
    public boolean isSpecialEnvironment() {
        String cpuAbi = DeviceUtil.getCpuAbi(SdkInfoRecorder.getContext());
        if (cpuAbi.contains(StringDecoder._se_v1("").intern()) || cpuAbi.contains(StringDecoder._se_v1("").intern())) {
            return true;
        } else {
            return false;
        }
    }

    public String selectChannel() {
        // Each flag is the g field of the config entry looked up by name. The three lookups happen
        // on every call, before the saved choice is consulted.
        boolean z = ConfigProxy.INSTANCE.getConfig().e(StringDecoder._se_v1("").intern()).g;
        boolean z2 = ConfigProxy.INSTANCE.getConfig().e(StringDecoder._se_v1("").intern()).g;
        boolean z3 = ConfigProxy.INSTANCE.getConfig().e(StringDecoder._se_v1("").intern()).g;
        // When no channel is enabled, a fixed fallback value is returned and no flag is recorded.
        if (!anyTrue(z, z2, z3)) {
            return StringDecoder._se_v1("").intern();
        }
        String savedChoice = getSavedChoice();
        if (savedChoice != null) {
            return savedChoice;
        }
        // Pick one enabled channel at random and remember it for later calls.
        ArrayList<String> buildCandidates = buildCandidates(z, z2, z3);
        // Math.random is in [0, 1), so the truncated product is a valid index from 0 to size - 1.
        // For example, with 2 candidates, a random value of 0.7 gives 1.4, which becomes index 1.
        String str = buildCandidates.get((int) (Math.random() * ((double) buildCandidates.size())));
        // The switch matches on the hash and then confirms with equals, so a hash collision cannot
        // set the wrong flag. A drawn value that matches no case is still returned, but no flag is
        // set for it.
        switch (str.hashCode()) {
            case -1009937852:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    this.wasPrimary = true;
                    break;
                }
                break;
            case -990809559:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    this.wasSecondary = true;
                    break;
                }
                break;
            case 3003359:
                if (str.equals(StringDecoder._se_v1("").intern())) {
                    this.wasTertiary = true;
                    break;
                }
                break;
        }
        return str;
    }
}
