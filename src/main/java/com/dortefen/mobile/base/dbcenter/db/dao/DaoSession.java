/*
 * Holds one DAO for each entity for the lifetime of a single session. The constructor follows the
 * same four steps for every DAO: it clones the master's shared DaoConfig, gives the clone an
 * identity scope of the requested type, builds the DAO from the clone and this session, and
 * registers the DAO under its entity class. Registration lets the generic methods inherited from
 * AbstractDaoSession find the right DAO from an entity's class. The clones keep each session's
 * entity cache apart from every other session built from the same DaoMaster. clear() empties those
 * caches, and the getters return the instances built in the constructor.
 */
package com.dortefen.mobile.base.dbcenter.db.dao;

import com.dortefen.mobile.base.dbcenter.db.bean.AppData;
import com.dortefen.mobile.base.dbcenter.db.bean.Contact;
import com.dortefen.mobile.base.dbcenter.db.bean.ContactData;
import com.dortefen.mobile.base.dbcenter.db.bean.Conversation;
import com.dortefen.mobile.base.dbcenter.db.bean.DBSyncMessage;
import com.dortefen.mobile.base.dbcenter.db.bean.Download;
import com.dortefen.mobile.base.dbcenter.db.bean.File;
import com.dortefen.mobile.base.dbcenter.db.bean.Group;
import com.dortefen.mobile.base.dbcenter.db.bean.GroupMember;
import com.dortefen.mobile.base.dbcenter.db.bean.Plugin;
import com.dortefen.mobile.base.dbcenter.db.bean.RedPacket;
import com.dortefen.mobile.base.dbcenter.db.bean.SearchHistory;
import com.dortefen.mobile.base.dbcenter.db.bean.Sticker;
import com.dortefen.mobile.base.dbcenter.db.bean.StickerGroup;
import com.dortefen.mobile.base.dbcenter.db.bean.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Configs owned by this session only; each one carries this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig pluginDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig contactDataDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig fileDaoConfig;
    private final DaoConfig redPacketDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig appDataDaoConfig;
    private final DaoConfig stickerGroupDaoConfig;
    private final DaoConfig dBSyncMessageDaoConfig;
    private final DaoConfig stickerDaoConfig;

    /**
     * Built once in the constructor and never replaced, so each getter returns the same DAO for
     * the whole session.
     */
    private final DownloadDao downloadDao;
    private final PluginDao pluginDao;
    private final UserDao userDao;
    private final ContactDataDao contactDataDao;
    private final ContactDao contactDao;
    private final SearchHistoryDao searchHistoryDao;
    private final FileDao fileDao;
    private final RedPacketDao redPacketDao;
    private final ConversationDao conversationDao;
    private final GroupDao groupDao;
    private final GroupMemberDao groupMemberDao;
    private final AppDataDao appDataDao;
    private final StickerGroupDao stickerGroupDao;
    private final DBSyncMessageDao dBSyncMessageDao;
    private final StickerDao stickerDao;

    /**
     * Precondition: daoConfigMap must have an entry for every DAO class used below, as the
     * DaoMaster constructor registers; a missing entry throws a NullPointerException on clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set next out of the master's shared config, so two
        // sessions never share cached entities.
        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        // With IdentityScopeType.Session this attaches a cache keyed by primary key, and with None
        // it attaches no cache.
        downloadDaoConfig.initIdentityScope(type);

        pluginDaoConfig = daoConfigMap.get(PluginDao.class).clone();
        pluginDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        contactDataDaoConfig = daoConfigMap.get(ContactDataDao.class).clone();
        contactDataDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        fileDaoConfig = daoConfigMap.get(FileDao.class).clone();
        fileDaoConfig.initIdentityScope(type);

        redPacketDaoConfig = daoConfigMap.get(RedPacketDao.class).clone();
        redPacketDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        appDataDaoConfig = daoConfigMap.get(AppDataDao.class).clone();
        appDataDaoConfig.initIdentityScope(type);

        stickerGroupDaoConfig = daoConfigMap.get(StickerGroupDao.class).clone();
        stickerGroupDaoConfig.initIdentityScope(type);

        dBSyncMessageDaoConfig = daoConfigMap.get(DBSyncMessageDao.class).clone();
        dBSyncMessageDaoConfig.initIdentityScope(type);

        stickerDaoConfig = daoConfigMap.get(StickerDao.class).clone();
        stickerDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs carry their scopes; each one also gets this
        // session so it can reach the session it belongs to.
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        pluginDao = new PluginDao(pluginDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        contactDataDao = new ContactDataDao(contactDataDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        fileDao = new FileDao(fileDaoConfig, this);
        redPacketDao = new RedPacketDao(redPacketDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        appDataDao = new AppDataDao(appDataDaoConfig, this);
        stickerGroupDao = new StickerGroupDao(stickerGroupDaoConfig, this);
        dBSyncMessageDao = new DBSyncMessageDao(dBSyncMessageDaoConfig, this);
        stickerDao = new StickerDao(stickerDaoConfig, this);

        // Maps each entity class to its DAO so inherited session methods such as insert(entity)
        // can dispatch on the entity's class; an entity class not registered here cannot be
        // handled through those methods.
        registerDao(Download.class, downloadDao);
        registerDao(Plugin.class, pluginDao);
        registerDao(User.class, userDao);
        registerDao(ContactData.class, contactDataDao);
        registerDao(Contact.class, contactDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(File.class, fileDao);
        registerDao(RedPacket.class, redPacketDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Group.class, groupDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(AppData.class, appDataDao);
        registerDao(StickerGroup.class, stickerGroupDao);
        registerDao(DBSyncMessage.class, dBSyncMessageDao);
        registerDao(Sticker.class, stickerDao);
    }
    
    /**
     * Empties every DAO's identity cache, so the next load of any row reads it from the database
     * and builds a new object; objects returned earlier keep their field values but are no longer
     * the cached instances for their keys.
     */
    public void clear() {
        downloadDaoConfig.clearIdentityScope();
        pluginDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        contactDataDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        fileDaoConfig.clearIdentityScope();
        redPacketDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        appDataDaoConfig.clearIdentityScope();
        stickerGroupDaoConfig.clearIdentityScope();
        dBSyncMessageDaoConfig.clearIdentityScope();
        stickerDaoConfig.clearIdentityScope();
    }

    /**
     * This and the getters below return the instances fixed in the constructor, never new DAOs.
     */
    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public PluginDao getPluginDao() {
        return pluginDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ContactDataDao getContactDataDao() {
        return contactDataDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public FileDao getFileDao() {
        return fileDao;
    }

    public RedPacketDao getRedPacketDao() {
        return redPacketDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public AppDataDao getAppDataDao() {
        return appDataDao;
    }

    public StickerGroupDao getStickerGroupDao() {
        return stickerGroupDao;
    }

    public DBSyncMessageDao getDBSyncMessageDao() {
        return dBSyncMessageDao;
    }

    public StickerDao getStickerDao() {
        return stickerDao;
    }

}
