/*
 * Maps AppData objects to and from rows of the APP_DATA SQLite table for greenDAO's AbstractDao,
 * which calls the overrides here when it inserts, updates, loads or refreshes entities. Writes go
 * through the two bindValues methods, which copy the 36 fields into 1-based statement parameters.
 * Reads go through readKey and the two readEntity methods, which take the same fields from a
 * cursor starting at a caller-given column offset. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets share one layout: field n sits at
 * parameter n+1 and at column offset+n. The text ID column is the key, and it is kept as-is after
 * inserts rather than taken from the SQLite row id.
 */
package com.dortefen.mobile.base.dbcenter.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.mobile.base.dbcenter.db.bean.AppData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_DATA".
*/
public class AppDataDao extends AbstractDao<AppData, String> {

    /**
     * Bare table name without quotes, while createTable and dropTable write the quoted name as
     * their own literal, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "APP_DATA";

    /**
     * Properties of entity AppData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the key, and its ordinal 0 is why readKey reads column
         * offset + 0. Each ordinal must equal the field's cursor position in readEntity, and plus
         * one its bind index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property LockImage = new Property(5, String.class, "lockImage", false, "LOCK_IMAGE");
        public final static Property LockNotice = new Property(6, String.class, "lockNotice", false, "LOCK_NOTICE");
        /**
         * Integer-typed fields such as this one are stored in INTEGER columns. They are bound with
         * bindLong after widening and read back with getInt, so a null object becomes SQL NULL
         * rather than 0.
         */
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property H5EntranceUrl = new Property(8, String.class, "h5EntranceUrl", false, "H5_ENTRANCE_URL");
        /**
         * Long-typed fields keep the full 64-bit range in both directions, bound with bindLong and
         * read with getLong.
         */
        public final static Property ActualVersion = new Property(9, Long.class, "actualVersion", false, "ACTUAL_VERSION");
        public final static Property DisplayVersion = new Property(10, String.class, "displayVersion", false, "DISPLAY_VERSION");
        public final static Property IsForceUpdate = new Property(11, Integer.class, "isForceUpdate", false, "IS_FORCE_UPDATE");
        public final static Property SortId = new Property(12, Integer.class, "sortId", false, "SORT_ID");
        public final static Property CategoryId = new Property(13, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategorySort = new Property(14, String.class, "categorySort", false, "CATEGORY_SORT");
        public final static Property CategoryName = new Property(15, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property IsLock = new Property(16, Integer.class, "isLock", false, "IS_LOCK");
        public final static Property BadgeNumber = new Property(17, Integer.class, "badgeNumber", false, "BADGE_NUMBER");
        public final static Property IsRecommend = new Property(18, Integer.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsPersonal = new Property(19, Integer.class, "isPersonal", false, "IS_PERSONAL");
        public final static Property IsPlatformRecommend = new Property(20, Integer.class, "isPlatformRecommend", false, "IS_PLATFORM_RECOMMEND");
        public final static Property PlatformRecommendIconUrl = new Property(21, String.class, "platformRecommendIconUrl", false, "PLATFORM_RECOMMEND_ICON_URL");
        public final static Property PlatformRecommendSeq = new Property(22, Integer.class, "platformRecommendSeq", false, "PLATFORM_RECOMMEND_SEQ");
        /**
         * Stored as TEXT, like CATEGORY_SORT, so ordering or comparing on this column in a query
         * uses string order, not numeric order; for example "9" sorts after "10".
         */
        public final static Property UpdatedTime = new Property(23, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property IsSumMsgPId = new Property(24, Integer.class, "isSumMsgPId", false, "IS_SUM_MSG_PID");
        public final static Property IsDisplay = new Property(25, Integer.class, "isDisplay", false, "IS_DISPLAY");
        public final static Property IosMinVersion = new Property(26, Long.class, "iosMinVersion", false, "IOS_MIN_VERSION");
        public final static Property AndroidMinVersion = new Property(27, Long.class, "androidMinVersion", false, "ANDROID_MIN_VERSION");
        public final static Property IsDisplayMsgNum = new Property(28, Integer.class, "isDisplayMsgNum", false, "IS_DISPLAY_MSG_NUM");
        public final static Property ParentId = new Property(29, String.class, "parentId", false, "PARENT_ID");
        /**
         * Boolean fields live in INTEGER columns as 1 or 0, converted by bindValues on the way in
         * and by getShort(...) != 0 on the way out.
         */
        public final static Property IsNew = new Property(30, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsAdd = new Property(31, Boolean.class, "isAdd", false, "IS_ADD");
        public final static Property Sorting = new Property(32, Integer.class, "sorting", false, "SORTING");
        public final static Property ClickTime = new Property(33, Long.class, "clickTime", false, "CLICK_TIME");
        public final static Property OldVersion = new Property(34, String.class, "oldVersion", false, "OLD_VERSION");
        public final static Property RecommendClickTime = new Property(35, Long.class, "recommendClickTime", false, "RECOMMEND_CLICK_TIME");
    }


    /**
     * Leaves the base class without a DaoSession; the second constructor is the one that passes a
     * session in.
     */
    public AppDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Receives the DaoSession that owns this DAO and hands it to the base class together with the
     * config.
     */
    public AppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "APP_DATA" (...),
        // which does nothing when the table already exists. With false, running it against an
        // existing table makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, from ID as column 0 to
        // RECOMMEND_CLICK_TIME as column 35. ID is declared TEXT PRIMARY KEY NOT NULL, so it is
        // not an alias for the SQLite row id. Inserting an entity whose id is null fails the NOT
        // NULL constraint, because bindValues leaves that parameter unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALIAS\" TEXT," + // 1: alias
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE\" TEXT," + // 3: image
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"LOCK_IMAGE\" TEXT," + // 5: lockImage
                "\"LOCK_NOTICE\" TEXT," + // 6: lockNotice
                "\"TYPE\" INTEGER," + // 7: type
                "\"H5_ENTRANCE_URL\" TEXT," + // 8: h5EntranceUrl
                "\"ACTUAL_VERSION\" INTEGER," + // 9: actualVersion
                "\"DISPLAY_VERSION\" TEXT," + // 10: displayVersion
                "\"IS_FORCE_UPDATE\" INTEGER," + // 11: isForceUpdate
                "\"SORT_ID\" INTEGER," + // 12: sortId
                "\"CATEGORY_ID\" TEXT," + // 13: categoryId
                "\"CATEGORY_SORT\" TEXT," + // 14: categorySort
                "\"CATEGORY_NAME\" TEXT," + // 15: categoryName
                "\"IS_LOCK\" INTEGER," + // 16: isLock
                "\"BADGE_NUMBER\" INTEGER," + // 17: badgeNumber
                "\"IS_RECOMMEND\" INTEGER," + // 18: isRecommend
                "\"IS_PERSONAL\" INTEGER," + // 19: isPersonal
                "\"IS_PLATFORM_RECOMMEND\" INTEGER," + // 20: isPlatformRecommend
                "\"PLATFORM_RECOMMEND_ICON_URL\" TEXT," + // 21: platformRecommendIconUrl
                "\"PLATFORM_RECOMMEND_SEQ\" INTEGER," + // 22: platformRecommendSeq
                "\"UPDATED_TIME\" TEXT," + // 23: updatedTime
                "\"IS_SUM_MSG_PID\" INTEGER," + // 24: isSumMsgPId
                "\"IS_DISPLAY\" INTEGER," + // 25: isDisplay
                "\"IOS_MIN_VERSION\" INTEGER," + // 26: iosMinVersion
                "\"ANDROID_MIN_VERSION\" INTEGER," + // 27: androidMinVersion
                "\"IS_DISPLAY_MSG_NUM\" INTEGER," + // 28: isDisplayMsgNum
                "\"PARENT_ID\" TEXT," + // 29: parentId
                "\"IS_NEW\" INTEGER," + // 30: isNew
                "\"IS_ADD\" INTEGER," + // 31: isAdd
                "\"SORTING\" INTEGER," + // 32: sorting
                "\"CLICK_TIME\" INTEGER," + // 33: clickTime
                "\"OLD_VERSION\" TEXT," + // 34: oldVersion
                "\"RECOMMEND_CLICK_TIME\" INTEGER);"); // 35: recommendClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "APP_DATA", which is a no-op on a missing
        // table. false yields DROP TABLE "APP_DATA", which errors if the table is absent. Either
        // way, dropping discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement the base class prepared. The field with ordinal n goes
     * to parameter n+1, so id goes to parameter 1 and recommendClickTime to parameter 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppData entity) {
        // The base class may reuse one compiled statement for many entities. Clearing first resets
        // every parameter to NULL, so a field that is null on this entity cannot inherit the
        // previous entity's value when the checks below skip binding it.
        stmt.clearBindings();
 
        // Null fields are skipped rather than bound, relying on the cleared parameter to write SQL
        // NULL. The same pattern repeats for every field below.
        String id = entity.getId();
        if (id != null) {
            // Index 1, because statement parameters are 1-based while Properties ordinals start at
            // 0.
            stmt.bindString(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String lockImage = entity.getLockImage();
        if (lockImage != null) {
            stmt.bindString(6, lockImage);
        }
 
        String lockNotice = entity.getLockNotice();
        if (lockNotice != null) {
            stmt.bindString(7, lockNotice);
        }
 
        // The Integer value widens to long for bindLong; readEntity narrows it back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String h5EntranceUrl = entity.getH5EntranceUrl();
        if (h5EntranceUrl != null) {
            stmt.bindString(9, h5EntranceUrl);
        }
 
        Long actualVersion = entity.getActualVersion();
        if (actualVersion != null) {
            stmt.bindLong(10, actualVersion);
        }
 
        String displayVersion = entity.getDisplayVersion();
        if (displayVersion != null) {
            stmt.bindString(11, displayVersion);
        }
 
        Integer isForceUpdate = entity.getIsForceUpdate();
        if (isForceUpdate != null) {
            stmt.bindLong(12, isForceUpdate);
        }
 
        Integer sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindLong(13, sortId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(14, categoryId);
        }
 
        String categorySort = entity.getCategorySort();
        if (categorySort != null) {
            stmt.bindString(15, categorySort);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(16, categoryName);
        }
 
        Integer isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(17, isLock);
        }
 
        Integer badgeNumber = entity.getBadgeNumber();
        if (badgeNumber != null) {
            stmt.bindLong(18, badgeNumber);
        }
 
        Integer isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindLong(19, isRecommend);
        }
 
        Integer isPersonal = entity.getIsPersonal();
        if (isPersonal != null) {
            stmt.bindLong(20, isPersonal);
        }
 
        Integer isPlatformRecommend = entity.getIsPlatformRecommend();
        if (isPlatformRecommend != null) {
            stmt.bindLong(21, isPlatformRecommend);
        }
 
        String platformRecommendIconUrl = entity.getPlatformRecommendIconUrl();
        if (platformRecommendIconUrl != null) {
            stmt.bindString(22, platformRecommendIconUrl);
        }
 
        Integer platformRecommendSeq = entity.getPlatformRecommendSeq();
        if (platformRecommendSeq != null) {
            stmt.bindLong(23, platformRecommendSeq);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(24, updatedTime);
        }
 
        Integer isSumMsgPId = entity.getIsSumMsgPId();
        if (isSumMsgPId != null) {
            stmt.bindLong(25, isSumMsgPId);
        }
 
        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong(26, isDisplay);
        }
 
        Long iosMinVersion = entity.getIosMinVersion();
        if (iosMinVersion != null) {
            stmt.bindLong(27, iosMinVersion);
        }
 
        Long androidMinVersion = entity.getAndroidMinVersion();
        if (androidMinVersion != null) {
            stmt.bindLong(28, androidMinVersion);
        }
 
        Integer isDisplayMsgNum = entity.getIsDisplayMsgNum();
        if (isDisplayMsgNum != null) {
            stmt.bindLong(29, isDisplayMsgNum);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(30, parentId);
        }
 
        // Booleans are written as 1 for true and 0 for false, while null stays NULL, giving the
        // column three possible states.
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(31, isNew ? 1L: 0L);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(32, isAdd ? 1L: 0L);
        }
 
        Integer sorting = entity.getSorting();
        if (sorting != null) {
            stmt.bindLong(33, sorting);
        }
 
        Long clickTime = entity.getClickTime();
        if (clickTime != null) {
            stmt.bindLong(34, clickTime);
        }
 
        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(35, oldVersion);
        }
 
        // Last parameter, 36, matches the 36th column in createTable. Adding a column means
        // extending this chain, the SQLiteStatement overload, both readEntity methods and
        // Properties together.
        Long recommendClickTime = entity.getRecommendClickTime();
        if (recommendClickTime != null) {
            stmt.bindLong(36, recommendClickTime);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement type. The two must stay identical field for field, or rows written through
     * one statement type would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String lockImage = entity.getLockImage();
        if (lockImage != null) {
            stmt.bindString(6, lockImage);
        }
 
        String lockNotice = entity.getLockNotice();
        if (lockNotice != null) {
            stmt.bindString(7, lockNotice);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String h5EntranceUrl = entity.getH5EntranceUrl();
        if (h5EntranceUrl != null) {
            stmt.bindString(9, h5EntranceUrl);
        }
 
        Long actualVersion = entity.getActualVersion();
        if (actualVersion != null) {
            stmt.bindLong(10, actualVersion);
        }
 
        String displayVersion = entity.getDisplayVersion();
        if (displayVersion != null) {
            stmt.bindString(11, displayVersion);
        }
 
        Integer isForceUpdate = entity.getIsForceUpdate();
        if (isForceUpdate != null) {
            stmt.bindLong(12, isForceUpdate);
        }
 
        Integer sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindLong(13, sortId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(14, categoryId);
        }
 
        String categorySort = entity.getCategorySort();
        if (categorySort != null) {
            stmt.bindString(15, categorySort);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(16, categoryName);
        }
 
        Integer isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(17, isLock);
        }
 
        Integer badgeNumber = entity.getBadgeNumber();
        if (badgeNumber != null) {
            stmt.bindLong(18, badgeNumber);
        }
 
        Integer isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindLong(19, isRecommend);
        }
 
        Integer isPersonal = entity.getIsPersonal();
        if (isPersonal != null) {
            stmt.bindLong(20, isPersonal);
        }
 
        Integer isPlatformRecommend = entity.getIsPlatformRecommend();
        if (isPlatformRecommend != null) {
            stmt.bindLong(21, isPlatformRecommend);
        }
 
        String platformRecommendIconUrl = entity.getPlatformRecommendIconUrl();
        if (platformRecommendIconUrl != null) {
            stmt.bindString(22, platformRecommendIconUrl);
        }
 
        Integer platformRecommendSeq = entity.getPlatformRecommendSeq();
        if (platformRecommendSeq != null) {
            stmt.bindLong(23, platformRecommendSeq);
        }
 
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(24, updatedTime);
        }
 
        Integer isSumMsgPId = entity.getIsSumMsgPId();
        if (isSumMsgPId != null) {
            stmt.bindLong(25, isSumMsgPId);
        }
 
        Integer isDisplay = entity.getIsDisplay();
        if (isDisplay != null) {
            stmt.bindLong(26, isDisplay);
        }
 
        Long iosMinVersion = entity.getIosMinVersion();
        if (iosMinVersion != null) {
            stmt.bindLong(27, iosMinVersion);
        }
 
        Long androidMinVersion = entity.getAndroidMinVersion();
        if (androidMinVersion != null) {
            stmt.bindLong(28, androidMinVersion);
        }
 
        Integer isDisplayMsgNum = entity.getIsDisplayMsgNum();
        if (isDisplayMsgNum != null) {
            stmt.bindLong(29, isDisplayMsgNum);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(30, parentId);
        }
 
        // Uses the same 1/0 encoding as the other overload. On reading, any non-zero stored value
        // comes back as true.
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(31, isNew ? 1L: 0L);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(32, isAdd ? 1L: 0L);
        }
 
        Integer sorting = entity.getSorting();
        if (sorting != null) {
            stmt.bindLong(33, sorting);
        }
 
        Long clickTime = entity.getClickTime();
        if (clickTime != null) {
            stmt.bindLong(34, clickTime);
        }
 
        String oldVersion = entity.getOldVersion();
        if (oldVersion != null) {
            stmt.bindString(35, oldVersion);
        }
 
        Long recommendClickTime = entity.getRecommendClickTime();
        if (recommendClickTime != null) {
            stmt.bindLong(36, recommendClickTime);
        }
    }

    /**
     * Reads only the primary key, which sits at offset + 0 because Id has ordinal 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // isNull is checked before getString so that a NULL cell yields Java null explicitly,
        // matching the null handling used for every field in readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppData readEntity(Cursor cursor, int offset) {
        // Builds a new AppData through its all-fields constructor, so the argument order must
        // match both that constructor's parameter order and the column order. offset is the index
        // of this table's first column in the cursor. With offset 0, id is read from column 0 and
        // recommendClickTime from column 35; with offset 5 they shift to columns 5 and 40.
        AppData entity = new AppData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lockImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lockNotice
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // h5EntranceUrl
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // actualVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // displayVersion
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isForceUpdate
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // sortId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // categoryId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categorySort
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // categoryName
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isLock
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // badgeNumber
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // isRecommend
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isPersonal
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // isPlatformRecommend
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // platformRecommendIconUrl
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // platformRecommendSeq
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // updatedTime
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // isSumMsgPId
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // isDisplay
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // iosMinVersion
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // androidMinVersion
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // isDisplayMsgNum
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // parentId
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // isNew
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isAdd
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // sorting
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // clickTime
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // oldVersion
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35) // recommendClickTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppData entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one,
        // using the same offsets and null rules as the constructor-based overload. Every field is
        // replaced, including id, so a NULL cell clears a previously set value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLockImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLockNotice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setH5EntranceUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActualVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDisplayVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsForceUpdate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSortId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCategoryId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategorySort(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategoryName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsLock(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBadgeNumber(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIsRecommend(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsPersonal(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setIsPlatformRecommend(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPlatformRecommendIconUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPlatformRecommendSeq(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setUpdatedTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsSumMsgPId(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setIsDisplay(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setIosMinVersion(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setAndroidMinVersion(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setIsDisplayMsgNum(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setParentId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // getShort(...) != 0 turns the stored value back into a Boolean: 1 gives true, 0 gives
        // false, and NULL gives null, never false.
        entity.setIsNew(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setIsAdd(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setSorting(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setClickTime(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setOldVersion(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setRecommendClickTime(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AppData entity, long rowId) {
        // The key is the text id that bindValues already wrote, so the rowId argument is ignored
        // and the entity is left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AppData entity) {
        // Tolerates null: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppData entity) {
        // Unlike getKey, this calls getId on entity directly, so callers must pass a non-null
        // entity. An entity whose id is null reports that it has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that AppData instances are mutable, which the setter-based,
        // in-place readEntity overload relies on.
        return true;
    }
    
}
