/*
 * Stores a user's favourite places in the local database, matched by uid and address. addPoiBean
 * works as an upsert: it stamps the entity with the current time, looks for a row with the same
 * uid and address, and either updates that row by reusing its identity or inserts a new one.
 * Lookups return rows newest first by create_date, and deletions use raw SQL with bound arguments.
 */
package com.belroria.irestarea.nav.dao;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.dao.AbstractDao;
import com.belroria.irestarea.nav.entity.PoiCollectionEntity;
import com.belroria.irestarea.utils.DateUtil;

import java.util.List;

public class PoiCollectionDao extends AbstractDao {

    /** 添加一个Poi */
    public static long addPoiBean(PoiCollectionEntity collectionEntity) {
        collectionEntity.createDate = DateUtil.getTimeMillis();
        collectionEntity.updateDate = collectionEntity.createDate;
        // A saved place is matched by uid and address only, so saving the same address again
        // refreshes the existing row instead of adding a duplicate.
        List<PoiCollectionEntity> collectionPoiList = PoiCollectionDao.getCollectionPoiByAddress(collectionEntity.uid, collectionEntity.address);

        // 如果已经收藏过，就更新数据
        if (collectionPoiList != null && collectionPoiList.size() > 0) {
            PoiCollectionEntity poiCollectionEntity = collectionPoiList.get(0);
            // Copying the stored identity makes update target the existing row. Both timestamps
            // were overwritten with the current time above, so createDate is reset as well.
            collectionEntity.identity = poiCollectionEntity.identity;
            return PoiCollectionDao.updateCollectionEntity(collectionEntity);
        } else {
            // 直接插入新的一条数据
            return insert(collectionEntity);
        }
    }

    /** 更新收藏poi */
    public static long updateCollectionEntity(PoiCollectionEntity collectionEntity) {
        return update(collectionEntity);
    }

    /** 根据uid 和 address 来查找已经收藏的 PoiItem */
    public static List<PoiCollectionEntity> getCollectionPoiByAddress(String uid, String address) {
        String whereClause = "uid=? and address=?";
        String[] whereArgs = {uid, address};
        // Rows come back newest first by create_date, with "10" passed as the final query
        // argument.
        return getAll(PoiCollectionEntity.class, false, whereClause, whereArgs, null, null, "create_date DESC", "10");
    }


    /** 根据 uid 获取 所有 Poi */
    public static List<PoiCollectionEntity> getCollectionPoiList(String uid) {
        String whereClause = "uid=?";
        String[] whereArgs = {uid};
        return getAll(PoiCollectionEntity.class, false, whereClause, whereArgs, null, null, "create_date DESC", "10");
    }


    /** 删除一条数据 */
    public static void deleteCollection(PoiCollectionEntity entity) {
        delete(entity);
    }

    /** 根据用户id删除所有收藏 */
    public static void deleteAllById(String userId) {
        // The table name is taken from the entity class, and the uid is bound as an argument
        // rather than joined into the SQL text.
        RestAreaApplication.database.execSQL("DELETE FROM " + PersistenceHelper.getTableName(PoiCollectionEntity.class)
                + " where uid=?", new Object[]{userId});

    }

    /** 根据用户id删除收藏 */
    public static void deleteCollectionById(String userId, String address) {
        RestAreaApplication.database.execSQL("DELETE FROM " + PersistenceHelper.getTableName(PoiCollectionEntity.class)
                + " where uid=? and address=?", new Object[]{userId, address});
    }

}
