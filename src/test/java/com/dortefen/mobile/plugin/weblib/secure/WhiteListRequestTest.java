package com.dortefen.mobile.plugin.weblib.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dortefen.android.college.data.UserManager;
import com.dortefen.android.college.data.model.Resource;
import com.dortefen.android.college.data.model.UserInfo;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.app.request.BaseRequest;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.MsKey;
import com.dortefen.mobile.plugin.weblib.utils.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

/** The whitelist request against the app server's stand-in: BaseRequest's envelope, decryption, "-2" and "-5". */
@RunWith(RobolectricTestRunner.class)
public class WhiteListRequestTest {

    private static final String OFFICIAL = "https://app.example";
    private final List<String> results = new ArrayList<>();
    private Context context;
    private StubServer server;
    private String ip;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ip = AppConstant.NetConfig.IP;
        server = StubServer.start(0);
        SpHelper.getInstance(context).put(AppConstant.SPConfig.NET_HOST, "http://127.0.0.1:" + server.getPort(), true);
        AppEnvironmentSetting.init(context);
        SpHelper.getInstance(context).put("token", "PPU=abc", true);
    }

    @After
    public void tearDown() {
        server.stop();
        AppConstant.NetConfig.IP = ip;
        BaseRequest.time = 0;
    }

    private void fetch() {
        new WhiteListRequest(new IRequestCallBack() {
            @Override
            public void onSuccess(String requestID, Object result, HashMap extras) {
                results.add("ok " + result);
            }

            @Override
            public void onFail(String requestID, String code, String errorMsg, HashMap extras) {
                results.add(code);
            }
        }).execute("test.whiteList");
    }

    private boolean getsParameters(String url) {
        return utils.getUrlParameter(url, new MsKey("PPU=abc", 0, ""), "alice", "mobile", "").contains("userName=alice");
    }

    @Test
    public void theFetchedListDecidesWhichHostGetsTheParameters() {
        fetch();
        assertEquals("[ok [127.0.0.1]]", results.toString());
        assertTrue(getsParameters("https://portal.example/a"));
        AppConstant.NetConfig.IP = OFFICIAL;
        assertTrue(getsParameters("http://127.0.0.1:8080/a"));
        assertFalse(getsParameters("https://portal.example/a"));
    }

    @Test
    public void theBuiltInListHoldsUntilAListIsFetched() {
        AppConstant.NetConfig.IP = OFFICIAL;
        assertTrue(getsParameters("https://portal.example/a"));
        assertFalse(getsParameters("http://127.0.0.1/a"));
    }

    @Test
    public void aKeyTheServerRejectsExpiresTheLogin() {
        SpHelper.getInstance(context).put("sec", "another-key", true);
        List<UserInfo> expired = new ArrayList<>();
        UserManager.UserStateListener listener = new UserManager.UserStateListener() {
            public void onLoginChanged(UserInfo userInfo, boolean isLogin) { }
            public void onUserRefresh(Resource<UserInfo> userInfoResource) { }
            public void onExpired(UserInfo userInfo) {
                expired.add(userInfo);
            }
        };
        UserManager.getInstance().registerListener(listener);
        try {
            fetch();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            UserManager.getInstance().unRegisterListener(listener);
        }
        assertEquals("[-2]", results.toString());
        assertEquals(1, expired.size());
        assertEquals("", SpHelper.getInstance(context).getString("token"));
    }

    @Test
    public void aSkewedClockIsCorrectedAndTheRequestRetried() {
        BaseRequest.time = -10 * 60 * 1000;
        fetch();
        assertEquals("[ok [127.0.0.1]]", results.toString());
        assertTrue(Math.abs(BaseRequest.time) < 60 * 1000);
    }
}
