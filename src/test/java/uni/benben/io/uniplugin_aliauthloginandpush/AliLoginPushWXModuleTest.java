/*
 * Drives AliLoginPushWXModule.show under Robolectric on a 360x640 dp xhdpi screen, where one dp is
 * two pixels, and checks the auth page that opens and the payloads it produces. Each test builds
 * options through showWithoutIdle, records every payload handed to the JS callback in sent, and
 * then idles the main looper so that results posted there are delivered. The page is picked out
 * from the dialogs Robolectric records, and its views are found by text or by drawable. The logo
 * test also runs local HTTP and HTTPS servers to check image downloads.
 */
package uni.benben.io.uniplugin_aliauthloginandpush;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** What the module does, run from show() as the Weex runtime calls it, on a 360x640 dp screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AliLoginPushWXModuleTest {
    /**
     * Every payload passed to the JS callback, in arrival order, so last() is the newest one.
     */
    private final List<JSONObject> sent = new ArrayList<>();
    private Activity activity;
    private AliLoginPushWXModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new AliLoginPushWXModule();
        // The module's host context is a resumed Activity; otherContextsAndCommandsAreIgnored
        // replaces it with the application context.
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    private void showWithoutIdle(String command, Object... more) {
        JSONObject options = new JSONObject();
        options.put("command", command);
        options.put("key", "test-key");
        options.put("userAgreement", "https://example.com/user");
        options.put("privacyAgreement", "https://example.com/privacy");
        // more alternates key and value, so an odd count throws ArrayIndexOutOfBoundsException. A
        // later put replaces a default, as ("key", null) does for the SDK key.
        for (int i = 0; i < more.length; i += 2) {
            options.put((String) more[i], more[i + 1]);
        }
        module.show(options, data -> sent.add((JSONObject) data));
    }

    private void show(String command, Object... more) {
        showWithoutIdle(command, more);
        // Runs the results that were posted to the main looper so they reach sent before any
        // assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void showFullPage(String imageurl) {
        show("loginActivity", "imageurl", imageurl, "imageurlWx", "icon_wechat", "Logoheight", 120, "Logowidth", 100);
    }

    private void tap(View view) {
        // performClick returns false when the view has no click listener, so this also checks that
        // a handler was attached.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** The auth page: the newest plain Dialog shown (the spinner is a ProgressDialog). */
    private Dialog page() {
        Dialog page = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Comparing the exact class leaves out ProgressDialog and any other subclass. The last
            // match wins, and dismissed dialogs are still listed, so tests can check that a page
            // has closed.
            if (dialog.getClass() == Dialog.class) {
                page = dialog;
            }
        }
        return page;
    }

    private ProgressDialog spinner() {
        // Returns the first ProgressDialog shown, not the newest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    private List<View> views(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // Walks the page's views depth first, starting at the window's decor view.
        collect(page().getWindow().getDecorView(), match, found);
        return found;
    }

    private static void collect(View view, Predicate<View> match, List<View> found) {
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    private View withText(String text) {
        List<View> found = views(v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        // Matches by substring and requires exactly one hit; the text doubles as the failure
        // message.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private ImageView withImage(int drawableId) {
        // Drawables inflated from the same resource share a ConstantState, so this matches an
        // ImageView showing that resource even when the Drawable instance differs.
        Drawable.ConstantState expected = activity.getDrawable(drawableId).getConstantState();
        List<View> found = views(v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && expected.equals(((ImageView) v).getDrawable().getConstantState()));
        assertEquals(1, found.size());
        return (ImageView) found.get(0);
    }

    private JSONObject last() {
        return sent.get(sent.size() - 1);
    }

    private void assertMargins(View view, int leftDp, int topDp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // At xhdpi a margin of 74 dp is 148 px. The cast fails if the parent's params have no
        // margins.
        assertEquals(leftDp * 2, params.leftMargin);
        assertEquals(topDp * 2, params.topMargin);
    }

    @Test
    public void dialogPageIsSizedFromTheScreenAndShowsTheSpinnerUntilThePageIsUp() {
        // Skips idling so the spinner can be seen before the posted page result runs.
        showWithoutIdle("login");
        assertTrue(spinner().isShowing());
        assertEquals("检测本机号码...", shadowOf(spinner()).getMessage().toString());
        shadowOf(getMainLooper()).idle();

        assertFalse(spinner().isShowing());
        assertEquals("quickLogin", last().getString("type"));
        // The first result is a quickLogin payload with no token code, since no token has been
        // requested yet.
        assertFalse(last().getString("ret").contains("600000"));
        assertTrue(page().isShowing());
        // 288 dp and 320 dp are 576 and 640 px, which is 80% of the 360 dp width and half of the
        // 640 dp height.
        assertEquals(288 * 2, page().getWindow().getAttributes().width);
        assertEquals(320 * 2, page().getWindow().getAttributes().height);
        assertNotNull(page().findViewById(R.id.btn_close));
        withText("《用户协议》 https://example.com/user");
        withText("《隐私政策》 https://example.com/privacy");
        assertMargins(withText("── 其他登录方式 ──"), 74, 246);
        assertMargins(withImage(R.drawable.icon_phone), 79, 151);
        assertMargins(withImage(R.drawable.icon_wechat), 174, 154);
    }

    @Test
    public void dialogPageOnApi26IsSizedFromAnUprightHostWithNoOrientation() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is restored in finally to keep other tests on the real
        // value even when show throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            show("login");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(288 * 2, page().getWindow().getAttributes().width);
        assertEquals(320 * 2, page().getWindow().getAttributes().height);
    }

    @Test
    public void fullPageTakesLogoAndWeChatImagesFromDrawableNames() {
        showFullPage("icon_phone");

        assertNotNull(page().findViewById(R.id.btn_back));
        ImageView logo = page().findViewById(R.id.image_logo);
        // Logowidth and Logoheight are applied unscaled as pixels: 100 stays 100 and does not
        // become 200.
        assertEquals(100, logo.getLayoutParams().width);
        assertEquals(120, logo.getLayoutParams().height);
        assertSame(logo, withImage(R.drawable.icon_phone));
        assertMargins(withImage(R.drawable.icon_wechat), 36, 316);
        assertMargins(withText("更换手机号"), 149, 218);
        withText("手机号码一键登录");

        // Without Logowidth and Logoheight, the logo falls back to WRAP_CONTENT in both
        // directions.
        show("loginActivity", "imageurl", "icon_phone");
        logo = page().findViewById(R.id.image_logo);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, logo.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, logo.getLayoutParams().height);
    }

    @Test
    public void oneClickLoginSendsTheTokenAndClosesThePage() {
        showFullPage("icon_phone");
        tap(withText("手机号码一键登录"));

        assertEquals("quickLogin", last().getString("type"));
        // A token result carries the code 600000, which is the only way these tests tell success
        // from the other results.
        assertTrue(last().getString("ret").contains("600000"));
        assertFalse(page().isShowing());
        assertFalse(spinner().isShowing());
    }

    @Test
    public void failuresAreForwardedAndClosePage() {
        show("login");
        // Cancelling the page stands for the user leaving it; the failure must reach JS as a
        // quickLogin payload.
        page().cancel();
        shadowOf(getMainLooper()).idle();
        assertEquals("quickLogin", last().getString("type"));
        assertFalse(last().getString("ret").contains("600000"));
        assertFalse(page().isShowing());

        // Cleared so the assertion below can count exactly one payload for the call without a key.
        sent.clear();
        show("login", "key", null);
        assertEquals(1, sent.size());
        assertEquals("quickLogin", last().getString("type"));
        assertFalse(last().getString("ret").contains("600000"));
        assertFalse(spinner().isShowing());
    }

    @Test
    public void nonCellularNetworkWarnsButStillOpensThePage() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is not cellular, which triggers the warning toast.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        show("login");

        assertEquals("当前网络不支持，请检测蜂窝网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(page().isShowing());
    }

    @Test
    public void closeAndBackCloseThePageAndSendNothing() {
        show("login");
        int before = sent.size();
        tap(page().findViewById(R.id.btn_close));
        assertFalse(page().isShowing());
        // Close and back must not produce a payload, so sent keeps its size.
        assertEquals(before, sent.size());

        showFullPage("icon_phone");
        before = sent.size();
        tap(page().findViewById(R.id.btn_back));
        assertFalse(page().isShowing());
        assertEquals(before, sent.size());
    }

    @Test
    public void handOverButtonsSendTheirTypeAndCloseThePage() {
        show("login");
        tap(page().findViewById(R.id.tv_regist));
        assertEquals("register", last().getString("type"));
        assertFalse(page().isShowing());

        show("login");
        // On the dialog page the phone icon hands over to account login.
        tap(withImage(R.drawable.icon_phone));
        assertEquals("accountLogin", last().getString("type"));
        assertFalse(page().isShowing());

        showFullPage("icon_phone");
        tap(withText("更换手机号"));
        assertEquals("phoneCodeLogin", last().getString("type"));
        assertFalse(page().isShowing());
    }

    @Test
    public void weChatAndTaobaoTagOnlyTheNextResult() {
        show("login");
        tap(withImage(R.drawable.icon_wechat));
        assertEquals("wechatLogin", last().getString("type"));
        assertTrue(last().getString("ret").contains("600000"));
        assertFalse(page().isShowing());

        show("login");
        // After a WeChat tap, the next page's result is typed quickLogin again, so the tag lasted
        // for only one result.
        assertEquals("quickLogin", last().getString("type"));
        // Exactly one label on the reopened page shows that the custom views were not added a
        // second time.
        assertEquals(1, views(v -> v instanceof TextView && "── 其他登录方式 ──".equals(((TextView) v).getText().toString())).size());

        showFullPage("icon_phone");
        tap(page().findViewById(R.id.im_tblogin));
        assertEquals("TBLogin", last().getString("type"));
        assertTrue(last().getString("ret").contains("600000"));
        // A tap after TBLogin still tags its own type, so one tag does not block the next.
        tap(withImage(R.drawable.icon_wechat));
        assertEquals("wechatLogin", last().getString("type"));
    }

    @Test
    public void logoIsFetchedOverHttpAndHttpsAndKeptOnErrors() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_wechat.png"));
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // Port 0 lets the system choose a free port; the certificate names localhost so hostname
        // verification passes.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(
                new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> {
                boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
                // A length of -1 sends the 404 with no body, so writing an empty array is
                // harmless.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(found ? png : new byte[0]);
                }
            });
            server.start();
        }
        int closedPort;
        // The socket is closed at once, which leaves a port that most likely refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection is made to trust the test certificate, and the previous factory is
        // restored in finally so later tests are unaffected.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        try {
            assertLogoFetched("http://localhost:" + http.getAddress().getPort() + "/logo.png", true);
            assertLogoFetched("https://localhost:" + https.getAddress().getPort() + "/logo.png", true);
            // A 404 and a refused connection must both leave the logo from the layout in place.
            assertLogoFetched("http://localhost:" + http.getAddress().getPort() + "/missing.png", false);
            assertLogoFetched("http://localhost:" + closedPort + "/logo.png", false);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            http.stop(0);
            https.stop(0);
        }
    }

    private void assertLogoFetched(String url, boolean fetched) throws InterruptedException {
        showFullPage(url);
        ImageView logo = page().findViewById(R.id.image_logo);
        // The logo the layout shows before any download replaces it.
        Drawable.ConstantState layoutLogo = activity.getDrawable(R.drawable.mytel_app_launcher).getConstantState();
        // The download answers on the main looper from another thread: wait for its post, unless
        // show() has already run it.
        for (int i = 0; i < 300 && shadowOf(getMainLooper()).isIdle()
                && layoutLogo.equals(logo.getDrawable().getConstantState()); i++) {
            Thread.sleep(10);
        }
        // Runs any post that is still queued, so the outcome is final before the comparison.
        shadowOf(getMainLooper()).idle();
        assertEquals(!fetched, layoutLogo.equals(logo.getDrawable().getConstantState()));
        if (fetched) {
            // A fetched logo must be the decoded bitmap of the served file, which is checked by
            // its width.
            assertEquals(48, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void otherContextsAndCommandsAreIgnored() {
        // logout is not a command that gets handled, and an application context is not an
        // Activity, so neither call may send a payload or show a dialog.
        show("logout");
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        show("login");

        assertTrue(sent.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
