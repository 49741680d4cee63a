// Stand-in for the phone-number auth SDK (a sign-in service): the app's hook into a layout that the
// page inflates; findViewById looks in that layout.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
