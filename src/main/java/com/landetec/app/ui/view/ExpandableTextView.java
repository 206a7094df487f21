package com.landetec.app.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows its first lines ({@code android:maxLines}) and opens to its whole height, or
 * back, with an animation.
 */
public class ExpandableTextView extends AppCompatTextView {

    /** True while the whole text shows. */
    public boolean expanded = false;
    public boolean animating = false;
    public long animationDuration = 300L;
    /** Lines shown while collapsed, from android:maxLines. */
    public final int collapsedLines;
    public TimeInterpolator interpolator;

    public ExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        collapsedLines = getMaxLines();
    }

    /** Interpolator of both animations. */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Opens to the whole text. */
    public void expand() {
        if (expanded || animating || collapsedLines < 0) {
            return;
        }
        int startHeight = getMeasuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();
        animateHeight(startHeight, endHeight, true);
    }

    /** Closes back to the first lines. */
    public void collapse() {
        if (!expanded || animating || collapsedLines < 0) {
            return;
        }
        int startHeight = getMeasuredHeight();
        setMaxLines(collapsedLines);
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();
        // The lines stay visible while the height shrinks; the limit returns at the end.
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(startHeight, endHeight, false);
    }

    private void animateHeight(int from, int to, boolean expanding) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(animationDuration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> {
            setHeight((Integer) a.getAnimatedValue());
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!expanding) {
                    setMaxLines(collapsedLines);
                }
                // Back to wrap_content so later text changes size the view again.
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(params);
                }
                setMinHeight(0);
                setMaxHeight(Integer.MAX_VALUE);
                expanded = expanding;
                animating = false;
            }
        });
        animator.start();
    }
}
