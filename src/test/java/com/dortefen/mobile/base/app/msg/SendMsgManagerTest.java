package com.dortefen.mobile.base.app.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dortefen.mobile.base.common.task.MyRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The send queue runs its messages one at a time, in the order they were queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMsgManagerTest {

    @Test
    public void runsTasksInOrder() throws Exception {
        final List<Integer> sent = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 0; i < 5; i++) {
            final int n = i;
            SendMsgManager.getInstance().executeTask("chat", new MyRunnable("msg" + n) {
                @Override
                public void run() {
                    sent.add(n);
                }
            });
        }
        long end = System.currentTimeMillis() + 10000;
        while (sent.size() < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), sent);
    }
}
