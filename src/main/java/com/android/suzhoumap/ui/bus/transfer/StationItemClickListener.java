/*
 * Applies a tapped search result as the start or end point of the transfer. The chosen PoiDetail
 * goes into the matching text view as both its text and its tag. A transfer search starts once
 * both sides hold a tagged, non-blank point. The input panel is then closed back to the main panel
 * with an empty query.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.util.AppUtil2;

final class StationItemClickListener implements AdapterView.OnItemClickListener {

    final BusTransferActivity activity;

    StationItemClickListener(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(final AdapterView< ? > parent, final View view,
            final int pos, final long id) {
        activity.inputPanel.setVisibility(View.GONE);
        PoiDetail selected = activity.searchAdapter.getStop(pos);

        if (activity.pickSide == 0) { // 起点
            activity.startText.setText(selected.getName());
            activity.startText.setTag(selected);

            // The other side needs its tag, not just its text, because the tag holds the PoiDetail
            // picked from results; text without a tag does not start a search.
            if (!AppUtil2.isEmpty(activity.endText.getText().toString().trim())
                    && activity.endText
                    .getTag() != null) {
                selected.getId();
                activity.startTransfer();
            }

        } else if (activity.pickSide == 1) {
            activity.endText.setText(selected.getName());
            activity.endText.setTag(selected);

            if (!AppUtil2.isEmpty(activity.startText.getText().toString().trim())
                    && activity.startText
                    .getTag() != null) {
                selected.getId();
                activity.startTransfer();
            }
        }

        activity.mainPanel.setVisibility(View.VISIBLE);
        activity.hideKeyboard();
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }

}
