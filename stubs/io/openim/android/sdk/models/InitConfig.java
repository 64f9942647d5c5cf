// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class InitConfig {
    private String apiUrl;
    private String wsUrl;
    private String storageDir;
    private int logLevel;
    private String logFilePath;
    private boolean isLogStandardOutput;

    public InitConfig(String apiUrl, String wsUrl, String storageDir) { this.apiUrl = apiUrl; this.wsUrl = wsUrl; this.storageDir = storageDir; }

    public String getApiUrl() { return apiUrl; }
    public void setApiUrl(String apiUrl) { this.apiUrl = apiUrl; }
    public String getWsUrl() { return wsUrl; }
    public void setWsUrl(String wsUrl) { this.wsUrl = wsUrl; }
    public String getStorageDir() { return storageDir; }
    public void setStorageDir(String storageDir) { this.storageDir = storageDir; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    public String getLogFilePath() { return logFilePath; }
    public void setLogFilePath(String logFilePath) { this.logFilePath = logFilePath; }
    public boolean isLogStandardOutput() { return isLogStandardOutput; }
    public void setLogStandardOutput(boolean isLogStandardOutput) { this.isLogStandardOutput = isLogStandardOutput; }
}
