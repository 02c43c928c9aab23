package com.zalritix.videoplus.client.core.view.load;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.core.contract.launch.StartupContract;
import com.zalritix.videoplus.client.core.login.presenter.StartupPresenter;
import com.zalritix.videoplus.client.hlj.R;

/**
 * 启动页: the launcher. It runs the BIMS boot and the anonymous login, then goes on through the
 * splash ad page to the main screen, or to login when no user could be had.
 */
public class LoadWindowActivity extends BaseActivity implements StartupContract.StartupView {
    private StartupPresenter presenter;
    private ProgressBar pbLoading;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_window);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvError = (TextView) findViewById(R.id.tv_error);
        presenter = new StartupPresenter(this);
        showLoading();
        presenter.loadBims(this);
    }

    @Override
    public void showLoading() {
        tvError.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        pbLoading.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(getString(R.string.load_window_error, msg));
    }

    @Override
    public void onAnonymousLoggedIn() {
        navigateToMain();
    }

    @Override
    public void navigateToMain() {
        startAd(0);
    }

    @Override
    public void navigateToLogin() {
        startAd(1);
    }

    @Override
    public void onFinish() {
        navigateToMain();
    }

    @Override
    public void onSkip() {
        navigateToMain();
    }

    /** The ad page goes on to the main screen (type 0) or to login (type 1). */
    private void startAd(int type) {
        Intent intent = new Intent(this, AdActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isShowAdv", getIntent().getBooleanExtra("isShowAdv", true));
        startActivity(intent);
        finish();
    }
}
