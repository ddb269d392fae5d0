/*
 * Screen callbacks the scan presenter calls: the full-check result dialog, reminder text, opening
 * the next screen, and a prompt to finish the eye check first.
 */
package com.elsania.eyehealth.zxing.mvp;

import com.elsania.common.base.mvp.IView;
import com.elsania.eyehealth.common.entity.CheckAllData;

public interface IZxing extends IView {

    //显示已完成本次筛查对话框
    void showCheckAllDialog(CheckAllData fbsjResult);

    //显示用户信息提醒对话框
    void showRemind(String message);

    void startNextActivity(int toWhich,int isChecked);

    //提示先完成眼科检查的对话框
    void showEyeTypeChooseDialog();
}
