package com.dortefen.android.college.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.android.college.data.UserManager;
import com.dortefen.mobile.base.common.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void restoresTheStoredUserAndClearsItOnLogout() throws Exception {
        SpHelper sp = SpHelper.getInstance(RuntimeEnvironment.getApplication());
        Map<String, Object> stored = new HashMap<>();
        stored.put("token", "PPU=abc");
        stored.put("userName", "13800000000");
        stored.put("realName", "张三");
        stored.put("userTag", "t1");
        sp.put(stored, true);

        UserManager users = UserManager.getInstance();
        users.init();
        assertTrue(users.isUserValid());
        assertEquals("13800000000", users.getCurrentUser().userName);
        assertEquals("张三", users.getCurrentUser().realName);
        assertEquals("1", users.getCurrentUser().dutyType);

        users.onUserLogout();
        assertNull(users.getCurrentUser());
        assertEquals("", sp.getString("token"));
        users.init();
        assertFalse(users.isUserValid());
    }
}
