/*
 * Holds the child views of one date-grouped row so DateGroupAdapter.getView finds them once and
 * reuses them through the row's tag.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.view.View;
import android.widget.TextView;

final class DateViewHolder {
    
    public TextView yearView;
    
    public TextView monthView;
    
    public TextView timeView;
    
    public TextView amountView;
    
    public TextView placeView;
    
    public TextView reasonView;
    
    public TextView statusView;
    
    View dividerView;
}
