// Small replacement for a view-property compatibility helper: sets the properties on the View itself.
package com.compat.view;

import android.view.View;

public final class ViewPropertyHelper {

    private ViewPropertyHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }
}
