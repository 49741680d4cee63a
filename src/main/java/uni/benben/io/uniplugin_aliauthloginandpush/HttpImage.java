/*
 * Downloads an image on a new thread for each call and reports the outcome through a BaseCallBack
 * posted to the main looper. Both public methods share one fetch, which sends a decoded bitmap to
 * onSuccess, a non-200 status or an undecodable body to onError, and an IOException to onFailure,
 * and then disconnects any connection it opened.
 */
package uni.benben.io.uniplugin_aliauthloginandpush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;

/**
 * Fetches an image off the UI thread and reports it on the main thread: onSuccess with the decoded
 * bitmap, onError with an error status, onFailure when the connection fails.
 */
public class HttpImage {
    private static final String TAG = "HttpImage";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread builds this
     * object.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** For an https URL. */
    public void GetImageInputStreams(String url, BaseCallBack callBack) {
        // The https and http entry points do the same thing, because URL.openConnection chooses
        // the protocol from the URL's scheme.
        fetch(url, callBack);
    }

    /** For an http URL. */
    public void GetImageInputStream(String url, BaseCallBack callBack) {
        fetch(url, callBack);
    }

    private void fetch(final String url, final BaseCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    final int status = connection.getResponseCode();
                    // Any status other than 200, such as 204 or 404, goes to onError with the
                    // server's reason phrase, which can be null.
                    if (status != HttpURLConnection.HTTP_OK) {
                        final String message = connection.getResponseMessage();
                        mMainHandler.post(() -> callBack.onError(status, message));
                        return;
                    }
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // decodeStream returns null when the body is not an image, for example an HTML
                    // page served with status 200.
                    if (bitmap == null) {
                        mMainHandler.post(() -> callBack.onError(status, "not an image"));
                        return;
                    }
                    // A Runnable cannot rethrow the ParseException that onSuccess may throw, so it
                    // is only logged and no other callback follows.
                    mMainHandler.post(() -> {
                        try {
                            callBack.onSuccess(bitmap);
                        } catch (ParseException e) {
                            Log.e(TAG, "onSuccess failed", e);
                        }
                    });
                } catch (final IOException e) {
                    // A malformed URL, a refused connection and a timeout all arrive here, since
                    // each one is an IOException.
                    mMainHandler.post(() -> callBack.onFailure(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
