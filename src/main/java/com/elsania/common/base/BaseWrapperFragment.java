/*
 * Base fragment that records its inflater, container, saved state, context and host activity,
 * inflates the subclass layout and binds it with ButterKnife, then calls onInit once the host
 * activity is created. A DefaultLifecycleObserver is registered from the constructor, and views
 * are unbound in onDestroy.
 */
package com.elsania.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elsania.common.lifecycle.DefaultLifecycleObserver;

import java.lang.ref.WeakReference;

/**
 * fragment 的包装类
 */
public abstract class BaseWrapperFragment extends BaseFragment {

    protected ViewGroup container; //父布局
    protected LayoutInflater inflater; //布局填充器
    protected Bundle savedInstanceState;
    protected Context ctx; //上下文对象
    protected BaseActivity activity; //activity 对象
    private Unbinder bind;

    private WeakReference<BaseActivity> activityWeakReference; //activity  弱引用
    private WeakReference<Context> contextWeakReference; //ctx 弱引用


    public String TAG = getClass().getSimpleName();
    public DefaultLifecycleObserver mDefaultLifecycleObserver = new DefaultLifecycleObserver();

    public BaseWrapperFragment() {
        // It is registered at construction, so the observer sees every lifecycle event of this
        // instance.
        getLifecycle().addObserver(mDefaultLifecycleObserver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        // The weak reference is created only once per instance, so a later onCreateView keeps the
        // context from the first call.
        if (null == contextWeakReference) {
            contextWeakReference = new WeakReference<>(inflater.getContext());
        }
        ctx = contextWeakReference.get();
        int id = onCreateView();
        // Uses the fragment's own getLayoutInflater rather than the inflater passed in, with a
        // null parent, so the XML root's layout params are dropped.
        View view = getLayoutInflater().inflate(id, null);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null == activityWeakReference) {
            // The cast assumes the host extends BaseActivity; any other host fails here with a
            // ClassCastException.
            activityWeakReference = new WeakReference<>((BaseActivity) getActivity());
        }
        activity = activityWeakReference.get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bind is null when onCreateView never ran, for example when the fragment is destroyed
        // before its view is made.
        if (bind != null) {
            bind.unbind();
        }
    }

    protected void dismissDialog(Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    //region 抽象方法


    public abstract int onCreateView();//布局填充

    public void reload() {

    }

    public abstract void onInit();

    //endregion

}
