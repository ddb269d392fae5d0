/*
 * Defines the view and model contracts that MainPresenter drives. The model supplies Wanandroid
 * observables, either plain or wrapped in an RxCache Reply, and the view receives the data through
 * wanandroidSuccess.
 */
package com.elsania.eyehealth.common.simple;

import androidx.fragment.app.FragmentActivity;

import com.elsania.common.base.mvp.IModel;
import com.elsania.common.base.mvp.IView;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.Observable;
import io.rx_cache2.Reply;

public class MainContract {
    //View层接口
    public interface View extends IView{
        void wanandroidSuccess(Wanandroid wanandroid);
        FragmentActivity getContext();
    }
    //Model层接口
    public interface Model extends IModel{
        Observable<Wanandroid> testApi();
        Observable<Reply<Wanandroid>> testCacheApi();
        void setContext(FragmentActivity context);
    }
}
