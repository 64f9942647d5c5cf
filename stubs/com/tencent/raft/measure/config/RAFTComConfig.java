// Stand-in for RAFT measure's RAFTComConfig (Tencent RAFT, not served): names the component whose metrics are reported.
package com.tencent.raft.measure.config;

public class RAFTComConfig {
    private final String comName;
    private final String comVersion;

    public RAFTComConfig(String comName, String comVersion) {
        this.comName = comName;
        this.comVersion = comVersion;
    }

    public String getComName() {
        return comName;
    }

    public String getComVersion() {
        return comVersion;
    }
}
