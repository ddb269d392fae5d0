/*
 * Marker view contract that adds nothing to IView.
 */
package com.elsania.eyehealth.diopter.mvp;

import com.elsania.common.base.mvp.IView;

public interface IViewDiopterMoTing extends IView {
}
