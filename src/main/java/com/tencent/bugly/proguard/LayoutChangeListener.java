package com.tencent.bugly.proguard;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.H9b2be54f;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面布局变化时查看其 View 树里的图片：超出尺寸规则且近期未记过的交给 ReportBuilder 上报
 */
public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final String pageName;
    public final View rootView;
    public final ExposureTracker tracker;
    public final ReportBuilder store;

    public LayoutChangeListener(String pageName, View rootView, ExposureTracker tracker, ReportBuilder store) {
        this.pageName = pageName;
        this.rootView = rootView;
        this.tracker = tracker;
        this.store = store;
    }

    @Override
    public void onGlobalLayout() {
        List<ExposureData> found = new ArrayList<>();
        checkTree(found, rootView);
        if (!found.isEmpty()) {
            store.buildReportData(found);
        }
    }

    public final void checkTree(List<ExposureData> found, View view) {
        tracker.checkView(found, pageName, H9b2be54f._se_v1("").intern(), view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkTree(found, group.getChildAt(i));
            }
        }
    }
}
