// Stand-in for the TextDrawable library: a filled rectangle or rounded rectangle with white text centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float radius;
    private final int border;

    private TextDrawable(String text, int color, float radius, int border) {
        super(radius > 0 ? new RoundRectShape(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null)
                : new RectShape());
        this.text = text;
        this.radius = radius;
        this.border = border;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The border is the fill colour, darker.
        borderPaint.setColor(Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border);
    }

    // No size of its own (-1, not 0, which ImageView skips): it fills the bounds it is given.
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);
        float w = shape.getWidth(), h = shape.getHeight();
        if (border > 0) {
            RectF r = new RectF(border / 2f, border / 2f, w - border / 2f, h - border / 2f);
            canvas.drawRoundRect(r, radius, radius, borderPaint);
        }
        // Half the height, shrunk when the text would be wider than 90% of the width.
        textPaint.setTextSize(h / 2);
        float tw = textPaint.measureText(text);
        if (tw > w * 0.9f) {
            textPaint.setTextSize(h / 2 * w * 0.9f / tw);
        }
        canvas.drawText(text, w / 2, h / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface IBuilder {
    }

    /** Configuration (beginConfig ... endConfig) and shape choice in one object. */
    public static class Builder implements IBuilder {
        private int border;

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            border = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder rect() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color, 0, border);
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius, border);
        }
    }
}
