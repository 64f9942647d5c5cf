package com.tencent.rfix.lib.verify;

import apkmanager.stringen.v1.H9b2be54f;

/**
 * Patch Verify State Model
 */
public class VerifyState {
    /**
     * Whether all current patch item states are matched.
     */
    public boolean allPassed;
    /**
     * Patch DEX item verify state
     */
    public final PatchItemState dexState = new PatchItemState();
    /**
     * Patch LIB item verify state
     */
    public final PatchItemState libState = new PatchItemState();
    /**
     * Patch RES item verify state
     */
    public final PatchItemState resState = new PatchItemState();

    /**
     * Patch Item verify state
     */
    public static class PatchItemState {
        public boolean checked;
        public boolean matched;
        public Object actual;

        @Override
        public String toString() {
            return H9b2be54f._se_v1("").intern() + checked +
                    H9b2be54f._se_v1("").intern() + matched +
                    H9b2be54f._se_v1("").intern() + actual +
                    '}';
        }
    }

    @Override
    public String toString() {
        return H9b2be54f._se_v1("").intern() + allPassed +
                H9b2be54f._se_v1("").intern() + dexState +
                H9b2be54f._se_v1("").intern() + libState +
                H9b2be54f._se_v1("").intern() + resState +
                '}';
    }
}
