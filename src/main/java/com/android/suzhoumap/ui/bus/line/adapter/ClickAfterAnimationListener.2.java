package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Replays one deferred click after the animation it is attached to ends.
 */
final class ClickAfterAnimationListener
  implements Animation.AnimationListener
{
  final ToggleClickListener owner;
  private final View view;

  ClickAfterAnimationListener(ToggleClickListener toggleClickListener, View view)
  {
    this.owner = toggleClickListener;
    this.view = view;
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }

  public final void onAnimationEnd(Animation animation)
  {
    // Dispatches the click again, now that the animation has ended.
    this.view.performClick();
  }
}
