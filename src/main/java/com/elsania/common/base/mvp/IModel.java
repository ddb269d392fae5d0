package com.elsania.common.base.mvp;

/*************
 * @Description: MVP 模块接口
 *************/
public interface IModel {

    /**
     * Called from BasePresenter.onDestroy to release model resources.
     */
    void onDestroy();
}
