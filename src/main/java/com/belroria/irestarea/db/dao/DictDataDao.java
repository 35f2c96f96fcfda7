/*
 * Key-value settings stored as DictData rows, one per dict_key. getValue reads a value, and
 * saveOrUpdate inserts a new key or overwrites an existing key's value while keeping the creation
 * time.
 */
package com.belroria.irestarea.db.dao;

import com.belroria.irestarea.db.entity.DictData;
import com.belroria.irestarea.utils.DateUtil;

public class DictDataDao extends AbstractDao {

    protected static String getValue(String dictKey) {
        String value = null;
        if (dictKey == null) return value;

        // Returns null for a null key, an unknown key, or a row that cannot be mapped.
        DictData dictData = getObject(DictData.class,
                "dict_key=?",
                new String[]{dictKey});
        if (dictData != null) {
            value = dictData.dictValue;
        }
        return value;
    }

    protected static void saveOrUpdate(DictData dictDataPara) {
        if (dictDataPara == null) return;

        DictData dictData = getObject(DictData.class,
                "dict_key=?",
                new String[]{dictDataPara.dictKey});
        long now = DateUtil.getNowTime();
        // For an existing key, only dictValue and updateDate change on the stored row, and the
        // passed object is left unsaved. For a new key, both timestamps get the same value and
        // insert sets the passed object's identity.
        if (dictData != null) {
            dictData.dictValue = dictDataPara.dictValue;
            dictData.updateDate = now;
            update(dictData);
        } else {
            dictDataPara.createDate = now;
            dictDataPara.updateDate = now;
            insert(dictDataPara);
        }
    }
}
