/*
 * Records which image drawables Android views show, so they can be reported. checkView passes the
 * view's background and, for an ImageView, its foreground drawable through every registered
 * DrawableAdapter. addExposure then keeps only results the ExposureFilter accepts, building an
 * ExposureData with a view key, description and timestamp. Each accepted entry goes both to the
 * caller's list and to an instance cache, newest first and capped at MAX_CACHE_SIZE, and any entry
 * equal to a cached one is dropped. With no registered checkers, checkView records nothing.
 */
package com.tencent.bugly.proguard;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.util.ClassUtil;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExposureTracker {
    public static final int MAX_CACHE_SIZE = 500;
    public static final String TAG = "";
    public final ExposureFilter filter;
    /**
     * Keyed by each checker's type name; HashMap iteration gives checkView no fixed checker order.
     */
    public final Map<String, DrawableAdapter> exposureCheckers = new HashMap<>();
    /**
     * Newest entries sit at the head, so trimming from the tail drops the oldest.
     */
    public LinkedList<ExposureData> exposureList = new LinkedList<>();

    public ExposureTracker(ExposureFilter filter) {
        this.filter = filter;
    }

    /**
     * Joins the view's class name with its tag text; a null tag, or any Throwable while reading
     * it, falls back to a fixed decoded string.
     */
    public final String getViewDescription(View view) {
        String className = ClassUtil.getClassName(view, null);
        String tag;
        try {
            Object obj = view.getTag();
            if (obj != null) {
                tag = obj.toString();
            } else {
                tag = StringDecoder._se_v1("").intern();
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            tag = StringDecoder._se_v1("").intern();
        }

        return className + StringDecoder._se_v1("").intern() + tag + StringDecoder._se_v1("").intern();
    }

    /**
     * Joins the class name with the resource name of the view id; views without an id, or ids
     * whose name lookup throws, get a fixed decoded string instead.
     */
    public final String getViewKey(View view) {
        String id;
        String className = ClassUtil.getClassName(view, null);
        try {
            if (view.getId() != View.NO_ID) {
                id = view.getResources().getResourceName(view.getId());
            } else {
                id = StringDecoder._se_v1("").intern();
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            id = StringDecoder._se_v1("").intern();
        }
        return className + StringDecoder._se_v1("").intern() + id + StringDecoder._se_v1("").intern();
    }

    public final void addExposure(List<ExposureData> exposureList, String pageId, String source, View view, DrawableInfo drawableInfo) {
        // A null drawableInfo is skipped; the filter gets the drawable size first, then the view's
        // measured size.
        if (drawableInfo != null && filter.shouldReport(drawableInfo.width, drawableInfo.height, view.getWidth(), view.getHeight())) {
            ExposureData exposure = new ExposureData(pageId,
                    getViewKey(view),
                    getViewDescription(view),
                    source,
                    view.getWidth(),
                    view.getHeight(),
                    drawableInfo.width, drawableInfo.height,
                    drawableInfo.byteCount,
                    drawableInfo.type, drawableInfo.extra,
                    System.currentTimeMillis());
            // Skip entries that are already in the recent cache
            if (!this.exposureList.isEmpty()) {
                // Linear scan with equals, so each call costs up to MAX_CACHE_SIZE comparisons.
                Iterator<ExposureData> cachedItems = this.exposureList.iterator();
                while (cachedItems.hasNext()) {
                    if (cachedItems.next().equals(exposure)) {
                        Logger logger = Logger.INSTANCE;
                        String logTag = StringDecoder._se_v1("").intern();
                        String message = StringDecoder._se_v1("").intern() + this.exposureList.size();
                        logger.i(logTag, message);
                        return;
                    }
                }
            }
            // The parameter shadows the field: the caller's list gets the entry, while the cache
            // is updated through this.exposureList.
            exposureList.add(exposure);
            this.exposureList.addFirst(exposure);
            // The cache grows by one per call, so this normally removes at most one entry, e.g.
            // 501 entries become 500.
            while (this.exposureList.size() > MAX_CACHE_SIZE) {
                this.exposureList.removeLast();
            }
        }
    }

    public void checkView(List<ExposureData> exposureList, String pageId, String source, View view) {
        Drawable background = view.getBackground();
        Drawable iconDrawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        // Each checker is consulted twice per view, and toIcon gets null for views that are not
        // ImageViews.
        for (DrawableAdapter checker : exposureCheckers.values()) {
            this.addExposure(exposureList, pageId, source, view, checker.toImage(background));
            this.addExposure(exposureList, pageId, source, view, checker.toIcon(iconDrawable));
        }
    }

    public void registerChecker(DrawableAdapter checker) {
        // A second checker with an already-registered type name is ignored, so the first
        // registration wins.
        if (!exposureCheckers.containsKey(checker.getTypeName())) {
            exposureCheckers.put(checker.getTypeName(), checker);
        }
    }
}
