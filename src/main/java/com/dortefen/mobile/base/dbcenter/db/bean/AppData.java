/*
 * Serializable value holder for one app entry: identity and display text, images, version and
 * update fields, category and ordering values, integer and Boolean flags, and click times. There
 * is no logic. The full constructor copies its 36 arguments into the fields of the same names, in
 * the order the fields are declared, and every other method is a plain getter or setter. Every
 * field is a boxed or String type, so any of them may be null.
 */
package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and older serialized forms then fail to deserialize.
 */
public class AppData implements Serializable {

    private String id;
    private String alias;
    private String name;
    private String image;
    private String description;
    private String lockImage;
    private String lockNotice;

    /**
     * 应用类型
     * 0-存在于个人应用
     * 1-存在于机构应用
     * 2-存在于个人和机构应用
     * 3-存在于应用中心
     */
    private Integer type;
    private String h5EntranceUrl;
    /**
     * A numeric Long, kept apart from the text displayVersion; this class derives neither one from
     * the other.
     */
    private Long actualVersion;
    private String displayVersion;
    /**是否需要强制升级 0否 1是**/
    private Integer isForceUpdate;
    private Integer sortId;
    private String categoryId;
    /**
     * Text, unlike the Integer sortId and sorting; compared as strings, "10" sorts before "9".
     */
    private String categorySort;
    private String categoryName;
    /**
     * The Integer flags have no defined values in this class, and unboxing a null one to int
     * throws NullPointerException.
     */
    private Integer isLock;
    private Integer badgeNumber;
    private Integer isRecommend;
    private Integer isPersonal;
    private Integer isPlatformRecommend;
    private String platformRecommendIconUrl;
    private Integer platformRecommendSeq;
    /**
     * Kept as text, unlike the Long clickTime; no parsing happens here.
     */
    private String updatedTime;
    private Integer isSumMsgPId;
    private Integer isDisplay;
    /**
     * Same Long type as actualVersion.
     */
    private Long iosMinVersion;
    private Long androidMinVersion;
    private Integer isDisplayMsgNum;
    private String parentId;
    /**
     * Boolean rather than Integer like the flags above; a null still throws NullPointerException
     * when unboxed to boolean.
     */
    private Boolean isNew;
    private Boolean isAdd;

    private Integer sorting;
    /**
     * A Long whose unit is not set by this class.
     */
    private Long clickTime;
    /**
     * A String, so it has the type of displayVersion, not the Long actualVersion.
     */
    private String oldVersion;//更新忽略版本

    //传统应用-用户全站最近点击时间
    private Long recommendClickTime;

    /**
     * Leaves every field null.
     */
    public AppData() {
    }

    /**
     * Sets only id; all other fields stay null.
     */
    public AppData(String id) {
        this.id = id;
    }

    /**
     * Many neighbouring parameters share a type (isRecommend, isPersonal and isPlatformRecommend
     * are all Integer; iosMinVersion and androidMinVersion are both Long), so swapped arguments
     * still compile. Callers must follow the declared order exactly.
     */
    public AppData(String id, String alias, String name, String image, String description, String lockImage,
                   String lockNotice, Integer type, String h5EntranceUrl, Long actualVersion, String displayVersion,
                   Integer isForceUpdate, Integer sortId, String categoryId, String categorySort, String categoryName,
                   Integer isLock, Integer badgeNumber, Integer isRecommend, Integer isPersonal, Integer isPlatformRecommend,
                   String platformRecommendIconUrl, Integer platformRecommendSeq, String updatedTime, Integer isSumMsgPId,
                   Integer isDisplay, Long iosMinVersion, Long androidMinVersion, Integer isDisplayMsgNum, String parentId,
                   Boolean isNew, Boolean isAdd, Integer sorting, Long clickTime, String oldVersion, Long recommendClickTime) {

        this.id = id;
        this.alias = alias;
        this.name = name;
        this.image = image;
        this.description = description;
        this.lockImage = lockImage;
        this.lockNotice = lockNotice;
        this.type = type;
        this.h5EntranceUrl = h5EntranceUrl;
        this.actualVersion = actualVersion;
        this.displayVersion = displayVersion;
        this.isForceUpdate = isForceUpdate;
        this.sortId = sortId;
        this.categoryId = categoryId;
        this.categorySort = categorySort;
        this.categoryName = categoryName;
        this.isLock = isLock;
        this.badgeNumber = badgeNumber;
        this.isRecommend = isRecommend;
        this.isPersonal = isPersonal;
        this.isPlatformRecommend = isPlatformRecommend;
        this.platformRecommendIconUrl = platformRecommendIconUrl;
        this.platformRecommendSeq = platformRecommendSeq;
        this.updatedTime = updatedTime;
        this.isSumMsgPId = isSumMsgPId;
        this.isDisplay = isDisplay;
        this.iosMinVersion = iosMinVersion;
        this.androidMinVersion = androidMinVersion;
        this.isDisplayMsgNum = isDisplayMsgNum;
        this.parentId = parentId;
        this.isNew = isNew;
        this.isAdd = isAdd;
        this.sorting = sorting;
        this.clickTime = clickTime;
        this.oldVersion = oldVersion;
        this.recommendClickTime = recommendClickTime;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLockImage() {
        return this.lockImage;
    }

    public void setLockImage(String lockImage) {
        this.lockImage = lockImage;
    }

    public String getLockNotice() {
        return this.lockNotice;
    }

    public void setLockNotice(String lockNotice) {
        this.lockNotice = lockNotice;
    }

    public Integer getType() {
        return this.type;
    }

    /**
     * Stores the value as given, including null; nothing here keeps it within the 0 to 3 range
     * listed on the field.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getH5EntranceUrl() {
        return this.h5EntranceUrl;
    }

    public void setH5EntranceUrl(String h5EntranceUrl) {
        this.h5EntranceUrl = h5EntranceUrl;
    }

    public Long getActualVersion() {
        return this.actualVersion;
    }

    public void setActualVersion(Long actualVersion) {
        this.actualVersion = actualVersion;
    }

    public String getDisplayVersion() {
        return this.displayVersion;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    public Integer getIsForceUpdate() {
        return this.isForceUpdate;
    }

    /**
     * Stores the value as given; nothing here limits it to the 0 and 1 described on the field.
     */
    public void setIsForceUpdate(Integer isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public Integer getSortId() {
        return this.sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategorySort() {
        return this.categorySort;
    }

    public void setCategorySort(String categorySort) {
        this.categorySort = categorySort;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getIsLock() {
        return this.isLock;
    }

    /**
     * Stores any Integer, including null.
     */
    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }

    public Integer getBadgeNumber() {
        return this.badgeNumber;
    }

    public void setBadgeNumber(Integer badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public Integer getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(Integer isRecommend) {
        this.isRecommend = isRecommend;
    }

    public Integer getIsPersonal() {
        return this.isPersonal;
    }

    public void setIsPersonal(Integer isPersonal) {
        this.isPersonal = isPersonal;
    }

    public Integer getIsPlatformRecommend() {
        return this.isPlatformRecommend;
    }

    public void setIsPlatformRecommend(Integer isPlatformRecommend) {
        this.isPlatformRecommend = isPlatformRecommend;
    }

    public String getPlatformRecommendIconUrl() {
        return this.platformRecommendIconUrl;
    }

    public void setPlatformRecommendIconUrl(String platformRecommendIconUrl) {
        this.platformRecommendIconUrl = platformRecommendIconUrl;
    }

    public Integer getPlatformRecommendSeq() {
        return this.platformRecommendSeq;
    }

    public void setPlatformRecommendSeq(Integer platformRecommendSeq) {
        this.platformRecommendSeq = platformRecommendSeq;
    }

    public String getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Integer getIsSumMsgPId() {
        return this.isSumMsgPId;
    }

    public void setIsSumMsgPId(Integer isSumMsgPId) {
        this.isSumMsgPId = isSumMsgPId;
    }

    public Integer getIsDisplay() {
        return this.isDisplay;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public Long getIosMinVersion() {
        return this.iosMinVersion;
    }

    public void setIosMinVersion(Long iosMinVersion) {
        this.iosMinVersion = iosMinVersion;
    }

    public Long getAndroidMinVersion() {
        return this.androidMinVersion;
    }

    public void setAndroidMinVersion(Long androidMinVersion) {
        this.androidMinVersion = androidMinVersion;
    }

    public Integer getIsDisplayMsgNum() {
        return this.isDisplayMsgNum;
    }

    public void setIsDisplayMsgNum(Integer isDisplayMsgNum) {
        this.isDisplayMsgNum = isDisplayMsgNum;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Boolean getIsNew() {
        return this.isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsAdd() {
        return this.isAdd;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public Integer getSorting() {
        return this.sorting;
    }

    public void setSorting(Integer sorting) {
        this.sorting = sorting;
    }

    public Long getClickTime() {
        return this.clickTime;
    }

    /**
     * Stores the value unchanged; no clock is read here.
     */
    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public String getOldVersion() {
        return this.oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public Long getRecommendClickTime() {
        return this.recommendClickTime;
    }

    /**
     * Stores the value unchanged.
     */
    public void setRecommendClickTime(Long recommendClickTime) {
        this.recommendClickTime = recommendClickTime;
    }

}
