/*
 * Next-page button on the around-location search screen. It advances pageIndex and searches for
 * that page behind a progress indicator.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.view.View;
import com.android.suzhoumap.R;

final class NextPageClickListener
  implements View.OnClickListener
{
  final SearchAroundLocationActivity activity;

  NextPageClickListener(SearchAroundLocationActivity paramSearchAroundLocationActivity)
  {
    this.activity = paramSearchAroundLocationActivity;
  }

  public final void onClick(View paramView)
  {
    // totalCount acts as a page count: with 3, clicks at pageIndex 0 and 1 advance, and at 2
    // nothing happens.
    if (this.activity.pageIndex < this.activity.totalCount - 1)
    {
      this.activity.pageIndex++;
      this.activity.showProgress(null, this.activity.getString(R.string.refreshing));
      SearchAroundLocationActivity.searchPage(this.activity, this.activity.pageIndex);
    }
  }
}
