package uni.benben.io.uniplugin_aliauthloginandpush;

import android.graphics.Bitmap;

import java.io.IOException;
import java.text.ParseException;

/**
 * The outcome of an image download, called on the main thread.
 */
public interface BaseCallBack {

    void onSuccess(Bitmap bitmap) throws ParseException;

    void onError(int statusCode, String errorMessage);

    void onFailure(IOException e);
}
