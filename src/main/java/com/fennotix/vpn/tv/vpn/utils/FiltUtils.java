package com.fennotix.vpn.tv.vpn.utils;

import android.content.Context;

import com.fennotix.vpn.tv.utils.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the programs the app ships in its assets (tcpping, tun2socks, pdnsd) into the app's files
 * directory, where they can be run.
 */
public class FiltUtils {

    /**
     * Whether the app's files directory already holds a file with this name.
     */
    public static boolean isHaveFileInApp(Context context, String fileName) {
        // Only a regular file counts. A partial copy never carries this name, because copies are
        // renamed in only when complete.
        return new File(context.getFilesDir(), fileName).isFile();
    }

    /**
     * Copies the asset into the app's files directory under fileName and marks it executable.
     * The copy is written under a temporary name of its own and renamed at the end, so the file
     * name only appears once it is complete, even when two threads copy the same asset. Returns
     * false when the asset is missing or the copy fails.
     */
    public static boolean copeToolForAssetsToAppSD(Context context, String assetName, String fileName) {
        File dir = context.getFilesDir();
        File target = new File(dir, fileName);
        File tmp;
        try {
            // createTempFile adds a unique part to the name, so two copies never share a temporary
            // file. Using the same directory keeps renameTo within one file system.
            tmp = File.createTempFile(fileName, ".tmp", dir);
        } catch (Exception e) {
            KLog.e("复制文件失败：" + assetName + "," + e);
            return false;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            KLog.e("复制文件失败：" + assetName + "," + e);
            tmp.delete();
            return false;
        }
        // setExecutable(true, false) lets everyone execute the file, not only the owner. Either
        // failure removes the copy, so a retry starts clean.
        if (!tmp.setExecutable(true, false) || !tmp.renameTo(target)) {
            KLog.e("复制文件失败：" + assetName);
            tmp.delete();
            return false;
        }
        return true;
    }
}
