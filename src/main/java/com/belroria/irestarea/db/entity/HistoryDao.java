/*
 * Persists search history rows of HistoryEntity through the AbstractDao helpers. addPoiBean is an
 * upsert: it stamps times and looks for an existing row with the same user, start, end and
 * waypoint addresses. It then either updates that row under its identity or inserts a new one.
 * Reads return at most 10 rows ordered by create_date, newest first.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.dao.AbstractDao;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

public class HistoryDao extends AbstractDao {


    public static long addPoiBean(HistoryEntity bean) {
        // Both dates are set to now even when an existing row is updated, so repeating a search
        // moves it to the top of getSearchPoiList's newest-first order.
        bean.createDate = DateUtil.getTimeMillis();
        bean.updateDate = bean.createDate;

        List<HistoryEntity> pointBeanList = getSearchPoiByAddress(bean.uid,bean.start_address, bean.end_address,bean.way_one_address,bean.way_two_address);
        long rs;
        if (pointBeanList != null && pointBeanList.size() > 0) {
            // Only the first match is used; copying its identity makes update target that row
            // instead of adding a duplicate.
            HistoryEntity pointBean = pointBeanList.get(0);
            bean.identity = pointBean.identity;
            rs = updateHistoryEntity(bean);
        } else {
            rs = insert(bean);
        }
        return rs;
    }

    public static long updateHistoryEntity(HistoryEntity bean) {
        long rs = update(bean);
        return rs;
    }

    /**
     * A waypoint column is matched by value when its address is valid; an absent waypoint only
     * matches rows where that column is empty. At most 10 rows, newest first.
     */
    public static List<HistoryEntity> getSearchPoiByAddress(String uid,String start, String end,String way_one_address, String way_two_address) {
        List<HistoryEntity> list;
        // Each branch binds exactly as many arguments as its query has placeholders; an empty
        // waypoint is tested with "is null or ''" so rows saved with a null or an empty address
        // both match.
        if (StringUtils.isValid(way_one_address)&&StringUtils.isValid(way_two_address)) {
            list = getAll(
                    HistoryEntity.class,
                    false,
                    "uid=? and start_address=? and end_address=? and way_one_address=? and way_two_address=?",
                    new String[]{uid,start, end,way_one_address,way_two_address}, null, null,
                    "create_date DESC", "10"
            );
        }else if (StringUtils.isValid(way_one_address)&&!StringUtils.isValid(way_two_address)) {
            list = getAll(
                    HistoryEntity.class,
                    false,
                    "uid=? and start_address=? and end_address=? and way_one_address=? and (way_two_address is null or way_two_address='')",
                    new String[]{uid,start, end,way_one_address}, null, null,
                    "create_date DESC", "10"
            );
        }else if (!StringUtils.isValid(way_one_address)&&StringUtils.isValid(way_two_address)) {
            list = getAll(
                    HistoryEntity.class,
                    false,
                    "uid=? and start_address=? and end_address=? and (way_one_address is null or way_one_address='') and way_two_address=?",
                    new String[]{uid,start, end,way_two_address}, null, null,
                    "create_date DESC", "10"
            );
        }else {
            list = getAll(
                    HistoryEntity.class,
                    false,
                    "uid=? and start_address=? and end_address=? and (way_one_address is null or way_one_address='') and (way_two_address is null or way_two_address='')",
                    new String[]{uid,start, end}, null, null,
                    "create_date DESC", "10"
            );
        }
        return list;
    }

    /**
     * Returns the user's 10 most recent rows regardless of route.
     */
    public static List<HistoryEntity> getSearchPoiList(String uid) {
        List<HistoryEntity> list = getAll(
        		HistoryEntity.class, false,
               "uid=?",
                new String[]{uid}, null, null,
                "create_date DESC", "10"
        );

        return list;
    }

	public static void deleteAll() {
        // Deletes every row of the table for all users, not only one uid; the table name comes
        // from HistoryEntity's mapping.
        RestAreaApplication.database.execSQL("DELETE FROM " + PersistenceHelper.getTableName(HistoryEntity.class));
	}

}
