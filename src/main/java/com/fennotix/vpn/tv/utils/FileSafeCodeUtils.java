package com.fennotix.vpn.tv.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the address-list file the server's settings name in the app's files directory.
 */
public final class FileSafeCodeUtils {

    private FileSafeCodeUtils() {
    }

    /**
     * Downloads the file at this address (a full URL) into the app's files directory, under the
     * last segment of its path, unless a file of that name is already there. The download runs on
     * an IO thread and is written under a temporary name first, so the file only appears whole.
     * A null or empty address does nothing.
     */
    public static void checkIpFileIsDownload(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // Only the last path segment names the file, so two URLs with the same last segment share
        // one file.
        String name = Uri.parse(fileUrl).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File dir = Utils.getContext().getFilesDir();
        File target = new File(dir, name);
        // An existing file is never replaced, so changed content on the server needs a new name.
        if (target.isFile()) {
            return;
        }
        // onSuccess and onFail run on the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Same directory as the target, so renameTo stays within one file system.
                File tmp = File.createTempFile(name, ".tmp", dir);
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Partial data is removed, and the rethrow sends the error to onFail.
                    tmp.delete();
                    throw e;
                } finally {
                    connection.disconnect();
                }
                // A failed rename reports false to onSuccess, not onFail.
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    return false;
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                KLog.d("下载地址文件：" + name + "," + result);
            }

            @Override
            public void onFail(Throwable t) {
                KLog.e("下载地址文件失败：" + name + "," + t);
            }
        });
    }
}
