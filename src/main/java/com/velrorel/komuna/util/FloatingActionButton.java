package com.velrorel.komuna.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round button floating over the content; it shows the drawable given to setDrawable.
 */
public class FloatingActionButton extends ImageButton {

	/**
	 * This is the only constructor, the one the layout inflater calls, so the button is made from
	 * XML.
	 */
	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same as setImageDrawable.
	 */
	public void setDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
