/*
 * Lists the int IDs of custom XML attributes, with type byte 0x01. An attribute ID names a key,
 * not a value: code reads the value from a TypedArray returned by obtainStyledAttributes, or
 * through Theme.resolveAttribute. The 106 constants cover entries 0x0000 to 0x0069 once each, so
 * no two names share an ID.
 */
package com.android.suzhoumap;

public final class R$attr {
        /**
         * Fields are not declared in ID order, and lookups do not depend on that order.
         * SwipeBackLayoutStyle is entry 0x0005, while edge_size, entry 0x0000, sits near the end.
         */
        public static final int SwipeBackLayoutStyle = 0x7f010005;
        public static final int animationVelocity = 0x7f01004f;
        /**
         * behindOffset through selectorDrawable hold the run 0x000e to 0x0018, but the order
         * inside it differs: behindWidth (0x000f) is listed after behindScrollScale (0x0010).
         */
        public static final int behindOffset = 0x7f01000e;
        public static final int behindScrollScale = 0x7f010010;
        public static final int behindWidth = 0x7f01000f;
        public static final int touchModeAbove = 0x7f010011;
        public static final int touchModeBehind = 0x7f010012;
        public static final int shadowDrawable = 0x7f010013;
        public static final int shadowWidth = 0x7f010014;
        public static final int fadeEnabled = 0x7f010015;
        public static final int fadeDegree = 0x7f010016;
        public static final int selectorEnabled = 0x7f010017;
        public static final int selectorDrawable = 0x7f010018;
        /**
         * centerLat and centerLng take 0x0007 and 0x0008, next to mapid (0x0006), zoomLevel
         * (0x0009) and uiControls (0x000a), which are declared further down.
         */
        public static final int centerLat = 0x7f010007;
        public static final int centerLng = 0x7f010008;
        public static final int click_remove_id = 0x7f010066;
        /**
         * The six Style entries fill 0x0019 to 0x001e. The indicator attributes after them
         * continue the run up to topPadding at 0x002a.
         */
        public static final int vpiCirclePageIndicatorStyle = 0x7f010019;
        public static final int vpiIconPageIndicatorStyle = 0x7f01001a;
        public static final int vpiLinePageIndicatorStyle = 0x7f01001b;
        public static final int vpiTitlePageIndicatorStyle = 0x7f01001c;
        public static final int vpiTabPageIndicatorStyle = 0x7f01001d;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f01001e;
        public static final int selectedColor = 0x7f01001f;
        public static final int clipPadding = 0x7f010020;
        public static final int footerColor = 0x7f010021;
        /**
         * footerIndicatorHeight (0x0024) is declared before footerIndicatorStyle (0x0023) and
         * footerLineHeight (0x0022), so reading IDs off the listing order would give wrong
         * numbers.
         */
        public static final int footerIndicatorHeight = 0x7f010024;
        public static final int footerIndicatorStyle = 0x7f010023;
        public static final int footerIndicatorUnderlinePadding = 0x7f010025;
        public static final int footerLineHeight = 0x7f010022;
        public static final int footerPadding = 0x7f010026;
        public static final int linePosition = 0x7f010027;
        public static final int selectedBold = 0x7f010028;
        public static final int titlePadding = 0x7f010029;
        public static final int topPadding = 0x7f01002a;
        public static final int zoomLevel = 0x7f010009;
        /**
         * drag_handle_id, fling_handle_id and click_remove_id are attribute IDs (0x0064 to
         * 0x0066), not view IDs; any view ID comes from the value read for the attribute, not from
         * the constant itself.
         */
        public static final int drag_handle_id = 0x7f010064;
        public static final int drop_animation_duration = 0x7f01005f;
        public static final int drag_edge = 0x7f01003f;
        public static final int show_mode = 0x7f010040;
        public static final int fling_handle_id = 0x7f010065;
        public static final int float_alpha = 0x7f01005c;
        public static final int float_background_color = 0x7f010059;
        public static final int mapid = 0x7f010006;
        public static final int mode = 0x7f01000b;
        public static final int uiControls = 0x7f01000a;
        public static final int viewAbove = 0x7f01000c;
        public static final int viewBehind = 0x7f01000d;
        /**
         * collapsed_height through use_default_controller form the contiguous run 0x0056 to
         * 0x0067, spread across these lines out of ID order.
         */
        public static final int collapsed_height = 0x7f010056;
        public static final int drag_scroll_start = 0x7f010057;
        public static final int max_drag_scroll_speed = 0x7f010058;
        public static final int remove_mode = 0x7f01005a;
        public static final int track_drag_sort = 0x7f01005b;
        public static final int slide_shuffle_speed = 0x7f01005d;
        public static final int remove_animation_duration = 0x7f01005e;
        public static final int drag_enabled = 0x7f010060;
        public static final int sort_enabled = 0x7f010061;
        public static final int remove_enabled = 0x7f010062;
        public static final int drag_start_mode = 0x7f010063;
        public static final int use_default_controller = 0x7f010067;
        public static final int horizontal_spacing = 0x7f010068;
        public static final int vertical_spacing = 0x7f010069;
        /**
         * edge_size to shadow_bottom hold the lowest entries, 0x0000 to 0x0004, in declaration
         * order.
         */
        public static final int edge_size = 0x7f010000;
        public static final int edge_flag = 0x7f010001;
        public static final int shadow_left = 0x7f010002;
        public static final int shadow_right = 0x7f010003;
        public static final int shadow_bottom = 0x7f010004;
        /**
         * radius and measureFactor follow animationVelocity (0x004f) at 0x0050 and 0x0051, and the
         * four inset attributes then take 0x0052 to 0x0055.
         */
        public static final int radius = 0x7f010050;
        public static final int measureFactor = 0x7f010051;
        public static final int insetLeft = 0x7f010052;
        public static final int insetRight = 0x7f010053;
        public static final int insetTop = 0x7f010054;
        public static final int insetBottom = 0x7f010055;
        public static final int onColor = 0x7f01004b;
        public static final int offColor = 0x7f01004c;
        public static final int thumbColor = 0x7f01004d;
        public static final int thumbPressedColor = 0x7f01004e;
        /**
         * onDrawable through thumb_height occupy 0x0041 to 0x004a. thumb_width has the lower ID,
         * 0x0049, although it is declared after thumb_height (0x004a).
         */
        public static final int onDrawable = 0x7f010041;
        public static final int offDrawable = 0x7f010042;
        public static final int thumbDrawable = 0x7f010043;
        public static final int thumb_margin = 0x7f010044;
        public static final int thumb_marginTop = 0x7f010045;
        public static final int thumb_marginBottom = 0x7f010046;
        public static final int thumb_marginLeft = 0x7f010047;
        public static final int thumb_marginRight = 0x7f010048;
        public static final int thumb_height = 0x7f01004a;
        public static final int thumb_width = 0x7f010049;
        /**
         * max sits at 0x0030, inside the run 0x002b to 0x0032 that starts at roundColor, between
         * textSize (0x002f) and textIsDisplayable (0x0031).
         */
        public static final int max = 0x7f010030;
        public static final int roundColor = 0x7f01002b;
        public static final int roundProgressColor = 0x7f01002c;
        public static final int roundWidth = 0x7f01002d;
        public static final int textColor = 0x7f01002e;
        public static final int textSize = 0x7f01002f;
        public static final int textIsDisplayable = 0x7f010031;
        public static final int style = 0x7f010032;
        /**
         * The twelve swipe attributes fill 0x0033 to 0x003e in declaration order.
         */
        public static final int swipeOpenOnLongPress = 0x7f010033;
        public static final int swipeAnimationTime = 0x7f010034;
        public static final int swipeOffsetLeft = 0x7f010035;
        public static final int swipeOffsetRight = 0x7f010036;
        public static final int swipeCloseAllItemsWhenMoveList = 0x7f010037;
        public static final int swipeFrontView = 0x7f010038;
        public static final int swipeBackView = 0x7f010039;
        public static final int swipeMode = 0x7f01003a;
        public static final int swipeActionLeft = 0x7f01003b;
        public static final int swipeActionRight = 0x7f01003c;
        public static final int swipeDrawableChecked = 0x7f01003d;
        public static final int swipeDrawableUnchecked = 0x7f01003e;
}
