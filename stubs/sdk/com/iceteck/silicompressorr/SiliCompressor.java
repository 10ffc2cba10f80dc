// Stand-in for SiliCompressor (com.iceteck.silicompressorr): plain stand-in; compressVideo copies the video into the destination dir unchanged and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    private static SiliCompressor singleton;

    public static SiliCompressor with(Context context) {
        if (singleton == null) {
            singleton = new SiliCompressor();
        }
        return singleton;
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File dir = new File(destinationDir);
        dir.mkdirs();
        File out = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(videoFilePath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("SiliCompressor", "copy failed", e);
            // A failed copy logs the error and returns the source path, so the caller goes on with
            // the original file.
            return videoFilePath;
        }
        return out.getPath();
    }
}
