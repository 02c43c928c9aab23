/*
 * Lists log files in a ListView and lets the user open, select and delete them. It is the
 * LogListView side of the shared presenter, which fills the list through showFiles. A tap on an
 * item opens the file in an external text viewer. The edit button toggles a selection mode in
 * LogFileAdapter and shows a bar of choose-all, delete and upload buttons. The hosting activity
 * must assign presenter before onCreateView runs, because that one call both builds the view and
 * requests the file list.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.contract.log.LogContract;
import com.zalritix.videoplus.client.core.view.log.adapter.LogFileAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.log.LogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LogFragment extends BaseFragment implements LogContract.LogListView {

    @BindView(R.id.lv_log_file)
    ListView mLvLogFile;
    @BindView(R.id.btn_log_edit)
    Button mBtnLogEdit;
    @BindView(R.id.ll_log_edit_content)
    LinearLayout mLogEditContent;
    LogFileAdapter adapter;
    /**
     * Assigned from outside this class; onCreateView dereferences it.
     */
    LogContract.BimsDataPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_log, container, false);
        ButterKnife.bind(this, view);
        // The adapter is built before presenter.showLogFiles so showFiles has a target.
        adapter = new LogFileAdapter(getActivity());
        mLvLogFile.setAdapter(adapter);
        mLvLogFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning a LogFileItem for every position; the
                // item carries the File to open.
                File file =  ((LogFileAdapter.LogFileItem) adapter.getItem(position)).file;
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                // The file is passed as a file uri typed text/plain, so apps that view plain text
                // can take the intent.
                intent.setDataAndType(uri, "text/plain");
                startActivity(intent);
            }
        });
        presenter.showLogFiles();
        return view;
    }

    @OnClick({R.id.btn_log_level, R.id.btn_log_edit,
            R.id.btn_build_log_choose_all, R.id.btn_build_log_delete, R.id.btn_build_log_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_log_level:
                // Opens LogLevelActivity; nothing is returned to this fragment.
                Intent intent = new Intent(getActivity(), LogLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_log_edit:
                //我们选择的是否是编辑状态
                if (adapter.editMode) {
                    //此时按钮显示的是取消
                    adapter.setEditMode(false);
                    // Leaving edit mode restores the edit label and hides the choose-all, delete
                    // and upload bar.
                    mBtnLogEdit.setText(R.string.build_log_edit);
                    mLogEditContent.setVisibility(View.GONE);
                } else {
                    adapter.setEditMode(true);
                    mBtnLogEdit.setText(R.string.build_log_edit_cancel);
                    mLogEditContent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_build_log_choose_all:
                // Choose-all toggles: if every item is already selected it clears all selections,
                // otherwise it selects all.
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.btn_build_log_delete:
                // items is the adapter's own list, not a copy, so removals through the iterator
                // change the adapter's data directly. Iterator.remove is used because removing
                // from the list inside a for-each loop would throw
                // ConcurrentModificationException.
                ArrayList<LogFileAdapter.LogFileItem> items = adapter.files;

                ArrayList<File> files1 = new ArrayList<>();
                Iterator<LogFileAdapter.LogFileItem> it = items.iterator();
                while (it.hasNext()) {
                    LogFileAdapter.LogFileItem item = it.next();
                    if (item.checked) {
                        it.remove();
                        files1.add(item.file);
                    }
                }

                // setFiles gets the same, now shorter, list so the adapter refreshes. The removed
                // File objects then go to the presenter. With nothing checked, the list is
                // unchanged and an empty list is passed.
                adapter.setFiles(items);
                presenter.deleteLogFiles(files1);
                break;
            case R.id.btn_build_log_upload:
                ArrayList<LogFileAdapter.LogFileItem> files = adapter.files;

                // Collects the checked files in list order.
                ArrayList<File> files2 = new ArrayList<>();
                for (LogFileAdapter.LogFileItem item : files) {
                    if (item.checked) {
                        files2.add(item.file);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void showFiles(ArrayList<LogFileAdapter.LogFileItem> items) {
        LogConfig.log("LogFragment", "updateLogFile == enter, size is + " + items.size());
        adapter.setFiles(items);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }
}
