// Stand-in for CretinAutoUpdate's DownloadInfo (com.cretin.www.cretinautoupdatelibrary, not served): an update offer.
package com.cretin.www.cretinautoupdatelibrary.model;

public class DownloadInfo {
    public String apkUrl;
    /** 0: optional update, 2: forced. */
    public int forceUpdateFlag;
    public long fileSize;
    public String updateLog;
    public int prodVersionCode;
    public String prodVersionName;
}
