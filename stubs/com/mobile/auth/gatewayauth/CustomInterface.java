// Stand-in for the phone-number auth SDK (a sign-in service): a tap on a custom view of the page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
