// Stand-in for the Weex runtime's JS callback: the host hands one to a module method and carries
// each payload back to the page's JS function.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
