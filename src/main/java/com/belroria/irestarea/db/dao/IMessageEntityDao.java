/*
 * Queries and updates for the IMessageEntity table. Conversations are keyed by from_id and to_id,
 * with status 0 marking unread. getChatList builds one entry per chat partner from the grouped
 * received and sent lists. insertIM skips messages whose timestamp is already stored.
 */
package com.belroria.irestarea.db.dao;

import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.db.entity.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class IMessageEntityDao extends AbstractDao {


    /**
     * Returns both directions of a two-person conversation, newest first. The ids are bound twice
     * in swapped order to match the "or" clause.
     */
    public static List<IMessageEntity> getList(String from_id, String to_id) {
        return getAll(IMessageEntity.class, false,
                "(from_id=? and to_id=?)or(from_id=? and to_id=?)",
                new String[]{from_id, to_id, to_id, from_id},
                null, null, "timestamp desc", null);
    }

    //我收到的所有信息，用来得到私信人统计
    public static List<IMessageEntity> getReceivList(String to_id) {
        return getAll(IMessageEntity.class, false,
                "to_id=?",
                new String[]{to_id},
                "from_id", null, "timestamp desc", null);
    }

    //我发出的所有信息，用来得到私信人统计
    public static List<IMessageEntity> getSendList(String from_id) {
        return getAll(IMessageEntity.class, false,
                "from_id=?",
                new String[]{from_id},
                "to_id", null, "timestamp desc", null);
    }

    /*获取私信列表*/
    public static List<IMessageEntity> getChatList(String user_id_) {

        /*从部分获取用户ID*/
        List<IMessageEntity> receivedMessages = getReceivList(user_id_);

        /*发出部分获取用户ID*/
        List<IMessageEntity> sendMessages = getSendList(user_id_);

        /*清楚重复部分*/
        List<IMessageEntity> repeated = new ArrayList<>();

        // Drops each sent entry whose recipient already appears as a sender of a received entry.
        // For example, if user U received from A and B and sent to A and C, the sent entry to A is
        // removed because A is already listed.
        for (IMessageEntity send: sendMessages) {
            for (IMessageEntity receive: receivedMessages) {
                if (receive.fromId.equals(send.toId)) {
                    repeated.add(send);
                    break;
                }
            }
        }

        sendMessages.removeAll(repeated);

        /*清理发送部分 to 与 from 的位置*/
        for (IMessageEntity message: sendMessages) {
            String msgTemp = message.fromId;
            message.fromId = message.toId;
            message.toId = msgTemp;

            msgTemp = message.fromName;
            message.fromName = message.toName;
            message.toName = msgTemp;

            msgTemp = message.fromHeadImg;
            message.fromHeadImg = message.toHeadImg;
            message.toHeadImg = msgTemp;
            message.status = 1;
        }

        receivedMessages.addAll(sendMessages);

        return receivedMessages;
    }

    /*获取未读信息列表*/
    public static List<IMessageEntity> getUnReadList(String user_id_) {
        // Counts only messages addressed to the user from someone else that still have status 0.
        return getAll(IMessageEntity.class, false,
                "from_id != ? and to_id = ? and status=0",
                new String[]{user_id_, user_id_},
                null,null,null,null);
    }

    /*获取未读信息列表(根据发送者ID获取)*/
    public static List<IMessageEntity> getUnReadListById(String fromId,String userId) {
        return getAll(IMessageEntity.class, false,
                "from_id = ? and to_id = ? and status=0",
                new String[]{fromId, userId},
                null,null,null,null);
    }

    /*获取未读信息数量*/
    public static int getUnReadListNum(String fromId,String userId) {
        return getUnReadListById(fromId, userId).size();
    }

    /*将某人私信 整体设置为已读状态*/
    public static void updateStatus(String user_id_) {
        List<IMessageEntity> iMessageEntities = getAllById(user_id_);
        List<BaseEntity> list = new ArrayList<>();
        for (IMessageEntity entity : iMessageEntities) {
            entity.status = 1;
            list.add(entity);
        }
        batchUpdateByTransaction(list);
    }


    public static void insertIM(IMessageEntity entity) {
        // The timestamp acts as a duplicate key. If any stored message already has it, the entity
        // is not inserted and its identity stays unchanged.
        List<IMessageEntity> entityList = getAllByTimeStamp(entity.timestamp);
        if (entityList == null || entityList.size() == 0) {//判断此时间戳的消息是否已存入数据库
            insert(entity);
        }
    }

    //根据发送者ID获取本地所有的消息记录
    public static List<IMessageEntity> getAllById(String user_id) {
        return getAll(IMessageEntity.class, false,
                "from_id=?",
                new String[]{user_id},
                null, null, null, null);
    }

    public static List<IMessageEntity> getAllByTimeStamp(String timestamp) {
        return getAll(IMessageEntity.class, false,
                "timestamp=?",
                new String[]{timestamp},
                null, null, null, null);
    }


}
