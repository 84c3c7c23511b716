/*
 * Runs a WeChat OAuth login and fetches the user's profile. loginWeChat registers the app and
 * sends an auth request; WeChat then starts this activity, whose onCreate passes the intent to the
 * static mApi so that the SDK calls onResp. onResp either checks a cached access token (sns/auth),
 * which leads to getUserInfo or to a refresh, or exchanges the returned code for a new token. The
 * token, openid and refresh token pass between these steps through MMKV keys. Every request goes
 * through httpRequest, which delivers results on the main thread, and the flow ends when the
 * profile JSON is stored and the activity finishes.
 */
package com.garlevo.spendfunlife.wxapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.garlevo.spendfunlife.Wechat.WXErrorInfo;
import com.garlevo.spendfunlife.Wechat.WXUserInfo;
import com.garlevo.spendfunlife.Wechat.WechatInfo;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.utils.MMKVSingleton;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * MMKV keys written by saveAccessInfotoLocation and read back by onResp and
     * refreshAccessToken, so a later login can reuse the cached token.
     */
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";
    private static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    private  OkHttpClient mHttpClient = new OkHttpClient.Builder().build();
    /**
     * Static so the handle created in loginWeChat is still reachable from the new activity
     * instance WeChat launches; onCreate dereferences it, so it must have been assigned earlier in
     * the same process.
     */
    private static IWXAPI mApi;
    private Gson mGson;
    /**
     * Bound to the main looper so httpRequest can run its callbacks where UI calls and finish()
     * are allowed.
     */
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //把微信回调的Intent交给本类处理
        mApi.handleIntent(getIntent(), this);
        // mGson is only read inside callbacks that httpRequest posts to the main looper, and those
        // run after onCreate returns, so this assignment always comes first.
        mGson = new Gson();

    }


    /**
     * Creates the SDK handle and registers appId with WeChat; an empty appId only shows a toast,
     * and creation and registration still go ahead.
     */
    public static IWXAPI initWeiXin(Context mContext, String appId) {
        // 微信分配的APP_ID
        if (TextUtils.isEmpty(appId)){
            Toast.makeText(mContext.getApplicationContext(), "app_id 不能为空", Toast.LENGTH_SHORT).show();
        }
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, appId, true);
        iwxapi.registerApp(appId);
        return iwxapi;
    }

    /**
     * 发起微信授权登录
     */
    public static void loginWeChat(Context mContext) {
        // Each call creates and registers a fresh handle and replaces the static mApi that
        // onCreate will use.
        mApi = initWeiXin(mContext, "YOUR_WECHAT_APP_ID");
        // Without the WeChat client, no auth request is sent and nothing else happens.
        if (!mApi.isWXAppInstalled()) {
            Toast.makeText(mContext.getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later sns/userinfo call return profile data;
        // the state string is not read back in onResp.
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        mApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not acted on.
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK continues; every other errCode is ignored here.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast relies on the response belonging to the SendAuth request that loginWeChat
            // sent.
            String code =((SendAuth.Resp)resp).code;

            String acess_token = MMKVSingleton.getInstance().decodeString(WEIXIN_ACCESS_TOKEN_KEY);
            String acess_openid = MMKVSingleton.getInstance().decodeString(WEIXIN_OPENID_KEY);

            // Only a stored value equal to the literal "none" leads to exchanging the new code.
            // Any other value, including null, is treated as a cached token and checked first.
            if (!"none".equals(acess_token)) {
                checkAccessToken(acess_token, acess_openid);
            }else {
                getAccessToken(code);
            }
        }
    }

    /**
     * 网络请求的回调封装
     */
    public interface ApiCallback<T> {
        /**
         * For each request, httpRequest calls one of these on the main thread: onSuccess with the
         * body of a 2xx response, onError with the HTTP status and reason for any other status,
         * and onFailure for network or body-read errors.
         */
        void onSuccess(T result);
        void onError(int code, String message);
        void onFailure(IOException exception);
    }

    /**
     * 3.通过code获取access_token
     */
    private void getAccessToken(String code) {

        // Exchanges the one-time code from onResp for access_token, openid and refresh_token,
        // which processGetAccessTokenResult then saves and uses.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code";
        // An HTTP error or a network failure ends the flow at this step without further action.
        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LUtil.e("没有缓存的=="+">>> ");
               processGetAccessTokenResult(result);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailure(IOException exception) {

            }
        });
    }

    /**
     * 4.处理请求网络之后的数据
     */
    private void processGetAccessTokenResult(String resultResp) {
        // 验证请求是否成功
        if (validateSuccess(resultResp)) {
            // 请求成功
            WechatInfo wechatInfo = mGson.fromJson(resultResp, WechatInfo.class);

            // 持久化信息保存本地
            saveAccessInfotoLocation(wechatInfo);

            // 成功请求后的操作
            getUserInfo(wechatInfo.getAccess_token(),wechatInfo.getOpenid());
        } else {
            // 请求失败
            WXErrorInfo errorInfo = mGson.fromJson(resultResp, WXErrorInfo.class);
        }
    }
    /**
     * 4-1.保存微信信息到本地
     */
    private void saveAccessInfotoLocation(WechatInfo wechatInfo) {
        //微信验证access_token
        MMKVSingleton.getInstance().encode(WEIXIN_ACCESS_TOKEN_KEY,wechatInfo.getAccess_token());
        //微信验证openid
        MMKVSingleton.getInstance().encode(WEIXIN_OPENID_KEY,wechatInfo.getOpenid());
        //微信验证超时重新刷新token
        MMKVSingleton.getInstance().encode(WEIXIN_REFRESH_TOKEN_KEY,wechatInfo.getRefresh_token());
    }

    /**
     * 4-2.校验请求是否成功
     */
    private boolean validateSuccess(String result) {
        // A body passes if it contains errmsg together with a quoted "ok", or if it contains
        // neither errcode nor errmsg. For example, {"errcode":0,"errmsg":"ok"} passes on the first
        // test, a token JSON with no error fields passes on the second, and a body with errcode
        // and an errmsg other than "ok" fails both.
        return (result.contains("errmsg") && result.contains("\"ok\"")) ||
                (!result.contains("errcode") && !result.contains("errmsg"));
    }

    /**
     * 5.检查access_token是否过期
     */
    private void checkAccessToken(String acess_token, String acess_openid) {
        // If the cached pair passes validateSuccess, the cached values go straight to getUserInfo;
        // any other reply body leads to refreshAccessToken.
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + acess_token
                + "&openid=" + acess_openid;
        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LUtil.e(result);
                if (validateSuccess(result)){
                    LUtil.e("缓存的用户信息"+result);
                    getUserInfo(acess_token,acess_openid);
                }else {
                    refreshAccessToken();
                }
            }

            @Override
            public void onError(int code, String message) {
                LUtil.e(message);

            }

            @Override
            public void onFailure(IOException exception) {
                LUtil.e(exception.getMessage());

            }
        });
    }

    /**
     * 6.用refresh_token刷新access_token
     */
    private void refreshAccessToken() {
        // Without a stored refresh token, the flow stops here silently.
        String refreshToken = MMKVSingleton.getInstance().decodeString(WEIXIN_REFRESH_TOKEN_KEY);
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        // A reply is handled like the code exchange, so a refreshed token is saved and then used
        // for getUserInfo.
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?" +
                "appid=YOUR_WECHAT_APP_ID" +
                "&grant_type=refresh_token" +
                "&refresh_token=" + refreshToken;
        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LUtil.e("refreshAccessToken: ");
                processGetAccessTokenResult(result);
            }

            @Override
            public void onError(int code, String message) {
                LUtil.e(message);
                // Starts a new auth request with this activity as the context; loginWeChat also
                // replaces the static mApi.
                loginWeChat(WXEntryActivity.this);
            }

            @Override
            public void onFailure(IOException exception) {
                LUtil.e(exception.getMessage());
                loginWeChat(WXEntryActivity.this);
            }
        });
    }

    /**
     * Last step of the flow: it fetches the profile with the current token and openid.
     */
    private void getUserInfo(String acess_token, String acess_openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + acess_token + "&openid=" + acess_openid;

        httpRequest(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String resultResp) {
                WXUserInfo wxUserInfo = mGson.fromJson(resultResp, WXUserInfo.class);
                // The raw JSON is stored under "responseInfo", and the activity finishes only on
                // this success path.
                MMKVSingleton.getInstance().encode("responseInfo", resultResp);
                WXEntryActivity.this.finish();
            }

            public void onError(int code, String message) {
               LUtil.e("错误信息: " + (message));

            }

            @Override
            public void onFailure(IOException exception) {
                LUtil.e("获取用户信息失败");
            }
        });
    }
    /**
     * 网络请求工具方法，回调在主线程执行
     */
    public void httpRequest(String url, ApiCallback<String> callback) {
        // Builds a plain GET request. enqueue delivers its results on an OkHttp background thread,
        // which is why every branch below posts to mCallbackHandler. A null callback drops the
        // result.
        Request request = new Request.Builder().url(url)
                .get().build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null != callback) {
                    // isSuccessful covers status codes 200 to 299; any other status is reported
                    // through onError with its code and message.
                    if (!response.isSuccessful()) {
                        // 代表请求失败
                        mCallbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.code(), response.message());
                            }
                        });
                    } else {
                        // 代表请求成功
                        try {
                            // The body is read here, off the main thread, and handed to the
                            // posted runnable; an IOException while reading is posted as
                            // onFailure, so the callback still gets exactly one result.
                            String body = response.body().string();
                            mCallbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(body);
                                }
                            });
                        } catch (IOException e) {
                            mCallbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(e);
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
