package com.zalritix.videoplus.client.core.view.album.ui;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.utils.LoadingDialog;

import java.util.List;

/**
 * Base of the album pages: a loading dialog with a message, and a permission callback that runs
 * once the user has granted at least one of the requested permissions.
 */
public abstract class AlbumBaseActivity extends BaseToolbarActivity {

    private LoadingDialog loadingDialog;

    public void showLoading(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage(resId);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted) {
        // A refusal of every permission is not passed on, so a page that asks again from the
        // callback does not loop.
        if (!perms.isEmpty()) {
            onPermissionGranted(requestCode, perms, allGranted);
        }
    }

    /** Called with the permissions the user granted. */
    public void onPermissionGranted(int requestCode, List<String> grantedPermissions, boolean isAllGranted) {
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
