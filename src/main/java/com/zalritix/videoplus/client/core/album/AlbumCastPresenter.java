/*
 * Implements the cast-screen contract for an album upload view: each method starts a repository,
 * messaging, download or upload call and reports the outcome through one of the view's callbacks.
 * Uploading is the longest path: uploadAlbumFile looks up the file's MD5 in the local upload table
 * and reuses a stored path when one exists. Otherwise it compresses or size-checks the file and
 * hands off to saveUploadRecord, which uploads on a new thread, stores the MD5-to-path record and
 * reports the path. The view, repository and context are set at construction; only the downloader
 * changes per call.
 */
package com.zalritix.videoplus.client.core.album;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.contract.album.cast.AlbumUploadView;
import com.zalritix.videoplus.client.core.contract.album.cast.CastScreenView;
import com.zalritix.videoplus.client.core.api.AlbumLocalModel;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumUploadBean;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.screencast.CastResultBean;
import com.zalritix.videoplus.client.core.dao.AlbumUploadDbManager;
import com.zalritix.videoplus.client.greendao.AlbumUploadBeanDao;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.CastMessageSender;
import com.zalritix.videoplus.client.utils.FileUtil;
import com.zalritix.videoplus.client.utils.VideoImageUtils;
import com.zalritix.videoplus.client.utils.download.DownloadListener;
import com.zalritix.videoplus.client.utils.download.FileDownloader;
import com.zalritix.videoplus.client.utils.upload.CloudUploader;

import java.io.File;

public class AlbumCastPresenter implements CastScreenView {

    private final String tag = AlbumCastPresenter.class.getSimpleName();

    /**
     * Receives every result; saveUploadRecord and uploadAlbumInfo call it from the threads they
     * start rather than from the calling thread.
     */
    private AlbumUploadView view;
    private AlbumLocalModel repository;
    private FileDownloader downloader;
    /**
     * Passed to the repository's compressFile.
     */
    private Context context;

    public AlbumCastPresenter(AlbumUploadView view, Context context) {
        this.view = view;
        repository = new AlbumLocalModel();
        this.context = context;
    }

    @Override
    public void verifyAlbum(String code) {

        // Only a non-null result whose code equals the string "0" counts as verified; a null
        // result, any other code or a failure all end in onAlbumVerifyFailed.
        repository.checkAlbum(code, new ResponseCallback<AlbumBaseBean>() {
            @Override
            public void onResponse(AlbumBaseBean result) {
                if (result == null || !TextUtils.equals("0", result.getCode())) {
                    view.onAlbumVerifyFailed();
                } else {
                    view.onAlbumVerified();
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onAlbumVerifyFailed();
            }
        });

    }


    @Override
    public void castScreen(final String tvUid, final String applicationCode, final String substanceCode) {
        CastMessageSender.sendAlbumCastMessage(tvUid, applicationCode, substanceCode, new ResponseCallback<CastResultBean>() {
            @Override
            public void onResponse(CastResultBean result) {
                // A numeric code of 0 passes the server message to onCastSuccess; a null result
                // gets a fixed error text, and any other code sends the server message to onError.
                if (result == null) {
                    view.onError("screencast: error return null");
                } else if (result.getCode() == 0) {
                    Log.i(tag, "screencast: success:" + result.getMessage());

                    view.onCastSuccess(result.getMessage());
                } else {
                    Log.i(tag, "screencast: error:" + result.getMessage());

                    view.onError(result.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(tag, "screencast: error:" + msg);
                view.onError(msg);
            }
        });
    }

    @Override
    public void uploadAlbumFile(final int sourceType, final String originalFilePath) {

        // Nothing is uploaded without a family device that has a TV uid; the view is told through
        // onNoTvDevice and the method returns.
        final FamilyDevice familyDevice = App.getInstance().familyDevice;
        if(familyDevice == null || TextUtils.isEmpty(familyDevice.getTvUid())) {
            view.onNoTvDevice();
            return;
        }

        File originalFile = new File(originalFilePath);
        AlbumUploadDbManager uploadDb = AlbumUploadDbManager.getInstance();
        String fileName = originalFile.getName();
        // The MD5 is the dedupe key; when it is empty the lookup is skipped, so the file is
        // treated as new.
        String md5 = FileUtil.getFileMd5(originalFile);
        AlbumUploadBean uploadBean = null;
        if (!TextUtils.isEmpty(md5)) {
            // Finds the earlier upload record for identical content, whatever the file is now
            // called.
            uploadBean = uploadDb.dao.queryBuilder().where(AlbumUploadBeanDao.Properties.Md5.eq(md5)).unique();
        }
        String resultPath;
        if (uploadBean == null) {
            resultPath = "";
        } else {
            resultPath = uploadBean.getPath();
        }
        Log.i(tag, "is has uploaded :" + resultPath);
        // A non-empty stored path means this content was uploaded before, so that path is returned
        // without uploading again; a record with an empty path counts as not uploaded.
        if (!TextUtils.isEmpty(resultPath)) {
            view.onUploadResult(resultPath);
        } else {
            // sourceType 2 is size-checked: above 1024*1024*10 = 10,485,760 bytes the method
            // stops, calling onLargeFileOnSameNet when the device state is "TOGETHER_SAME_NET" and
            // a too-large error otherwise; a file at or under the limit falls through to the
            // upload at the end.
            if (sourceType == 2) {
                VideoImageUtils videoImageUtils = new VideoImageUtils();
                long fileLength = videoImageUtils.getFileLength(originalFilePath);
                // 大于10M
                if (fileLength > 1024 * 1024 * 10) {
                    // 判断同网下的文件是否太大
                    if("TOGETHER_SAME_NET".equals(familyDevice.getState())) {
                        view.onLargeFileOnSameNet();
                        return;
                    }else {
                        view.onError(App.instance.getString(R.string.album_castscreen_tolarge));
                        return;
                    }
                }
            } else if (sourceType == 1) {
                //压缩图片文件
                Log.i(tag, "compress start");
                // sourceType 1 compresses first and uploads from the callback, using the
                // compressed path on success and the original on failure; the return below keeps
                // the final upload from running a second time.
                repository.compressFile(context, originalFilePath, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        saveUploadRecord(originalFilePath, result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        saveUploadRecord(originalFilePath, null);
                    }
                });
                return;
            }
            // Any other sourceType, and type 2 files within the limit, upload the original file
            // unchanged.
            saveUploadRecord(originalFilePath, null);
        }

    }

    @Override
    public void downloadFile(final String fileUrl, String fileName) {


        if (downloader != null) {
            downloader = null;
        }

        // Each call builds a new downloader that saves into the download folder under DCIM on
        // external storage; the field keeps only the latest one.
        downloader = new FileDownloader(Environment.getExternalStorageDirectory().getPath() + "/DCIM/download"
                , fileName, fileUrl);
        // If start throws, the exception is only printed, and the view gets neither onDownloadFail
        // nor onDownloadSuccess.
        try {
            downloader.start(new DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress and file length are only logged; the view hears only the final
                    // outcome.
                    Log.i(tag, "download size:" + progress);
                }

                @Override
                public void onFileLength(int size) {
                    Log.i(tag, "onGetFileLength" + size);
                }

                @Override
                public void onDownloadFail() {
                    Log.i(tag, "onDownloadFail");
                    view.onDownloadFail();
                }

                @Override
                public void onDownloadSuccess(String filePath) {
                    Log.i(tag, "onDownloadSuccess" + filePath);

                    view.onDownloadSuccess(filePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uploadAlbumInfo(final String name, final String type, final String path, final String coverUrl, final int duration) {
        // The MD5 and, for videos, the thumbnail are computed on a new thread before the
        // repository is called.
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                String fileMd5 = FileUtil.getFileMd5(file);
                String thumbnailCodeUrl = coverUrl;
                // For "VIDEO" the thumbnail value sent is a thumb created from the local path;
                // other types send coverUrl in both places.
                if (TextUtils.equals(type, "VIDEO")) {
                    VideoImageUtils videoImageUtils = new VideoImageUtils();
                    thumbnailCodeUrl = videoImageUtils.createVideoThumb(path);
                }
                repository.sendAlbumInfo(name, type, coverUrl, thumbnailCodeUrl, fileMd5, duration, new ResponseCallback() {
                    @Override
                    public void onResponse(Object result) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only a failure reaches the view, as onUploadResult with an empty path; a
                        // success produces no view callback.
                        view.onUploadResult("");
                    }
                });
            }
        });
        sendThread.start();
    }


    /**
     * Uploads the compressed file when a compressed path is given, otherwise the original, on its
     * own thread.
     */
    private void saveUploadRecord(final String originalPath, final String compressPath) {

        Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String resultPath;
                if (TextUtils.isEmpty(compressPath)) {
                    resultPath = CloudUploader.upload(originalPath);
                } else {
                    resultPath = CloudUploader.upload(compressPath);
                }
                File file = new File(originalPath);
                AlbumUploadDbManager uploadDb = AlbumUploadDbManager.getInstance();
                // The record uses the original file's name and MD5, not the compressed copy's, so
                // a later uploadAlbumFile on the same original finds it.
                AlbumUploadBean uploadBean = new AlbumUploadBean(file.getName(), resultPath, FileUtil.getFileMd5(file));
                uploadDb.dao.insertOrReplace(uploadBean);
                // The path is whatever CloudUploader returned, and it is stored before the view
                // hears of it.
                view.onUploadResult(resultPath);
            }
        });

        uploadThread.start();
    }
}
