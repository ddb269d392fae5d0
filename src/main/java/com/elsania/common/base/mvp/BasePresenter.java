/*
 * Base presenter that holds a model and a view, learns its LifecycleOwner when the owner
 * dispatches ON_CREATE, and hands out AutoDispose converters tied to that owner. On ON_DESTROY it
 * tells the model to release itself and drops every reference, so bindLifecycle works only between
 * create and destroy.
 */
package com.elsania.common.base.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elsania.common.util.Preconditions;
import com.elsania.common.util.RxLifecycleUtils;
import com.uber.autodispose.AutoDisposeConverter;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected M mModel;
    protected V mRootView;

    protected Activity activityContext;

    protected Fragment fragmentContext;

    protected LifecycleOwner mOwner;

    public BasePresenter(M model, V rootView) {
        Preconditions.checkNotNull(model, "%s cannot be null", IModel.class.getName());
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mModel = model;
        this.mRootView = rootView;
        // init() runs inside the constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body.
        init();
    }

    public BasePresenter(V rootView) {
        Preconditions.checkNotNull(rootView, "%s cannot be null", IView.class.getName());
        this.mRootView = rootView;
        init();
    }


    public BasePresenter() {
        if (mRootView != null) {
            activityContext = mRootView.getActivityContext();
            fragmentContext = mRootView.getFragmentContext();
        }
        init();
    }

    public void init() {

    }

    @Override
    public void onDestroy() {
        if (mModel != null)
            mModel.onDestroy();
        this.mModel = null;
        // Cleared so the presenter no longer holds the view, model or owner after destroy; code
        // that runs later must check these fields for null.
        this.mRootView = null;
        this.mOwner = null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        this.mOwner = owner;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        onDestroy();
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {

    }
    protected <T> AutoDisposeConverter<T> bindLifecycle() {
        // Throws unless onCreate has stored the owner and onDestroy has not yet cleared it.
        if (mOwner == null) throw new NullPointerException("mOwner == null");
        return RxLifecycleUtils.bindLifecycle(mOwner);
    }
}
