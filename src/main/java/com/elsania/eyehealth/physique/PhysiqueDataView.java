/*
 * The physique presenter drives this screen contract: on top of IView it can finish the screen or
 * show a reminder.
 */
package com.elsania.eyehealth.physique;

import com.elsania.common.base.mvp.IView;

public interface PhysiqueDataView extends IView {

    void finishActivity();

    void showRemind(String message);

}
