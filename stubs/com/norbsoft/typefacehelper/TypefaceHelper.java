// Replacement for the typeface-helper library com.norbsoft.typefacehelper, which no registry
// reached here serves: keeps the default typeface collection and gives a TextView the typeface of
// a collection for the view's style.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceHelper {
    static TypefaceCollection defaultTypefaces;

    public static void init(TypefaceCollection typefaces) {
        defaultTypefaces = typefaces;
    }

    /**
     * A style with no typeface in the collection leaves the view as it is.
     */
    public static void typeface(TextView view, TypefaceCollection typefaces) {
        int style = view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
        Typeface typeface = typefaces.typefaces.get(style);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
