package com.dortefen.mobile.base.dbcenter.db.bean;

import com.dortefen.mobile.base.dbcenter.db.dao.DaoSession;
import com.dortefen.mobile.base.dbcenter.db.dao.GroupDao;
import com.dortefen.mobile.base.dbcenter.db.dao.GroupMemberDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Group entity whose members are loaded lazily by groupID through GroupMemberDao.
 */
public class Group implements Serializable {

    private String groupID;

    private String categoryID;

    private String groupName;

    /**
     * Counts are stored as text, so arithmetic needs parsing and non-numeric values must be
     * handled.
     */
    private String onlineCount;

    private String memberCount;

    private String adminID;

    private String portraitURL;

    private Long createTime;

    private String addressBook;

    private Long dataVersion;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupDao myDao;

    /**
     * Not transient, so a loaded member list is serialized with the group while daoSession and
     * myDao are not; a deserialized Group is detached.
     */
    private List<GroupMember> groupMember;

    public Group() {
    }

    public Group(String groupID) {
        this.groupID = groupID;
    }

    public Group(String groupID, String categoryID, String groupName, String onlineCount, String memberCount, String adminID, String portraitURL, Long createTime, String addressBook, Long dataVersion) {
        this.groupID = groupID;
        this.categoryID = categoryID;
        this.groupName = groupName;
        this.onlineCount = onlineCount;
        this.memberCount = memberCount;
        this.adminID = adminID;
        this.portraitURL = portraitURL;
        this.createTime = createTime;
        this.addressBook = addressBook;
        this.dataVersion = dataVersion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupDao() : null;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOnlineCount() {
        return this.onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getMemberCount() {
        return this.memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getAdminID() {
        return this.adminID;
    }

    public void setAdminID(String adminID) {
        this.adminID = adminID;
    }

    public String getPortraitURL() {
        return this.portraitURL;
    }

    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getAddressBook() {
        return this.addressBook;
    }

    public void setAddressBook(String addressBook) {
        this.addressBook = addressBook;
    }

    public Long getDataVersion() {
        return this.dataVersion;
    }

    public void setDataVersion(Long dataVersion) {
        this.dataVersion = dataVersion;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupMember> getGroupMember() {
        // Loaded once and then cached; changes to the database after that are not seen until
        // resetGroupMember is called.
        if (groupMember == null) {
            __throwIfDetached();
            GroupMemberDao targetDao = daoSession.getGroupMemberDao();
            // The query runs outside the lock, so two threads may both query.
            List<GroupMember> groupMemberNew = targetDao._queryGroup_GroupMember(groupID);
            synchronized (this) {
                // The check is repeated under the lock so the first result stored wins and a later
                // concurrent load does not replace a list already handed out.
                if(groupMember == null) {
                    // The list is cached as returned, and changes to it are not written back to
                    // the database.
                    groupMember = groupMemberNew;
                }
            }
        }
        return groupMember;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupMember() {
        groupMember = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
