package com.lmlibrary;

import android.os.Environment;

public class Constants {

    /** API base; the setting zzdc.api.base, read here only. */
    public static final String BASE_URL = System.getProperty("zzdc.api.base", "https://ios.v3.api.example/index.php/");

    /** Under external storage. */
    public static final String VOICE_CACHE_DIR = "/zzdcuser/voice/";

    public static final String IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zzdcuser/image/";
}
