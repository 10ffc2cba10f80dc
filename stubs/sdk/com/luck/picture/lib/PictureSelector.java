// Stand-in for PictureSelector 2 (com.luck.picture.lib): opens the system picker for result and reads the picked files back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * Reads the picks through PictureSelectionModel.current, not from the intent's extras as the
     * library does.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null || PictureSelectionModel.current == null) {
            return new ArrayList<>();
        }
        return PictureSelectionModel.current.readResult(data);
    }
}
