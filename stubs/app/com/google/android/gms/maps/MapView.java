// Stand-in for Google Maps' MapView: draws its map plainly (lines, circle outlines, markers as dots) and pans on drags.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Paints the map's lists itself on a flat background at each draw and turns touches into pans and
 * taps; unlike Google Maps' MapView there are no tiles, zoom gestures or flings.
 */
public class MapView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private GoogleMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMap(new GoogleMap());
    }

    void setMap(GoogleMap map) {
        this.map = map;
        map.view = this;
    }

    /**
     * Empty, because this view draws without any lifecycle calls, whereas Google Maps' MapView
     * shows nothing unless they are forwarded.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.deliver(callback);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xffeeebe3);
        Projection p = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            Point a = null;
            for (LatLng ll : line.getPoints()) {
                Point b = p.toScreenLocation(ll);
                if (a != null) {
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
                a = b;
            }
        }
        for (CircleOptions c : map.circles) {
            paint.setColor(c.getStrokeColor());
            paint.setStrokeWidth(c.getStrokeWidth());
            Point o = p.toScreenLocation(c.getCenter());
            // The radius in metres through the projection, at about 111,320 m per degree of latitude.
            Point edge = p.toScreenLocation(new LatLng(c.getCenter().latitude + c.getRadius() / 111320, c.getCenter().longitude));
            canvas.drawCircle(o.x, o.y, o.y - edge.y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (GoogleMap.Pin m : map.markers) {
            if (m.isVisible()) {
                Point o = p.toScreenLocation(m.getPosition());
                paint.setColor(m.color);
                canvas.drawCircle(o.x, o.y, 8 * dp, paint);
            }
        }
        super.dispatchDraw(canvas);
    }

    /** A drag moves the camera with the finger (the camera listener hears once, at the end); a tap picks a marker. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) < 8 * dp) {
                    break;
                }
                dragging = true;
                int dx = Math.round(x - lastX), dy = Math.round(y - lastY);
                lastX += dx;
                lastY += dy;
                Projection p = map.getProjection();
                Point c = p.toScreenLocation(map.camera.target);
                c.offset(-dx, -dy);
                map.camera = new CameraPosition(p.fromScreenLocation(c), map.camera.zoom);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.cameraChanged();
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(x, y);
                }
                break;
        }
        return true;
    }

    // The topmost visible marker whose dot is within 24dp is tapped; a tap elsewhere closes the info window.
    private void tap(float x, float y) {
        Projection p = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            GoogleMap.Pin m = map.markers.get(i);
            Point o = p.toScreenLocation(m.getPosition());
            if (m.isVisible() && Math.hypot(o.x - x, o.y - y) < 24 * dp) {
                map.clickMarker(m);
                return;
            }
        }
        map.hideInfo();
    }
}
