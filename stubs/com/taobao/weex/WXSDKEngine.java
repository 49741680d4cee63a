// Stand-in for the Weex runtime's engine (the host that loads this plug-in): only the module base
// class that the plug-in extends. The host sets mWXSDKInstance and calls destroy() when the page goes.
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
