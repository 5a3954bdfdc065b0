/*
 * Serializable login response that wraps the user's profile together with a password-status flag.
 */
package com.ixdarex.common.bean.loginLib;

import java.io.Serializable;

/**
 * @描述：相应登录， 获取用户信息接口统一为这个model
 */
public class LoginUserInfo implements Serializable {
    public UserInfo userInfo;
    private int pwdFlag;

    public int getPwdFlag() {
        return pwdFlag;
    }

    public void setPwdFlag(int pwdFlag) {
        this.pwdFlag = pwdFlag;
    }

    /**
     * Only pwdFlag 2 is treated as weak, so 0, 1 or any other value returns false.
     */
    public boolean isWeakPassword() {
        return pwdFlag == 2;
    }
}
