/*
 * Turns a view about its horizontal axis with a Camera while sliding it vertically; AutoTextView
 * uses it to flip text in and out.
 */
package com.android.suzhoumap.ui.main.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation {
    public FlipAnimation(AutoTextView owner, float fromDegrees,float toDegrees,boolean reverseTranslate, boolean downward){
        super();
        this.owner = owner;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.reverseTranslate = reverseTranslate;
        this.downward = downward;
    }

    public final void initialize(int width, int height,int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // Centers come from the owning switcher's size at this moment, using integer division, so
        // a height of 61 gives centerY 30.
        centerY = (owner.getHeight() / 2);
        centerX = (owner.getWidth() / 2);
    }

    protected final void applyTransformation(float interpolatedTime,Transformation transformation){
        // Linear angle: the incoming flip, -90 to 0, is at -45 degrees when interpolatedTime is
        // 0.5.
        float degrees = fromDegrees + interpolatedTime * (toDegrees - fromDegrees);
        float pivotX = centerX;
        float pivotY = centerY;
        Camera currentCamera = camera;
        int i;
        if (downward){
            i = 1;
        }else{
            i = -1;
        }
        Matrix matrix = transformation.getMatrix();
        currentCamera.save();
        // With reverseTranslate the offset runs from -centerY to 0 times the sign, ending in
        // place; otherwise from 0 to centerY times the sign. downward picks the sign.
        if (reverseTranslate){
            currentCamera.translate(0.0F, i * centerY * (interpolatedTime - 1.0F),0.0F);
        }else {
            currentCamera.translate(0.0F, i * centerY * (interpolatedTime - 0.0F),	0.0F);
        }
        currentCamera.rotateX(degrees);
        currentCamera.getMatrix(matrix);
        currentCamera.restore();
        // Shifting by -pivot before and +pivot after makes the turn happen about the view's center
        // instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    final AutoTextView owner;
    private float centerX;
    private float centerY;
    private Camera camera;
    private final float fromDegrees;
    private final boolean reverseTranslate;
    private final float toDegrees;
    private final boolean downward;
}
