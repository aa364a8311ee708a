/*
 * Watches the around-location keyword field and acts only after each change. It refreshes the
 * search button, clears the loading flag, and then either restores the full list or starts a
 * search.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.suzhoumap.util.AppUtil2;

final class SearchTextWatcher
  implements TextWatcher
{
  final SearchAroundLocationActivity activity;

  SearchTextWatcher(SearchAroundLocationActivity paramSearchAroundLocationActivity)
  {
    this.activity = paramSearchAroundLocationActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    this.activity.updateSearchButton();
    SearchAroundLocationActivity.resetLoadingFlag(this.activity);
    // Clearing the box after results exist refills poiList from allPoiList and takes the adapter
    // out of search mode, so the unfiltered list comes back without a request.
    if ((("".equals(this.activity.keywordEdit.getText().toString().trim())) || (this.activity.keywordEdit.getText().toString().trim() == null)) && (this.activity.searchResults != null) && (this.activity.poiList.size() > 0))
    {
      this.activity.poiList.clear();
      this.activity.poiList.addAll(this.activity.allPoiList);
      this.activity.resultAdapter.setSearchMode(false);
      this.activity.resultAdapter.notifyDataSetChanged();
    }
    // Checks the raw text, not the trimmed text tested above, and searches on every change that
    // leaves it non-empty.
    if (!AppUtil2.isEmpty(paramEditable.toString()))
      this.activity.search();
  }

  /**
   * Left empty; all handling happens in afterTextChanged.
   */
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
