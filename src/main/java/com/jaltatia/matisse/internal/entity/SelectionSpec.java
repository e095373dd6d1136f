/*
 * Every picker setting lives in public fields of one shared instance. getInstance returns that
 * instance as it is, while getCleanInstance first restores the defaults through reset. reset can
 * be overridden, so a subclass with its own instance can add fields and then set their defaults
 * after calling super.
 */
package com.jaltatia.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import androidx.annotation.StyleRes;

import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.R;
import com.jaltatia.matisse.engine.ImageEngine;
import com.jaltatia.matisse.filter.Filter;
import com.jaltatia.matisse.listener.OnCheckedListener;
import com.jaltatia.matisse.listener.OnSelectedListener;

import java.util.List;
import java.util.Set;

/**
 * The picker's settings, one instance for the whole app: a SelectionCreator fills it and the picker
 * screen reads it.
 */
public class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    @StyleRes
    public int themeId;
    public int orientation;
    public boolean countable;
    /**
     * 1 after reset, or -1 once per-type limits are set.
     */
    public int maxSelectable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public List<Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    public boolean autoHideToobar;
    public int originalMaxSize;
    public OnCheckedListener onCheckedListener;
    public boolean showPreview;

    /**
     * Created when the class loads. The constructor does not call reset, so until getCleanInstance
     * runs, every field keeps its Java default: null, 0 or false.
     */
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    protected SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    protected void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        themeId = R.style.Matisse_Zhihu;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        countable = false;
        // With 1 as the default, the picker is single-choice unless a limit is set.
        maxSelectable = 1;
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        filters = null;
        capture = false;
        captureStrategy = null;
        spanCount = 3;
        gridExpectedSize = 0;
        // Thumbnails load at half the cell size by default.
        thumbnailScale = 0.5f;
        imageEngine = null;
        onSelectedListener = null;
        originalable = false;
        autoHideToobar = false;
        originalMaxSize = Integer.MAX_VALUE;
        onCheckedListener = null;
        showPreview = true;
    }
}
