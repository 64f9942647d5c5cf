// Stand-in for Android-PickerView's WheelView (com.contrarywind.view, not served): only held by a binding, never
// driven by the app, so a plain view.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
