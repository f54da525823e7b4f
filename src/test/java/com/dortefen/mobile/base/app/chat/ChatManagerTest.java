package com.dortefen.mobile.base.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a chat sends the chat intent to the app that handles it, or shows a toast when none does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatManagerTest {

    @Test
    public void chatIntentCarriesTargetAndName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName chat = new ComponentName("com.example.im", "com.example.im.ChatActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, new IntentFilter(ChatContent.ACTION_CHAT));

        ChatManager.getInstance().goToChat(activity, "u42", "Li Lei");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatContent.ACTION_CHAT, intent.getAction());
        assertEquals("u42", intent.getStringExtra(ChatContent.TARGET_ID));
        assertEquals("Li Lei", intent.getStringExtra(ChatContent.USER_NAME));
        assertTrue(intent.getBooleanExtra(ChatContent.FROM_OUT, false));
    }

    @Test
    public void toastWhenNothingHandlesUserInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);

        ChatManager.getInstance().goToUserInfo(activity, "u42");

        assertEquals("无法打开界面，请检查应用", ShadowToast.getTextOfLatestToast());
    }
}
