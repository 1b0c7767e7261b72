/*
 * Gives each style name a fixed int identifier as a public static final field, with no methods or
 * state beyond these constants. Because every field is a compile-time constant, Java copies its
 * value into any class that reads it, so a changed number reaches callers only after they are
 * recompiled. Fields are declared in name order while their numbers follow a separate order, so a
 * value can't be found or worked out from its place in the list.
 */
package com.sollatec.gamebox;

/**
 * No constructor is declared, so Java supplies a public no-argument one; with only static fields,
 * an instance carries nothing.
 */
public final class R$style
{
    /**
     * R$styleable declares the same name as an int[]; here it is a single int, 2131034148, so code
     * that statically imports both classes has to qualify which one it means.
     */
    public static final int AlertDialogTheme = 2131034148;
    public static final int Animations = 2131034118;
    public static final int AnimationsActivityTopOut = 2131034127;
    /**
     * Shares the Animations prefix but sits at 2131034236, far from Animations at 2131034118, so
     * one identifier can't be reached by adding an offset to a related one.
     */
    public static final int Animations_GrowFromBottom = 2131034236;
    public static final int Animations_GrowFromTop = 2131034237;
    /**
     * The four PopDownMenu constants happen to be consecutive, 2131034119 for the base, then Left
     * 120, Right 121 and Center 122, yet Center is declared before Left, so source order and
     * numeric order differ even inside one group.
     */
    public static final int Animations_PopDownMenu = 2131034119;
    public static final int Animations_PopDownMenu_Center = 2131034122;
    public static final int Animations_PopDownMenu_Left = 2131034120;
    public static final int Animations_PopDownMenu_Right = 2131034121;
    /**
     * PopUpMenu continues the run right after PopDownMenu_Center: base 2131034123, Left 124, Right
     * 125, Center 126.
     */
    public static final int Animations_PopUpMenu = 2131034123;
    public static final int Animations_PopUpMenu_Center = 2131034126;
    public static final int Animations_PopUpMenu_Left = 2131034124;
    public static final int Animations_PopUpMenu_Right = 2131034125;
    public static final int BackgroundOnly = 2131034226;
    /**
     * Values 2131034246 through 2131034252 interleave the DoctorAn names with SuiDialogTheme at
     * 2131034247 and fctl_dialog at 2131034249, so a shared prefix does not mark a contiguous
     * block.
     */
    public static final int DoctorAnPws = 2131034252;
    public static final int DoctorAn_Dialog_Theme = 2131034248;
    public static final int DoctorAn_Dialog_ipt_Theme = 2131034250;
    public static final int DoctorAn_Dialog_ipt_Theme2 = 2131034251;
    /**
     * R$styleable also declares DoctorAn_Theme, as a one-element array with index constant
     * DoctorAn_Theme_customDownStyle; that array and this int are separate fields holding
     * different values.
     */
    public static final int DoctorAn_Theme = 2131034246;
    public static final int DownTitleStyle = 2131034139;
    public static final int DownTitleStyle_hot = 2131034140;
    public static final int FullScreenTheme = 2131034255;
    public static final int MintCheckBox = 2131034117;
    public static final int MyDialogStyle = 2131034130;
    /**
     * The eight NumberProgressBar_ constants fill 2131034131 to 2131034138: Default 131,
     * Passing_Green 132, Beauty_Red 133, Warning_Red 134, Relax_Blue 135, Grace_Yellow 136,
     * Funny_Orange 137 and Twinkle_Night 138, while the name-sorted declarations put Beauty_Red
     * first.
     */
    public static final int NumberProgressBar_Beauty_Red = 2131034133;
    public static final int NumberProgressBar_Default = 2131034131;
    public static final int NumberProgressBar_Funny_Orange = 2131034137;
    public static final int NumberProgressBar_Grace_Yellow = 2131034136;
    public static final int NumberProgressBar_Passing_Green = 2131034132;
    public static final int NumberProgressBar_Relax_Blue = 2131034135;
    public static final int NumberProgressBar_Twinkle_Night = 2131034138;
    public static final int NumberProgressBar_Warning_Red = 2131034134;
    public static final int ParentPath_Style = 2131034225;
    /**
     * ProgressBarStyleHorizontalPowerItem, declared last of these six, holds 2131034212, just
     * below this base value of 2131034213.
     */
    public static final int ProgressBarStyleHorizontal = 2131034213;
    public static final int ProgressBarStyleHorizontalColorRed = 2131034217;
    public static final int ProgressBarStyleHorizontalColorYellow = 2131034216;
    public static final int ProgressBarStyleHorizontalNormal = 2131034215;
    public static final int ProgressBarStyleHorizontalPower = 2131034214;
    public static final int ProgressBarStyleHorizontalPowerItem = 2131034212;
    public static final int ReadMessageStyleLarge = 2131034201;
    public static final int ReadMessageStyleMedium = 2131034203;
    public static final int ReadMessageStyleSmall = 2131034202;
    public static final int Slide_AppTheme = 2131034257;
    public static final int SuiAutoComplete = 2131034153;
    public static final int SuiButton = 2131034143;
    public static final int SuiCheckBox = 2131034149;
    public static final int SuiCheckListView = 2131034152;
    public static final int SuiDialogTheme = 2131034247;
    public static final int SuiEditText = 2131034144;
    public static final int SuiListView = 2131034151;
    public static final int SuiTextAppearanceMedium = 2131034175;
    public static final int SuiTextAppearanceMediumInverse = 2131034176;
    public static final int SuiTextAppearanceSmall = 2131034174;
    public static final int SuiTextView = 2131034145;
    public static final int SuiWinTitleBackground = 2131034146;
    public static final int SuiWindowTitle = 2131034147;
    public static final int Sui_DialogPreference = 2131034173;
    public static final int Sui_Preference = 2131034172;
    public static final int UnreadMessageStyleLarge = 2131034198;
    public static final int UnreadMessageStyleMedium = 2131034200;
    public static final int UnreadMessageStyleSmall = 2131034199;
    /**
     * Lowercase-initial names start here, after every capitalized one, because the sort compares
     * character codes and uppercase letters come first; activityAnimation still holds 2131034258.
     */
    public static final int activityAnimation = 2131034258;
    public static final int activityFromTransparentToReal = 2131034128;
    public static final int activityTheme = 2131034243;
    public static final int anti_danger_dialog_style = 2131034211;
    public static final int anti_log_list_tv_item = 2131034210;
    public static final int anti_top_img_margin = 2131034208;
    public static final int anti_top_img_right_margin = 2131034209;
    public static final int anti_top_margin = 2131034207;
    public static final int backup_main_style = 2131034191;
    public static final int btn_green = 2131034234;
    public static final int btn_green_big = 2131034235;
    public static final int button_size = 2131034190;
    public static final int default_font_size = 2131034187;
    /**
     * fctl_checkbox, 2131034112, is the lowest value declared here; main_tab_btn,
     * main_list_item_text, main_list_item_sub_text and main_list_item_img follow it at 113 to 116.
     */
    public static final int fctl_checkbox = 2131034112;
    public static final int fctl_dialog = 2131034249;
    public static final int floatSearchDialogTheme = 2131034245;
    public static final int floatWindowDialogTheme = 2131034244;
    public static final int headline_data_font_size = 2131034197;
    public static final int headline_font_size = 2131034195;
    public static final int health_check_progressbar_style = 2131034164;
    public static final int interceptDetailDialogBtnStyle = 2131034242;
    public static final int intercept_add_blacklist_dialog = 2131034253;
    /**
     * The font-size constants form one run: xxxlarge_font_size 2131034179, xxlarge 180, xlarge
     * 181, large 182, medium 183, small 184, xsmall 185, xxsmall 186 and default_font_size 187,
     * with subject 177 and summary 178 just before.
     */
    public static final int large_font_size = 2131034182;
    public static final int listCateStyle = 2131034206;
    public static final int listCateTextStyle = 2131034205;
    public static final int main_button_shadow = 2131034160;
    public static final int main_list_item_img = 2131034116;
    public static final int main_list_item_sub_text = 2131034115;
    public static final int main_list_item_text = 2131034114;
    public static final int main_notify_button_shadow = 2131034161;
    public static final int main_tab_btn = 2131034113;
    public static final int medium_font_size = 2131034183;
    public static final int normal_button = 2131034192;
    public static final int privacy_activity_style = 2131034254;
    public static final int pwsListCateStyle = 2131034232;
    public static final int roomRatingBar = 2131034141;
    public static final int small_font_size = 2131034184;
    public static final int strongbox_main_icon_style = 2131034223;
    public static final int strongbox_main_icon_up_style = 2131034224;
    public static final int strongbox_main_style = 2131034227;
    public static final int strongbox_main_view_style = 2131034228;
    public static final int strongbox_option_style = 2131034222;
    public static final int strongbox_text_style = 2131034221;
    public static final int strongbox_type_right_folder_style = 2131034220;
    public static final int strongbox_type_right_style = 2131034219;
    public static final int strongbox_type_style = 2131034218;
    public static final int sub_headline_font_size = 2131034196;
    public static final int subject_font_size = 2131034177;
    public static final int sui_auto_editview_style = 2131034233;
    /**
     * sui_btn_default sits at 2131034150, apart from the other sui_btn_ constants, which span
     * 2131034154 to 2131034159 plus sui_btn_gray at 2131034162.
     */
    public static final int sui_btn_default = 2131034150;
    public static final int sui_btn_down = 2131034156;
    public static final int sui_btn_gray = 2131034162;
    public static final int sui_btn_green = 2131034159;
    public static final int sui_btn_green_shadow = 2131034158;
    public static final int sui_btn_middle = 2131034157;
    public static final int sui_btn_up = 2131034155;
    public static final int sui_btn_whole = 2131034154;
    public static final int sui_chechbox = 2131034168;
    public static final int sui_checkbox_btn = 2131034169;
    public static final int sui_editview_style = 2131034167;
    public static final int sui_popframe_style = 2131034171;
    public static final int sui_progressbar = 2131034165;
    public static final int sui_progressbar_horizontal = 2131034163;
    public static final int sui_radio_btn = 2131034170;
    public static final int sui_sysaccelerate_progressbar = 2131034166;
    public static final int summary_font_size = 2131034178;
    public static final int tab_text_size = 2131034194;
    /**
     * The four textShadow constants take the consecutive values 2131034238 to 2131034241.
     */
    public static final int textShadowBlack = 2131034238;
    public static final int textShadowBlackDark = 2131034239;
    public static final int textShadowBlackUp = 2131034240;
    public static final int textShadowWhite = 2131034241;
    public static final int textview_shadow_style = 2131034129;
    public static final int titleBackStyle = 2131034230;
    public static final int titleBackgroundStyle = 2131034229;
    public static final int titleTextStyle = 2131034231;
    public static final int title_text_size = 2131034193;
    /**
     * translucent, 2131034256, sits beside FullScreenTheme 255, Slide_AppTheme 257 and
     * activityAnimation 258, the highest value in this class.
     */
    public static final int translucent = 2131034256;
    public static final int tv_bigflowswindowFlowsInfo_style = 2131034142;
    public static final int view_seperator = 2131034204;
    public static final int widget_title_font_size = 2131034189;
    public static final int window_title_font_size = 2131034188;
    public static final int xlarge_font_size = 2131034181;
    public static final int xsmall_font_size = 2131034185;
    public static final int xxlarge_font_size = 2131034180;
    public static final int xxsmall_font_size = 2131034186;
    public static final int xxxlarge_font_size = 2131034179;
}
