// Stand-in for PictureSelector 2 (com.luck.picture.lib): picker settings; the system picker (ACTION_GET_CONTENT) replaces the library's gallery, so camera, preview, crop and recording settings have no effect, while counts, video length and compression apply.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class PictureSelectionModel {
    static PictureSelectionModel current;

    private final Activity activity;
    private final Context context;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int maxVideoSelectNum;
    private int videoMaxSecond;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress;
    private int minimumCompressSize = 100;
    private String compressSavePath;
    private final List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.activity = selector.activity;
        this.context = activity.getApplicationContext();
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        this.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        this.compressSavePath = path;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        selection.clear();
        if (selectionMedia != null) {
            selection.addAll(selectionMedia);
        }
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int second) {
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (mimeType == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // EXTRA_ALLOW_MULTIPLE puts no cap on the system picker, so the counts are applied only
        // afterwards in readResult, whereas PictureSelector's own gallery stops the user at the
        // limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        current = this;
        activity.startActivityForResult(intent, requestCode);
    }

    List<LocalMedia> readResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Media passed to selectionMedia stay ahead of the new picks and count toward the limit,
        // but the user cannot drop them here, unlike PictureSelector, which shows them preselected
        // so they can be unticked; e.g. 7 kept with maxSelectNum 9 leaves room for 2 more picks.
        List<LocalMedia> result = new ArrayList<>(selection);
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        int videos = 0;
        for (LocalMedia media : result) {
            videos += media.getPictureType().startsWith("video") ? 1 : 0;
        }
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = toMedia(uri);
            if (media.getPictureType().startsWith("video")) {
                if (maxVideoSelectNum > 0 && videos >= maxVideoSelectNum
                        || videoMaxSecond > 0 && media.getDuration() > videoMaxSecond * 1000L) {
                    // Videos over the count or too long are dropped without any message;
                    // videoMaxSecond is in seconds and getDuration in milliseconds, hence the
                    // factor of 1000.
                    continue;
                }
                videos++;
            } else if (compress) {
                try {
                    // Compression runs on the thread that calls readResult and blocks it, while
                    // PictureSelector compresses in the background behind a loading dialog.
                    List<File> files = Luban.with(context).load(media.getPath()).ignoreBy(minimumCompressSize)
                            .setTargetDir(compressSavePath).get();
                    media.setCompressPath(files.get(0).getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result.add(media);
        }
        return result;
    }

    private LocalMedia toMedia(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        String name = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    path = data >= 0 ? cursor.getString(data) : null;
                    name = displayName >= 0 ? cursor.getString(displayName) : null;
                }
            }
            if (path == null || !new File(path).canRead()) {
                path = copyToCache(resolver, uri, name);
            }
        }
        String type = resolver.getType(uri);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        if (type == null) {
            type = "image/jpeg";
        }
        return new LocalMedia(path, type, type.startsWith("video") ? duration(path) : 0);
    }

    private String copyToCache(ContentResolver resolver, Uri uri, String name) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + (name != null ? name : uri.getLastPathSegment()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }
}
