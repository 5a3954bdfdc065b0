/*
 * Contract for a main-screen fragment: it takes a container id, accepts reload requests, exposes
 * its Fragment and toggles a new-message indicator.
 */
package com.ixdarex.core.protocol;

import androidx.fragment.app.Fragment;

public interface MainFragmentProtocol {

    void setContainerId(int resId);

    void setReload();

    Fragment getFragment();

    void refreshNewMessageVisible(boolean isShow);
}
