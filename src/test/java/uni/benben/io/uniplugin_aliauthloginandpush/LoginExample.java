package uni.benben.io.uniplugin_aliauthloginandpush;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start, outside the normal test run: does the Weex host's part for one JS call of show() and
 * prints each payload that reaches the JS callback. Options come from -Doptions='{...}'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginExample {
    private static final String DEFAULT_OPTIONS = "{\"command\":\"login\",\"key\":\"your-sdk-key\","
            + "\"userAgreement\":\"https://example.com/user\",\"privacyAgreement\":\"https://example.com/privacy\"}";

    @Test
    public void show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliLoginPushWXModule module = new AliLoginPushWXModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.show(JSON.parseObject(System.getProperty("options", DEFAULT_OPTIONS)),
                data -> System.out.println("JS callback: " + JSON.toJSONString(data)));
        shadowOf(getMainLooper()).idle();
    }
}
