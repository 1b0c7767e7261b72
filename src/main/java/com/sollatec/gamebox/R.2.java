package com.sollatec.gamebox;

public final class R {
    public static final class anim {
        /** 启动，进入动画
         */
        public static final int activity_slide_in_left=0x7f040000;	
        public static final int activity_slide_in_right=0x7f040001;
        /** 启动，退出动画
         */
        public static final int activity_slide_out_left=0x7f040002;
        public static final int activity_slide_out_right=0x7f040003; 
        public static final int activity_slide_out_top=0x7f040004; 

        /** 
         * 游戏盒子进入动画 
         */
        public static final int push_up_in=0x7f040011;
        public static final int push_down_out=0x7f040010;
        
        /** grow */
        public static final int grow_from_top = 0x7f040008;
        public static final int grow_from_bottom = 0x7f040005;
        public static final int grow_from_topleft_to_bottomright = 0x7f040009;
        public static final int grow_from_bottomright_to_topleft = 0x7f040007;
        public static final int grow_from_topright_to_bottomleft = 0x7f04000a;
        public static final int grow_from_bottomleft_to_topright = 0x7f040006;
        public static final int grow_from_transparent_to_real = 0x7f04000b;
        
        /** shrink */
        public static final int shrink_from_top = 0x7f040015;
        public static final int shrink_from_bottom = 0x7f040012;
        public static final int shrink_from_topleft_to_bottomright = 0x7f040016;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040014;
        public static final int shrink_from_topright_to_bottomleft = 0x7f040017;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040013;

        
        public static final int popu_grow_from_bottom = 0x7f04000c;
        public static final int popu_grow_from_top = 0x7f04000d;
        public static final int popu_shrink_from_bottom = 0x7f04000e;
        public static final int popu_shrink_from_top = 0x7f04000f;
        
        /**首页中leve1和leve2 文件切换动画*/
    	public static final int viewfliper_slide_in_right=0x7f040018;
        public static final int viewfliper_slide_out_left=0x7f040019;
    }
    
    public static final class attr{
    	public static final int customDownStyle = 0x7f010000;	//自定义style
    	public static final int namepaint_color = 0x7f010001;	//写禁用和未禁用画笔颜色
    	public static final int typepaint_color = 0x7f010002; //只写test中未开始下载的描述画笔颜色
    	public static final int namepaint_size=0x7f010003;  //禁用游戏的名称的文字大小
    	public static final int typepaint_size=0x7f010004;
    	public static final int paint_gravity = 0x7f010005;  //文字对齐方式
    	public static final int icon = 0x7f010006;  //禁用时，icon图标
    	public static final int text = 0x7f010007;  //禁用时，需要写的文字
    	public static final int text_color = 0x7f010008;  //button默认显示时候的文字颜色
    	public static final int text_size = 0x7f010009;  //button默认显示时候的文字大小
    	public static final int item_name = 0x7f01000A;  //列表名称和分类中，展示名称
    	public static final int item_background = 0x7f01000B;  //列表名称和分类中，展示的图片
    	public static final int pie_mode = 0x7f01000F;  
    	public static final int drawable_mode = 0x7f01000E;  
    	public static final int separator_visible = 0x7f01000D; //可见性的标识， false 则不可见，true可见
    	public static final int item_margin = 0x7f01005B; 
    	public static final int title_mode = 0x7f01000C; 
    	public static final int background = 0x7f010010;
    	public static final int rightClick = 0x7f010019; 
    	public static final int leftClick = 0x7f010018;
    	public static final int rightmargin = 0x7f010017;
    	public static final int leftmargin = 0x7f010016;
    	public static final int majorWeight = 0x7f01001A;
    	public static final int minorWeight = 0x7f01001B;
    	public static final int rightIcon = 0x7f010012;
    	public static final int leftIcon= 0x7f010011;
    	public static final int textTitle=0x7f010013;
    	public static final int textColor=0x7f010014;
    	public static final int textSize=0x7f010015;
    	public static final int centerDark=0x7f01001E;
    	public static final int topDark=0x7f01001D;
    	public static final int fullDark=0x7f01001C;
    	public static final int centerBright=0x7f010022;
    	public static final int topBright=0x7f010021;
    	public static final int fullBright=0x7f010020;
    	public static final int bottomDark = 0x7f01001F;
    	public static final int bottomBright = 0x7f010023;
    	public static final int centerMedium = 0x7f010025;
    	public static final int bottomMedium = 0x7f010024;
    	public static final int btn_title=0x7f010026;
    	public static final int btn_second_title=0x7f010027;
    	public static final int alertDialogStyle=0x7f010028;
    	public static final int switcher_border=0x7f010029;
    	public static final int switcher_icon=0x7f01002A;
    	public static final int switcher_state=0x7f01002B;
    	public static final int switcher_label=0x7f01002C;
    	public static final int switcher_color=0x7f01002D;
    	public static final int title_text = 0x7f01002E;
    	public static final int title_color = 0x7f01002F;
    	public static final int board_text = 0x7f010030;
    	public static final int board_text_color = 0x7f010031;
    	public static final int board_text_size = 0x7f010032;
    	
    	public static final int home_img = 0x7f010033;
    	public static final int home_title = 0x7f010034;
    	public static final int bottom_left_text = 0x7f010035;
    	public static final int bottom_right_text = 0x7f010036;
    	public static final int mode = 0x7f010038;
    	public static final int orientation = 0x7f010037;
    	public static final int viewAbove = 0x7f010039;
    	public static final int viewBehind = 0x7f01003A;
    	public static final int behindOffset = 0x7f01003B;
    	public static final int behindWidth = 0x7f01003C;
    	public static final int behindScrollScale = 0x7f01003D;
    	public static final int touchModeAbove = 0x7f01003E;
    	public static final int touchModeBehind = 0x7f01003F;
    	public static final int shadowDrawable = 0x7f010040;
    	public static final int shadowWidth = 0x7f010041;
    	public static final int fadeEnabled = 0x7f010042;
    	public static final int fadeDegree = 0x7f010043;
    	
    	public static final int selectorEnabled = 0x7f010044;
    	public static final int selectorDrawable = 0x7f010045;
    	public static final int app_wall_icon = 0x7f010046;
    	public static final int app_wall_title = 0x7f010047;
    	public static final int app_wall_title_textcolor = 0x7f010048;
    	public static final int app_wall_title_textsize = 0x7f010049;
    	public static final int tip_icon = 0x7f01004A;
    	public static final int skin_name = 0x7f01004B;
    	public static final int skin_src = 0x7f01004C;
    	public static final int item_text = 0x7f01004D;
    	
    	public static final int pstsIndicatorColor=0x7f01004E;
    	public static final int pstsUnderlineColor=0x7f01004F;
    	public static final int pstsDividerColor=0x7f010050;
    	public static final int pstsIndicatorHeight=0x7f010051;
    	public static final int pstsUnderlineHeight=0x7f010052;
    	public static final int pstsDividerPadding=0x7f010053;
    	public static final int pstsTabPaddingLeftRight=0x7f010054;
    	public static final int pstsScrollOffset=0x7f010055;
    	public static final int pstsTabBackground=0x7f010056;
    	public static final int pstsShouldExpand=0x7f010057;
    	public static final int pstsTextAllCaps=0x7f010058;
    	public static final int column_count_portrait = 0x7f010059;
    	public static final int column_count_landscape = 0x7f01005A;
    	public static final int grid_paddingLeft = 0x7f01005C;
    	public static final int grid_paddingRight = 0x7f01005D;
    	public static final int grid_paddingTop = 0x7f01005E;
    	public static final int grid_paddingBottom = 0x7f01005F;
    	
    	public static final int image_top = 0x7f010060;
    	public static final int image_bottom = 0x7f010061;
    	
    	public static final int progress = 0x7f010062;
    	public static final int max = 0x7f010063;
    	
    	public static final int progress_unreached_color = 0x7f010064;
    	public static final int progress_reached_color = 0x7f010065;
    	public static final int progress_reached_bar_height = 0x7f010066;
    	public static final int progress_unreached_bar_height = 0x7f010067;
    	public static final int progress_text_size = 0x7f010068;
    	public static final int progress_text_color = 0x7f010069;
    	public static final int progress_text_offset = 0x7f01006A;
    	public static final int background_pressed = 0x7f01006B;

    	public static final int image = 0x7f01006C;
    	public static final int image_width = 0x7f01006D;
    	public static final int image_height = 0x7f01006E;
    }
    
    /**游戏盒子在values/colors.xml中新增颜色加*/
    public static final class color{
    	public static final int doc_blue = 0x7f070003;
    	public static final int doc_red = 0x7f070002;
    	public static final int doc_blue_deep = 0x7f070008;
    	public static final int black = 0x7f07000A;
    	public static final int white = 0x7f070009;
    	public static final int dark_grey = 0x7f070004;
    	public static final int grey = 0x7f07000D;
    	public static final int light_grey = 0x7f070005;
    	public static final int doc_1 = 0x7f070006;
    	public static final int doc_2 = 0x7f070007;
    	public static final int main_bg = 0x7f070000;
    	public static final int white_button_text_color = 0x7f070001;
    	public static final int yellow = 0x7f07000F;
    	public static final int orange = 0x7f07000C;
    	public static final int green = 0x7f07000B;
    	public static final int transparent = 0x7f070012;
    	public static final int blue = 0x7f07000E;
    	public static final int gray = 0x7f070010;
    	public static final int color_popup = 0x7f070011;
    	/** 分类的背景颜色 */
    	public static final int  list_cate_title_background=0x7f070014;
    	/** textview底部的阴影颜色 */
    	 public static final int  text_shadow=0x7f070013;
    	/** mint tab已点击颜色   */
        public static final int mint_tab_focus=0x7f070015;
        /** mint tab未点击颜色 */
        public static final int mint_tab_nofocus=0x7f070016;
        /** top隐藏按钮颜色 */
        public static final int strongbox_black=0x7f070017;
        /** top隐藏按钮字体颜色 */
        public static final int strongbox_btn_text_color=0x7f070018;
        public static final int btn_pressed_color = 0x7f070019;
        public static final int strongbox_empty_text_color=0x7f07001A;
        public static final int title_background=0x7f07001B;
        /**标题的颜色*/
        public static final int title_text_color=0x7f07001C;
        public static final int pws_title_backgound=0x7f07001E;
        public static final int pws_title_text=0x7f07001F;
        public static final int check_text_color = 0x7f070020;
        /**全局默认白色*/
        public static final int global_normal_bg_color = 0x7f070021;
       
        public static final int privacy_activity_background_color = 0x7f070022;
        public static final int color_black = 0x7f07001D;
        /**阅读列表中，标题加粗颜色*/
        public static final int raider_list_title_read = 0x7f070030;
        /**阅读列表中，标题加粗颜色*/
        public static final int raider_list_title_unread = 0x7f07002F;
        public static final int bg_color_deep = 0x7f070031;
        /**搜索框输入的文字的颜色*/
        public static final int text_color=0x7f070032;
        public static final int main_tab_area_title_color=0x7f070033;
        public static final int main_tab_area_title_v_color=0x7f070034;
        public static final int main_tab_raider_title_color=0x7f070035;
        public static final int main_tab_hot_area_bg_color = 0x7f070036;
        public static final int main_tab_hot_area_reset_color = 0x7f070037;
        public static final int main_tab_hot_area_reset_line_color = 0x7f070038;
        
        public static final int main_list_item_click = 0x7f070039;
        public static final int main_list_item_click2 = 0x7f07003A;
        public static final int main_grid_list_item_click = 0x7f07003B;

        public static final int raider_readed = 0x7f07003D;
        public static final int raider_unread = 0x7f07003C;
        public static final int more_background = 0x7f07003E;
        
        public static final int more_text_color = 0x7f07003F;
        public static final int more_count_color = 0x7f070040;
        public static final int more_game_share_line = 0x7f070045;
        public static final int more_game_mgr_item_color = 0x7f070041;
        public static final int more_game_mgr_item_line_color = 0x7f070042;
        /**更多游戏管理中，进度条完成的颜色*/
        public static final int more_game_progressbar_reached_color = 0x7f070044;
        public static final int more_game_progressbar_unreached_color = 0x7f070043;
        public static final int more_game_setting_text_color = 0x7f070046;
        public static final int more_game_setting_text_background_color = 0x7f070047;
        public static final int more_game_about_text_color = 0x7f070048;

        public static final int apk_state_bt_start_color = 0x7f070049;
        public static final int apk_state_bt_stop_color = 0x7f07004A;
        public static final int apk_state_bt_install_color = 0x7f07004B;
        public static final int main_title_btn_select_color = 0x7f07004C;
        
        public static final int dialog_positive_text = 0x7f07004D;
        public static final int dialog_positive_line = 0x7f07004E;
        
        public static final int feedback_text_count_color = 0x7f07004F;
        public static final int feedback_text_send_default = 0x7f070050;
        public static final int feedback_text_send = 0x7f070051;
        public static final int feedback_send_line = 0x7f070052;

        public static final int tab_unselect_color_name = 0x7f070029;
        public static final int tab_color_name = 0x7f070028;
        public static final int background_tab_pressed = 0x7f07002A;
        public static final int main_title_color = 0x7f07002B;
        
        public static final int add_net_name_color = 0x7f07002C;
        public static final int add_net_size_color = 0x7f07002D;
        
        public static final int btn_text_pressed = 0x7f070023;
        
        public static final int old_game_stroke = 0x7f070053;

        public static final int btn_text_dialog = 0x7f070025;
        public static final int level2_line = 0x7f070026;
        public static final int float_btn_color = 0x7f070027;
        public static final int grey_disable = 0x7f070024;
        public static final int search_bt_txt_color = 0x7f070060;
        public static final int selector_text_btn = 0x7f070061;
        public static final int selector_text_link = 0x7f070062;
        /** 更多游戏中有变色操作的item */
        public static final int more_gridview_item_click = 0x7F070057;
        public static final int preview_default_img_color = 0x7F070054;
        public static final int half_transparent = 0x7F07002E;
        public static final int share_raider_background = 0x7f070055;
        public static final int more_count_text = 0x7f070056;
        public static final int icon_loading_background = 0x7f070058;
        public static final int rwd_time_pro = 0x7f070059;
        public static final int rwd_time_end = 0x7f07005A;
        public static final int rwd_time_got = 0x7f07005B;
        public static final int rwd_item_title_bg_color = 0x7f07005C;
        public static final int rwd_item_image_bg_color = 0x7f07005D;
        public static final int raiderdialog_selector_color = 0x7f07005E;

        public static final int main_tab_text_color = 0x7f07005F;  

    }
    
    public static final class dimen{
    	public static final int windowTitleHeightSize=0x7f080000;
    	
    	public static final int home_level2_height=0x7f080001;
    	public static final int home_level2_padding=0x7f080002;
    	//首页二级目录到文字距离
    	public static final int levle2_bar_spaces=0x7f080003;
    	public static final int levle2_bar_padding_text=0x7f080004;
    	public static final int levle2_bar_textsize=0x7f080005;
    	public static final int strongbox_main_image_margintop=0x7f080006;
    	//保密箱标题栏高度
    	public static final int pws_title_height=0x7f080007;
    	//更多游戏列表栏目下的icon属性
    	public static final int celllayout_cellicon_width=0x7f080008;
    	public static final int celllayout_cellicon_height = 0x7f080009;
    	
    	//更多游戏列表栏目的单元格属性
    	public static final int celllayout_cellcontainer_width=0x7f08000A;
    	public static final int celllayout_cellcontainer_height = 0x7f08000B;
    	public static final int celllayout_cellcontainer_height_test = 0x7f08000C;
    	
    	public static final int celllayout_cellicon_height_padding=0x7f080014;
    	
    	public static final int raider_main_list_item_image_width=0x7f08000F;
    	public static final int raider_main_list_item_image_height=0x7f080010;
    	public static final int raider_main_list_item_title_size=0x7f080011;
    	public static final int raider_main_list_item_title_content=0x7f080012;
    	
    	public static final int setting_size = 0x7f080013;
    	
    	public static final int setting_main_list_width=0x7f080015;
    	public static final int setting_main_list_height=0x7f080016;
    	public static final int setting_main_list_icon_width=0x7f080017;
    	public static final int setting_main_list_icon_height=0x7f080018;
    	
    	public static final int setting_about_image_size=0x7f080019;
    	
    	public static final int setting_setting_list_icon_width = 0x7f08000D;
    	public static final int setting_setting_list_icon_height = 0x7f08000E;
    	
    	public static final int raider_collect_prompt_size = 0x7f08001A;
    	public static final int setting_des_size = 0x7f08001B;
    	public static final int celllayout_cellicon_textsize=0x7f08001C;
    	
    	public static final int gui_text_margin_bottom = 0x7f08001D;
    	
    	public static final int float_dialog_bottom_margin = 0x7f08001E;
    	

    }
}
