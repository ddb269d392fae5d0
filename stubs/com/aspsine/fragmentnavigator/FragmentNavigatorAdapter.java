// Stand-in for FragmentNavigator (com.aspsine.fragmentnavigator), not served by any registry: the fragments a
// FragmentNavigator switches between, by position.
package com.aspsine.fragmentnavigator;

import androidx.fragment.app.Fragment;

public interface FragmentNavigatorAdapter {

    Fragment createFragment(int position);

    String getTag(int position);

    int getCount();
}
