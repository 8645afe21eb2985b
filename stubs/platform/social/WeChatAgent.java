// Stand-in for the WeChat sign-in and share agent (agent type 1; not rebuilt): the user stays a logged-out guest and
// no share, invite or WeChat page is ever done; each call answers status 1 (not done).
package platform.social;

import android.content.Context;

import com.ui.platform.PlatformBridge;

import java.util.HashMap;

import sdk.core.callback.CallbackResult;
import sdk.core.callback.ResultCallback;

public class WeChatAgent extends PlatformBridge {
    private boolean inited;
    private HashMap<String, String> userInfo = new HashMap<>();

    private CallbackResult notDone() {
        return new CallbackResult(1, new HashMap<String, String>());
    }

    @Override
    public int getAgentType() {
        return 1;
    }

    @Override
    public void runWithContext(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public void login(ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void loginWithType(int loginType, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void logout() {
        userInfo = new HashMap<>();
    }

    @Override
    public CallbackResult getLoginResult() {
        return notDone();
    }

    @Override
    public CallbackResult getUserInfo() {
        return new CallbackResult(1, userInfo);
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        userInfo = new HashMap<>(info);
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void updateUserInfoByType(ResultCallback callback, int infoType) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void share(HashMap<String, String> params, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void invite(HashMap<String, String> params, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public Boolean inviteEnable() {
        return Boolean.FALSE;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return false;
    }

    @Override
    public void launchMiniProgram(String programId, String path) {
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        callback.onResult(notDone());
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String message,
            ResultCallback callback) {
        callback.onResult(notDone());
    }
}
