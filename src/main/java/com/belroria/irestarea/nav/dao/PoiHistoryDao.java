/*
 * Keeps a search history of places in the local database, using the same upsert pattern as the
 * favourites store. A place already recorded for the uid and address is updated with fresh
 * timestamps; otherwise a new row is inserted. Lookups return rows newest first by create_date.
 */
package com.belroria.irestarea.nav.dao;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.dao.AbstractDao;
import com.belroria.irestarea.nav.entity.PoiHistoryEvent;
import com.belroria.irestarea.utils.DateUtil;

import java.util.List;

public class PoiHistoryDao extends AbstractDao {

    /** 添加一个Poi */
    public static long addPoiBean(PoiHistoryEvent historyEvent) {
        historyEvent.createDate = DateUtil.getTimeMillis();
        historyEvent.updateDate = historyEvent.createDate;
        // Matching on uid and address keeps one history row per place, so repeating a search only
        // moves its timestamps forward.
        List<PoiHistoryEvent> historyPoiList = PoiHistoryDao.getSearchPoiByAddress(historyEvent.uid, historyEvent.address);

        // 如果已经存在，就更新数据
        if (historyPoiList != null && historyPoiList.size() > 0) {
            PoiHistoryEvent poiHistoryEvent = historyPoiList.get(0);
            historyEvent.identity = poiHistoryEvent.identity;
            return PoiHistoryDao.updateHistoryEntity(historyEvent);
        } else {
            // 直接插入新的一条数据
            return insert(historyEvent);
        }
    }

    /** 更新历史poi */
    public static long updateHistoryEntity(PoiHistoryEvent historyEvent) {
        return update(historyEvent);
    }

    /** 根据uid 和 address 来查找搜索历史中的 PoiItem */
    public static List<PoiHistoryEvent> getSearchPoiByAddress(String uid, String address) {
        String whereClause = "uid=? and address=?";
        String[] whereArgs = {uid, address};
        return getAll(PoiHistoryEvent.class, false, whereClause, whereArgs, null, null, "create_date DESC", "10");
    }


    /** 根据 uid 获取 所有 Poi */
    public static List<PoiHistoryEvent> getSearchPoiList(String uid) {
        String whereClause = "uid=?";
        String[] whereArgs = {uid};
        return getAll(PoiHistoryEvent.class, false, whereClause, whereArgs, null, null, "create_date DESC", "10");
    }

    /** 删除所有搜索历史 */
    public static void deleteAll() {
        // There is no where clause, so this removes the history rows of every uid, not only the
        // current user's.
        RestAreaApplication.database.execSQL("DELETE FROM " + PersistenceHelper.getTableName(PoiHistoryEvent.class));

    }
}
