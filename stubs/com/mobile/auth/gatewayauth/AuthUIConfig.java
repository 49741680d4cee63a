// Stand-in for the phone-number auth SDK (a sign-in service): the page's look. The plain page keeps
// only the login text, the two agreements and the dialog size; the other settings are taken and
// dropped.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    String logBtnText = "本机号码一键登录";
    String privacyOneName = "";
    String privacyOneUrl = "";
    String privacyTwoName = "";
    String privacyTwoUrl = "";
    int dialogWidth;
    int dialogHeight;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public Builder setDialogWidth(int dp) {
            config.dialogWidth = dp;
            return this;
        }

        public Builder setDialogHeight(int dp) {
            config.dialogHeight = dp;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }

        /**
         * Each setter from here down ignores its argument and only returns the builder, whereas
         * the SDK's builder applies the setting to the auth page it draws.
         */
        public Builder setAppPrivacyColor(int baseColor, int color) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavReturnHidden(boolean hidden) { return this; }
        public Builder setWebViewStatusBarColor(int color) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setWebNavReturnImgPath(String drawableName) { return this; }
        public Builder setWebNavTextColor(int color) { return this; }
        public Builder setWebNavTextSize(int size) { return this; }
        public Builder setAuthPageActIn(String enterAnim, String exitAnim) { return this; }
        public Builder setAuthPageActOut(String enterAnim, String exitAnim) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setPrivacyBefore(String text) { return this; }
        public Builder setPrivacyEnd(String text) { return this; }
        public Builder setPrivacyOffsetY(int dp) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String drawableName) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSloganOffsetY(int dp) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int dp) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setLogBtnWidth(int dp) { return this; }
        public Builder setLogBtnHeight(int dp) { return this; }
        public Builder setLogBtnOffsetY(int dp) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int dp) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnBackgroundPath(String drawableName) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setPageBackgroundPath(String drawableName) { return this; }
        public Builder setDialogBottom(boolean bottom) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarUIFlag(int flag) { return this; }
    }
}
