/*
 * Declares the hooks a screen supplies: layout id, argument reading, view setup, filtered clicks
 * and startup work.
 */
package com.ixdarex.common.mvp;

import android.os.Bundle;
import android.view.View;

public interface IBaseView extends View.OnClickListener {

    public int bindLayout();

    public void initData(Bundle bundle);

    public void initView(Bundle savedInstanceState, View rootView);

    public void onWidgetClick(View view);

    public void doBusiness();
}
