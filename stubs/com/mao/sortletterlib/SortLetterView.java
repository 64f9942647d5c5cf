// Stand-in for SortLetterView (com.mao.sortletterlib, not served): a vertical letter index bar; touching a letter
// reports it with its index.
package com.mao.sortletterlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class SortLetterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letters = "";
    private int selected = -1;
    private Function2<String, Integer, Unit> onLetterChangedListener;

    public SortLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters == null ? "" : letters;
        selected = -1;
        invalidate();
    }

    public Function2<String, Integer, Unit> getOnLetterChangedListener() {
        return onLetterChangedListener;
    }

    public void setOnLetterChangedListener(Function2<String, Integer, Unit> listener) {
        onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.length();
        for (int i = 0; i < letters.length(); i++) {
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(letters.substring(i, i + 1), getWidth() / 2f,
                    cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int i = Math.max(0, Math.min(letters.length() - 1, (int) (event.getY() / getHeight() * letters.length())));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
        } else if (i != selected) {
            selected = i;
            if (onLetterChangedListener != null) {
                onLetterChangedListener.invoke(letters.substring(i, i + 1), i);
            }
        }
        invalidate();
        return true;
    }
}
