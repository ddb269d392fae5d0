/*
 * Starts the two model requests and hands their results to the view. Each subscription is bound to
 * the presenter's lifecycle through bindLifecycle, and each consumer returns early when mRootView
 * is null. doCacheTestApi also sends the Reply source through showMessage, which MainActivity
 * writes to its TCP socket.
 */
package com.elsania.eyehealth.common.simple;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.functions.Consumer;
import io.rx_cache2.Reply;

public class MainPresenter extends BasePresenter<MainContract.Model,MainContract.View> {

    public MainPresenter(MainContract.Model model, MainContract.View view) {
        super(model,view);
    }

    /**
     * 测试请求
     */
    public void doTestApi(){
        mModel.testApi()
                .as(bindLifecycle())
                .subscribe(new Consumer<Wanandroid>() {
                    @Override
                    public void accept(Wanandroid wanandroid) throws Exception {
                        // The early return covers a view that has already been released by the
                        // time the response arrives.
                        if (mRootView == null) return;
                        mRootView.wanandroidSuccess(wanandroid);
                    }
                });
    }

    /**
     * 测试Rxcache请求
     */
    public void doCacheTestApi(){
        mModel.testCacheApi()
                .as(bindLifecycle())
                .subscribe(new Consumer<Reply<Wanandroid>>() {
                    @Override
                    public void accept(Reply<Wanandroid> wanandroidReply) throws Exception {
                        if (mRootView == null) return;
                        mRootView.wanandroidSuccess(wanandroidReply.getData());
                        // Concatenating with an empty string turns the source into text through
                        // its toString. A null source becomes the text "null".
                        mRootView.showMessage(wanandroidReply.getSource()+"");
                    }
                });
    }
}
