// Stand-in for EasyPhotos' AlbumBuilder (not served): holds the picker settings and starts the picker for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    /** The engine of the album last built; the stand-in's picker shows no thumbnails of its own. */
    public static ImageEngine imageEngine;

    private final Activity activity;
    private final boolean isShowCamera;
    private final boolean useWidth;
    private int count = 1;
    private boolean puzzleMenu = true;
    private boolean cleanMenu = true;

    public AlbumBuilder(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
        this.useWidth = useWidth;
        imageEngine = engine;
    }

    /** Most images the user may pick. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        this.puzzleMenu = shouldShow;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        this.cleanMenu = shouldShow;
        return this;
    }

    /** Opens the picker; the activity gets the photos in onActivityResult with this request code. */
    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, isShowCamera)
                .putExtra(EasyPhotosActivity.EXTRA_USE_WIDTH, useWidth)
                .putExtra(EasyPhotosActivity.EXTRA_PUZZLE_MENU, puzzleMenu)
                .putExtra(EasyPhotosActivity.EXTRA_CLEAN_MENU, cleanMenu);
        activity.startActivityForResult(intent, requestCode);
    }
}
