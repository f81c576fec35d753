/*
 * Callback that receives the install parameter once a lookup finishes.
 */
package com.elrerio.www.shareinstall.listener;

/**
 * @Desc: 应用安装参数回调
 */

public abstract class AppInstallAdapter {

    public abstract void onInstall(String install);
}
