/*
 * Carries the version details returned by the update check. MainPresenter.CheckUpdate receives it
 * inside BaseEntity and passes it to the view's CheckUpdateCallback. It is a plain bean with one
 * getter and one setter per field and no logic. Every field is a String or a boxed type, so any
 * value the response leaves out stays null.
 */
package jcrj.current.ews.entity;

public class UpdateEntity {
    //当前版本文件名
    private String fileName;
    //OSS上文件名
    private String fileNameOSS;
    //版本号
    private String version;
    //版本序号
    private Integer versionSort;
    //文件大小
    private Integer fileSize;
    //版本日志
    private String content;
    //简介
    private String describe;
    //是否强制更新
    private Boolean isForceUpdate;
    //创建时间
    private String creationTime;
    //是否是最终版本
    private Boolean isLastVersion;
    //是否显示更新对话框
    private Boolean isIsShowUpdateDioLog;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameOSS() {
        return fileNameOSS;
    }

    public void setFileNameOSS(String fileNameOSS) {
        this.fileNameOSS = fileNameOSS;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns null when unset, so check for null before unboxing, because auto-unboxing null
     * throws NullPointerException.
     */
    public Integer getVersionSort() {
        return versionSort;
    }

    public void setVersionSort(Integer versionSort) {
        this.versionSort = versionSort;
    }

    /**
     * Null when unset, and the same unboxing rule applies.
     */
    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * May return null, and using it directly in a condition unboxes it and throws
     * NullPointerException, so test it with Boolean.TRUE.equals or a null check.
     */
    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Null when unset, with the same unboxing rule as getIsForceUpdate.
     */
    public Boolean getIsLastVersion() {
        return isLastVersion;
    }

    public void setIsLastVersion(Boolean isLastVersion) {
        this.isLastVersion = isLastVersion;
    }

    /**
     * Also a boxed Boolean that may be null, handled the same way as the other flags.
     */
    public Boolean getIsIsShowUpdateDioLog() {
        return isIsShowUpdateDioLog;
    }

    public void setIsIsShowUpdateDioLog(Boolean isIsShowUpdateDioLog) {
        this.isIsShowUpdateDioLog = isIsShowUpdateDioLog;
    }
}
