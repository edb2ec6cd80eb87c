/*
 * A TextView built from XML attributes that passes the context, those attributes and itself to
 * FontManager.setFontFromAttributeSet.
 */
package biz.lorrano.costareiapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OasiTextView extends TextView {

    public OasiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.setFontFromAttributeSet(context, attrs, this);
    }
}
