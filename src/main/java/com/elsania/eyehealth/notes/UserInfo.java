/*
 * View contract through which a presenter hands the logged-in user's details to the screen.
 */
package com.elsania.eyehealth.notes;

import com.elsania.common.base.mvp.IView;
import com.elsania.eyehealth.common.entity.LoginResponse;

public interface UserInfo extends IView {
    void setUserInfo(LoginResponse.DataBean.UserBean bean);
}
