package com.elsania.common.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities. As an AppCompatActivity it is a LifecycleOwner, which
 * RxLifecycleUtils.bindLifecycle and the presenters rely on; BaseWrapperActivity adds the rest.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
