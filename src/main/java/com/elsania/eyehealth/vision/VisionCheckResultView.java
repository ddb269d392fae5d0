/*
 * Lists what a vision result view does: remind, save eye data, finish.
 */
package com.elsania.eyehealth.vision;

import com.elsania.common.base.mvp.IView;

public interface VisionCheckResultView extends IView {
    void showRemind(String remind);

    void saveEyesData();

    void finishActivity();

}
