/*
 * Carries out the settings screen's work: the quit request, measuring the cache folder, and
 * clearing it. The file tasks run in AsyncTask background work, and their results go back to the
 * view in onPostExecute on the main thread. Byte counts are turned into short text such as "1.50M"
 * before the view gets them.
 */
package com.briverex.guizhou.rider.ui.setting.presenter;

import android.os.AsyncTask;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.setting.contract.SettingActivityContract;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

public class SettingActivityPresenter extends SettingActivityContract.SettingActivityPresenter {
    /**
     * Running byte total filled by getFileSize; getCacheSize resets it to zero and reads it once
     * the walk is done.
     */
    private long mSize = 0;

    @Override
    public void getSaveQuitHorse(String horsemanId) {
        mView.showAnimationLoading();
        mModel.postSaveQuitHorse(horsemanId).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String msg, int id) {
                mView.setSaveQuitHorse(msg);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }

    @Override
    public void getCacheSize(final String cachePath) {
        mView.showAnimationLoading();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                File file = new File(cachePath);
                // The reset keeps a second size query from adding onto the first one's total.
                mSize = 0;
                getFileSize(file);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // mSize is read only after doInBackground ends, so it holds the full total.
                mView.setCacheSize(formatFileSize(mSize));
                mView.stopLoading();
            }
        }.execute();
    }

    @Override
    public void getClearCache(final String cachePath) {
        mView.showAnimationLoading();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                File file = new File(cachePath);
                // The cache folder itself is kept; only its contents are removed.
                if (file.exists() && file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        if (f.exists()) {
                            deleteFile(f);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // After clearing, the view is given the zero size text, "0M", rather than a
                // measured one.
                mView.setClearCache(formatFileSize(0l));
                mView.stopLoading();
            }
        }.execute();
    }

    /**
     * 计算文件的大小
     *
     * @param f 需要计算的文件
     */
    public void getFileSize(File f) {
        // Directories are walked recursively, and only file lengths are added to mSize.
        if (f.exists()) {
            if (f.isDirectory()) {
                File children[] = f.listFiles();
                for (File child : children) {
                    getFileSize(child);
                }
            } else {
                try {
                    mSize += f.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件，目录连同其中的文件
     */
    private void deleteFile(File f) {
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteFile(child);
            }
        }
        // Children are deleted first, since a directory is removed only when it is empty.
        f.delete();
    }

    /**
     * 转换文件大小
     */
    public String formatFileSize(long fileSize) {
        // The pattern always gives two decimals, so 1023 bytes reads "1023.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is special-cased to "0M", the same text shown after a clear.
        if (fileSize == 0) {
            fileSizeString = "0M";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            // For example, 1536 bytes is 1.5 KiB and formats as "1.50K".
            fileSizeString = df.format((double) fileSize / 1024) + "K";
        } else if (fileSize < 1073741824) {
            // For example, 1572864 bytes divided by 1048576 gives "1.50M".
            fileSizeString = df.format((double) fileSize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }

        return fileSizeString;
    }
}
