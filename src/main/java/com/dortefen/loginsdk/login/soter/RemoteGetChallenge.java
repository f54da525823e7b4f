/*
 * Fetches a challenge string from the server for SOTER to sign. The request body is an empty JSON
 * object, so only the URL sets this step apart. The returned token goes to the SOTER callback as
 * the challenge and to UserInfoManager as the stored token. A request that gets no bean passes
 * null to the callback.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.storage.UserInfoManager;

import org.json.JSONObject;

/**
 * 获取token
 */
public class RemoteGetChallenge extends RemoteBase implements IWrapGetChallengeStr {

    private ISoterNetCallback<GetChallengeResult> callback = null;


    public RemoteGetChallenge(Context context) {
        super(context);

    }

    @Override
    public void setRequest(@NonNull Object request) {
        // The cast requires a GetChallengeRequest; any other type throws ClassCastException.
        buildRequest((GetChallengeRequest)request);
    }


    @Override
    public void setCallback(ISoterNetCallback<GetChallengeResult> requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        return response;
    }


    public void buildRequest(@NonNull GetChallengeRequest request) {

        JSONObject data = new JSONObject();

        // 设置请求json
        setRequestJson(data);
    }


    @Override
    public void execute() {
        super.execute();
    }

    @Override
    void onResult(PassportCommonBean bean) {
        // There is no null check on callback here, so setCallback must be called before execute.
        if (bean != null) {
            String challenge = bean.getToken();
            // 重要！！将getChallStr返回值内容存储以备下用！！
            callback.onNetEnd(new GetChallengeResult(challenge));
            // The same token handed to SOTER is saved for later requests.
            UserInfoManager.getInstance().setToken(challenge);//换取token成功后替换token
        } else {
            callback.onNetEnd(null);
        }
    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterTokenUrl();
    }


}
