// Stand-in for OkGo 3 (com.lzy.okgo): saves the response body to destFileDir/destFileName, reporting download progress.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null name comes only from the URL's last path segment; the library's converter tries
        // the Content-Disposition header first.
        String name = destFileName != null ? destFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body == null ? -1 : body.contentLength();
        long current = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    postProgress(file, current, total);
                }
            }
        }
        postProgress(file, current, total < 0 ? current : total);
        return file;
    }

    private void postProgress(File file, long current, long total) {
        final Progress progress = new Progress();
        progress.filePath = file.getAbsolutePath();
        progress.currentSize = current;
        progress.totalSize = total;
        // Sets no speed or status, which the library's Progress also reports.
        progress.fraction = total > 0 ? current * 1f / total : 0;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
