package io.openim.android.ouicore.vm;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.base.BaseViewModel;

/**
 * 媒体预览：待预览的图片/视频列表及当前位置。
 */
public class PreviewMediaVM extends BaseViewModel {
    /** 一条预览媒体；key 为消息或来源标识 */
    public static class MediaData {
        private final String key;
        private String mediaUrl;
        private String thumbnail;
        private boolean isVideo;
        private String targetUid;
        private String sendId;
        private boolean keepOriginalUrl;

        public MediaData(String key) {
            this.key = key;
        }

        public String getKey() { return key; }
        public String getMediaUrl() { return mediaUrl; }
        public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }
        public String getThumbnail() { return thumbnail; }
        public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
        public boolean isVideo() { return isVideo; }
        public void setVideo(boolean video) { isVideo = video; }
        public String getTargetUid() { return targetUid; }
        public void setTargetUid(String targetUid) { this.targetUid = targetUid; }
        public String getSendId() { return sendId; }
        public void setSendId(String sendId) { this.sendId = sendId; }
        /** 下载/展示时使用原始地址，不做缩略处理 */
        public boolean getKeepOriginalUrl() { return keepOriginalUrl; }
        public void setKeepOriginalUrl(boolean keep) { keepOriginalUrl = keep; }
    }

    private MediaData mediaData;
    private List<MediaData> mediaList = new ArrayList<>();

    /** 打开单个媒体的预览 */
    public void preview(MediaData mediaData) { this.mediaData = mediaData; }
    public MediaData getMediaData() { return mediaData; }
    private int currentIndex = 0;

    public List<MediaData> getMediaList() { return mediaList; }
    public void setMediaList(List<MediaData> mediaList) { this.mediaList = mediaList; }
    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int currentIndex) { this.currentIndex = currentIndex; }
}
