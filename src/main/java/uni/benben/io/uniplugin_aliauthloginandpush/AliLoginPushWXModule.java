/*
 * Shows the Aliyun one-tap phone login to the uni-app / Weex JavaScript side and reports each
 * result and each alternative login choice back through one JS callback. `show` picks a mode.
 * `showAliAuthLogin` builds a token listener, gets the `PhoneNumberAuthHelper` and sets it up as a
 * centred dialog (`configLoginTokenPortDialog`) or a full page (`configLoginTokenPort`), then
 * `getLoginToken` starts the request. The helper's token results come back through the listener
 * into `sendAuthInfo`, which labels them with the `isTaobao`/`isWeChat` flags. Those flags are set
 * just before `getVerifyToken` by the WeChat and TB click handlers. `updateScreenSize` must run
 * before either layout method reads `mScreenWidthDp` and `mScreenHeightDp`, and the spinner shown
 * in `getLoginToken` is dismissed by the listener.
 */
package uni.benben.io.uniplugin_aliauthloginandpush;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.text.ParseException;

/**
 * Module instance whose fields carry state from one `show` call to the next; `destroy` releases
 * nothing, so the helper, dialog and views stay referenced until the module is dropped.
 */
public class AliLoginPushWXModule  extends WXSDKEngine.DestroyableModule {
    /**
     * Log tag used by the token listener and `sendAuthInfo`.
     */
    private static final String TAG = "Init";
    /**
     * Created on first use by `showLoadingDialog` and reused afterwards, so only one spinner
     * exists per module.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Replaced on each `showAliAuthLogin` call; the new instance is the one passed to
     * `PhoneNumberAuthHelper.getInstance`.
     */
    TokenResultListener mTokenListener;
    /**
     * Null until the first `showAliAuthLogin`; every click handler and token request after that
     * goes through it.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;

    /**
     * Holds the views built by the most recent dialog configuration; each call replaces them with
     * new instances.
     */
    private TextView tvOtherLogin;
    private ImageView ivPhone;
    private  ImageView ivWechat;
    /**
     * Last upright screen size in dp, written only by `updateScreenSize`; it stays 0 until a size
     * has been recorded.
     */
    private int mScreenHeightDp;
    private int mScreenWidthDp;
    /**
     * `isTaobao` and `isWeChat` tag the next non-empty token result. `sendAuthInfo` clears
     * whichever it uses, checking `isTaobao` first, so if both were set `isWeChat` carries over to
     * the following result.
     */
    private boolean isTaobao = false;
    private boolean isWeChat = false;

    /*
        JSSDK调用方法：
            show： 安卓原生API（arguments 为 {
                                "command":"login",              // command 参数[ login:speedLoginDialog，loginActivity:speedLoginActivity]

                                "userAgreement": "www.baidu.com",   // 用户协议链接 | url正常显示就可以，不用加到《》里!!

                                "privacyAgreement": "www.baidu.com" // 隐私协议链接 | url正常显示就可以，不用加到《》里!!

                                                });
    */
    // 认证登录入口      key : 认证 key
    @JSMethod(uiThread=true)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void show(JSONObject options, JSCallback jsCallback) {
        // Acts only when the Weex context is an `Activity`; otherwise, and for any command other
        // than "login" or "loginActivity", the callback is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
           String command = options.getString("command");
           if("login".equals(command)){
               String userAgreement = options.getString("userAgreement");
               String privacyAgreement = options.getString("privacyAgreement");
               // `key` is handed to `setAuthSDKInfo`; dialog mode passes empty image names and
               // zero sizes, which the dialog layout path never reads.
               String key = options.getString("key");
               showAliAuthLogin(jsCallback, (Activity) mWXSDKInstance.getContext(), userAgreement,privacyAgreement,key,"","",0,0,false);
           }else if("loginActivity".equals(command)){
               String userAgreement = options.getString("userAgreement");
               String privacyAgreement = options.getString("privacyAgreement");
               String key = options.getString("key");

               // `imageurl` may be an http(s) address or a drawable name, while `imageurlWx` is
               // only ever looked up as a drawable name.
               String imageurl = options.getString("imageurl");
               String imageurlWx = options.getString("imageurlWx");
               // A missing Logoheight or Logowidth leaves that side of the logo at wrap_content.
               int Logoheight = options.get("Logoheight") == null ? ViewGroup.LayoutParams.WRAP_CONTENT : options.getInteger("Logoheight");
               int Logowidth = options.get("Logowidth") == null ? ViewGroup.LayoutParams.WRAP_CONTENT : options.getInteger("Logowidth");

               // Logs both agreement links at error level before the full-page login opens.
               Log.e("AliLogin","userAgreement= " + userAgreement + ",privacyAgreement=" + privacyAgreement);
               // Passing true selects the full-page layout instead of the dialog.
               showAliAuthLogin(jsCallback, (Activity) mWXSDKInstance.getContext(), userAgreement, privacyAgreement,key,imageurl,imageurlWx,Logoheight,Logowidth,true);
           }
        }
    }

    // 阿里带页面认证登陆
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showAliAuthLogin(JSCallback jsCallback, final Activity context, String userAgreement,String privacyAgreement,String key,
                                 String imageurl,String imageurlWx,int Logoheight,int Logowidth
                                 ,boolean loginActivity) {
        // The listener captures this call's `jsCallback` and `context`, so token results are
        // reported to the callback of the `show` call that configured it.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                Log.e(TAG, "成功");
                hideLoadingDialog();
                // Reporting and quitting are posted to the activity's UI thread.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        sendAuthInfo(ret, jsCallback);

                        // The page is closed on success only when the result string contains the
                        // substring "600000"; any other success result is reported but leaves the
                        // page open.
                        if (ret.contains("600000")) {
                            mAlicomAuthHelper.quitLoginPage();
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.e(TAG, "失败 ret = " + ret);
                hideLoadingDialog();
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        sendAuthInfo(ret, jsCallback);
                        // On failure the result is reported first and the page is always closed
                        // afterwards.
                        mAlicomAuthHelper.quitLoginPage();
                    }
                });
            }
        };
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo(key);
        // 判断手机终端的网络环境是否支持,pdk认证必须使用数据流量的时候才可认证
        if (!mAlicomAuthHelper.checkEnvAvailable()) {
            // Only a toast is shown; configuration and the token request still go ahead, so any
            // failure reaches JS through `onTokenFailed`.
            Toast.makeText(context, "当前网络不支持，请检测蜂窝网络后重试", Toast.LENGTH_SHORT).show();
        }

        if(loginActivity){
            configLoginTokenPort(jsCallback, context, userAgreement,privacyAgreement,imageurl,imageurlWx,Logoheight,Logowidth);
        }else{
            configLoginTokenPortDialog(jsCallback, context, userAgreement,privacyAgreement);
        }
        // Token request with a 5000 ms timeout, issued after the UI configuration so the page uses
        // the layout just registered.
        getLoginToken(context, 5000);


    }

    /**
     * Starts the helper's login token request; the outcome returns only through `mTokenListener`,
     * never as a return value.
     */
    public void getLoginToken(Context context, int timeout) {
        // The spinner is shown before the request is issued, so that the listener can dismiss it
        // on success or failure, even when the result comes at once.
        showLoadingDialog("检测本机号码...");
        mAlicomAuthHelper.getLoginToken(context, timeout);
    }



    // 返回认证结果到前端
    private void sendAuthInfo(String data, JSCallback callback) {
        // Null or empty data sends nothing and leaves both flags unchanged; any exception while
        // building or sending is printed and swallowed.
        try {
            if (!isEmpty(data)) {
                JSONObject jsonObject = new JSONObject();
                // Each flag is cleared before sending, so the next result falls back to
                // `quickLogin`. For example, after `showTBLogin` the result arrives as
                // `{type:"TBLogin", ret:data}`, and a later login token arrives as
                // `{type:"quickLogin", ret:data}`.
                if(isTaobao){
                    isTaobao = false;
                    jsonObject.put("type", "TBLogin");
                    jsonObject.put("ret", data);
                    if (callback != null) {
                        Log.e(TAG,"发送信息");
                        // `invokeAndKeepAlive` keeps the callback usable, so one `show` call can
                        // deliver several messages, such as a choice event followed by a token
                        // result.
                        callback.invokeAndKeepAlive(jsonObject);
                    }
                }else if(isWeChat){
                    isWeChat = false;
                    jsonObject.put("type", "wechatLogin");
                    jsonObject.put("ret", data);
                    if (callback != null) {
                        Log.e(TAG,"发送信息");
                        callback.invokeAndKeepAlive(jsonObject);
                    }
                }else{
                    jsonObject.put("type", "quickLogin");
                    jsonObject.put("ret", data);
                    if (callback != null) {
                        Log.e(TAG,"发送信息");
                        callback.invokeAndKeepAlive(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends `{type:"register"}` with no `ret`; the register button's click handler closes the page
     * right after.
     */
    private void showRegister(JSCallback jsCallback){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "register");
            if (jsCallback != null) {
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends `{type:"accountLogin"}` when the phone icon is tapped in the dialog.
     */
    private void showPhoneLogin(JSCallback jsCallback){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "accountLogin");
            if (jsCallback != null) {
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The flag must be set before `getVerifyToken`, because the 5000 ms verify token result comes
     * back through `mTokenListener`, where `sendAuthInfo` labels it `wechatLogin`.
     */
    private void showWechatLogin(JSCallback jsCallback){
        isWeChat = true;
        mAlicomAuthHelper.getVerifyToken(5000);
    }

    /**
     * Sends `{type:"phoneCodeLogin"}` when the change-number text is tapped on the full page.
     */
    private void showCodeLogin(JSCallback jsCallback){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "phoneCodeLogin");
            if (jsCallback != null) {
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as WeChat: the flag is set, then the verify token result is reported as
     * `TBLogin`.
     */
    private void showTBLogin(JSCallback jsCallback){
        isTaobao = true;
        mAlicomAuthHelper.getVerifyToken(5000);
    }


    /**
     * True only for null or zero length, so a whitespace-only result still counts as data and is
     * sent.
     */
    public boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }




    @Override
    public void destroy() {

    }




    // 阿里一键登陆自定义弹框页面
    private void configLoginTokenPortDialog(final JSCallback jsCallback,final Activity context,String userAgreement,String privacyAgreement) {
        // Clears XML and view configs registered earlier on this helper, so a repeated `show`
        // starts from an empty set of custom views.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        // On API 26 the orientation is `BEHIND`, which makes `updateScreenSize` read the
        // activity's requested orientation; on every other level `SENSOR_PORTRAIT` is used.
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Must come before the size math below, which reads the fields this updates.
        updateScreenSize(context, orientation);
        // Sizes are in dp from the last recorded screen size. For 360x640 dp: dialogWidth=288,
        // dialogHeight=320, logBtnOffsetY=106 and tvOtherLoginOffsetX=144-70=74. If no size was
        // ever recorded, all are 0 or negative.
        int dialogWidth = (int) (mScreenWidthDp*0.8f);
        int dialogHeight = (int)(mScreenHeightDp*0.5f);
        int logBtnOffsetY = dialogHeight/3;
        int tvOtherLoginOffsetX = (dialogWidth/2)-70;

        // 添加自定义 弹窗布局
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        //自定义顶部栏组件添加事件
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlicomAuthHelper.quitLoginPage();

                            }
                        });
                        //注册按钮
                        findViewById(R.id.tv_regist).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRegister(jsCallback);
                                mAlicomAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

        // 控件1
        tvOtherLogin = new TextView(context);
        RelativeLayout.LayoutParams tvOtherLoginLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(context, 30));
        tvOtherLoginLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Left margin `tvOtherLoginOffsetX` dp, top margin `logBtnOffsetY`+140 dp; for 360x640 dp
        // that is 74 dp and 246 dp.
        tvOtherLoginLp.setMargins(AppUtils.dp2px(context, tvOtherLoginOffsetX), AppUtils.dp2px(context, logBtnOffsetY+140), 0, 0);
        tvOtherLogin.setText("── 其他登录方式 ──");
        tvOtherLogin.setTextColor(Color.parseColor("#ffbfbfbf"));
        tvOtherLogin.setGravity(Gravity.CENTER_VERTICAL);
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvOtherLogin.setLayoutParams(tvOtherLoginLp);
        // Registered under "phone" without a `CustomInterface`, so tapping this label reports
        // nothing.
        mAlicomAuthHelper.addAuthRegistViewConfig("phone", new AuthRegisterViewConfig.Builder()
                .setView(tvOtherLogin)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY) //父控件还是父布局ROOT_VIEW_ID_BODY
                .build());

        ivPhone = new ImageView(context);
        RelativeLayout.LayoutParams ivPhoneLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(context, 30));
        ivPhoneLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Phone icon sits 5 dp right of the label's left edge and at `logBtnOffsetY`+45; for
        // 360x640 dp that is left 79 dp, top 151 dp.
        ivPhoneLp.setMargins(AppUtils.dp2px(context, tvOtherLoginOffsetX+5), AppUtils.dp2px(context, logBtnOffsetY+45), 0, 0);
        ivPhone.setImageResource(R.drawable.icon_phone);
        ivPhone.setLayoutParams(ivPhoneLp);
        // Tapping it reports `accountLogin` and closes the page.
        mAlicomAuthHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                .setView(ivPhone)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        showPhoneLogin(jsCallback);
                        mAlicomAuthHelper.quitLoginPage();
                    }
                })
                .build());

        //控件5
        ivWechat = new ImageView(context);
        RelativeLayout.LayoutParams ivWxlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivWxlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The WeChat icon is 100 dp right of the text's left edge and 3 dp lower than the phone
        // icon (48 vs 45). Both offsets move together with tvOtherLoginOffsetX.
        ivWxlp.setMargins(AppUtils.dp2px(context, tvOtherLoginOffsetX+100), AppUtils.dp2px(context, logBtnOffsetY+48), AppUtils.dp2px(context, 30), 0);
        ivWechat.setImageResource(R.drawable.icon_wechat);
        ivWechat.setLayoutParams(ivWxlp);
        mAlicomAuthHelper.addAuthRegistViewConfig("ivWechat", new AuthRegisterViewConfig.Builder()
                .setView(ivWechat)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Requests a verify token tagged as WeChat, then closes the page; the
                        // token result arrives later through the listener.
                        showWechatLogin(jsCallback);
                        mAlicomAuthHelper.quitLoginPage();
                    }
                })
                .build());

        // Offsets derive from `logBtnOffsetY`. For 360x640 dp, the number field is at 16 dp, the
        // login button at 66 dp and the slogan at 186 dp, and the button is 258 dp wide. Images
        // and backgrounds are passed by name, not by resource id.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", userAgreement)
                .setAppPrivacyTwo("《隐私政策》", privacyAgreement)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#3f5a8f"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)
                .setWebViewStatusBarColor(Color.BLACK)
                .setWebNavColor(Color.WHITE)
                .setWebNavReturnImgPath("icon_close")
                .setCheckboxHidden(false)
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setWebNavTextSize(18)
                .setNavTextColor(Color.parseColor("#333333"))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoHidden(true)
                .setLogBtnWidth(dialogWidth-30)
                .setLogBtnMarginLeftAndRight(26)
                .setNavReturnHidden(true)
                .setSloganOffsetY(logBtnOffsetY+80)
                .setSloganTextSize(11)
                .setNumFieldOffsetY(logBtnOffsetY-90)
                .setPageBackgroundPath("dialog_page_background")
                .setNumberSize(18)
                .setNumberColor(Color.parseColor("#333333"))
                .setLogBtnOffsetY(logBtnOffsetY-40)
                .setLogBtnHeight(48)
                .setLogBtnTextSize(14)
                .setSwitchAccHidden(true)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setPageBackgroundPath("dialog_page_background")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(false) //是否以底部显示弹窗模式,默认为false
                .setScreenOrientation(orientation)//屏幕方向
                .create());
    }




    // 阿里一键登陆自定义页面
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void configLoginTokenPort(final JSCallback jsCallback, final Activity context, String userAgreement, String privacyAgreement
            ,final String imageurlLogo,final String imageUrlWx, int Logoheight,int Logowidth) {

        // Same reset as the dialog path, so views from a previous dialog or page configuration are
        // not carried over.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        // Refreshes the dp fields before the vertical positions below are derived from the height.
        updateScreenSize(context, orientation);

        // Positions scale with screen height; for 640 dp the privacy text is at 352, the slogan at
        // 192, the login button at 256 and the number at 160 dp.
        int privacyTop = (int) (mScreenHeightDp*0.55f);
        int sloganTop = (int) (mScreenHeightDp*0.3f);
        int logBtnTop = (int)(mScreenHeightDp*0.4f);
        int numberTop = (int) (mScreenHeightDp*0.25f);

        // Full-page header layout with back button, configurable logo and TB login button, bound
        // when the SDK creates the view.
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        //自定义顶部栏组件添加事件
                        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAlicomAuthHelper.quitLoginPage();

                            }
                        });
                        //=========================修改logoImage========================//
                        ImageView logoView =(ImageView) findViewById(R.id.image_logo);
                        // The cast requires the logo's parent in `custom_full_port` to be a
                        // `RelativeLayout`. Height and width are raw pixel values from JS, with -2
                        // (`WRAP_CONTENT`) when a key was missing.
                        RelativeLayout.LayoutParams imageLogo = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                        imageLogo.height = Logoheight;
                        imageLogo.width =Logowidth;
                        logoView.setLayoutParams(imageLogo);
                        // The source is chosen by substring, not prefix: anything containing
                        // "https" is downloaded with `httpImages`, otherwise anything containing
                        // "http" with `httpImage`, otherwise it is treated as a drawable name.
                        // Null or empty keeps the layout's own image.
                        if(!TextUtils.isEmpty(imageurlLogo)){
                            if(imageurlLogo.contains("https")){
                                httpImages(imageurlLogo,logoView);
                            }else if(imageurlLogo.contains("http")){
                                httpImage(imageurlLogo, logoView);
                            }else{
                                logoView.setImageResource(getDrawableId(context,imageurlLogo));
                            }
                        }

                        //淘宝登录按钮
                        findViewById(R.id.im_tblogin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Requests a verify token tagged as TB, then closes the page.
                                showTBLogin(jsCallback);
                                mAlicomAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

        //控件1
        ImageView ivWXLog = new ImageView(context);
        // Full width minus 36 dp on each side, 44 dp tall, at `logBtnTop`+60; for 640 dp that is
        // 316 dp, just under the 44 dp login button at 256.
        RelativeLayout.LayoutParams ivWXLogLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 44));
        ivWXLogLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ivWXLogLp.setMargins(AppUtils.dp2px(context, 36), AppUtils.dp2px(context, logBtnTop+60), AppUtils.dp2px(context, 36), 0);
        // A name that matches no drawable yields id 0 from `getDrawableId`.
        ivWXLog.setImageResource(getDrawableId(context,imageUrlWx));
        ivWXLog.setLayoutParams(ivWXLogLp);
        mAlicomAuthHelper.addAuthRegistViewConfig("tvWXLog", new AuthRegisterViewConfig.Builder()
                .setView(ivWXLog)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY) //父控件还是父布局ROOT_VIEW_ID_BODY
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        showWechatLogin(jsCallback);
                        mAlicomAuthHelper.quitLoginPage();
                    }
                })
                .build());

        TextView tvCodeLog = new TextView(context);
        RelativeLayout.LayoutParams tvCodeLogLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // No alignment rule, so margins alone place it: left is half the screen width minus 31 dp
        // (149 dp for 360 dp), top is `sloganTop`+26 (218 dp for 640 dp).
        tvCodeLogLp.setMargins(AppUtils.dp2px(context, (mScreenWidthDp/2)-31), AppUtils.dp2px(context, sloganTop+26), 0, 0);
        tvCodeLog.setTextColor(Color.parseColor("#FF375F"));
        // The single-argument `setTextSize` uses sp units.
        tvCodeLog.setTextSize(12);
        tvCodeLog.setGravity(Gravity.CENTER_HORIZONTAL);
        tvCodeLog.setText("更换手机号");
        tvCodeLog.setLayoutParams(tvCodeLogLp);
        // Tapping the text reports `phoneCodeLogin` and closes the page.
        mAlicomAuthHelper.addAuthRegistViewConfig("tvCodeLog", new AuthRegisterViewConfig.Builder()
                .setView(tvCodeLog)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY) //父控件还是父布局ROOT_VIEW_ID_BODY
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        showCodeLogin(jsCallback);
                        mAlicomAuthHelper.quitLoginPage();
                    }
                })
                .build());

        // The login button is given the full screen width with 36 dp side margins, and the
        // agreements sit between the fixed prefix and suffix texts at `privacyTop`.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", userAgreement)
                .setAppPrivacyTwo("《隐私政策》", privacyAgreement)
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#FF375F"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(false)
                .setSloganOffsetY(sloganTop)
                .setSloganTextSize(10)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setLightColor(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSize(20)
                .setNumberSize(20)
                .setNumFieldOffsetY(numberTop)
                .setNumberColor(Color.BLACK)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyBefore("登录即代表同意")
                .setPrivacyEnd("，并使用本机号码登录")
                .setPageBackgroundPath("page_background_color")
                .setLogBtnOffsetY(logBtnTop)
                .setLogBtnText("手机号码一键登录")
                .setLogBtnHeight(44)
                .setLogBtnWidth(mScreenWidthDp)
                .setLogBtnMarginLeftAndRight(36)
                .setPrivacyOffsetY(privacyTop)
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(orientation)
                .create());

    }



   /**
    * Downloads an https image through `HttpImage.GetImageInputStreams` and sets it on success;
    * errors and failures are ignored, leaving whatever the view already showed.
    */
   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   private void httpImages(String url,final ImageView mImageView){
       HttpImage httpimage = new HttpImage();
       httpimage.GetImageInputStreams(url, new BaseCallBack() {
               @Override
               public void onSuccess(final Bitmap bitmap) throws ParseException {
                   mImageView.setImageBitmap(bitmap);
               }
               @Override
              public void onError(int statusCode, String errorMessage) {
              }
               @Override
               public void onFailure(IOException e) {
               }
           }
       );
   }

    /**
     * Same as `httpImages` but via `GetImageInputStream`, used for addresses that contain "http"
     * and not "https".
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void httpImage(String url,final ImageView mImageView){
        HttpImage httpimage = new HttpImage();
        httpimage.GetImageInputStream(url,new BaseCallBack(){
             @Override
             public void onSuccess(final Bitmap bitmap) throws ParseException {
                  mImageView.setImageBitmap(bitmap);
             }
             @Override
             public void onError(int statusCode, String errorMessage) {
             }
             @Override
             public void onFailure(IOException e) {
             }
         });
     }



   /**
    * Resolves a drawable by name in the app's own package. It returns 0 when no drawable has that
    * name, or when the lookup throws, since the exception is swallowed.
    */
   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private int getDrawableId(Context mContext, String imageName) {
        int drawableId = 0;
        try {
            drawableId = mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
            Log.e("getDrawableId","imageId=" + drawableId);
        } catch (Exception e) {
        }
        return drawableId;
    }

    // 竖屏方向或屏幕旋转180度时才记录屏幕宽高（dp）
    private void updateScreenSize(Activity activity, int orientation) {

        // Full screen height and width in pixels, converted to dp through `AppUtils`.
        int phoneHeightDp = AppUtils.px2dp(activity, AppUtils.getPhoneHeightPixels(activity));
        int phoneWidthDp = AppUtils.px2dp(activity, AppUtils.getPhoneWidthPixels(activity));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // With `BEHIND` the activity's own requested orientation decides; otherwise the passed
        // orientation is used as is.
        int requestedOrientation = orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND ? activity.getRequestedOrientation() : orientation;

        // Portrait-type and `USER` orientations force the rotation to 180, so the size is recorded
        // whatever the display's actual rotation. On API 26 with a landscape activity turned to
        // 90, nothing is recorded.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
            rotation = Surface.ROTATION_180;
        }

        // Upright (0) or upside down (180) records the size. Sideways, the fields keep the previous
        // size, or 0 before the first successful update, and the layout math above uses those values.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            mScreenWidthDp = phoneWidthDp;
            mScreenHeightDp = phoneHeightDp;
        }
    }

    /**
     * Reuses one dialog built from the Weex context and updates only its message. It is
     * cancelable, so the user can dismiss it while the token request continues.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mWXSDKInstance.getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created, so the listener may call it safely before any
     * spinner exists.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
