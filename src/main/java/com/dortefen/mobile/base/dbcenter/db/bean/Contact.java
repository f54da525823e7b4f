/*
 * greenDAO entity for one contact, keyed by contactID, with a to-one link to ContactData that uses
 * the same ID. Its active-entity calls (delete, update, refresh) and the lazy loading of that link
 * need the entity to be attached first through __setDaoSession. The link is cached together with
 * the key it was loaded for, and getProperties reloads when that key no longer matches contactID.
 */
package com.dortefen.mobile.base.dbcenter.db.bean;

import com.dortefen.mobile.base.dbcenter.db.dao.ContactDao;
import com.dortefen.mobile.base.dbcenter.db.dao.ContactDataDao;
import com.dortefen.mobile.base.dbcenter.db.dao.DaoSession;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class Contact implements Serializable {

    /**
     * Also the key that getProperties uses to load ContactData; setProperties overwrites it with
     * the target's dataID.
     */
    private String contactID;

    private String oaName;

    private String realName;

    private String sex;

    private String chat;

    private String portraitURL;

    private String addressBook;

    private Long dataVersion;

    /**
     * Cached ContactData, valid only while properties__resolvedKey still matches contactID.
     */
    private ContactData properties;

    /**
     * Null means never resolved; getProperties compares it with contactID using !=, which checks
     * references, so a new String with the same text forces a fresh load. Like myDao and
     * daoSession it is transient, so a deserialized contact starts detached and unresolved.
     */
    private transient String properties__resolvedKey;

    /** Used for active entity operations. */
    private transient ContactDao myDao;

    public Contact() {
    }

    public Contact(String contactID) {
        this.contactID = contactID;
    }

    public Contact(String contactID, String oaName, String realName, String sex, String chat, String portraitURL, String addressBook, Long dataVersion) {
        this.contactID = contactID;
        this.oaName = oaName;
        this.realName = realName;
        this.sex = sex;
        this.chat = chat;
        this.portraitURL = portraitURL;
        this.addressBook = addressBook;
        this.dataVersion = dataVersion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update, refresh and
        // any getProperties call that needs a load then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactDao() : null;
    }

    public String getContactID() {
        return this.contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getOaName() {
        return this.oaName;
    }

    public void setOaName(String oaName) {
        this.oaName = oaName;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getChat() {
        return this.chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getPortraitURL() {
        return this.portraitURL;
    }

    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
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

    /** To-one relationship, resolved on first access. */
    public ContactData getProperties() {
        String __key = this.contactID;
        // For example, after a load for "a", setContactID("b") makes the next call load the
        // ContactData with key "b".
        if (properties__resolvedKey == null  || properties__resolvedKey != __key) {
            // Checked only when a load is needed; a cached value is returned even if the entity is
            // detached.
            __throwIfDetached();
            ContactDataDao targetDao = daoSession.getContactDataDao();
            // load returns null when no ContactData row has this key, and that null is cached with
            // the key like any other result.
            ContactData propertiesNew = targetDao.load(__key);
            // The value and its key are written together under the lock, so setProperties cannot
            // slip in between the two writes.
            synchronized (this) {
                properties = propertiesNew;
            	properties__resolvedKey = __key;
            }
        }
        return properties;
    }

    public void setProperties(ContactData properties) {
        synchronized (this) {
            this.properties = properties;
            // Linking a target rewrites this contact's own ID to the target's dataID; passing null
            // clears contactID.
            contactID = properties == null ? null : properties.getDataID();
            // Marks the new value as resolved, so the next getProperties returns it without a
            // query.
            properties__resolvedKey = contactID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is checked first, so a detached entity throws DaoException before any database
        // call.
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
        // Overwrites this object's fields with the stored row.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Set only by __setDaoSession; getProperties uses it to reach ContactDataDao.
     */
    private transient DaoSession daoSession;
}
