/*
 * Draws the image clipped to the largest circle centred in the view, so in a non-square view the
 * image shows as a circle with empty bands on the longer sides.
 */
package cn.obvolor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件的内切圆裁剪显示
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// The path is rebuilt on every draw from the current size. For a 200x100 view the circle
		// is centred at (100,50) with radius 50.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		// Restoring removes the clip, so drawing after this is not confined to the circle.
		canvas.restore();
	}
}
