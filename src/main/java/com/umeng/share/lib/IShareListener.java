package com.umeng.share.lib;

/**
 * How a share from the share dialogs ended.
 */
public interface IShareListener {
    void onShareSuccess();

    void onShareCancel();

    void onSaveImageSuccess();
}
