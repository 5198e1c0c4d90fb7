// A small working replacement for the com.imagezoom zoom library, written from book's calls: only
// the members that book uses.
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows an ImageView's drawable fitted to the view at 1.0x through the image matrix; a pinch zooms
 * it about the fingers' focus between MIN_ZOOM and MAX_ZOOM, a drag moves it, and a tap on it is
 * reported as fractions of its width and height. Later drawables of the same view are shown the
 * same way.
 */
public class ImageAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		View.OnLayoutChangeListener, ScaleGestureDetector.OnScaleGestureListener {

	public static float MAX_ZOOM = 3.0f;
	public static float MIN_ZOOM = 1.0f;

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/** The zoom and move on top of the fitted page. */
	private final Matrix zoom = new Matrix();
	private final RectF shown = new RectF();
	private OnMatrixChangedListener matrixListener;
	private OnPhotoTapListener photoTapListener;

	public ImageAttacher(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		update();
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits the current drawable to the view, applies the zoom, and keeps the page on screen. */
	private void update() {
		Drawable page = imageView.getDrawable();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		if (page == null || width == 0 || height == 0) {
			return;
		}
		RectF bounds = new RectF(0, 0, page.getIntrinsicWidth(), page.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setRectToRect(bounds, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		matrix.postConcat(zoom);
		matrix.mapRect(shown, bounds);
		float dx = shift(shown.left, shown.right, width);
		float dy = shift(shown.top, shown.bottom, height);
		zoom.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		shown.offset(dx, dy);
		imageView.setImageMatrix(matrix);
		if (matrixListener != null) {
			matrixListener.onMatrixChanged(new RectF(shown));
		}
	}

	/** How far to move a side from start to end so that it is centred, or leaves no gap. */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	public boolean onTouch(View view, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		float[] values = new float[9];
		zoom.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
		zoom.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
		update();
		return true;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
		zoom.postTranslate(-distanceX, -distanceY);
		update();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (photoTapListener != null && shown.contains(event.getX(), event.getY())) {
			photoTapListener.onPhotoTap(imageView, (event.getX() - shown.left) / shown.width(),
					(event.getY() - shown.top) / shown.height());
		}
		return true;
	}

	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		update();
	}
}
