/*
 * Fetches one resource file with a one-connection DownLoadFile into resPath under targetPath,
 * making the parent directories first, and reports the result to JS through
 * AppActivity.sendBridgeJs.
 */
package org.cocos2dx.javascript;

import java.io.File;

/**
 * Downloads single resources: downPath into targetPath/resPath. JS hears n2c_onDownLoadDource with
 * resPath when it is in place, or "error*" + resPath.
 */
public class DownLoadResThread {

    /**
     * One shared instance with no state; each onLoadRes call builds its own DownLoadFile.
     */
    private static final DownLoadResThread instance = new DownLoadResThread();

    public static DownLoadResThread getInstance() {
        return instance;
    }

    public void onLoadRes(String downPath, String targetPath, String resPath) {
        File file = new File(targetPath, resPath);
        // Needed before DownLoadFile opens the path with RandomAccessFile, which makes no
        // directories.
        file.getParentFile().mkdirs();
        // A single thread makes the whole file one range request.
        DownLoadFile downLoadFile = new DownLoadFile(AppActivity.gameActivity, downPath, file.getPath(), 1);
        downLoadFile.setOnDownLoadListener(new DownLoadFile.DownLoadListener() {
            @Override
            public void getProgress(int pro) {
            }

            @Override
            public void onComplete() {
                AppActivity.sendBridgeJs("n2c_onDownLoadDource", resPath);
            }

            @Override
            public void onFailure() {
                AppActivity.sendBridgeJs("n2c_onDownLoadDource", "error*" + resPath);
            }
        });
        downLoadFile.downLoad();
    }
}
