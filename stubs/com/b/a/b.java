// Replacement for a shortened typeface-helper library that no registry serves: keeps the default
// typeface collection and gives a TextView the typeface of a collection for the view's style.
package com.b.a;

import android.graphics.Typeface;
import android.widget.TextView;

public class b {
    static a defaultTypefaces;

    public static void a(a typefaces) {
        defaultTypefaces = typefaces;
    }

    /**
     * A style with no typeface in the collection leaves the view as it is.
     */
    public static void a(TextView view, a typefaces) {
        int style = view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle();
        Typeface typeface = typefaces.typefaces.get(style);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
