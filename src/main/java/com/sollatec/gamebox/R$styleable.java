/*
 * Pairs each int[] of attribute identifiers with int constants naming positions in it: the
 * constant Array_attr is an index into the array Array, and every index declared here lies within
 * its array's length, so Array[Array_attr] yields that attribute's identifier. Array slots and
 * index constants have to change together, since reordering or resizing an array without updating
 * its indexes shifts each lookup onto a different slot. The index constants are compile-time
 * constants copied into reading classes, while the arrays are ordinary static fields read when
 * used. Indexes are listed by name rather than by value.
 */
package com.sollatec.gamebox;

public final class R$styleable
{
    /**
     * Ten identifiers rising by one from 2130771996 to 2130772005, addressed by indexes 0 through
     * 9 below.
     */
    public static final int[] AlertDialogTheme = {
        2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005
    };
    /**
     * bottomBright is 7, so AlertDialogTheme[7] gives 2130772003; fullDark at 0 gives the first
     * element, 2130771996, and centerMedium at 9 the last, 2130772005.
     */
    public static final int AlertDialogTheme_bottomBright = 7;
    public static final int AlertDialogTheme_bottomDark = 3;
    public static final int AlertDialogTheme_bottomMedium = 8;
    public static final int AlertDialogTheme_centerBright = 6;
    public static final int AlertDialogTheme_centerDark = 2;
    public static final int AlertDialogTheme_centerMedium = 9;
    public static final int AlertDialogTheme_fullBright = 4;
    public static final int AlertDialogTheme_fullDark = 0;
    public static final int AlertDialogTheme_topBright = 5;
    public static final int AlertDialogTheme_topDark = 1;
    /**
     * A single-element array, so pie_mode's index 0 is the only valid one; any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] CommonPieProgressBar = {
        2130771983
    };
    public static final int CommonPieProgressBar_pie_mode = 0;
    /**
     * An array here, unlike the int of the same name in R$style; customDownStyle at 0 reads its
     * only entry, 2130771968.
     */
    public static final int[] DoctorAn_Theme = {
        2130771968
    };
    public static final int DoctorAn_Theme_customDownStyle = 0;
    public static final int[] FlipViewController = {
        2130772023
    };
    public static final int FlipViewController_orientation = 0;
    /**
     * Nine entries from 2130772066 to 2130772074; progress is index 0 and max is 1, so
     * NumberProgressBar[1] is 2130772067, and progress_text_offset at 8 reads the last,
     * 2130772074.
     */
    public static final int[] NumberProgressBar = {
        2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074
    };
    public static final int NumberProgressBar_max = 1;
    public static final int NumberProgressBar_progress = 0;
    public static final int NumberProgressBar_progress_reached_bar_height = 4;
    public static final int NumberProgressBar_progress_reached_color = 3;
    public static final int NumberProgressBar_progress_text_color = 7;
    public static final int NumberProgressBar_progress_text_offset = 8;
    public static final int NumberProgressBar_progress_text_size = 6;
    public static final int NumberProgressBar_progress_unreached_bar_height = 5;
    public static final int NumberProgressBar_progress_unreached_color = 2;
    /**
     * Eleven entries over two source lines, 2130772046 through 2130772056, so valid indexes run 0
     * to 10 and pstsTextAllCaps, at 10, reads the final 2130772056.
     */
    public static final int[] PagerSlidingTabStrip = {
        2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 
        2130772056
    };
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    /**
     * The last entry, 2130772065, is followed directly by the first NumberProgressBar entry,
     * 2130772066, although the two arrays are declared apart.
     */
    public static final int[] PaoPaoButton = {
        2130772064, 2130772065
    };
    public static final int PaoPaoButton_image_bottom = 1;
    public static final int PaoPaoButton_image_top = 0;
    /**
     * item_name is index 0, giving 2130771978; separator_visible at 3 gives 2130771981.
     */
    public static final int[] RabbishFileItemLayout = {
        2130771978, 2130771979, 2130771980, 2130771981
    };
    public static final int RabbishFileItemLayout_item_background = 1;
    public static final int RabbishFileItemLayout_item_name = 0;
    public static final int RabbishFileItemLayout_separator_visible = 3;
    public static final int RabbishFileItemLayout_title_mode = 2;
    public static final int[] Skin = {
        2130772043, 2130772044
    };
    public static final int Skin_skin_name = 0;
    public static final int Skin_skin_src = 1;
    /**
     * Fourteen entries, 2130772024 to 2130772037; mode at 0 gives 2130772024 and selectorDrawable
     * at 13 gives 2130772037.
     */
    public static final int[] SlidingMenu = {
        2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 
        2130772034, 2130772035, 2130772036, 2130772037
    };
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    /**
     * Column counts take indexes 0 and 1, item_margin 2, and the four grid paddings 3 to 6, so
     * grid_paddingBottom reads 2130772063.
     */
    public static final int[] StaggeredGridView = {
        2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063
    };
    public static final int StaggeredGridView_column_count_landscape = 1;
    public static final int StaggeredGridView_column_count_portrait = 0;
    public static final int StaggeredGridView_grid_paddingBottom = 6;
    public static final int StaggeredGridView_grid_paddingLeft = 3;
    public static final int StaggeredGridView_grid_paddingRight = 4;
    public static final int StaggeredGridView_grid_paddingTop = 5;
    public static final int StaggeredGridView_item_margin = 2;
    /**
     * Ten entries starting at 2130771984; background at 0 reads that value and rightClick at 9
     * reads 2130771993.
     */
    public static final int[] StrongBoxTitle = {
        2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993
    };
    public static final int StrongBoxTitle_background = 0;
    public static final int StrongBoxTitle_leftClick = 8;
    public static final int StrongBoxTitle_leftIcon = 1;
    public static final int StrongBoxTitle_leftmargin = 6;
    public static final int StrongBoxTitle_rightClick = 9;
    public static final int StrongBoxTitle_rightIcon = 2;
    public static final int StrongBoxTitle_rightmargin = 7;
    public static final int StrongBoxTitle_textColor = 4;
    public static final int StrongBoxTitle_textSize = 5;
    public static final int StrongBoxTitle_textTitle = 3;
    public static final int[] SuiAppWallView = {
        2130772038, 2130772039, 2130772040, 2130772041, 2130772042
    };
    public static final int SuiAppWallView_app_wall_icon = 0;
    public static final int SuiAppWallView_app_wall_title = 1;
    public static final int SuiAppWallView_app_wall_title_textcolor = 2;
    public static final int SuiAppWallView_app_wall_title_textsize = 3;
    public static final int SuiAppWallView_tip_icon = 4;
    /**
     * title_text at 0 reads 2130772014 and title_color at 1 reads 2130772015.
     */
    public static final int[] SuiCustom1TitleEx = {
        2130772014, 2130772015
    };
    public static final int SuiCustom1TitleEx_title_color = 1;
    public static final int SuiCustom1TitleEx_title_text = 0;
    public static final int[] SuiCustomBoard = {
        2130772016, 2130772017, 2130772018
    };
    public static final int SuiCustomBoard_board_text = 0;
    public static final int SuiCustomBoard_board_text_color = 1;
    public static final int SuiCustomBoard_board_text_size = 2;
    public static final int[] SuiIconTextButton = {
        2130771974, 2130771975, 2130771976, 2130771977
    };
    public static final int SuiIconTextButton_icon = 0;
    public static final int SuiIconTextButton_text = 1;
    public static final int SuiIconTextButton_text_color = 2;
    public static final int SuiIconTextButton_text_size = 3;
    public static final int[] SysAccOneShotAnimation = {
        2130771982
    };
    public static final int SysAccOneShotAnimation_drawable_mode = 0;
    public static final int[] UPRadioButton = {
        2130772045
    };
    public static final int UPRadioButton_item_text = 0;
    /**
     * majorWeight at 0 reads 2130771994 and minorWeight at 1 reads 2130771995.
     */
    public static final int[] WeightedLinearLayout = {
        2130771994, 2130771995
    };
    public static final int WeightedLinearLayout_majorWeight = 0;
    public static final int WeightedLinearLayout_minorWeight = 1;
    /**
     * Lowercase array names come after every capitalized one, matching the name ordering of the
     * rest of the class; namepaint_color at 0 reads 2130771969.
     */
    public static final int[] call_wd_autoscroll_view = {
        2130771969, 2130771970, 2130771971, 2130771972, 2130771973
    };
    public static final int call_wd_autoscroll_view_namepaint_color = 0;
    public static final int call_wd_autoscroll_view_namepaint_size = 2;
    public static final int call_wd_autoscroll_view_paint_gravity = 4;
    public static final int call_wd_autoscroll_view_typepaint_color = 1;
    public static final int call_wd_autoscroll_view_typepaint_size = 3;
    public static final int[] selectorImageview = {
        2130772075, 2130772076, 2130772077, 2130772078
    };
    public static final int selectorImageview_background_pressed = 0;
    public static final int selectorImageview_image = 1;
    public static final int selectorImageview_image_height = 3;
    public static final int selectorImageview_image_width = 2;
    /**
     * Field names put the array name before the attribute name, which yields
     * switcher_switcher_label; that index, 3, reads 2130772012, while switcher_color at 4 reads
     * the last entry, 2130772013.
     */
    public static final int[] switcher = {
        2130772009, 2130772010, 2130772011, 2130772012, 2130772013
    };
    public static final int switcher_switcher_border = 0;
    public static final int switcher_switcher_color = 4;
    public static final int switcher_switcher_icon = 1;
    public static final int switcher_switcher_label = 3;
    public static final int switcher_switcher_state = 2;
}
