/*
 * Maps a detected block's preview-space bounds into view space through the overlay's scaling. It
 * then draws the block as a stroked outline with its text set along the outline's bottom edge.
 */
package com.raltania.englishhinditranslator.AppContent.capture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;

/** Draws one detected text block: its box and its text. */
public class OcrGraphic extends GraphicOverlay.Graphic {
    private final TextBlock textBlock;
    private final Paint paint = new Paint();

    OcrGraphic(GraphicOverlay<?> overlay, TextBlock textBlock) {
        super(overlay);
        this.textBlock = textBlock;
        paint.setColor(Color.rgb(245, 0, 87));
        paint.setTextSize(36f);
    }

    public TextBlock getTextBlock() {
        return textBlock;
    }

    @Override
    public boolean contains(float x, float y) {
        return box().contains(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF box = box();
        // The one paint switches to stroke for the outline and back to fill for the text, so the
        // box is hollow and the letters are solid.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(box, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(textBlock.getValue(), box.left, box.bottom, paint);
    }

    /** The block's bounding box in view coordinates. */
    private RectF box() {
        Rect b = textBlock.getBoundingBox();
        RectF box = new RectF(translateX(b.left), translateY(b.top), translateX(b.right), translateY(b.bottom));
        // For the front camera translateX mirrors x, which puts the mapped left edge to the right
        // of the right edge. sort swaps them back so that contains and drawing see an ordinary
        // rectangle.
        box.sort();
        return box;
    }
}
