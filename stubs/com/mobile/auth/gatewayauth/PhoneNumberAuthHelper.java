// Stand-in for the phone-number auth SDK (a sign-in service). It asks no operator for a number: the
// auth page is a plain Dialog built from the app's configs, and a token is a fresh random value.
// Every result is posted to the main looper and reaches the newest listener as a JSON string.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    private static final String CODE_TOKEN = "600000";
    private static final String CODE_PAGE_SHOWN = "600001";
    private static final String CODE_FAILED = "600011";
    private static final String CODE_USER_LEFT = "700000";

    private static PhoneNumberAuthHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mAppContext;
    private TokenResultListener mListener;
    private String mKey;
    private AuthUIConfig mUIConfig = new AuthUIConfig.Builder().create();
    private AuthRegisterXmlConfig mXmlConfig;
    private final List<AuthRegisterViewConfig> mViewConfigs = new ArrayList<>();
    private Dialog mPage;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mAppContext = context.getApplicationContext();
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setAuthSDKInfo(String key) {
        mKey = key;
    }

    /** True only when the active network is a connected cellular one. */
    public boolean checkEnvAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfig = null;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        mViewConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        mViewConfigs.clear();
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    /**
     * Opens the auth page on the context. Without a key no page opens and the request fails. The
     * page's login button asks for a token as getVerifyToken does; leaving the page fails the request.
     */
    public void getLoginToken(final Context context, int timeout) {
        quitLoginPage();
        if (TextUtils.isEmpty(mKey)) {
            post(false, result(CODE_FAILED, "no SDK key set"));
            return;
        }
        RelativeLayout body = new RelativeLayout(context);
        if (mXmlConfig != null) {
            View layout = LayoutInflater.from(context).inflate(mXmlConfig.layoutId, body, false);
            body.addView(layout);
            mXmlConfig.delegate.setRootView(layout);
            mXmlConfig.delegate.onViewCreated(layout);
        }
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(context);
        login.setText(mUIConfig.logBtnText);
        login.setOnClickListener(v -> answerToken());
        bottom.addView(login);
        TextView privacy = new TextView(context);
        privacy.setText(mUIConfig.privacyOneName + " " + mUIConfig.privacyOneUrl + "\n"
                + mUIConfig.privacyTwoName + " " + mUIConfig.privacyTwoUrl);
        bottom.addView(privacy);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        body.addView(bottom, bottomParams);
        for (final AuthRegisterViewConfig config : mViewConfigs) {
            body.addView(config.view);
            if (config.customInterface != null) {
                config.view.setOnClickListener(v -> config.customInterface.onClick(context));
            }
        }

        final Dialog page = new Dialog(context);
        page.setContentView(body);
        if (mUIConfig.dialogWidth > 0 && mUIConfig.dialogHeight > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            page.getWindow().setLayout((int) (mUIConfig.dialogWidth * density + 0.5f),
                    (int) (mUIConfig.dialogHeight * density + 0.5f));
        } else {
            page.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        page.setOnCancelListener(dialog -> {
            mPage = null;
            post(false, result(CODE_USER_LEFT, "user left the auth page"));
        });
        mPage = page;
        page.show();
        post(true, result(CODE_PAGE_SHOWN, "auth page shown"));
    }

    /**
     * As in getLoginToken, the timeout argument is ignored here, whereas the SDK uses it as the
     * request's time limit in milliseconds.
     */
    public void getVerifyToken(int timeout) {
        answerToken();
    }

    public void quitLoginPage() {
        if (mPage != null) {
            mPage.dismiss();
            mPage = null;
        }
    }

    private void answerToken() {
        if (TextUtils.isEmpty(mKey) || !checkEnvAvailable()) {
            post(false, result(CODE_FAILED, "no SDK key set, or no cellular network"));
        } else {
            post(true, result(CODE_TOKEN, UUID.randomUUID().toString()));
        }
    }

    private void post(final boolean success, final String ret) {
        mMainHandler.post(() -> {
            if (success) {
                mListener.onTokenSuccess(ret);
            } else {
                mListener.onTokenFailed(ret);
            }
        });
    }

    private static String result(String code, String message) {
        try {
            JSONObject json = new JSONObject().put("code", code);
            return json.put(CODE_TOKEN.equals(code) ? "token" : "msg", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
