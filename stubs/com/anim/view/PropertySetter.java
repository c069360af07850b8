// Stand-in for the animation helper's property setter: hands on to View.setAlpha.
package com.anim.view;

import android.view.View;

public class PropertySetter {
    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
