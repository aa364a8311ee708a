/*
 * Toggles a list view between shown and hidden on each click, starting the activity's toggle
 * animation with mode 0 to open or 1 to close. It also rotates the arrow image 180 degrees over
 * 330 ms to match. A click that arrives while the list's own animation runs is deferred to a
 * listener that repeats it when that animation ends. The list's visibility, not the expanded
 * field, decides the direction.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.suzhoumap.util.NetworkUtil;

final class ToggleClickListener
  implements View.OnClickListener
{
  final BusLineActivity activity;
  private ListView listView;
  private ImageView arrowView;
  private View topView;
  private View bottomView;
  private int index;
  private int extra;
  private boolean expanded;

  public ToggleClickListener(BusLineActivity busLineActivity, ListView listView, ImageView arrowView, View topView, View bottomView, int extra)
  {
    this.activity = busLineActivity;
    this.listView = listView;
    this.arrowView = arrowView;
    this.topView = topView;
    this.bottomView = bottomView;
    this.index = 0;
    this.extra = extra;
    this.expanded = true;
  }

  public final void onClick(View view)
  {
    Animation animation = this.listView.getAnimation();
    // Only an animation that has started and not yet ended counts as running; a finished or
    // pending one is cleared below.
    if ((animation != null) && (animation.hasStarted()) && (!animation.hasEnded()))
    {
      // Repeat the click once the running animation has finished
      animation.setAnimationListener(new ClickAfterAnimationListener(this, view));
      return;
    }
    this.listView.setAnimation(null);
    RotateAnimation rotateAnimation;
    int width;
    int height;
    if (this.listView.getVisibility() == View.GONE)
    {
      // The list is made visible before measuring and requesting layout, since a GONE view is left
      // out of layout.
      this.listView.setVisibility(View.VISIBLE);
      new NetworkUtil();
      NetworkUtil.measure(this.listView);
      this.listView.requestLayout();
      BusLineActivity.startToggleAnimation(this.activity, this.listView, 0, this.topView, this.bottomView);
      width = NetworkUtil.getWidth(this.arrowView);
      height = NetworkUtil.getHeight(this.arrowView);
      // The pivot is the arrow's centre in pixels, e.g. a 40×20 arrow turns about (20, 10);
      // integer division drops the half pixel of odd sizes.
      rotateAnimation = new RotateAnimation(0.0F, 180.0F, width / 2, height / 2);
      rotateAnimation.setDuration(330L);
      // Filling before and after holds the arrow at 0° until it starts and at 180° once done, so
      // it stays turned while the list is open.
      rotateAnimation.setFillBefore(true);
      rotateAnimation.setFillAfter(true);
      this.arrowView.startAnimation(rotateAnimation);
      return;
    }
    // Closing hides the list at once, before the close animation is started.
    this.listView.setVisibility(View.GONE);
    BusLineActivity.startToggleAnimation(this.activity, this.listView, 1, this.topView, this.bottomView);
    width = NetworkUtil.getWidth(this.arrowView);
    height = NetworkUtil.getHeight(this.arrowView);
    // The reverse of the opening rotation, from 180° back to 0°, with the same pivot and duration.
    rotateAnimation = new RotateAnimation(180.0F, 0.0F, width / 2, height / 2);
    rotateAnimation.setDuration(330L);
    rotateAnimation.setFillAfter(true);
    rotateAnimation.setFillBefore(true);
    this.arrowView.startAnimation(rotateAnimation);
  }
}
