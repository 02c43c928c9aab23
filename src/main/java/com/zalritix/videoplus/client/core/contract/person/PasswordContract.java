package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 -> 修改密码
 */
public final class PasswordContract {

    /**
     * Change password view.
     */
    public interface PasswordView {

        void showLoading();

        void showError(String res);

    }

}
