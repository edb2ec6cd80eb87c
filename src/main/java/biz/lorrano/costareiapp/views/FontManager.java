/*
 * Reads the cust_font attribute from a view's XML attributes and applies the matching Typeface.
 * The Typeface is created from assets on first use and taken from a static map after that.
 */
package biz.lorrano.costareiapp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import biz.lorrano.costareiapp.R;

import java.util.HashMap;

/**
 * Sets the font that a view's cust_font attribute names (a font file's path under assets/). Each
 * font is loaded once.
 */
public class FontManager {

	private static final HashMap<String, Typeface> sFonts = new HashMap<String, Typeface>();

	public static void setFontFromAttributeSet(Context context, AttributeSet attrs, TextView view) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OasiTextView);
		String font = a.getString(R.styleable.OasiTextView_cust_font);
		// The string has already been read out, so the TypedArray can go back to the pool before
		// the lookups below.
		a.recycle();
		// Without cust_font, the view keeps the typeface it already has.
		if (font == null) {
			return;
		}
		Typeface typeface = sFonts.get(font);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), font);
			sFonts.put(font, typeface);
		}
		view.setTypeface(typeface);
	}
}
