package com.dortefen.mobile.pushlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dortefen.wbpush.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The push wrapper: registration, the device id and messages (kept until a listener is set). */
@RunWith(RobolectricTestRunner.class)
public class WuBaPushSDKTest {

    private final List<String> events = new ArrayList<>();

    private void push(Context context, String content, String alias) {
        context.sendBroadcast(new Intent(Push.ACTION_MESSAGE).putExtra("content", content).putExtra("alias", alias));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesAndTheDeviceIdReachTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        WuBaPushSDK sdk = WuBaPushSDK.getInstance();
        sdk.registerPush(context, "college", "key", "secret");
        sdk.binderAlias("alice");
        push(context, "before the listener", null);
        push(context, "for someone else", "bob");
        sdk.setPushListener(new WubaPushListener() {
            public void OnMessage(String content) {
                events.add("message " + content);
            }
            public void onNotificationClicked(String content) { }
            public void onError(int errorCode, String content) { }
            public void onDeviceIDAvailable(String content) {
                events.add("device");
            }
        });
        push(context, "hello", "alice");
        try {
            assertEquals("[device, message before the listener, message hello]", events.toString());
        } finally {
            sdk.setPushListener(null);
        }
    }
}
