/*
 * Declares the password view: success, or an error with its text.
 */
package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 -> 修改密码
 */
public final class PasswordContract {

    public interface PasswordView {

        void onSuccess();

        void onError(String res);

    }

}
