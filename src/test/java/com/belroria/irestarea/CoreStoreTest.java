package com.belroria.irestarea;

import android.content.ContentValues;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.DatabaseHelper;
import com.belroria.irestarea.db.base.PersistenceHelper;
import com.belroria.irestarea.db.dao.AbstractDao;
import com.belroria.irestarea.db.dao.IMessageEntityDao;
import com.belroria.irestarea.db.entity.IMessageEntity;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What RestAreaApplication.onCreate builds (database, object store) and the ORM beneath the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStoreTest {

    @Test
    public void startedApplicationHasEveryTableAndDaosRoundTrip() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestRestAreaApplication);
        for (String table : new String[]{"t_city", "t_dict_data", "t_search", "t_im_message", "t_poi_collection",
                "t_poi_search", "t_nav_historyaddress_hint", "t_entity_version"}) {
            assertTrue(table, DatabaseHelper.isTableExist(RestAreaApplication.database, table));
        }
        IMessageEntity sent = message("7", "8", "你好", "1");
        IMessageEntity answer = message("8", "7", "在", "2");
        AbstractDao.insert(sent);
        AbstractDao.insert(answer);
        assertTrue(answer.identity > sent.identity);

        List<IMessageEntity> chat = IMessageEntityDao.getList("7", "8");
        assertEquals(2, chat.size());
        IMessageEntity newest = chat.get(0);
        assertEquals("8", newest.fromId);
        assertEquals("在", newest.content);
        assertEquals(1.5f, newest.imageScale, 0f);
        assertTrue(newest.isPlaying);
        assertEquals(answer.identity, newest.identity);
        assertEquals(1234L, newest.createDate);
    }

    private static IMessageEntity message(String from, String to, String content, String timestamp) {
        IMessageEntity m = new IMessageEntity();
        m.fromId = from;
        m.toId = to;
        m.content = content;
        m.timestamp = timestamp;
        m.imageScale = 1.5f;
        m.isPlaying = true;
        m.createDate = 1234L;
        return m;
    }

    @Test
    public void columnsAreSnakeCaseAndIdentityIsNeverWritten() {
        List<String> columns = Arrays.asList(PersistenceHelper.getColumnNames(IMessageEntity.class));
        assertTrue(columns.containsAll(Arrays.asList("id", "identity", "create_date", "update_date", "from_id",
                "to_id", "from_head_img", "is_playing")));
        assertEquals("t_im_message", PersistenceHelper.getTableName(IMessageEntity.class));

        IMessageEntity m = message("1", "2", "x", "1");
        m.identity = 99;
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(m, values);
        assertFalse(values.containsKey("identity"));
        assertEquals("1", values.getAsString("from_id"));
        assertEquals(1, (int) values.getAsInteger("is_playing"));
    }

    @Test
    public void storedUserComesBackWithItsSession() throws Exception {
        J_Usr usr = new J_Usr();
        usr.setId("100127");
        usr.setName("张三");
        usr.setSid("s-1");
        J_SharePreferenceUtil.get().set(J_Usr.class.getName(), usr);

        J_Usr back = (J_Usr) J_SharePreferenceUtil.get().get(J_Usr.class.getName(), new Object());
        assertEquals("张三", back.getName());
        assertEquals("100127", RestAreaApplication.getInstance().mUser.getUid());
        assertEquals("s-1", J_Config.get().getSession());

        RestAreaApplication.getInstance().clearUserInfo();
        assertEquals(null, RestAreaApplication.getInstance().mUser.getJ_Usr());
        assertEquals("", J_Config.get().getSession());
    }
}
