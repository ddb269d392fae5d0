package com.elsania.common.base;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's fragments (androidx). BaseWrapperFragment adds the layout, binding and init
 * steps; the screens keep their fragments as BaseFragment for FragmentAdapter.
 */
public abstract class BaseFragment extends Fragment {
}
