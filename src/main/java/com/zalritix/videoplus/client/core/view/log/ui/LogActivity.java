/*
 * Hosts three tab pages in one container and switches between them with buttons: a build
 * configuration page, a data page and a log file list. onCreate reuses fragments already held by
 * the fragment manager under the tags LogActivity1 to LogActivity3, or creates new ones. It then
 * builds one LogPresenter over all three, hands it to each, and opens tab 1. selectTab shows a
 * page through showFragment and colors the buttons. showFragment hides and shows fragments rather
 * than replacing them, and tracks the visible one in currentFragment. onDestroy unregisters the
 * shared presenter.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.core.contract.log.LogContract;
import com.zalritix.videoplus.client.core.log.LogPresenter;
import com.zalritix.videoplus.client.hlj.R;

public class LogActivity extends BaseActivity {
    private static final String TAG = LogActivity.class.getSimpleName();
    @BindView(R.id.btn_log_config)
    Button mBtnConfig;
    @BindView(R.id.btn_log_bims_data)
    Button mBtnBimsData;
    @BindView(R.id.btn_log_log)
    Button mBtnLog;
    private BuildConfigFragment buildConfigFragment;
    private BimsDataFragment bimsDataFragment;
    private LogFragment logFragment;
    /**
     * Fragment currently shown. It is null until the first showFragment call, which uses that null
     * to tell the first display apart from a later switch.
     */
    private Fragment currentFragment;
    /**
     * One presenter shared by all three fragments; it is created in onCreate and unregistered in
     * onDestroy.
     */
    LogContract.BimsDataPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);

        FragmentManager fm = getSupportFragmentManager();
        // Tags are "LogActivity" plus the tab number. After the activity is recreated, the manager
        // may already hold fragments under these tags, and reusing them avoids adding a second
        // copy of a page.
        buildConfigFragment = (BuildConfigFragment) fm.findFragmentByTag("LogActivity1");
        if (buildConfigFragment == null) {
            buildConfigFragment = new BuildConfigFragment();
        }
        bimsDataFragment = (BimsDataFragment) fm.findFragmentByTag("LogActivity2");
        if (bimsDataFragment == null) {
            bimsDataFragment = new BimsDataFragment();
        }
        logFragment = (LogFragment) fm.findFragmentByTag("LogActivity3");
        if (logFragment == null) {
            logFragment = new LogFragment();
        }
        // Each fragment gets the presenter before selectTab(1) adds or shows it; LogFragment calls
        // presenter.showLogFiles in onCreateView.
        presenter = new LogPresenter(bimsDataFragment, buildConfigFragment, logFragment);
        bimsDataFragment.presenter = presenter;
        buildConfigFragment.presenter = presenter;
        logFragment.presenter = presenter;

        // Tab 1 is selected on every creation, including recreation, so a previously selected tab
        // is not brought back.
        selectTab(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregister();
    }

    /**
     * Makes the page for tab id visible in R.id.content and records it in currentFragment. Ids 1
     * to 3 map to the config, data and log pages. It is only called from selectTab with those
     * three numbers.
     */
    private void showFragment(int id) {
        Fragment fragment =  null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A fragment already in the manager under the tab's tag is preferred over the field; for
        // example, id 2 looks up "LogActivity2".
        fragment = fm.findFragmentByTag("LogActivity" + id);
        if (fragment == null) {
            switch (id) {
                case 1:
                    fragment = buildConfigFragment;
                    break;
                case 2:
                    fragment = bimsDataFragment;
                    break;
                case 3:
                    fragment = logFragment;
                    break;
                default:
                    fragment = buildConfigFragment;
                    break;
            }
        }

        // The first call adds the fragment, or shows it and hides the others if they were restored;
        // later calls hide the current fragment and either show or add the new one, so each stays
        // alive with its state.
        if (currentFragment == null) {
            // On the first call, pages other than the target may already be added, for example
            // after recreation. They are hidden here. Pages that are not added are skipped.
            for (Fragment f : new Fragment[]{buildConfigFragment, bimsDataFragment, logFragment}) {
                if (f != fragment && f.isAdded()) {
                    ft.hide(f);
                }
            }
            if (fragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // is saved, at the cost of that transaction not being kept in the saved state.
                ft.show(fragment).commitAllowingStateLoss();
            } else {
                ft.add(R.id.content, fragment, "LogActivity" + id).commitAllowingStateLoss();
            }
        } else {
            if (fragment.isAdded()) {
                // Selecting the tab that is already shown makes fragment equal currentFragment.
                // The hide and show then run in one transaction, and the page ends up visible.
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment).add(R.id.content, fragment, "LogActivity" + id).commitAllowingStateLoss();
            }
        }
        currentFragment = fragment;
    }

    /**
     * Each tab button maps to its tab number; the data button also writes an info log line.
     */
    @OnClick({R.id.btn_log_config, R.id.btn_log_bims_data, R.id.btn_log_log})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_log_config:
                selectTab(1);
                break;
            case R.id.btn_log_bims_data:
                Log.i(TAG, "btn_log_bims_data clicked");
                selectTab(2);
                break;
            case R.id.btn_log_log:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * The button matching the tab gets R.color.blue and the other two get the black color from
     * another module's R class. Numbers outside 1 to 3 change neither the page nor the colors.
     */
    private void selectTab(int currentTab) {
        switch (currentTab) {
            case 1:
                showFragment(1);
                mBtnConfig.setTextColor(ContextCompat.getColor(LogActivity.this, R.color.blue));
                mBtnBimsData.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                mBtnLog.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                break;
            case 2:
                showFragment(2);
                mBtnConfig.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                mBtnBimsData.setTextColor(ContextCompat.getColor(LogActivity.this, R.color.blue));
                mBtnLog.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                break;
            case 3:
                showFragment(3);
                mBtnConfig.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                mBtnBimsData.setTextColor(ContextCompat.getColor(LogActivity.this, com.galtetia.bj.calllib.R.color.black));
                mBtnLog.setTextColor(ContextCompat.getColor(LogActivity.this, R.color.blue));
                break;
            default:
                break;
        }
    }
}
