/*
 * View contract that exposes the ConnectService binder held by the implementing screen.
 */
package com.elsania.eyehealth.main;

import com.elsania.common.base.mvp.IView;

public interface IMain extends IView {
    ConnectService.ConnectBinder getConnectServiceBinder();
}
