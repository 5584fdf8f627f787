/*
 * Draws a circular seek bar and turns touches into progress. progressAt maps a touch point's angle
 * to a value from 0 to max. updateProgress then clamps that value, redraws and tells the listener,
 * with fromUser set to true. setProgress takes the same path with the flag false. onDraw reads the
 * same progress and max to size the sweep and place the thumb.
 */
package player.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a track circle, the progress arc from the top going clockwise, and a thumb
 * at its end. A touch sets the progress from its angle around the centre (a full turn is max).
 */
public class SeekArc extends View {

    /** Told of progress changes and of the start and end of a touch. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Defaults to 100 until setMax is called; progress is kept within 0..max.
     */
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Fixed at construction as 4dp and 8dp scaled by screen density, for example 8 and 16 px at
     * density 2.
     */
    private final float strokeWidth;
    private final float thumbRadius;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        thumbRadius = 8 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(255, 111, 0));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max pulls progress down with it without calling the listener.
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        // The clamp keeps a value outside 0..max at the nearest bound.
        progress = Math.max(0, Math.min(value, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // DOWN both starts tracking and jumps progress to the touched angle, so a single tap
            // seeks.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL ends tracking like UP, so the listener still hears a stop when the gesture is
            // taken away.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view, so MOVE and UP arrive.
        return true;
    }

    /** The progress for a touch point: its angle clockwise from the top of the centre, as a part of max. */
    private int progressAt(float x, float y) {
        // atan2 takes the x offset first and the upward y offset second, so the angle runs
        // clockwise from twelve o'clock: a point right of centre gives 90, below gives 180, left
        // gives -90.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            // Left-side angles come out negative; adding 360 turns -90 into 270.
            angle += 360;
        }
        // For example, 270 degrees with max 120 gives 90; a point just left of the top rounds to
        // max.
        return (int) Math.round(angle / 360 * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits inside the padding and leaves room for the thumb; a view too small for
        // that draws nothing.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - thumbRadius;
        if (radius <= 0) {
            return;
        }
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // Guards the division when max is 0, drawing no progress arc.
        float sweep = max > 0 ? 360f * progress / max : 0;
        // A start angle of -90 puts zero at the top, matching progressAt.
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        double thumbAngle = Math.toRadians(sweep);
        // sin and cos of the sweep put the thumb at the arc's end; at a sweep of 90 it sits at (cx
        // + radius, cy).
        canvas.drawCircle(cx + (float) (radius * Math.sin(thumbAngle)),
                cy - (float) (radius * Math.cos(thumbAngle)), thumbRadius, thumbPaint);
    }
}
