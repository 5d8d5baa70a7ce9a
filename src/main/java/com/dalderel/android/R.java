package com.dalderel.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int activity_close_from_top_in=0x7f040000;
        public static final int activity_close_from_top_out=0x7f040001;
        public static final int activity_close_in_anim=0x7f040002;
        public static final int activity_close_out_anim=0x7f040003;
        public static final int activity_fade_in=0x7f040004;
        public static final int activity_fade_in_1=0x7f040005;
        public static final int activity_fade_out=0x7f040006;
        public static final int activity_open_from_bottom_in=0x7f040007;
        public static final int activity_open_from_bottom_out=0x7f040008;
        public static final int activity_open_in_anim=0x7f040009;
        public static final int activity_open_out_anim=0x7f04000a;
        public static final int activity_scale_in_anim=0x7f04000b;
        public static final int activity_scale_out_anim=0x7f04000c;
        public static final int float_in=0x7f04000d;
        public static final int float_out=0x7f04000e;
        public static final int hold=0x7f04000f;
        public static final int in=0x7f040010;
        public static final int in_animation=0x7f040011;
        public static final int no_anim=0x7f040012;
        public static final int no_anim_out=0x7f040013;
        public static final int out=0x7f040014;
        public static final int out_animation=0x7f040015;
        public static final int popup_hide=0x7f040016;
        public static final int popup_show=0x7f040017;
        public static final int progressbar_star_1=0x7f040018;
        public static final int progressbar_star_2=0x7f040019;
        public static final int umeng_fb_slide_in_from_left=0x7f04001a;
        public static final int umeng_fb_slide_in_from_right=0x7f04001b;
        public static final int umeng_fb_slide_out_from_left=0x7f04001c;
        public static final int umeng_fb_slide_out_from_right=0x7f04001d;
        public static final int umeng_socialize_fade_in=0x7f04001e;
        public static final int umeng_socialize_fade_out=0x7f04001f;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040020;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040021;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040022;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040023;
    }
    public static final class styleable {
        /** Attributes that can be used with a BorderButton.
           @see #BorderButton_borderDisable
           @see #BorderButton_borderNormal
           @see #BorderButton_borderPressed
           @see #BorderButton_paddingBottom
           @see #BorderButton_paddingLeft
           @see #BorderButton_paddingRight
           @see #BorderButton_paddingTop
           @see #BorderButton_text
           @see #BorderButton_textColor
           @see #BorderButton_textColorPressed
           @see #BorderButton_textSize
         */
        public static final int[] BorderButton = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#borderDisable}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_borderDisable = 4;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#borderNormal}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_borderNormal = 5;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#borderPressed}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_borderPressed = 6;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#paddingBottom}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_paddingBottom = 9;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#paddingLeft}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_paddingLeft = 7;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#paddingRight}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_paddingRight = 8;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#paddingTop}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_paddingTop = 10;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#text}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_text = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#textColor}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_textColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#textColorPressed}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_textColorPressed = 3;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#textSize}
          attribute's value can be found in the {@link #BorderButton} array.
        */
        public static final int BorderButton_textSize = 1;
        /** Attributes that can be used with a ExtendedListView.
           @see #ExtendedListView_scrollBarPanel
           @see #ExtendedListView_scrollBarPanelInAnimation
           @see #ExtendedListView_scrollBarPanelOutAnimation
         */
        public static final int[] ExtendedListView = {
            0x7f010025, 0x7f010026, 0x7f010027
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#scrollBarPanel}
          attribute's value can be found in the {@link #ExtendedListView} array.
        */
        public static final int ExtendedListView_scrollBarPanel = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#scrollBarPanelInAnimation}
          attribute's value can be found in the {@link #ExtendedListView} array.
        */
        public static final int ExtendedListView_scrollBarPanelInAnimation = 1;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#scrollBarPanelOutAnimation}
          attribute's value can be found in the {@link #ExtendedListView} array.
        */
        public static final int ExtendedListView_scrollBarPanelOutAnimation = 2;
        /** Attributes that can be used with a PagerSlidingTabStrip.
           @see #PagerSlidingTabStrip_pstsDividerColor
           @see #PagerSlidingTabStrip_pstsDividerPadding
           @see #PagerSlidingTabStrip_pstsIndicatorColor
           @see #PagerSlidingTabStrip_pstsIndicatorHeight
           @see #PagerSlidingTabStrip_pstsScrollOffset
           @see #PagerSlidingTabStrip_pstsShouldExpand
           @see #PagerSlidingTabStrip_pstsTabBackground
           @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
           @see #PagerSlidingTabStrip_pstsTextAllCaps
           @see #PagerSlidingTabStrip_pstsUnderlineColor
           @see #PagerSlidingTabStrip_pstsUnderlineHeight
         */
        public static final int[] PagerSlidingTabStrip = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /** Attributes that can be used with a Panel.
           @see #Panel_animationDuration
           @see #Panel_closedHandle
           @see #Panel_content
           @see #Panel_handle
           @see #Panel_linearFlying
           @see #Panel_openedHandle
           @see #Panel_position
           @see #Panel_weight
         */
        public static final int[] Panel = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#animationDuration}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_animationDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#closedHandle}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_closedHandle = 7;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#content}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_content = 3;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#handle}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_handle = 2;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#linearFlying}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_linearFlying = 4;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#openedHandle}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_openedHandle = 6;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#position}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_position = 1;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#weight}
          attribute's value can be found in the {@link #Panel} array.
        */
        public static final int Panel_weight = 5;
        /** Attributes that can be used with a SmoothButton.
           @see #SmoothButton_transitionDrawable
           @see #SmoothButton_transitionDrawableLength
           @see #SmoothButton_transitionTextColorDown
           @see #SmoothButton_transitionTextColorUp
         */
        public static final int[] SmoothButton = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#transitionDrawable}
          attribute's value can be found in the {@link #SmoothButton} array.
        */
        public static final int SmoothButton_transitionDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#transitionDrawableLength}
          attribute's value can be found in the {@link #SmoothButton} array.
        */
        public static final int SmoothButton_transitionDrawableLength = 1;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#transitionTextColorDown}
          attribute's value can be found in the {@link #SmoothButton} array.
        */
        public static final int SmoothButton_transitionTextColorDown = 3;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#transitionTextColorUp}
          attribute's value can be found in the {@link #SmoothButton} array.
        */
        public static final int SmoothButton_transitionTextColorUp = 2;
        /** Attributes that can be used with a Switcher.
           @see #Switcher_animationDuration
           @see #Switcher_decreaseButton
           @see #Switcher_idleTimeout
           @see #Switcher_increaseButton
         */
        public static final int[] Switcher = {
            0x7f010000, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#animationDuration}
          attribute's value can be found in the {@link #Switcher} array.
        */
        public static final int Switcher_animationDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#decreaseButton}
          attribute's value can be found in the {@link #Switcher} array.
        */
        public static final int Switcher_decreaseButton = 2;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#idleTimeout}
          attribute's value can be found in the {@link #Switcher} array.
        */
        public static final int Switcher_idleTimeout = 1;
        /**
          <p>This symbol is the offset where the {@link com.dalderel.android.R.attr#increaseButton}
          attribute's value can be found in the {@link #Switcher} array.
        */
        public static final int Switcher_increaseButton = 3;
    };
    public static final class attr {
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_animationDuration
         */
        public static final int animationDuration=0x7f010000;
        /**
         * @attr ref com.dalderel.android.R.styleable#BorderButton_borderDisable
         */
        public static final int borderDisable=0x7f010013;
        public static final int borderNormal=0x7f010014;
        public static final int borderPressed=0x7f010015;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_closedHandle
         */
        public static final int closedHandle=0x7f010007;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_content
         */
        public static final int content=0x7f010003;
        /**
         * @attr ref com.dalderel.android.R.styleable#Switcher_decreaseButton
         */
        public static final int decreaseButton=0x7f01000d;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_handle
         */
        public static final int handle=0x7f010002;
        /**
         * @attr ref com.dalderel.android.R.styleable#Switcher_idleTimeout
         */
        public static final int idleTimeout=0x7f01000c;
        /**
         * @attr ref com.dalderel.android.R.styleable#Switcher_increaseButton
         */
        public static final int increaseButton=0x7f01000e;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_linearFlying
         */
        public static final int linearFlying=0x7f010004;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_openedHandle
         */
        public static final int openedHandle=0x7f010006;
        public static final int paddingBottom=0x7f010018;
        public static final int paddingLeft=0x7f010016;
        public static final int paddingRight=0x7f010017;
        public static final int paddingTop=0x7f010019;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_position
         */
        public static final int position=0x7f010001;
        public static final int pstsDividerColor=0x7f01001c;
        public static final int pstsDividerPadding=0x7f01001f;
        public static final int pstsIndicatorColor=0x7f01001a;
        public static final int pstsIndicatorHeight=0x7f01001d;
        public static final int pstsScrollOffset=0x7f010021;
        public static final int pstsShouldExpand=0x7f010023;
        public static final int pstsTabBackground=0x7f010022;
        public static final int pstsTabPaddingLeftRight=0x7f010020;
        public static final int pstsTextAllCaps=0x7f010024;
        public static final int pstsUnderlineColor=0x7f01001b;
        public static final int pstsUnderlineHeight=0x7f01001e;
        public static final int scrollBarPanel=0x7f010025;
        public static final int scrollBarPanelInAnimation=0x7f010026;
        public static final int scrollBarPanelOutAnimation=0x7f010027;
        public static final int text=0x7f01000f;
        public static final int textColor=0x7f010011;
        public static final int textColorPressed=0x7f010012;
        public static final int textSize=0x7f010010;
        /**
         * @attr ref com.dalderel.android.R.styleable#SmoothButton_transitionDrawable
         */
        public static final int transitionDrawable=0x7f010008;
        /**
         * @attr ref com.dalderel.android.R.styleable#SmoothButton_transitionDrawableLength
         */
        public static final int transitionDrawableLength=0x7f010009;
        /**
         * @attr ref com.dalderel.android.R.styleable#SmoothButton_transitionTextColorDown
         */
        public static final int transitionTextColorDown=0x7f01000b;
        /**
         * @attr ref com.dalderel.android.R.styleable#SmoothButton_transitionTextColorUp
         */
        public static final int transitionTextColorUp=0x7f01000a;
        /**
         * @attr ref com.dalderel.android.R.styleable#Panel_weight
         */
        public static final int weight=0x7f010005;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f070000;
        public static final int ga_debug=0x7f070002;
        public static final int ga_reportUncaughtExceptions=0x7f070001;
    }
    public static final class color {
        public static final int action_bar_bg=0x7f090000;
        public static final int action_bar_normal=0x7f09001e;
        public static final int action_bar_pressed=0x7f09001f;
        public static final int add_flavor_txt_color=0x7f09001b;
        public static final int add_flavor_txt_diable_color=0x7f09001c;
        public static final int auto_location_textview_selector=0x7f09003f;
        public static final int background_tab_pressed=0x7f090022;
        public static final int bg_reviewmenu_p=0x7f090010;
        public static final int btn_disable=0x7f090024;
        public static final int btn_transparent=0x7f090023;
        public static final int darkgoldenrod=0x7f090003;
        public static final int dhc_bg_gray=0x7f09002b;
        public static final int dhc_gray=0x7f09001d;
        public static final int dhc_gray_bg=0x7f090021;
        public static final int dhc_txt_black=0x7f090020;
        public static final int divider_gray_long=0x7f09002f;
        public static final int divider_gray_short=0x7f09002e;
        public static final int gray_white_text_color=0x7f090040;
        public static final int green=0x7f09001a;
        public static final int grouplist_bg=0x7f090006;
        public static final int grouplist_topitems_bg=0x7f090011;
        public static final int grouplist_topitems_p_bg=0x7f090012;
        public static final int holo_blue_bright=0x7f090027;
        public static final int holo_green_light=0x7f090028;
        public static final int holo_orange_light=0x7f090029;
        public static final int holo_red_light=0x7f09002a;
        public static final int home_bg=0x7f090005;
        public static final int home_tab_txt_n=0x7f09002c;
        public static final int home_tab_txt_p=0x7f09002d;
        public static final int left_menu_normal=0x7f090025;
        public static final int left_menu_pressed=0x7f090026;
        public static final int list_bg=0x7f090017;
        public static final int menu_item_pressed=0x7f090018;
        public static final int red_btn_text_color=0x7f090041;
        public static final int restaurant_menu_bg_1=0x7f090015;
        public static final int restaurant_menu_bg_2=0x7f090016;
        public static final int restaurant_menu_list_pressed=0x7f090019;
        public static final int softgoldenrod=0x7f090004;
        public static final int tab_btn_text_color=0x7f090042;
        public static final int text_color=0x7f090043;
        public static final int text_dim_color=0x7f090044;
        public static final int text_gray_color=0x7f090045;
        public static final int umeng_fb_color_btn_normal=0x7f090031;
        public static final int umeng_fb_color_btn_pressed=0x7f090030;
        public static final int umeng_socialize_color_group=0x7f090033;
        public static final int umeng_socialize_comments_bg=0x7f090032;
        public static final int umeng_socialize_divider=0x7f090036;
        public static final int umeng_socialize_edit_bg=0x7f09003d;
        public static final int umeng_socialize_grid_divider_line=0x7f09003e;
        public static final int umeng_socialize_list_item_bgcolor=0x7f090035;
        public static final int umeng_socialize_list_item_textcolor=0x7f090034;
        public static final int umeng_socialize_text_friends_list=0x7f090039;
        public static final int umeng_socialize_text_share_content=0x7f09003a;
        public static final int umeng_socialize_text_time=0x7f090037;
        public static final int umeng_socialize_text_title=0x7f090038;
        public static final int umeng_socialize_text_ucenter=0x7f09003c;
        public static final int umeng_socialize_ucenter_bg=0x7f09003b;
        public static final int white_btn_text_color=0x7f090046;
        public static final int yogiyo_bg=0x7f090009;
        public static final int yogiyo_black=0x7f090013;
        public static final int yogiyo_brown=0x7f09000c;
        public static final int yogiyo_darkgray=0x7f09000e;
        public static final int yogiyo_darkgray2=0x7f09000f;
        public static final int yogiyo_gray=0x7f09000d;
        public static final int yogiyo_green=0x7f09000b;
        public static final int yogiyo_list_divider=0x7f090007;
        public static final int yogiyo_list_groupitem_bg=0x7f090008;
        public static final int yogiyo_red=0x7f09000a;
        public static final int yogiyo_text=0x7f090001;
        public static final int yogiyo_text_dim=0x7f090002;
        public static final int yogiyo_text_red_s=0x7f090047;
        public static final int yogiyo_text_s=0x7f090048;
        public static final int yogiyo_white=0x7f090014;
    }
    public static final class dimen {
        public static final int address_city_txt=0x7f0a0049;
        public static final int album_photo_w=0x7f0a0047;
        public static final int alphabet_size=0x7f0a004a;
        public static final int btn_change_loc_h=0x7f0a0044;
        public static final int btn_change_loc_w=0x7f0a0043;
        public static final int btn_cur_pos_w_h=0x7f0a0042;
        public static final int btn_h=0x7f0a003e;
        public static final int btn_location_h=0x7f0a002a;
        public static final int cart_footer_h=0x7f0a0003;
        public static final int cart_item_padding=0x7f0a003b;
        public static final int common_btn_h=0x7f0a0011;
        public static final int common_btn_mid2_w=0x7f0a000e;
        public static final int common_btn_mid_w=0x7f0a000d;
        public static final int common_btn_small_w=0x7f0a000f;
        public static final int common_btn_textsize=0x7f0a0012;
        public static final int common_btn_verysmall_w=0x7f0a0010;
        public static final int common_btn_w=0x7f0a000c;
        public static final int common_margin_left_right=0x7f0a000a;
        public static final int common_textsize_extral_small=0x7f0a003f;
        public static final int common_textsize_large=0x7f0a0009;
        public static final int common_textsize_normal=0x7f0a0007;
        public static final int common_textsize_normal_2=0x7f0a0008;
        public static final int common_textsize_small=0x7f0a0005;
        public static final int common_textsize_small_2=0x7f0a0006;
        public static final int edittext_h=0x7f0a002f;
        public static final int edittext_padding=0x7f0a000b;
        public static final int eventpopup_bg_h=0x7f0a0022;
        public static final int eventpopup_bottom_h=0x7f0a0029;
        public static final int eventpopup_marginTop=0x7f0a0024;
        public static final int eventpopup_title_h=0x7f0a0023;
        public static final int eventpopup_w=0x7f0a0021;
        public static final int eventpopup_webview_h=0x7f0a0026;
        public static final int eventpopup_webview_marginLeft=0x7f0a0028;
        public static final int eventpopup_webview_marginTop=0x7f0a0027;
        public static final int eventpopup_webview_w=0x7f0a0025;
        public static final int flavor_groud_h=0x7f0a003a;
        public static final int home_tab_h=0x7f0a0048;
        public static final int intro_yogiyo_logo_margin_top=0x7f0a0037;
        public static final int left_drawer_icon_padding_bottom=0x7f0a0039;
        public static final int left_drawer_icon_padding_top=0x7f0a0038;
        public static final int list_divider_h=0x7f0a0004;
        public static final int list_padding=0x7f0a0001;
        public static final int location_margin_top_bottom=0x7f0a0013;
        public static final int menu_item_h=0x7f0a002b;
        public static final int popup_window_gridview_w=0x7f0a003d;
        public static final int recommend_camera_h=0x7f0a0031;
        public static final int recommend_camera_w=0x7f0a0030;
        public static final int restaurantlist_detailinfo_drawablemargin=0x7f0a001d;
        public static final int restaurantlist_detailinfo_marginTop=0x7f0a001c;
        public static final int restaurantlist_item_h=0x7f0a0014;
        public static final int restaurantlist_item_padding=0x7f0a0015;
        public static final int restaurantlist_item_star_wh=0x7f0a0032;
        public static final int restaurantlist_rightlayout_margin=0x7f0a001a;
        public static final int restaurantlist_thumb_big_w_h=0x7f0a0017;
        public static final int restaurantlist_thumb_small_h=0x7f0a0041;
        public static final int restaurantlist_thumb_small_w=0x7f0a0040;
        public static final int restaurantlist_thumb_w_h=0x7f0a0016;
        public static final int restaurantlist_title_h=0x7f0a001b;
        public static final int restaurantmenu_thumb_h=0x7f0a0019;
        public static final int restaurantmenu_thumb_w=0x7f0a0018;
        public static final int review_star_margin_left=0x7f0a001f;
        public static final int review_star_w_h=0x7f0a001e;
        public static final int reviewmenu_h=0x7f0a0033;
        public static final int seekbar_maxHeight=0x7f0a003c;
        public static final int shadow_width=0x7f0a0002;
        public static final int slidingmenu_offset=0x7f0a0000;
        public static final int star_w=0x7f0a0046;
        public static final int tab_h=0x7f0a0045;
        public static final int title_list_h=0x7f0a002e;
        public static final int title_red_h=0x7f0a002c;
        public static final int title_small_list_h=0x7f0a002d;
        public static final int titlebar_height=0x7f0a0034;
        public static final int titlebar_logo_height=0x7f0a0036;
        public static final int titlebar_logo_marginTop=0x7f0a0035;
        public static final int umeng_socialize_pad_window_height=0x7f0a004b;
        public static final int umeng_socialize_pad_window_width=0x7f0a004c;
        public static final int write_review_main_layout_w=0x7f0a0020;
    }
    public static final class drawable {
        public static final int abc_spinner_arraw=0x7f020000;
        public static final int action_bar_item_s=0x7f020001;
        public static final int add_flavor_border_disable=0x7f020002;
        public static final int add_flavor_border_normal=0x7f020003;
        public static final int add_flavor_border_pressed=0x7f020004;
        public static final int add_flavor_border_pressed_1=0x7f020005;
        public static final int arrow_gray_collapse_n=0x7f020006;
        public static final int arrow_gray_expand_n=0x7f020007;
        public static final int arrow_history_order=0x7f020008;
        public static final int arrow_home_tab_down=0x7f020009;
        public static final int arrow_home_tab_up=0x7f02000a;
        public static final int arrow_menu_right=0x7f02000b;
        public static final int arrow_right_menu=0x7f02000c;
        public static final int arrow_to_history_order_detail=0x7f02000d;
        public static final int auto_location_border_normal=0x7f02000e;
        public static final int auto_location_border_pressed=0x7f02000f;
        public static final int b1100_checkbox_uncheckeds=0x7f020010;
        public static final int b1100_radio_btns=0x7f020011;
        public static final int background_tab=0x7f020012;
        public static final int basket_count_bg=0x7f020013;
        public static final int bg=0x7f020014;
        public static final int bg_basket_item_count=0x7f020015;
        public static final int bg_menu_review_s=0x7f020016;
        public static final int bg_salesinquiry=0x7f020017;
        public static final int border=0x7f020018;
        public static final int border_btn_disable=0x7f020019;
        public static final int border_btn_disable_1=0x7f02001a;
        public static final int border_btn_normal=0x7f02001b;
        public static final int border_btn_orange_normal=0x7f02001c;
        public static final int border_btn_orange_pressed=0x7f02001d;
        public static final int border_btn_orange_s=0x7f02001e;
        public static final int border_btn_pressed=0x7f02001f;
        public static final int border_btn_yellow_normal=0x7f020020;
        public static final int border_btn_yellow_pressed=0x7f020021;
        public static final int border_btn_yellow_s=0x7f020022;
        public static final int border_gray=0x7f020023;
        public static final int border_gray_1_n=0x7f020024;
        public static final int border_gray_1_p=0x7f020025;
        public static final int border_gray_1_s=0x7f020026;
        public static final int border_gray_big=0x7f020027;
        public static final int border_gray_no_corners=0x7f020028;
        public static final int border_gray_no_corners_1=0x7f020029;
        public static final int border_gray_pressed=0x7f02002a;
        public static final int border_gray_s=0x7f02002b;
        public static final int border_green_n=0x7f02002c;
        public static final int border_green_no_corners_n=0x7f02002d;
        public static final int border_green_no_corners_p=0x7f02002e;
        public static final int border_green_no_corners_s=0x7f02002f;
        public static final int border_green_p=0x7f020030;
        public static final int border_green_s=0x7f020031;
        public static final int border_pop_window=0x7f020032;
        public static final int border_red=0x7f020033;
        public static final int border_red_no_corners_normal=0x7f020034;
        public static final int border_red_no_corners_pressed=0x7f020035;
        public static final int border_red_no_corners_s=0x7f020036;
        public static final int border_red_normal=0x7f020037;
        public static final int border_red_pressed=0x7f020038;
        public static final int border_red_s=0x7f020039;
        public static final int border_yellow=0x7f02003a;
        public static final int btn_delete=0x7f02003b;
        public static final int btn_gray_n=0x7f02003c;
        public static final int btn_green_n=0x7f02003d;
        public static final int btn_green_n_1=0x7f02003e;
        public static final int btn_green_p=0x7f02003f;
        public static final int btn_green_p_1=0x7f020040;
        public static final int btn_green_s=0x7f020041;
        public static final int btn_green_s_1=0x7f020042;
        public static final int btn_green_small_1_n=0x7f020043;
        public static final int btn_green_small_1_p=0x7f020044;
        public static final int btn_grey_border_n=0x7f020045;
        public static final int btn_grey_n=0x7f020046;
        public static final int btn_menu_disabled=0x7f020047;
        public static final int btn_minus=0x7f020048;
        public static final int btn_minus_pressed=0x7f020049;
        public static final int btn_minus_s=0x7f02004a;
        public static final int btn_plus=0x7f02004b;
        public static final int btn_plus_pressed=0x7f02004c;
        public static final int btn_plus_s=0x7f02004d;
        public static final int btn_red_border_n=0x7f02004e;
        public static final int btn_red_enable_s=0x7f02004f;
        public static final int btn_red_n=0x7f020050;
        public static final int btn_red_p=0x7f020051;
        public static final int btn_red_s=0x7f020052;
        public static final int btn_red_small_1_n=0x7f020053;
        public static final int btn_red_small_1_p=0x7f020054;
        public static final int btn_small_red_1_s=0x7f020055;
        public static final int btn_small_red_border_s=0x7f020056;
        public static final int btn_small_red_n=0x7f020057;
        public static final int btn_small_red_p=0x7f020058;
        public static final int btn_small_red_s=0x7f020059;
        public static final int btn_tab_left_n=0x7f02005a;
        public static final int btn_tab_left_p=0x7f02005b;
        public static final int btn_tab_left_s=0x7f02005c;
        public static final int btn_tab_right_n=0x7f02005d;
        public static final int btn_tab_right_p=0x7f02005e;
        public static final int btn_tab_right_s=0x7f02005f;
        public static final int btn_top=0x7f020060;
        public static final int btn_top_pressed=0x7f020061;
        public static final int btn_top_s=0x7f020062;
        public static final int btn_translucence_white_s=0x7f020063;
        public static final int btn_white_n=0x7f020064;
        public static final int cart=0x7f020065;
        public static final int category_all=0x7f020066;
        public static final int check_box_off=0x7f020067;
        public static final int check_box_on=0x7f020068;
        public static final int checkbox_checked=0x7f020069;
        public static final int checkbox_s=0x7f02006a;
        public static final int checkbox_unchecked=0x7f02006b;
        public static final int city_list_item_s=0x7f02006c;
        public static final int comment_seekbar_style=0x7f02006d;
        public static final int comment_seekbar_thumb=0x7f02006e;
        public static final int connect_circle=0x7f02006f;
        public static final int coupon_sticker=0x7f020070;
        public static final int cuisine_all=0x7f020071;
        public static final int cuisine_cantonese=0x7f020072;
        public static final int cuisine_chinese=0x7f020073;
        public static final int cuisine_drinks=0x7f020074;
        public static final int cuisine_fastfood=0x7f020075;
        public static final int cuisine_fujian=0x7f020076;
        public static final int cuisine_japankorea=0x7f020077;
        public static final int cuisine_noodles=0x7f020078;
        public static final int cuisine_pizza=0x7f020079;
        public static final int cuisine_sichuan=0x7f02007a;
        public static final int cuisine_snacks=0x7f02007b;
        public static final int cuisine_southeast_asian=0x7f02007c;
        public static final int cuisine_sushi=0x7f02007d;
        public static final int cuisine_western=0x7f02007e;
        public static final int default_img_large=0x7f02007f;
        public static final int default_img_middle=0x7f020080;
        public static final int delete=0x7f020081;
        public static final int dhc_list_s=0x7f020082;
        public static final int discount_sticker=0x7f020083;
        public static final int divider_gray_with_padding=0x7f020084;
        public static final int divider_gray_with_padding_1=0x7f020085;
        public static final int dotted_line_gray=0x7f020086;
        public static final int drawable_btn_disable=0x7f02020e;
        public static final int drawable_dhc_gray_bg=0x7f02020d;
        public static final int drawer_shadow=0x7f020087;
        public static final int drink_sticker=0x7f020088;
        public static final int edittext_bg_n=0x7f020089;
        public static final int edittext_bg_n_red=0x7f02008a;
        public static final int edittext_bg_white=0x7f02008b;
        public static final int edittext_focus=0x7f02008c;
        public static final int filter_all=0x7f02008d;
        public static final int filter_arrow_down=0x7f02008e;
        public static final int filter_arrow_up=0x7f02008f;
        public static final int filter_comment=0x7f020090;
        public static final int filter_coupon=0x7f020091;
        public static final int filter_delivery_price=0x7f020092;
        public static final int filter_delivery_time=0x7f020093;
        public static final int filter_discount=0x7f020094;
        public static final int filter_drink=0x7f020095;
        public static final int filter_gift=0x7f020096;
        public static final int filter_qiyuan=0x7f020097;
        public static final int filter_sales=0x7f020098;
        public static final int flavorgroup_indicator_closed_s=0x7f020099;
        public static final int flavorgroup_indicator_expand_s=0x7f02009a;
        public static final int float_close_normal=0x7f02009b;
        public static final int float_close_pressed=0x7f02009c;
        public static final int gift_sticker=0x7f02009d;
        public static final int history_order_item_bg=0x7f02009e;
        public static final int history_order_item_divider=0x7f02009f;
        public static final int home_tab_pop_bg=0x7f0200a0;
        public static final int home_tab_selected=0x7f0200a1;
        public static final int ic_actionbar_back=0x7f0200a2;
        public static final int ic_actionbar_search=0x7f0200a3;
        public static final int ic_ball=0x7f0200a4;
        public static final int ic_ball_shadow=0x7f0200a5;
        public static final int ic_banner_n=0x7f0200a6;
        public static final int ic_banner_s=0x7f0200a7;
        public static final int ic_basket_bg=0x7f0200a8;
        public static final int ic_basket_small=0x7f0200a9;
        public static final int ic_close=0x7f0200aa;
        public static final int ic_default_img_small=0x7f0200ab;
        public static final int ic_drawer=0x7f0200ac;
        public static final int ic_empty_comment=0x7f0200ad;
        public static final int ic_empty_fork=0x7f0200ae;
        public static final int ic_empty_hot_dish=0x7f0200af;
        public static final int ic_empty_location=0x7f0200b0;
        public static final int ic_empty_no_menu=0x7f0200b1;
        public static final int ic_empty_no_network=0x7f0200b2;
        public static final int ic_empty_out_of_area=0x7f0200b3;
        public static final int ic_empty_restaurant=0x7f0200b4;
        public static final int ic_empy_user=0x7f0200b5;
        public static final int ic_flavor_triangle=0x7f0200b6;
        public static final int ic_hero_order_success=0x7f0200b7;
        public static final int ic_history_order_shadow_down=0x7f0200b8;
        public static final int ic_history_order_shadow_up=0x7f0200b9;
        public static final int ic_home_address=0x7f0200ba;
        public static final int ic_home_address_down=0x7f0200bb;
        public static final int ic_home_address_up=0x7f0200bc;
        public static final int ic_launcher=0x7f0200bd;
        public static final int ic_list_remove=0x7f0200be;
        public static final int ic_location=0x7f0200bf;
        public static final int ic_location_gray=0x7f0200c0;
        public static final int ic_menu_account_manager=0x7f0200c1;
        public static final int ic_menu_feedback=0x7f0200c2;
        public static final int ic_menu_gift=0x7f0200c3;
        public static final int ic_menu_more=0x7f0200c4;
        public static final int ic_menu_my_order=0x7f0200c5;
        public static final int ic_menu_order=0x7f0200c6;
        public static final int ic_menu_shake=0x7f0200c7;
        public static final int ic_more=0x7f0200c8;
        public static final int ic_more_promotion_down=0x7f0200c9;
        public static final int ic_more_promotion_up=0x7f0200ca;
        public static final int ic_my_bg=0x7f0200cb;
        public static final int ic_my_feedback=0x7f0200cc;
        public static final int ic_my_kexing=0x7f0200cd;
        public static final int ic_my_modify=0x7f0200ce;
        public static final int ic_my_pwd=0x7f0200cf;
        public static final int ic_my_settings=0x7f0200d0;
        public static final int ic_my_share=0x7f0200d1;
        public static final int ic_order_detail_arraw=0x7f0200d2;
        public static final int ic_refresh=0x7f0200d3;
        public static final int ic_search_big=0x7f0200d4;
        public static final int ic_selected=0x7f0200d5;
        public static final int ic_share=0x7f0200d6;
        public static final int ic_share_b=0x7f0200d7;
        public static final int ic_share_close=0x7f0200d8;
        public static final int ic_share_img_1=0x7f0200d9;
        public static final int ic_share_img_2=0x7f0200da;
        public static final int ic_share_left=0x7f0200db;
        public static final int ic_share_qrcode=0x7f0200dc;
        public static final int ic_share_qrcode_bg=0x7f0200dd;
        public static final int ic_share_weibo=0x7f0200de;
        public static final int ic_share_weixin=0x7f0200df;
        public static final int ic_share_weixin_friend=0x7f0200e0;
        public static final int ic_share_white=0x7f0200e1;
        public static final int ic_tab_home_n=0x7f0200e2;
        public static final int ic_tab_home_p=0x7f0200e3;
        public static final int ic_tab_mine_n=0x7f0200e4;
        public static final int ic_tab_mine_p=0x7f0200e5;
        public static final int ic_tab_order_n=0x7f0200e6;
        public static final int ic_tab_order_p=0x7f0200e7;
        public static final int icon_actionbar_arraw=0x7f0200e8;
        public static final int icon_actionbar_home=0x7f0200e9;
        public static final int icon_actionbar_phone=0x7f0200ea;
        public static final int icon_address_arrow=0x7f0200eb;
        public static final int icon_arraw_right=0x7f0200ec;
        public static final int icon_arrow=0x7f0200ed;
        public static final int icon_arrow_collapse=0x7f0200ee;
        public static final int icon_arrow_expand=0x7f0200ef;
        public static final int icon_car=0x7f0200f0;
        public static final int icon_car_1=0x7f0200f1;
        public static final int icon_cart=0x7f0200f2;
        public static final int icon_cart_pressed=0x7f0200f3;
        public static final int icon_category=0x7f0200f4;
        public static final int icon_comfirm=0x7f0200f5;
        public static final int icon_coupon=0x7f0200f6;
        public static final int icon_delivery=0x7f0200f7;
        public static final int icon_delivery_address=0x7f0200f8;
        public static final int icon_edit=0x7f0200f9;
        public static final int icon_expand=0x7f0200fa;
        public static final int icon_eye_close=0x7f0200fb;
        public static final int icon_eye_open=0x7f0200fc;
        public static final int icon_favorite=0x7f0200fd;
        public static final int icon_flavor=0x7f0200fe;
        public static final int icon_location=0x7f0200ff;
        public static final int icon_location_pressed=0x7f020100;
        public static final int icon_mail=0x7f020101;
        public static final int icon_menu=0x7f020102;
        public static final int icon_money=0x7f020103;
        public static final int icon_next=0x7f020104;
        public static final int icon_phone=0x7f020105;
        public static final int icon_point=0x7f020106;
        public static final int icon_pwd=0x7f020107;
        public static final int icon_right_down=0x7f020108;
        public static final int icon_search=0x7f020109;
        public static final int icon_search_white=0x7f02010a;
        public static final int icon_settings=0x7f02010b;
        public static final int identity_header_bg=0x7f02010c;
        public static final int identity_question=0x7f02010d;
        public static final int img_default_banner=0x7f02010e;
        public static final int img_eye_s=0x7f02010f;
        public static final int img_home_gift=0x7f020110;
        public static final int img_home_order=0x7f020111;
        public static final int img_loading_banner=0x7f020112;
        public static final int indicator_normal=0x7f020113;
        public static final int indicator_selected=0x7f020114;
        public static final int intro=0x7f020115;
        public static final int left_drawer_icon=0x7f020116;
        public static final int left_menu_s=0x7f020117;
        public static final int list_color_white_gray_s=0x7f020118;
        public static final int login_signup_menu_n=0x7f020119;
        public static final int login_signup_menu_p=0x7f02011a;
        public static final int login_signup_n=0x7f02011b;
        public static final int login_signup_p=0x7f02011c;
        public static final int menu_arrow_n=0x7f02011d;
        public static final int menu_arrow_p=0x7f02011e;
        public static final int menu_arrow_s=0x7f02011f;
        public static final int menu_border_normal=0x7f020120;
        public static final int menu_border_pressed=0x7f020121;
        public static final int menu_cart_s=0x7f020122;
        public static final int menu_indicaor_right=0x7f020123;
        public static final int menu_indicator_left=0x7f020124;
        public static final int menu_item_bg_selector=0x7f020125;
        public static final int menu_list_footer=0x7f020126;
        public static final int menuchild_list_s=0x7f020127;
        public static final int menugroup_list_topitems_s=0x7f020128;
        public static final int menuitem_bg_s=0x7f020129;
        public static final int no_exchange_history=0x7f02012a;
        public static final int operite_guide_1=0x7f02012b;
        public static final int order_again_arraw=0x7f02012c;
        public static final int order_complete_divider=0x7f02012d;
        public static final int order_status_0=0x7f02012e;
        public static final int order_status_1=0x7f02012f;
        public static final int order_status_2=0x7f020130;
        public static final int order_status_3=0x7f020131;
        public static final int order_status_4=0x7f020132;
        public static final int order_status_gray=0x7f020133;
        public static final int order_status_green=0x7f020134;
        public static final int order_status_yellow=0x7f020135;
        public static final int order_time=0x7f020136;
        public static final int overlay=0x7f020137;
        public static final int page_indicator=0x7f020138;
        public static final int page_indicator_focused=0x7f020139;
        public static final int popup_bg_list=0x7f02013a;
        public static final int popup_list_bg_body=0x7f02013b;
        public static final int progressbar_star_1=0x7f02013c;
        public static final int progressbar_star_2=0x7f02013d;
        public static final int prompt_img_for_comment=0x7f02013e;
        public static final int prompt_img_for_favorite=0x7f02013f;
        public static final int qr_code_icon=0x7f020140;
        public static final int radio_btn_s=0x7f020141;
        public static final int radio_btn_selected=0x7f020142;
        public static final int radio_btn_unselected=0x7f020143;
        public static final int ratingbar_drawable=0x7f020144;
        public static final int recommend_guide00_bg=0x7f020145;
        public static final int red_point=0x7f020146;
        public static final int red_stroke=0x7f020147;
        public static final int require_s=0x7f020148;
        public static final int restaurant_boss_radiobutton_s=0x7f020149;
        public static final int restaurant_feedback_bg=0x7f02014a;
        public static final int restaurant_icon1_p=0x7f02014b;
        public static final int restaurant_icon2_d_s=0x7f02014c;
        public static final int restaurant_icon2_disable=0x7f02014d;
        public static final int restaurant_icon2_n=0x7f02014e;
        public static final int restaurant_icon2_p=0x7f02014f;
        public static final int restaurant_icon2_s=0x7f020150;
        public static final int restaurant_icon3_d_s=0x7f020151;
        public static final int restaurant_icon3_disable=0x7f020152;
        public static final int restaurant_icon3_p=0x7f020153;
        public static final int restaurant_icon4_n=0x7f020154;
        public static final int restaurant_icon4_p=0x7f020155;
        public static final int restaurant_icon4_s=0x7f020156;
        public static final int restaurant_icon5_n=0x7f020157;
        public static final int restaurant_icon7_n=0x7f020158;
        public static final int restaurant_list_minimus=0x7f020159;
        public static final int restaurantlist_item_s=0x7f02015a;
        public static final int retry=0x7f02015b;
        public static final int retry_pressed=0x7f02015c;
        public static final int retry_s=0x7f02015d;
        public static final int salesinquiry_check=0x7f02015e;
        public static final int search_edittext_bg=0x7f02015f;
        public static final int seekbar_bg=0x7f020160;
        public static final int seekbar_bg_on=0x7f020161;
        public static final int seekbar_thumb=0x7f020162;
        public static final int seekbar_thumb_disable=0x7f020163;
        public static final int seekbar_thumb_on=0x7f020164;
        public static final int setting_edittexts=0x7f020165;
        public static final int seven_yuan_sticker=0x7f020166;
        public static final int shadow=0x7f020167;
        public static final int signin_signup_s=0x7f020168;
        public static final int signin_signup_s_1=0x7f020169;
        public static final int star_0=0x7f02016a;
        public static final int star_1=0x7f02016b;
        public static final int star_10=0x7f02016c;
        public static final int star_11=0x7f02016d;
        public static final int star_12=0x7f02016e;
        public static final int star_13=0x7f02016f;
        public static final int star_14=0x7f020170;
        public static final int star_15=0x7f020171;
        public static final int star_2=0x7f020172;
        public static final int star_3=0x7f020173;
        public static final int star_4=0x7f020174;
        public static final int star_5=0x7f020175;
        public static final int star_6=0x7f020176;
        public static final int star_7=0x7f020177;
        public static final int star_8=0x7f020178;
        public static final int star_9=0x7f020179;
        public static final int star_bg=0x7f02017a;
        public static final int star_gray=0x7f02017b;
        public static final int star_red=0x7f02017c;
        public static final int star_select=0x7f02017d;
        public static final int star_select_yellow=0x7f02017e;
        public static final int star_unselect=0x7f02017f;
        public static final int star_yellow=0x7f020180;
        public static final int sticker_7yuan=0x7f020181;
        public static final int sticker_coupon=0x7f020182;
        public static final int sticker_discount=0x7f020183;
        public static final int sticker_drink=0x7f020184;
        public static final int sticker_gift=0x7f020185;
        public static final int superman_yeah=0x7f020186;
        public static final int switch_btn_off=0x7f020187;
        public static final int switch_btn_on=0x7f020188;
        public static final int switch_btn_s=0x7f020189;
        public static final int top_items_icon=0x7f02018a;
        public static final int txt_bg_black=0x7f02018b;
        public static final int txt_bg_cart_green=0x7f02018c;
        public static final int txt_bg_cart_red=0x7f02018d;
        public static final int txt_bg_cart_yellow=0x7f02018e;
        public static final int txt_bg_next=0x7f02018f;
        public static final int txt_bg_red=0x7f020190;
        public static final int txt_bg_yellow=0x7f020191;
        public static final int umeng_common_gradient_green=0x7f020192;
        public static final int umeng_common_gradient_orange=0x7f020193;
        public static final int umeng_common_gradient_red=0x7f020194;
        public static final int umeng_fb_arrow_right=0x7f020195;
        public static final int umeng_fb_back_normal=0x7f020196;
        public static final int umeng_fb_back_selected=0x7f020197;
        public static final int umeng_fb_back_selector=0x7f020198;
        public static final int umeng_fb_bar_bg=0x7f020199;
        public static final int umeng_fb_btn_bg_selector=0x7f02019a;
        public static final int umeng_fb_conversation_bg=0x7f02019b;
        public static final int umeng_fb_gradient_green=0x7f02019c;
        public static final int umeng_fb_gradient_orange=0x7f02019d;
        public static final int umeng_fb_gray_frame=0x7f02019e;
        public static final int umeng_fb_list_item=0x7f02019f;
        public static final int umeng_fb_list_item_pressed=0x7f0201a0;
        public static final int umeng_fb_list_item_selector=0x7f0201a1;
        public static final int umeng_fb_logo=0x7f0201a2;
        public static final int umeng_fb_point_new=0x7f0201a3;
        public static final int umeng_fb_point_normal=0x7f0201a4;
        public static final int umeng_fb_reply_left_bg=0x7f0201a5;
        public static final int umeng_fb_reply_right_bg=0x7f0201a6;
        public static final int umeng_fb_see_list_normal=0x7f0201a7;
        public static final int umeng_fb_see_list_pressed=0x7f0201a8;
        public static final int umeng_fb_see_list_selector=0x7f0201a9;
        public static final int umeng_fb_statusbar_icon=0x7f0201aa;
        public static final int umeng_fb_submit_selector=0x7f0201ab;
        public static final int umeng_fb_tick_normal=0x7f0201ac;
        public static final int umeng_fb_tick_selected=0x7f0201ad;
        public static final int umeng_fb_tick_selector=0x7f0201ae;
        public static final int umeng_fb_top_banner=0x7f0201af;
        public static final int umeng_fb_user_bubble=0x7f0201b0;
        public static final int umeng_fb_write_normal=0x7f0201b1;
        public static final int umeng_fb_write_pressed=0x7f0201b2;
        public static final int umeng_fb_write_selector=0x7f0201b3;
        public static final int umeng_socialize_action_back=0x7f0201b4;
        public static final int umeng_socialize_action_back_normal=0x7f0201b5;
        public static final int umeng_socialize_action_back_selected=0x7f0201b6;
        public static final int umeng_socialize_at_button=0x7f0201b7;
        public static final int umeng_socialize_at_normal=0x7f0201b8;
        public static final int umeng_socialize_at_selected=0x7f0201b9;
        public static final int umeng_socialize_bind_bg=0x7f0201ba;
        public static final int umeng_socialize_button_blue=0x7f0201bb;
        public static final int umeng_socialize_button_grey=0x7f0201bc;
        public static final int umeng_socialize_button_grey_blue=0x7f0201bd;
        public static final int umeng_socialize_button_login=0x7f0201be;
        public static final int umeng_socialize_button_login_normal=0x7f0201bf;
        public static final int umeng_socialize_button_login_pressed=0x7f0201c0;
        public static final int umeng_socialize_button_red=0x7f0201c1;
        public static final int umeng_socialize_button_red_blue=0x7f0201c2;
        public static final int umeng_socialize_button_white=0x7f0201c3;
        public static final int umeng_socialize_button_white_blue=0x7f0201c4;
        public static final int umeng_socialize_default_avatar=0x7f0201c5;
        public static final int umeng_socialize_douban_off=0x7f0201c6;
        public static final int umeng_socialize_douban_on=0x7f0201c7;
        public static final int umeng_socialize_facebook=0x7f0201c8;
        public static final int umeng_socialize_fetch_image=0x7f0201c9;
        public static final int umeng_socialize_follow_check=0x7f0201ca;
        public static final int umeng_socialize_follow_off=0x7f0201cb;
        public static final int umeng_socialize_follow_on=0x7f0201cc;
        public static final int umeng_socialize_google=0x7f0201cd;
        public static final int umeng_socialize_light_bar_bg=0x7f0201ce;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0201cf;
        public static final int umeng_socialize_location_ic=0x7f0201d0;
        public static final int umeng_socialize_location_off=0x7f0201d1;
        public static final int umeng_socialize_location_on=0x7f0201d2;
        public static final int umeng_socialize_nav_bar_bg=0x7f0201d3;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0201d4;
        public static final int umeng_socialize_oauth_check=0x7f0201d5;
        public static final int umeng_socialize_oauth_check_off=0x7f0201d6;
        public static final int umeng_socialize_oauth_check_on=0x7f0201d7;
        public static final int umeng_socialize_qq_off=0x7f0201d8;
        public static final int umeng_socialize_qq_on=0x7f0201d9;
        public static final int umeng_socialize_qzone_off=0x7f0201da;
        public static final int umeng_socialize_qzone_on=0x7f0201db;
        public static final int umeng_socialize_refersh=0x7f0201dc;
        public static final int umeng_socialize_renren_off=0x7f0201dd;
        public static final int umeng_socialize_renren_on=0x7f0201de;
        public static final int umeng_socialize_search_icon=0x7f0201df;
        public static final int umeng_socialize_shape_solid_black=0x7f0201e0;
        public static final int umeng_socialize_shape_solid_grey=0x7f0201e1;
        public static final int umeng_socialize_share_music=0x7f0201e2;
        public static final int umeng_socialize_share_pic=0x7f0201e3;
        public static final int umeng_socialize_share_to_button=0x7f0201e4;
        public static final int umeng_socialize_share_transparent_corner=0x7f0201e5;
        public static final int umeng_socialize_share_video=0x7f0201e6;
        public static final int umeng_socialize_shareboard_item_background=0x7f0201e7;
        public static final int umeng_socialize_sidebar_normal=0x7f0201e8;
        public static final int umeng_socialize_sidebar_selected=0x7f0201e9;
        public static final int umeng_socialize_sidebar_selector=0x7f0201ea;
        public static final int umeng_socialize_sina_off=0x7f0201eb;
        public static final int umeng_socialize_sina_on=0x7f0201ec;
        public static final int umeng_socialize_sms_off=0x7f0201ed;
        public static final int umeng_socialize_sms_on=0x7f0201ee;
        public static final int umeng_socialize_title_back_bt=0x7f0201ef;
        public static final int umeng_socialize_title_back_bt_normal=0x7f0201f0;
        public static final int umeng_socialize_title_back_bt_selected=0x7f0201f1;
        public static final int umeng_socialize_title_right_bt=0x7f0201f2;
        public static final int umeng_socialize_title_right_bt_normal=0x7f0201f3;
        public static final int umeng_socialize_title_right_bt_selected=0x7f0201f4;
        public static final int umeng_socialize_title_tab_button_left=0x7f0201f5;
        public static final int umeng_socialize_title_tab_button_right=0x7f0201f6;
        public static final int umeng_socialize_title_tab_left_normal=0x7f0201f7;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f0201f8;
        public static final int umeng_socialize_title_tab_right_normal=0x7f0201f9;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f0201fa;
        public static final int umeng_socialize_twitter=0x7f0201fb;
        public static final int umeng_socialize_tx_off=0x7f0201fc;
        public static final int umeng_socialize_tx_on=0x7f0201fd;
        public static final int umeng_socialize_wechat=0x7f0201fe;
        public static final int umeng_socialize_wechat_gray=0x7f0201ff;
        public static final int umeng_socialize_window_shadow_pad=0x7f020200;
        public static final int umeng_socialize_wxcircle=0x7f020201;
        public static final int umeng_socialize_wxcircle_gray=0x7f020202;
        public static final int umeng_socialize_x_button=0x7f020203;
        public static final int user_avatar=0x7f020204;
        public static final int user_avatar_small=0x7f020205;
        public static final int welcome_1=0x7f020206;
        public static final int welcome_2=0x7f020207;
        public static final int welcome_3=0x7f020208;
        public static final int welcome_btn_n=0x7f020209;
        public static final int welcome_btn_p=0x7f02020a;
        public static final int welcome_btn_s=0x7f02020b;
        public static final int xlistview_arrow=0x7f02020c;
    }
    public static final class id {
        public static final int TAG_VIEW=0x7f0d0000;
        public static final int action_bar=0x7f0d0005;
        public static final int action_item=0x7f0d021f;
        public static final int action_phone=0x7f0d0222;
        public static final int action_search=0x7f0d0220;
        public static final int action_share=0x7f0d0221;
        public static final int action_star=0x7f0d0223;
        public static final int actionbar_btn_delete_all=0x7f0d0011;
        public static final int actionbar_search_edittext=0x7f0d0010;
        public static final int actionbar_search_icon=0x7f0d000e;
        public static final int actionbar_search_layout=0x7f0d000d;
        public static final int actionbar_search_progress=0x7f0d000f;
        public static final int activity=0x7f0d01b9;
        public static final int activity_img=0x7f0d01ba;
        public static final int add_address=0x7f0d0075;
        public static final int addition1_container=0x7f0d00c3;
        public static final int addition1_item_1=0x7f0d0068;
        public static final int addition1_item_1_logo=0x7f0d0069;
        public static final int addition1_item_1_name=0x7f0d006a;
        public static final int addition1_item_1_price=0x7f0d006b;
        public static final int addition1_item_2=0x7f0d00c4;
        public static final int addition1_item_2_logo=0x7f0d00c5;
        public static final int addition1_item_2_name=0x7f0d00c6;
        public static final int addition1_item_2_price=0x7f0d00c7;
        public static final int addition2_container=0x7f0d00d0;
        public static final int addition2_item_1=0x7f0d00d1;
        public static final int addition2_item_1_logo=0x7f0d00d2;
        public static final int addition2_item_1_name=0x7f0d00d3;
        public static final int addition2_item_1_price=0x7f0d00d4;
        public static final int addition2_item_2=0x7f0d00d5;
        public static final int addition2_item_2_logo=0x7f0d00d6;
        public static final int addition2_item_2_name=0x7f0d00d7;
        public static final int addition2_item_2_price=0x7f0d00d8;
        public static final int addition_container=0x7f0d0128;
        public static final int address=0x7f0d0067;
        public static final int address_container=0x7f0d0073;
        public static final int address_edt_container=0x7f0d008c;
        public static final int address_lable=0x7f0d0151;
        public static final int address_layout=0x7f0d008a;
        public static final int address_main=0x7f0d010c;
        public static final int address_new_btn=0x7f0d0117;
        public static final int address_recent_btn=0x7f0d0118;
        public static final int address_search=0x7f0d0119;
        public static final int arraw=0x7f0d014b;
        public static final int arrow=0x7f0d019f;
        public static final int arrow_address=0x7f0d008b;
        public static final int auto_location=0x7f0d010e;
        public static final int auto_location_layout=0x7f0d010d;
        public static final int avatar=0x7f0d00e0;
        public static final int ball=0x7f0d0142;
        public static final int basket_btn=0x7f0d007e;
        public static final int basket_container=0x7f0d0045;
        public static final int basket_count=0x7f0d0186;
        public static final int basket_footer=0x7f0d007a;
        public static final int basket_header=0x7f0d008f;
        public static final int basket_img=0x7f0d0185;
        public static final int basket_item_contaienr=0x7f0d00a8;
        public static final int basket_order_item=0x7f0d0104;
        public static final int basket_total=0x7f0d007b;
        public static final int bg_container=0x7f0d00b4;
        public static final int bottom=0x7f0d0001;
        public static final int bottom_bar=0x7f0d002c;
        public static final int bottom_container=0x7f0d00de;
        public static final int btn=0x7f0d0024;
        public static final int btn_delete=0x7f0d0120;
        public static final int btn_login=0x7f0d0041;
        public static final int btn_top=0x7f0d0043;
        public static final int btn_top_container=0x7f0d0042;
        public static final int can_delivery=0x7f0d014a;
        public static final int cancel=0x7f0d0129;
        public static final int cancel_search=0x7f0d0012;
        public static final int captcha_all_container=0x7f0d001e;
        public static final int captcha_container=0x7f0d0020;
        public static final int captcha_edt=0x7f0d001f;
        public static final int captcha_img=0x7f0d0021;
        public static final int cart_car_icon=0x7f0d0136;
        public static final int cart_car_layout=0x7f0d0135;
        public static final int cart_car_txt=0x7f0d0137;
        public static final int cart_hint_icon=0x7f0d009a;
        public static final int cart_hint_layout=0x7f0d013b;
        public static final int cart_hint_txt=0x7f0d0099;
        public static final int cart_money_icon=0x7f0d0134;
        public static final int cart_money_layout=0x7f0d0133;
        public static final int cart_money_txt=0x7f0d0098;
        public static final int cart_next_icon=0x7f0d013a;
        public static final int cart_next_layout=0x7f0d0138;
        public static final int cart_next_txt=0x7f0d0139;
        public static final int category_list=0x7f0d00d9;
        public static final int category_quantity=0x7f0d00b8;
        public static final int check_nearby_restaurant=0x7f0d007f;
        public static final int check_review_btn=0x7f0d0109;
        public static final int check_your_order=0x7f0d0146;
        public static final int city_list=0x7f0d0116;
        public static final int clear_history_address=0x7f0d011e;
        public static final int close=0x7f0d0044;
        public static final int coin_station=0x7f0d0144;
        public static final int comment=0x7f0d00f6;
        public static final int contact=0x7f0d0025;
        public static final int container=0x7f0d0079;
        public static final int container1=0x7f0d0059;
        public static final int content=0x7f0d0028;
        public static final int content_container=0x7f0d0183;
        public static final int content_frame=0x7f0d003a;
        public static final int content_layout=0x7f0d0078;
        public static final int cost=0x7f0d00e4;
        public static final int count=0x7f0d0026;
        public static final int coupon=0x7f0d0047;
        public static final int coupon_container=0x7f0d0087;
        public static final int coupon_divider=0x7f0d015a;
        public static final int cuisine=0x7f0d017d;
        public static final int date=0x7f0d016f;
        public static final int default_banner=0x7f0d00ad;
        public static final int delete_all=0x7f0d0035;
        public static final int delete_all_address=0x7f0d006e;
        public static final int delete_all_name=0x7f0d021a;
        public static final int delete_all_telephone=0x7f0d006d;
        public static final int delivery_cost=0x7f0d00f7;
        public static final int delivery_fee=0x7f0d007c;
        public static final int delivery_time=0x7f0d017c;
        public static final int delivery_time_container=0x7f0d0093;
        public static final int deliveryfee=0x7f0d0046;
        public static final int desc=0x7f0d0127;
        public static final int desc_layout=0x7f0d019e;
        public static final int description=0x7f0d00b7;
        public static final int divider=0x7f0d00b9;
        public static final int down_part=0x7f0d019a;
        public static final int drawer_layout=0x7f0d0039;
        public static final int dynamic_sms=0x7f0d0063;
        public static final int edittext=0x7f0d001b;
        public static final int edt_address=0x7f0d008e;
        public static final int edt_left_icon=0x7f0d001a;
        public static final int edt_name=0x7f0d0219;
        public static final int edt_right_icon=0x7f0d001d;
        public static final int edt_right_icon_container=0x7f0d001c;
        public static final int edt_telephone=0x7f0d008d;
        public static final int empty=0x7f0d00b0;
        public static final int emptyView=0x7f0d003d;
        public static final int empty_txt=0x7f0d003e;
        public static final int enable_push=0x7f0d01a6;
        public static final int enter_address=0x7f0d0124;
        public static final int evaluate_container=0x7f0d01ab;
        public static final int evaluate_info=0x7f0d00ee;
        public static final int evaluate_prompt=0x7f0d00f5;
        public static final int exchange_btn=0x7f0d00e5;
        public static final int expandableListView=0x7f0d01a1;
        public static final int fail_note=0x7f0d0150;
        public static final int fail_note_container=0x7f0d014f;
        public static final int favorite_sticker=0x7f0d018e;
        public static final int feedback=0x7f0d00a5;
        public static final int feedback_container=0x7f0d00a3;
        public static final int feedback_time=0x7f0d00a4;
        public static final int forgot_pwd=0x7f0d00b2;
        public static final int frame=0x7f0d0175;
        public static final int get_dynamic_pwd=0x7f0d0036;
        public static final int gift_name=0x7f0d0218;
        public static final int gridview=0x7f0d0049;
        public static final int group_divider=0x7f0d01a0;
        public static final int guidePages=0x7f0d0076;
        public static final int head_container=0x7f0d00e6;
        public static final int head_divider=0x7f0d0193;
        public static final int header=0x7f0d01f3;
        public static final int history_address=0x7f0d010f;
        public static final int history_address_list=0x7f0d0110;
        public static final int home=0x7f0d002d;
        public static final int home_invalid_address=0x7f0d0114;
        public static final int home_no_address_layout=0x7f0d0123;
        public static final int home_no_restaurant=0x7f0d0125;
        public static final int home_tab_order=0x7f0d01b3;
        public static final int hot_dish=0x7f0d01b6;
        public static final int hot_dish_img=0x7f0d01b7;
        public static final int ic_weibo=0x7f0d0167;
        public static final int ic_weixin=0x7f0d016a;
        public static final int ic_weixin_friend=0x7f0d016d;
        public static final int icon=0x7f0d0164;
        public static final int icon_container=0x7f0d0070;
        public static final int icon_edit=0x7f0d0071;
        public static final int icon_select=0x7f0d0072;
        public static final int identity_question_img=0x7f0d0032;
        public static final int image=0x7f0d0130;
        public static final int img=0x7f0d00a6;
        public static final int img_eye=0x7f0d0015;
        public static final int img_eye1=0x7f0d0018;
        public static final int img_eye_container=0x7f0d0014;
        public static final int img_eye_container1=0x7f0d0017;
        public static final int img_gift=0x7f0d00af;
        public static final int img_order=0x7f0d00ae;
        public static final int indicator=0x7f0d0077;
        public static final int input_comment=0x7f0d0089;
        public static final int input_coupon=0x7f0d0088;
        public static final int item_address=0x7f0d011f;
        public static final int item_btn_minus=0x7f0d0082;
        public static final int item_btn_plus=0x7f0d0084;
        public static final int item_category=0x7f0d0187;
        public static final int item_chb=0x7f0d0195;
        public static final int item_chb_container=0x7f0d0194;
        public static final int item_chb_multi=0x7f0d0196;
        public static final int item_con_2=0x7f0d00dd;
        public static final int item_container=0x7f0d0159;
        public static final int item_container1=0x7f0d00e7;
        public static final int item_count=0x7f0d0083;
        public static final int item_delivery=0x7f0d017a;
        public static final int item_delveryfee_free=0x7f0d018a;
        public static final int item_desc=0x7f0d015e;
        public static final int item_distance=0x7f0d0189;
        public static final int item_flavor=0x7f0d0085;
        public static final int item_minimum=0x7f0d0179;
        public static final int item_money=0x7f0d0198;
        public static final int item_money1=0x7f0d00c2;
        public static final int item_money2=0x7f0d00cf;
        public static final int item_name=0x7f0d0080;
        public static final int item_name_description=0x7f0d0091;
        public static final int item_overlay=0x7f0d00e9;
        public static final int item_price=0x7f0d0081;
        public static final int item_thumb=0x7f0d00e8;
        public static final int item_title=0x7f0d00b6;
        public static final int item_title1=0x7f0d00be;
        public static final int item_title1_description=0x7f0d00bf;
        public static final int item_title2=0x7f0d00cb;
        public static final int item_title2_description=0x7f0d00cc;
        public static final int item_title_description=0x7f0d0197;
        public static final int item_title_layout=0x7f0d019d;
        public static final int label_flavor=0x7f0d00fb;
        public static final int label_flavor_img=0x7f0d00fc;
        public static final int label_service=0x7f0d00fe;
        public static final int label_service_img=0x7f0d00ff;
        public static final int label_speed=0x7f0d0101;
        public static final int label_speed_img=0x7f0d0102;
        public static final int last_divider=0x7f0d0199;
        public static final int latest_status=0x7f0d015f;
        public static final int left=0x7f0d0002;
        public static final int left_btn=0x7f0d0007;
        public static final int left_drawer=0x7f0d003b;
        public static final int left_layout=0x7f0d0006;
        public static final int line=0x7f0d019c;
        public static final int list=0x7f0d0163;
        public static final int listView=0x7f0d01e5;
        public static final int listview=0x7f0d003c;
        public static final int loading=0x7f0d012f;
        public static final int loading_failed=0x7f0d0022;
        public static final int login=0x7f0d0040;
        public static final int logout=0x7f0d0060;
        public static final int main_container=0x7f0d0086;
        public static final int main_layout=0x7f0d010b;
        public static final int menu_cart_Layout=0x7f0d0096;
        public static final int menu_frame=0x7f0d013c;
        public static final int menu_item=0x7f0d00db;
        public static final int menu_item1=0x7f0d00bc;
        public static final int menu_item2=0x7f0d00c8;
        public static final int menu_list=0x7f0d00da;
        public static final int menu_logo=0x7f0d00c9;
        public static final int mine=0x7f0d0030;
        public static final int mine_container=0x7f0d002f;
        public static final int modify_pwd_container=0x7f0d005f;
        public static final int modify_user_name_container=0x7f0d005d;
        public static final int more_promotion_container=0x7f0d018f;
        public static final int more_promotion_txt=0x7f0d0191;
        public static final int more_promotion_txt_container=0x7f0d0190;
        public static final int my_coin=0x7f0d0143;
        public static final int my_coin_container=0x7f0d00e2;
        public static final int name=0x7f0d00a9;
        public static final int name_left=0x7f0d012b;
        public static final int name_right=0x7f0d012d;
        public static final int network_timeout=0x7f0d0122;
        public static final int network_timeout_layout=0x7f0d0121;
        public static final int nick_name=0x7f0d009c;
        public static final int no_suitable_restaurant=0x7f0d0180;
        public static final int ok=0x7f0d012a;
        public static final int open_time=0x7f0d0053;
        public static final int order=0x7f0d002e;
        public static final int order_again=0x7f0d015c;
        public static final int order_detail=0x7f0d009f;
        public static final int order_img=0x7f0d01b4;
        public static final int order_note=0x7f0d0158;
        public static final int order_note_container=0x7f0d0157;
        public static final int order_number=0x7f0d014d;
        public static final int order_number_lable=0x7f0d014c;
        public static final int order_status=0x7f0d010a;
        public static final int order_status_label=0x7f0d014e;
        public static final int order_time=0x7f0d0105;
        public static final int order_time_container=0x7f0d0153;
        public static final int order_txt=0x7f0d019b;
        public static final int order_type=0x7f0d0154;
        public static final int pager=0x7f0d002b;
        public static final int place_time=0x7f0d0156;
        public static final int place_time_container=0x7f0d0155;
        public static final int price=0x7f0d0126;
        public static final int price_diff_no_delivery_fee=0x7f0d007d;
        public static final int price_left=0x7f0d012c;
        public static final int price_right=0x7f0d012e;
        public static final int progress=0x7f0d013e;
        public static final int progressBar=0x7f0d009b;
        public static final int progressBar1=0x7f0d0170;
        public static final int progress_bar_parent=0x7f0d01fe;
        public static final int progressbar=0x7f0d005a;
        public static final int progresstxt=0x7f0d005b;
        public static final int promotion_1=0x7f0d013f;
        public static final int promotion_2=0x7f0d018b;
        public static final int promotion_container=0x7f0d004f;
        public static final int promotion_img_1=0x7f0d0140;
        public static final int promotion_img_2=0x7f0d018c;
        public static final int promotion_txt_1=0x7f0d0141;
        public static final int promotion_txt_2=0x7f0d018d;
        public static final int push_msg=0x7f0d0173;
        public static final int push_msg_count=0x7f0d0031;
        public static final int push_point=0x7f0d0172;
        public static final int push_time=0x7f0d0174;
        public static final int pwd=0x7f0d0013;
        public static final int pwd1=0x7f0d0016;
        public static final int quantity=0x7f0d0092;
        public static final int quantity1=0x7f0d00c1;
        public static final int quantity2=0x7f0d00ce;
        public static final int quantityView=0x7f0d01bc;
        public static final int ratingbar_total=0x7f0d00ef;
        public static final int reach_free_delivery_fee=0x7f0d017b;
        public static final int refresh=0x7f0d0023;
        public static final int registe=0x7f0d0038;
        public static final int remove=0x7f0d0074;
        public static final int restaurant_address=0x7f0d0056;
        public static final int restaurant_address_container=0x7f0d0055;
        public static final int restaurant_address_divider=0x7f0d0054;
        public static final int restaurant_album=0x7f0d0051;
        public static final int restaurant_album_container=0x7f0d0050;
        public static final int restaurant_album_divider=0x7f0d0052;
        public static final int restaurant_container=0x7f0d0149;
        public static final int restaurant_desc=0x7f0d0057;
        public static final int restaurant_feedback=0x7f0d00a2;
        public static final int restaurant_feedback_container=0x7f0d00a0;
        public static final int restaurant_feedback_time=0x7f0d00a1;
        public static final int restaurant_info=0x7f0d004a;
        public static final int restaurant_logo=0x7f0d0182;
        public static final int restaurant_name=0x7f0d00ea;
        public static final int restaurant_search_edittext=0x7f0d021e;
        public static final int restaurant_search_icon=0x7f0d021d;
        public static final int restaurant_star_container=0x7f0d00eb;
        public static final int restaurant_tel=0x7f0d00ec;
        public static final int restaurantlist=0x7f0d017e;
        public static final int restaurantmenu=0x7f0d0058;
        public static final int review_btn=0x7f0d0108;
        public static final int review_entrance_divider=0x7f0d0147;
        public static final int right=0x7f0d0003;
        public static final int right_btn=0x7f0d000b;
        public static final int right_drawer=0x7f0d005c;
        public static final int right_layout=0x7f0d0009;
        public static final int right_txt=0x7f0d000c;
        public static final int row_icon=0x7f0d0131;
        public static final int row_title=0x7f0d0132;
        public static final int rqh__container=0x7f0d0177;
        public static final int rqh__content_top_margin=0x7f0d0178;
        public static final int rqh__scroll_view=0x7f0d0176;
        public static final int sale_count=0x7f0d00dc;
        public static final int sale_count1=0x7f0d00c0;
        public static final int sale_count2=0x7f0d00cd;
        public static final int sale_count_divider=0x7f0d0188;
        public static final int save=0x7f0d0019;
        public static final int save_txt=0x7f0d006f;
        public static final int scrollview=0x7f0d0148;
        public static final int search_btn=0x7f0d011d;
        public static final int search_layout=0x7f0d01a2;
        public static final int search_listview=0x7f0d0112;
        public static final int search_progress=0x7f0d01a3;
        public static final int search_result=0x7f0d0111;
        public static final int search_result_empty=0x7f0d0113;
        public static final int search_street=0x7f0d011a;
        public static final int search_streetno=0x7f0d011b;
        public static final int search_text=0x7f0d01e4;
        public static final int search_xstreet=0x7f0d011c;
        public static final int section=0x7f0d01e2;
        public static final int seekbar=0x7f0d00fa;
        public static final int seekbar_flavor=0x7f0d00fd;
        public static final int seekbar_footer=0x7f0d00f9;
        public static final int seekbar_service=0x7f0d0100;
        public static final int seekbar_speed=0x7f0d0103;
        public static final int select_other_way_singin=0x7f0d0037;
        public static final int send=0x7f0d0027;
        public static final int send_again=0x7f0d0064;
        public static final int service_txt=0x7f0d0115;
        public static final int setting_callcustomercenter=0x7f0d01a5;
        public static final int setting_feedback=0x7f0d01a8;
        public static final int setting_push_msg=0x7f0d01a4;
        public static final int setting_share=0x7f0d01a7;
        public static final int setting_verinfo=0x7f0d01aa;
        public static final int setting_verinfo_container=0x7f0d01a9;
        public static final int settings_container=0x7f0d00e3;
        public static final int shadow=0x7f0d0181;
        public static final int share_container=0x7f0d0061;
        public static final int share_txt=0x7f0d0062;
        public static final int signin_signout=0x7f0d00e1;
        public static final int slideBar=0x7f0d01e6;
        public static final int spinner1=0x7f0d0094;
        public static final int star_1=0x7f0d01ac;
        public static final int star_2=0x7f0d01ad;
        public static final int star_3=0x7f0d01ae;
        public static final int star_4=0x7f0d01af;
        public static final int star_5=0x7f0d01b0;
        public static final int star_container=0x7f0d0184;
        public static final int start_1=0x7f0d00f0;
        public static final int start_2=0x7f0d00f1;
        public static final int start_3=0x7f0d00f2;
        public static final int start_4=0x7f0d00f3;
        public static final int start_5=0x7f0d00f4;
        public static final int status=0x7f0d00ab;
        public static final int status_attach=0x7f0d0161;
        public static final int status_desc=0x7f0d0160;
        public static final int status_time=0x7f0d0162;
        public static final int submit=0x7f0d0065;
        public static final int submit_evaluate=0x7f0d00f8;
        public static final int subtotal=0x7f0d015d;
        public static final int swipe_child=0x7f0d017f;
        public static final int swipe_container=0x7f0d0029;
        public static final int tab_activity=0x7f0d01b8;
        public static final int tab_home=0x7f0d01b1;
        public static final int tab_hot_dish=0x7f0d01b5;
        public static final int tab_order=0x7f0d01b2;
        public static final int tabs=0x7f0d002a;
        public static final int tel=0x7f0d0066;
        public static final int tel_container=0x7f0d006c;
        public static final int tel_lable=0x7f0d0152;
        public static final int telephone=0x7f0d0034;
        public static final int text1=0x7f0d0165;
        public static final int textView1=0x7f0d0171;
        public static final int text_list_name=0x7f0d0090;
        public static final int textview=0x7f0d01bb;
        public static final int time=0x7f0d00aa;
        public static final int title=0x7f0d00a7;
        public static final int title_bar=0x7f0d00df;
        public static final int title_container=0x7f0d00ba;
        public static final int title_description=0x7f0d00bb;
        public static final int title_layout=0x7f0d0008;
        public static final int title_txt=0x7f0d000a;
        public static final int top=0x7f0d0004;
        public static final int top1=0x7f0d00bd;
        public static final int top2=0x7f0d00ca;
        public static final int topItemsIcon=0x7f0d00b5;
        public static final int total=0x7f0d015b;
        public static final int total_count=0x7f0d0107;
        public static final int total_money=0x7f0d0106;
        public static final int total_summary=0x7f0d0048;
        public static final int txt=0x7f0d0095;
        public static final int txt_container=0x7f0d0097;
        public static final int umeng_common_icon_view=0x7f0d01cb;
        public static final int umeng_common_notification=0x7f0d01cf;
        public static final int umeng_common_notification_controller=0x7f0d01cc;
        public static final int umeng_common_progress_bar=0x7f0d01d2;
        public static final int umeng_common_progress_text=0x7f0d01d1;
        public static final int umeng_common_rich_notification_cancel=0x7f0d01ce;
        public static final int umeng_common_rich_notification_continue=0x7f0d01cd;
        public static final int umeng_common_title=0x7f0d01d0;
        public static final int umeng_fb_back=0x7f0d01d4;
        public static final int umeng_fb_contact_header=0x7f0d01d3;
        public static final int umeng_fb_contact_info=0x7f0d01d6;
        public static final int umeng_fb_contact_update_at=0x7f0d01d7;
        public static final int umeng_fb_conversation_contact_entry=0x7f0d01d9;
        public static final int umeng_fb_conversation_header=0x7f0d01d8;
        public static final int umeng_fb_conversation_list_wrapper=0x7f0d01da;
        public static final int umeng_fb_conversation_umeng_logo=0x7f0d01df;
        public static final int umeng_fb_list_reply_header=0x7f0d01e0;
        public static final int umeng_fb_reply_content=0x7f0d01de;
        public static final int umeng_fb_reply_content_wrapper=0x7f0d01dc;
        public static final int umeng_fb_reply_date=0x7f0d01e1;
        public static final int umeng_fb_reply_list=0x7f0d01db;
        public static final int umeng_fb_save=0x7f0d01d5;
        public static final int umeng_fb_send=0x7f0d01dd;
        public static final int umeng_socialize_alert_body=0x7f0d01e9;
        public static final int umeng_socialize_alert_button=0x7f0d01eb;
        public static final int umeng_socialize_alert_footer=0x7f0d01ea;
        public static final int umeng_socialize_avatar_imv=0x7f0d01c2;
        public static final int umeng_socialize_bind_cancel=0x7f0d01f2;
        public static final int umeng_socialize_bind_douban=0x7f0d01f0;
        public static final int umeng_socialize_bind_no_tip=0x7f0d01f1;
        public static final int umeng_socialize_bind_qzone=0x7f0d01ec;
        public static final int umeng_socialize_bind_renren=0x7f0d01ef;
        public static final int umeng_socialize_bind_sina=0x7f0d01ee;
        public static final int umeng_socialize_bind_tel=0x7f0d01ed;
        public static final int umeng_socialize_first_area=0x7f0d01f6;
        public static final int umeng_socialize_first_area_title=0x7f0d01f5;
        public static final int umeng_socialize_follow=0x7f0d01fb;
        public static final int umeng_socialize_follow_check=0x7f0d01fc;
        public static final int umeng_socialize_follow_layout=0x7f0d0202;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f0d01f9;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0d01c4;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0d01c6;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0d01c5;
        public static final int umeng_socialize_line_serach=0x7f0d01e3;
        public static final int umeng_socialize_list_fds=0x7f0d01bf;
        public static final int umeng_socialize_list_fds_root=0x7f0d01c1;
        public static final int umeng_socialize_list_progress=0x7f0d01c0;
        public static final int umeng_socialize_list_recently_fds_root=0x7f0d01be;
        public static final int umeng_socialize_location_ic=0x7f0d0204;
        public static final int umeng_socialize_location_progressbar=0x7f0d0205;
        public static final int umeng_socialize_platforms_lv=0x7f0d01c9;
        public static final int umeng_socialize_platforms_lv_second=0x7f0d01ca;
        public static final int umeng_socialize_post_fetch_image=0x7f0d020c;
        public static final int umeng_socialize_progress=0x7f0d01e7;
        public static final int umeng_socialize_second_area=0x7f0d01f8;
        public static final int umeng_socialize_second_area_title=0x7f0d01f7;
        public static final int umeng_socialize_share_at=0x7f0d0206;
        public static final int umeng_socialize_share_bottom_area=0x7f0d0201;
        public static final int umeng_socialize_share_edittext=0x7f0d020a;
        public static final int umeng_socialize_share_info=0x7f0d01c8;
        public static final int umeng_socialize_share_location=0x7f0d0203;
        public static final int umeng_socialize_share_previewImg=0x7f0d0207;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0d0209;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0d0208;
        public static final int umeng_socialize_share_root=0x7f0d01ff;
        public static final int umeng_socialize_share_titlebar=0x7f0d0200;
        public static final int umeng_socialize_share_word_num=0x7f0d020b;
        public static final int umeng_socialize_shareboard_image=0x7f0d020d;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0d020e;
        public static final int umeng_socialize_spinner_img=0x7f0d020f;
        public static final int umeng_socialize_spinner_txt=0x7f0d0210;
        public static final int umeng_socialize_switcher=0x7f0d01bd;
        public static final int umeng_socialize_text_view=0x7f0d01c3;
        public static final int umeng_socialize_tipinfo=0x7f0d01e8;
        public static final int umeng_socialize_title=0x7f0d01c7;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0d0211;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0d0212;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0d0213;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0d0216;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0d0217;
        public static final int umeng_socialize_title_middle_left=0x7f0d0214;
        public static final int umeng_socialize_title_middle_right=0x7f0d0215;
        public static final int umeng_socialize_titlebar=0x7f0d01fa;
        public static final int umeng_xp_ScrollView=0x7f0d01f4;
        public static final int user=0x7f0d00b1;
        public static final int user_agreement=0x7f0d00b3;
        public static final int user_comment=0x7f0d009d;
        public static final int user_comment_time=0x7f0d009e;
        public static final int user_evaluate_divider=0x7f0d004e;
        public static final int user_evaluate_divider_header=0x7f0d004b;
        public static final int user_evaluate_item_container=0x7f0d004c;
        public static final int user_evaluate_num=0x7f0d004d;
        public static final int user_icon=0x7f0d0033;
        public static final int user_name=0x7f0d005e;
        public static final int user_point=0x7f0d0145;
        public static final int user_star_container=0x7f0d00ed;
        public static final int viewpager=0x7f0d00ac;
        public static final int virtual_search_clickable_layout=0x7f0d021c;
        public static final int virtual_search_layout=0x7f0d021b;
        public static final int want_order=0x7f0d003f;
        public static final int webView=0x7f0d01fd;
        public static final int webview=0x7f0d013d;
        public static final int weibo_container=0x7f0d0166;
        public static final int weibo_title=0x7f0d0168;
        public static final int weixin_container=0x7f0d0169;
        public static final int weixin_friend=0x7f0d016e;
        public static final int weixin_friend_container=0x7f0d016c;
        public static final int weixin_title=0x7f0d016b;
        public static final int white_shadow=0x7f0d0192;
    }
    public static final class layout {
        public static final int actionbar=0x7f030000;
        public static final int activity_change_pwd_main=0x7f030001;
        public static final int activity_common_edit_main=0x7f030002;
        public static final int activity_feedback_main=0x7f030003;
        public static final int activity_gift_center=0x7f030004;
        public static final int activity_history_order=0x7f030005;
        public static final int activity_home=0x7f030006;
        public static final int activity_listview=0x7f030007;
        public static final int activity_login_entrance_main=0x7f030008;
        public static final int activity_login_signup_main=0x7f030009;
        public static final int activity_main=0x7f03000a;
        public static final int activity_my_order_main=0x7f03000b;
        public static final int activity_order_detail=0x7f03000c;
        public static final int activity_restaurant_album=0x7f03000d;
        public static final int activity_restaurant_info=0x7f03000e;
        public static final int activity_restaurant_menu=0x7f03000f;
        public static final int activity_settings=0x7f030010;
        public static final int activity_settings_main=0x7f030011;
        public static final int activity_share=0x7f030012;
        public static final int activity_verify_sms_main=0x7f030013;
        public static final int add_address=0x7f030014;
        public static final int addition_item=0x7f030015;
        public static final int addition_item_1=0x7f030016;
        public static final int address_editor=0x7f030017;
        public static final int address_manager=0x7f030018;
        public static final int address_manager_child=0x7f030019;
        public static final int address_manager_footer=0x7f03001a;
        public static final int banner=0x7f03001b;
        public static final int basket=0x7f03001c;
        public static final int basket_divider=0x7f03001d;
        public static final int basket_empty=0x7f03001e;
        public static final int basket_item=0x7f03001f;
        public static final int basket_order=0x7f030020;
        public static final int basket_order_address=0x7f030021;
        public static final int basket_order_header=0x7f030022;
        public static final int basket_order_item=0x7f030023;
        public static final int basket_order_other=0x7f030024;
        public static final int border_btn=0x7f030025;
        public static final int cart=0x7f030026;
        public static final int city_list_item=0x7f030027;
        public static final int comment_fragment_footer=0x7f030028;
        public static final int comment_fragment_item=0x7f030029;
        public static final int comment_fragment_main=0x7f03002a;
        public static final int comment_main=0x7f03002b;
        public static final int content_frame=0x7f03002c;
        public static final int cuisine_item=0x7f03002d;
        public static final int custom_dialog=0x7f03002e;
        public static final int dish_name=0x7f03002f;
        public static final int empty=0x7f030030;
        public static final int exchange_history=0x7f030031;
        public static final int exchange_history_list_item=0x7f030032;
        public static final int fragment=0x7f030033;
        public static final int fragment_home=0x7f030034;
        public static final int fragment_hot_food=0x7f030035;
        public static final int fragment_login_main=0x7f030036;
        public static final int fragment_registe_main=0x7f030037;
        public static final int fragment_restaurant_category=0x7f030038;
        public static final int fragment_restaurant_category_item=0x7f030039;
        public static final int fragment_restaurant_menu=0x7f03003a;
        public static final int fragment_restaurant_menu_item=0x7f03003b;
        public static final int fragment_restaurant_menu_screen_slide=0x7f03003c;
        public static final int fragment_restaurant_recommended_menu_item=0x7f03003d;
        public static final int fragment_user_center=0x7f03003e;
        public static final int gift_center=0x7f03003f;
        public static final int gift_center_list_item=0x7f030040;
        public static final int history_order_check_comment=0x7f030041;
        public static final int history_order_comment_main=0x7f030042;
        public static final int history_order_comment_seekbar_footer=0x7f030043;
        public static final int history_order_comment_seekbar_group=0x7f030044;
        public static final int history_order_item_basket=0x7f030045;
        public static final int history_order_list_item=0x7f030046;
        public static final int home_address=0x7f030047;
        public static final int home_address_english=0x7f030048;
        public static final int home_address_footer=0x7f030049;
        public static final int home_address_item=0x7f03004a;
        public static final int home_network_timeout=0x7f03004b;
        public static final int home_no_address=0x7f03004c;
        public static final int home_no_restaurant=0x7f03004d;
        public static final int hot_food=0x7f03004e;
        public static final int hot_food_dialog_with_pic=0x7f03004f;
        public static final int hot_food_dialog_without_pic=0x7f030050;
        public static final int hot_food_item=0x7f030051;
        public static final int hot_food_item_copy=0x7f030052;
        public static final int image_preview=0x7f030053;
        public static final int intro=0x7f030054;
        public static final int item_pager_image=0x7f030055;
        public static final int left_drawer=0x7f030056;
        public static final int left_drawer_menu_item=0x7f030057;
        public static final int loading_layout=0x7f030058;
        public static final int menu_cart_layout=0x7f030059;
        public static final int menu_frame=0x7f03005a;
        public static final int mobilewebpage=0x7f03005b;
        public static final int more_promotion=0x7f03005c;
        public static final int my_coin=0x7f03005d;
        public static final int order_complete=0x7f03005e;
        public static final int order_detail=0x7f03005f;
        public static final int order_detail_basket_item=0x7f030060;
        public static final int order_detail_item=0x7f030061;
        public static final int order_status=0x7f030062;
        public static final int order_status_list_item=0x7f030063;
        public static final int pop_window_cuisine=0x7f030064;
        public static final int pop_window_list=0x7f030065;
        public static final int pop_window_list_item=0x7f030066;
        public static final int pop_window_list_item_1=0x7f030067;
        public static final int popup_window_list_item=0x7f030068;
        public static final int popup_window_share=0x7f030069;
        public static final int preorder_picker=0x7f03006a;
        public static final int progress_bar=0x7f03006b;
        public static final int promotion=0x7f03006c;
        public static final int push_message_child=0x7f03006d;
        public static final int push_message_main=0x7f03006e;
        public static final int qrh__listview_container=0x7f03006f;
        public static final int qrh__scrollview_container=0x7f030070;
        public static final int restaurant_album_grid_item=0x7f030071;
        public static final int restaurant_info_body=0x7f030072;
        public static final int restaurant_info_head=0x7f030073;
        public static final int restaurant_menu_list_section=0x7f030074;
        public static final int restaurantlist=0x7f030075;
        public static final int restaurantlist_item=0x7f030076;
        public static final int restaurantmenu=0x7f030077;
        public static final int restaurantmenu_detail_item_child=0x7f030078;
        public static final int restaurantmenu_detail_item_footer=0x7f030079;
        public static final int restaurantmenu_flavor_child=0x7f03007a;
        public static final int restaurantmenu_flavor_footer=0x7f03007b;
        public static final int restaurantmenu_flavor_group=0x7f03007c;
        public static final int restaurantmenu_flavor_main=0x7f03007d;
        public static final int restaurantmenu_search=0x7f03007e;
        public static final int setting=0x7f03007f;
        public static final int stars=0x7f030080;
        public static final int swip_tab=0x7f030081;
        public static final int swip_tab_restauarant_menu=0x7f030082;
        public static final int tab_home=0x7f030083;
        public static final int textview=0x7f030084;
        public static final int umeng_bak_at_list=0x7f030085;
        public static final int umeng_bak_at_list_item=0x7f030086;
        public static final int umeng_bak_platform_item_simple=0x7f030087;
        public static final int umeng_bak_platform_selector_dialog=0x7f030088;
        public static final int umeng_common_download_notification=0x7f030089;
        public static final int umeng_fb_activity_contact=0x7f03008a;
        public static final int umeng_fb_activity_conversation=0x7f03008b;
        public static final int umeng_fb_list_header=0x7f03008c;
        public static final int umeng_fb_list_item=0x7f03008d;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f03008e;
        public static final int umeng_socialize_at_item=0x7f03008f;
        public static final int umeng_socialize_at_overlay=0x7f030090;
        public static final int umeng_socialize_at_view=0x7f030091;
        public static final int umeng_socialize_base_alert_dialog=0x7f030092;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030093;
        public static final int umeng_socialize_bind_select_dialog=0x7f030094;
        public static final int umeng_socialize_composer_header=0x7f030095;
        public static final int umeng_socialize_failed_load_page=0x7f030096;
        public static final int umeng_socialize_full_alert_dialog=0x7f030097;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030098;
        public static final int umeng_socialize_full_curtain=0x7f030099;
        public static final int umeng_socialize_oauth_dialog=0x7f03009a;
        public static final int umeng_socialize_post_share=0x7f03009b;
        public static final int umeng_socialize_shareboard_item=0x7f03009c;
        public static final int umeng_socialize_simple_spinner_item=0x7f03009d;
        public static final int umeng_socialize_titile_bar=0x7f03009e;
        public static final int user_exchange_info=0x7f03009f;
        public static final int viewpager=0x7f0300a0;
        public static final int virtual_search_btn=0x7f0300a1;
        public static final int webview=0x7f0300a2;
        public static final int welcome_item01=0x7f0300a3;
        public static final int welcome_item02=0x7f0300a4;
        public static final int welcome_item03=0x7f0300a5;
        public static final int welcome_main=0x7f0300a6;
    }
    public static final class menu {
        public static final int address_manager_menu=0x7f0e0000;
        public static final int address_menu=0x7f0e0001;
        public static final int home_menu=0x7f0e0002;
        public static final int order_complete_menu=0x7f0e0003;
        public static final int order_detail_menu=0x7f0e0004;
        public static final int restaurant_info_menu=0x7f0e0005;
        public static final int restaurant_menu=0x7f0e0006;
    }
    public static final class integer {
        public static final int card_flip_time_full=0x7f0b0001;
        public static final int card_flip_time_half=0x7f0b0002;
        public static final int num_cols=0x7f0b0000;
    }
    public static final class animator {
        public static final int card_flip_left_in=0x7f050000;
        public static final int card_flip_left_out=0x7f050001;
        public static final int card_flip_right_in=0x7f050002;
        public static final int card_flip_right_out=0x7f050003;
    }
    public static final class array {
        public static final int activity=0x7f080002;
        public static final int activity_desc=0x7f080003;
        public static final int cuisine=0x7f080000;
        public static final int my_order_tabs=0x7f080004;
        public static final int order=0x7f080001;
        public static final int order_comment_prompt=0x7f080006;
        public static final int select_login_way=0x7f080005;
    }
    public static final class string {
        public static final int aboutus=0x7f060094;
        public static final int account_manager=0x7f060172;
        public static final int activity=0x7f0600ae;
        public static final int add_address=0x7f060101;
        public static final int add_new_restaurant=0x7f060222;
        public static final int address=0x7f060052;
        public static final int address_edit=0x7f060110;
        public static final int address_empty=0x7f060093;
        public static final int address_enter=0x7f06002d;
        public static final int address_gps=0x7f06002b;
        public static final int address_gps2=0x7f06002c;
        public static final int address_hint=0x7f060053;
        public static final int address_manager=0x7f06010f;
        public static final int address_missing=0x7f060054;
        public static final int address_notfound=0x7f06007f;
        public static final int address_notfound_nochoice=0x7f060080;
        public static final int address_recent=0x7f06002e;
        public static final int address_search=0x7f060207;
        public static final int address_search_info=0x7f060024;
        public static final int address_street=0x7f060025;
        public static final int address_street_hint=0x7f060026;
        public static final int address_streetno=0x7f060027;
        public static final int address_streetno_hint=0x7f060028;
        public static final int address_xstreet=0x7f060029;
        public static final int address_xstreet_hint=0x7f06002a;
        public static final int addtocart=0x7f060226;
        public static final int alert_dialog_cancel=0x7f0600a9;
        public static final int alert_dialog_ok=0x7f0600a8;
        public static final int all_comment=0x7f060134;
        public static final int all_cuisine=0x7f06017e;
        public static final int all_menu=0x7f0600ce;
        public static final int all_restaurant=0x7f06017f;
        public static final int app_name=0x7f060002;
        public static final int app_upgrade=0x7f060182;
        public static final int ask_review=0x7f060137;
        public static final int auto_location=0x7f0600b0;
        public static final int bakset_delivery_fee=0x7f0600f4;
        public static final int bracket=0x7f06014a;
        public static final int brief_introduction=0x7f0600cc;
        public static final int btn_add_cart=0x7f060070;
        public static final int btn_addtobasket=0x7f060069;
        public static final int btn_agree=0x7f060062;
        public static final int btn_back=0x7f060066;
        public static final int btn_cancel=0x7f06005c;
        public static final int btn_clear=0x7f060067;
        public static final int btn_close=0x7f06005d;
        public static final int btn_delivery_no=0x7f06006f;
        public static final int btn_delivery_yes=0x7f06006e;
        public static final int btn_enteraddress=0x7f060068;
        public static final int btn_findmyaddress=0x7f060065;
        public static final int btn_good=0x7f060060;
        public static final int btn_hide=0x7f06006d;
        public static final int btn_ignore=0x7f06006b;
        public static final int btn_login=0x7f06006c;
        public static final int btn_look=0x7f060071;
        public static final int btn_no=0x7f06005f;
        public static final int btn_ok=0x7f06005b;
        public static final int btn_order=0x7f06005a;
        public static final int btn_reset=0x7f06006a;
        public static final int btn_search=0x7f060064;
        public static final int btn_submit_order=0x7f06010e;
        public static final int btn_upgrade=0x7f060063;
        public static final int btn_wait=0x7f060061;
        public static final int btn_yes=0x7f06005e;
        public static final int can_delviery=0x7f0601ab;
        public static final int cannot_delviery=0x7f0601ac;
        public static final int cart=0x7f060030;
        public static final int category_cantonese=0x7f06007a;
        public static final int category_chinese=0x7f060072;
        public static final int category_drinks=0x7f060079;
        public static final int category_fastfood=0x7f06007b;
        public static final int category_fujian=0x7f06007c;
        public static final int category_japankorea=0x7f060074;
        public static final int category_noodles=0x7f06007d;
        public static final int category_pizza=0x7f060073;
        public static final int category_sichuan=0x7f060075;
        public static final int category_snacks=0x7f060077;
        public static final int category_southeast_asian=0x7f06007e;
        public static final int category_sushi=0x7f060076;
        public static final int category_western=0x7f060078;
        public static final int change_position=0x7f060227;
        public static final int check=0x7f06010b;
        public static final int check_nearby_other_restaurant=0x7f060114;
        public static final int check_order_after_login=0x7f0601f1;
        public static final int check_restaurant=0x7f06010d;
        public static final int check_restaurant_review=0x7f060127;
        public static final int checking_coupon=0x7f0601f5;
        public static final int clear_all=0x7f06011a;
        public static final int clear_basket=0x7f06019a;
        public static final int clear_history_address=0x7f0600b6;
        public static final int closed_restaurant=0x7f060009;
        public static final int coin=0x7f0601c0;
        public static final int coin_cost=0x7f0601b3;
        public static final int collapse=0x7f060105;
        public static final int collapse_more_promotion=0x7f0601ec;
        public static final int com_facebook_loading=0x7f0602a3;
        public static final int comma=0x7f0600ac;
        public static final int comment_1=0x7f0601d2;
        public static final int comment_2=0x7f0601d3;
        public static final int comment_3=0x7f0601d4;
        public static final int comment_4=0x7f0601d5;
        public static final int comment_5=0x7f0601d6;
        public static final int comment_delivery_in=0x7f060123;
        public static final int comment_first=0x7f0601d8;
        public static final int comment_flavor=0x7f06011e;
        public static final int comment_hint=0x7f060055;
        public static final int comment_minutes=0x7f060121;
        public static final int comment_num=0x7f06012b;
        public static final int comment_service=0x7f06011f;
        public static final int comment_speed=0x7f060120;
        public static final int comment_submit=0x7f060124;
        public static final int complete=0x7f0600d2;
        public static final int complete_and_review=0x7f06018d;
        public static final int confirm_address=0x7f0601b9;
        public static final int confirm_clear_all_push_msg=0x7f06011b;
        public static final int confirm_clear_history_address=0x7f0600b7;
        public static final int confirm_clear_single_push_msg=0x7f06011c;
        public static final int confirm_delete_all=0x7f060007;
        public static final int confirm_delete_all_item=0x7f0600f7;
        public static final int confirm_delete_item=0x7f0600f6;
        public static final int confirm_delivery_done=0x7f06018e;
        public static final int confirm_exchange_info=0x7f0601bb;
        public static final int confirm_exit=0x7f060170;
        public static final int confirm_exit_app=0x7f060003;
        public static final int confirm_exit_from_new_pwd_activity=0x7f060168;
        public static final int confirm_exit_from_registe_activity=0x7f060156;
        public static final int confirm_exit_from_sms_activity=0x7f06014f;
        public static final int confirm_order=0x7f0600f2;
        public static final int confirm_your_address=0x7f06021a;
        public static final int contact_empty=0x7f0601a2;
        public static final int content_empty=0x7f060092;
        public static final int coupon_with_arg=0x7f060107;
        public static final int coupon_with_arg_1=0x7f060108;
        public static final int couponcode=0x7f060056;
        public static final int couponcode_hint=0x7f060057;
        public static final int data_error=0x7f060205;
        public static final int default_desc=0x7f0600a3;
        public static final int default_subtitle=0x7f0600a2;
        public static final int delivered_in=0x7f06009d;
        public static final int delivery_fee=0x7f0600c9;
        public static final int delivery_fee_with_arg=0x7f060109;
        public static final int delivery_time_empty=0x7f0601d9;
        public static final int dhc_feedback=0x7f0601cd;
        public static final int download_apk_down=0x7f060181;
        public static final int download_apk_progress=0x7f060180;
        public static final int drawer_close=0x7f06024a;
        public static final int drawer_open=0x7f060249;
        public static final int edit=0x7f060103;
        public static final int empty=0x7f060183;
        public static final int empty_menu=0x7f0601ef;
        public static final int empty_str=0x7f0601bd;
        public static final int enter_address=0x7f0601f0;
        public static final int enter_address_ui=0x7f0600c3;
        public static final int error_key=0x7f0601dc;
        public static final int error_network=0x7f0601db;
        public static final int error_other=0x7f0601dd;
        public static final int evaluate_info_service=0x7f060131;
        public static final int evaluate_info_speed=0x7f060132;
        public static final int evaluate_info_taste=0x7f060130;
        public static final int evaluate_me=0x7f0600c5;
        public static final int event_notice=0x7f06023f;
        public static final int exchange=0x7f0601af;
        public static final int exchange_application_commited=0x7f0601c6;
        public static final int exchange_failed=0x7f0601c4;
        public static final int exchange_immediate=0x7f0601b2;
        public static final int exchange_obj=0x7f0601bc;
        public static final int exchange_pending=0x7f0601c2;
        public static final int exchange_record=0x7f0601b5;
        public static final int exchange_success=0x7f0601c3;
        public static final int expande_others=0x7f060106;
        public static final int facebook_post_order=0x7f060051;
        public static final int failed=0x7f060186;
        public static final int favorite=0x7f060173;
        public static final int favorite_guide_0=0x7f06021e;
        public static final int favorite_guide_1=0x7f06021f;
        public static final int favorite_guide_2=0x7f060220;
        public static final int favorite_guide_3=0x7f060221;
        public static final int favorite_restaurant=0x7f060175;
        public static final int favorite_restaurant_cancel=0x7f060176;
        public static final int feedback_client=0x7f060015;
        public static final int feedback_email=0x7f060013;
        public static final int feedback_empty=0x7f0601a3;
        public static final int feedback_send_success=0x7f06017c;
        public static final int feedback_title=0x7f060014;
        public static final int fill_comment=0x7f060122;
        public static final int fill_comment_title=0x7f060125;
        public static final int flavor_total_money=0x7f0600d1;
        public static final int forgot_pwd=0x7f06015c;
        public static final int format_date=0x7f060017;
        public static final int format_datetime=0x7f060018;
        public static final int format_time=0x7f060019;
        public static final int free=0x7f0600cd;
        public static final int ga_trackingId=0x7f060000;
        public static final int gain_point=0x7f0601c8;
        public static final int get_dynamic_pwd=0x7f060143;
        public static final int get_location_failed=0x7f0601ed;
        public static final int getphoto_title=0x7f060208;
        public static final int gift_center=0x7f0601b4;
        public static final int have_conent_comment=0x7f060133;
        public static final int have_sent_sms=0x7f060148;
        public static final int help=0x7f0600c4;
        public static final int hint_address=0x7f0600fe;
        public static final int hint_contact=0x7f0600fc;
        public static final int hint_input_delivery_time=0x7f06012a;
        public static final int hint_input_feedback=0x7f06008e;
        public static final int hint_input_feedback_contact=0x7f06008f;
        public static final int hint_input_mail=0x7f060158;
        public static final int hint_input_new_pwd=0x7f060167;
        public static final int hint_input_nick_name=0x7f060161;
        public static final int hint_input_old_pwd=0x7f060166;
        public static final int hint_input_phone=0x7f060159;
        public static final int hint_input_registe_phone=0x7f06015d;
        public static final int hint_input_user_name=0x7f060155;
        public static final int hint_input_user_pwd=0x7f06015a;
        public static final int hint_telephone=0x7f0600fd;
        public static final int hint_useraddress=0x7f0601b8;
        public static final int hint_username=0x7f0601b6;
        public static final int hint_usertel=0x7f0601b7;
        public static final int history_address=0x7f0600b2;
        public static final int history_order=0x7f060099;
        public static final int history_order_total_count=0x7f0600dc;
        public static final int history_order_total_money=0x7f0600db;
        public static final int holiday_restaurant=0x7f06000a;
        public static final int home_no_address_txt=0x7f0600c2;
        public static final int home_tab_order=0x7f0600af;
        public static final int hot_dish=0x7f0600ad;
        public static final int identity_str_1=0x7f06013f;
        public static final int identity_str_2=0x7f060140;
        public static final int identity_str_3=0x7f060141;
        public static final int identity_superman=0x7f060145;
        public static final int info_add_cart=0x7f060008;
        public static final int info_search_address=0x7f06000b;
        public static final int info_search_menu=0x7f06000c;
        public static final int info_search_order=0x7f06000e;
        public static final int info_search_restaurant=0x7f06000d;
        public static final int info_write_review=0x7f06023b;
        public static final int info_write_review2=0x7f06023c;
        public static final int info_wrong_email_or_pw=0x7f06023a;
        public static final int input_captcha=0x7f06014c;
        public static final int input_dynamic_pwd=0x7f06014b;
        public static final int input_keyword=0x7f060171;
        public static final int input_phone_num=0x7f060142;
        public static final int intro=0x7f060095;
        public static final int invalid_address=0x7f06010a;
        public static final int invalid_address_info=0x7f0600b8;
        public static final int invalid_address_info_1=0x7f0600b9;
        public static final int invalid_address_info_with_tel=0x7f0600ba;
        public static final int invalid_email=0x7f060005;
        public static final int invalid_nick_name=0x7f060162;
        public static final int invalid_number=0x7f060004;
        public static final int invalid_pwd=0x7f060006;
        public static final int invalid_pwd_prompt_1=0x7f06016a;
        public static final int invalid_pwd_prompt_2=0x7f06016b;
        public static final int invalide_phone_num=0x7f060146;
        public static final int kilometer=0x7f06018c;
        public static final int latest_status=0x7f0601a4;
        public static final int lbs=0x7f060237;
        public static final int load_failed=0x7f06014d;
        public static final int loading=0x7f0600d7;
        public static final int loading_restaurant_list=0x7f0600c1;
        public static final int locationing=0x7f0600b1;
        public static final int login=0x7f06015b;
        public static final int login_another_account=0x7f06022a;
        public static final int login_entrance=0x7f060139;
        public static final int login_for_comment=0x7f060179;
        public static final int login_for_favorite=0x7f060178;
        public static final int login_gain_point=0x7f0601c9;
        public static final int login_immediate=0x7f0601b0;
        public static final int login_input_email=0x7f060231;
        public static final int login_input_pw=0x7f060232;
        public static final int logout=0x7f060164;
        public static final int many_soldout=0x7f06019f;
        public static final int menu=0x7f06009f;
        public static final int menu_category=0x7f0600f0;
        public static final int menu_changed=0x7f0601a1;
        public static final int menu_flav_free=0x7f06002f;
        public static final int menu_gift=0x7f0601a9;
        public static final int menu_price_name_changed=0x7f0601a0;
        public static final int menu_shake=0x7f0601aa;
        public static final int meter=0x7f06018b;
        public static final int minimum_delivery_fee=0x7f0600c8;
        public static final int minutes=0x7f06009e;
        public static final int modify_pwd=0x7f060163;
        public static final int modify_user_name=0x7f060160;
        public static final int more=0x7f0600b5;
        public static final int more_promotion=0x7f0601eb;
        public static final int my_coin=0x7f0601ae;
        public static final int my_coin_count=0x7f0601b1;
        public static final int my_order=0x7f0600b4;
        public static final int my_superman=0x7f060169;
        public static final int nearby_hot_suisine=0x7f060198;
        public static final int nearby_restaurant=0x7f060197;
        public static final int network_error=0x7f0601be;
        public static final int network_timeout=0x7f0600bf;
        public static final int next=0x7f0600d5;
        public static final int no_address_msg=0x7f060011;
        public static final int no_exchange_history=0x7f0601c5;
        public static final int no_foodlist=0x7f06000f;
        public static final int no_gps_msg=0x7f060012;
        public static final int no_history_order=0x7f0600ee;
        public static final int no_hot_dish=0x7f0600be;
        public static final int no_network=0x7f06019d;
        public static final int no_orders=0x7f060010;
        public static final int no_pending_comment_order=0x7f060136;
        public static final int no_push_msg=0x7f06011d;
        public static final int no_restaurant_desc=0x7f0600ca;
        public static final int no_result=0x7f0601de;
        public static final int no_review=0x7f06013a;
        public static final int no_search_result=0x7f06021b;
        public static final int no_search_result2=0x7f06021c;
        public static final int no_suitable_restaurant=0x7f0600bd;
        public static final int nocontent=0x7f060083;
        public static final int not_found_market=0x7f06019c;
        public static final int nothing=0x7f0600d0;
        public static final int noti_push=0x7f060096;
        public static final int now=0x7f0600a5;
        public static final int ok=0x7f060113;
        public static final int open_hours=0x7f06009b;
        public static final int order=0x7f060035;
        public static final int order_added_value=0x7f060039;
        public static final int order_again=0x7f0601ad;
        public static final int order_complete_address=0x7f0600e2;
        public static final int order_complete_check=0x7f0600e7;
        public static final int order_complete_contact=0x7f0600e1;
        public static final int order_complete_delivery_rightnow=0x7f0600ea;
        public static final int order_complete_leavecomments=0x7f06004d;
        public static final int order_complete_note=0x7f0600e6;
        public static final int order_complete_nothing=0x7f0600eb;
        public static final int order_complete_order_again=0x7f0600e8;
        public static final int order_complete_order_number=0x7f0600e0;
        public static final int order_complete_order_palce_time=0x7f0600e5;
        public static final int order_complete_order_time=0x7f0600e4;
        public static final int order_complete_phone=0x7f0600e3;
        public static final int order_complete_title=0x7f0600e9;
        public static final int order_complete_txt_1=0x7f0600de;
        public static final int order_complete_txt_2=0x7f0600df;
        public static final int order_complete_txt_prompt=0x7f0600dd;
        public static final int order_conf_phone=0x7f060037;
        public static final int order_coupon=0x7f06004e;
        public static final int order_coupon_invalid=0x7f060050;
        public static final int order_coupon_title=0x7f06004f;
        public static final int order_customer_value=0x7f060038;
        public static final int order_deliverto=0x7f060049;
        public static final int order_delivery=0x7f06003a;
        public static final int order_delivery_free=0x7f060040;
        public static final int order_delivery_value=0x7f06003b;
        public static final int order_delivery_value_free=0x7f06003f;
        public static final int order_delivery_value_optfree=0x7f06003d;
        public static final int order_delivery_value_optfree_short=0x7f06003e;
        public static final int order_delivery_value_short=0x7f06003c;
        public static final int order_detail=0x7f0600da;
        public static final int order_detail_food=0x7f0601ce;
        public static final int order_detail_price=0x7f0601d0;
        public static final int order_detail_quantity=0x7f0601cf;
        public static final int order_detail_total=0x7f0601d1;
        public static final int order_dont_user_coupon=0x7f0601a8;
        public static final int order_emailaccept=0x7f060044;
        public static final int order_fail_reason=0x7f060185;
        public static final int order_failed=0x7f06016e;
        public static final int order_minimum=0x7f060045;
        public static final int order_minimum_text=0x7f060048;
        public static final int order_minimum_value=0x7f060046;
        public static final int order_minimum_value_short=0x7f060047;
        public static final int order_msg_completed=0x7f06004a;
        public static final int order_no=0x7f060036;
        public static final int order_smsaccept=0x7f060043;
        public static final int order_status=0x7f060184;
        public static final int order_success=0x7f0601c7;
        public static final int order_time=0x7f06009a;
        public static final int order_total=0x7f060041;
        public static final int order_total_value=0x7f060042;
        public static final int order_track=0x7f0601a5;
        public static final int order_wrn_different_restaurant=0x7f06004c;
        public static final int out_of_area=0x7f0600bb;
        public static final int out_of_area_1=0x7f0600bc;
        public static final int over_free=0x7f0600cf;
        public static final int parter_app=0x7f0600c6;
        public static final int parter_app_1=0x7f0600c7;
        public static final int please_select_delivery_time=0x7f06013d;
        public static final int popup_share_title=0x7f0601e4;
        public static final int preinstall_alert_msg=0x7f06023e;
        public static final int preorder=0x7f0600a6;
        public static final int preorder_msg_completed=0x7f06004b;
        public static final int preorder_time=0x7f060104;
        public static final int preorder_time_with_arg=0x7f0600ef;
        public static final int price_diff_delivery=0x7f0600d4;
        public static final int price_diff_no_delivery_fee=0x7f0600d3;
        public static final int privacy=0x7f060236;
        public static final int private_setting=0x7f06023d;
        public static final int progress_change_nick_name=0x7f0601ff;
        public static final int progress_change_pwd=0x7f0601fe;
        public static final int progress_check_version=0x7f060203;
        public static final int progress_create_locaton=0x7f060202;
        public static final int progress_login=0x7f0601fb;
        public static final int progress_logout=0x7f0601fa;
        public static final int progress_register=0x7f0601fc;
        public static final int progress_reset_pwd=0x7f0601fd;
        public static final int progress_send_exchange_application=0x7f060201;
        public static final int progress_send_feedback=0x7f060200;
        public static final int pull_to_refresh_pull_label=0x7f060268;
        public static final int pull_to_refresh_refreshing_label=0x7f06026a;
        public static final int pull_to_refresh_release_label=0x7f060269;
        public static final int pull_to_refresh_tap_label=0x7f06026b;
        public static final int push_msg=0x7f060118;
        public static final int push_msg_prompt=0x7f060119;
        public static final int q_change_address=0x7f06021d;
        public static final int q_default_payment_cash=0x7f060243;
        public static final int q_default_payment_creditcard=0x7f060242;
        public static final int quantity=0x7f0600d8;
        public static final int reataurant_album=0x7f06012f;
        public static final int recommend_app_info_00=0x7f06020e;
        public static final int recommend_app_info_01=0x7f06020f;
        public static final int recommend_app_info_02=0x7f060210;
        public static final int recommend_app_info_05=0x7f060211;
        public static final int recommend_app_info_06=0x7f060212;
        public static final int recommend_app_title=0x7f060209;
        public static final int recommend_info_00=0x7f06020a;
        public static final int recommend_info_01=0x7f06020b;
        public static final int recommend_info_02=0x7f06020c;
        public static final int recommend_info_03=0x7f06020d;
        public static final int recommend_msg_failed=0x7f060219;
        public static final int recommend_msg_input=0x7f060217;
        public static final int recommend_msg_success=0x7f060218;
        public static final int recommend_phone_hint=0x7f060215;
        public static final int recommend_restauname_hint=0x7f060213;
        public static final int recommend_tel_hint=0x7f060214;
        public static final int recommendation_file_text=0x7f060248;
        public static final int recommender_name_hint=0x7f060216;
        public static final int referral=0x7f060223;
        public static final int referral_failed=0x7f060241;
        public static final int referral_success=0x7f060240;
        public static final int registe=0x7f060153;
        public static final int registe_txt_1=0x7f060150;
        public static final int registe_txt_2=0x7f060151;
        public static final int register=0x7f060224;
        public static final int required=0x7f0600d6;
        public static final int restaurant=0x7f06001a;
        public static final int restaurant_address=0x7f06009c;
        public static final int restaurant_album=0x7f0601da;
        public static final int restaurant_busy=0x7f060023;
        public static final int restaurant_busy_prompt_info=0x7f060115;
        public static final int restaurant_busy_prompt_text=0x7f0600ed;
        public static final int restaurant_canpreorder=0x7f06001f;
        public static final int restaurant_close_info=0x7f0600a7;
        public static final int restaurant_close_prompt_info=0x7f060111;
        public static final int restaurant_close_prompt_info_1=0x7f060112;
        public static final int restaurant_closed=0x7f060022;
        public static final int restaurant_desc=0x7f0600a0;
        public static final int restaurant_feedback=0x7f0601cc;
        public static final int restaurant_frozen=0x7f06001e;
        public static final int restaurant_holiday=0x7f060021;
        public static final int restaurant_holiday_prompt_info=0x7f060116;
        public static final int restaurant_holiday_prompt_text=0x7f0600ec;
        public static final int restaurant_menu=0x7f0600a1;
        public static final int restaurant_name=0x7f06012d;
        public static final int restaurant_name_arg=0x7f0601d7;
        public static final int restaurant_open=0x7f06001b;
        public static final int restaurant_prefix=0x7f060199;
        public static final int restaurant_preorder=0x7f060020;
        public static final int restaurant_rest=0x7f06001c;
        public static final int restaurant_review=0x7f060126;
        public static final int restaurant_tel=0x7f0601a6;
        public static final int restaurant_toobusy=0x7f06001d;
        public static final int retry=0x7f0600c0;
        public static final int reverse_geocoding_fail=0x7f060206;
        public static final int review=0x7f060225;
        public static final int review_please=0x7f060032;
        public static final int review_submit_fail=0x7f06013b;
        public static final int review_submit_success=0x7f06013c;
        public static final int review_success=0x7f060033;
        public static final int review_success_message=0x7f060034;
        public static final int review_totalcount=0x7f060031;
        public static final int rmb_minimumorder_value=0x7f060059;
        public static final int rmb_value=0x7f060058;
        public static final int sale_count=0x7f060189;
        public static final int sale_count_order=0x7f06018a;
        public static final int sales_inquiry_00=0x7f060244;
        public static final int save=0x7f060100;
        public static final int save_success=0x7f060102;
        public static final int search=0x7f060174;
        public static final int search_history_order=0x7f0601ee;
        public static final int select_city=0x7f0600f1;
        public static final int select_date=0x7f0600aa;
        public static final int select_done=0x7f06017d;
        public static final int select_flavor=0x7f0601bf;
        public static final int select_login_way=0x7f060157;
        public static final int select_other_way_signin=0x7f060144;
        public static final int select_phone=0x7f060188;
        public static final int select_preorder_time=0x7f06010c;
        public static final int select_time=0x7f0600ab;
        public static final int send=0x7f060091;
        public static final int send_again=0x7f060149;
        public static final int send_sms=0x7f0601f9;
        public static final int send_verify_sms=0x7f060147;
        public static final int server_error=0x7f060204;
        public static final int service=0x7f060097;
        public static final int service_servicehotline=0x7f060098;
        public static final int servicehotline=0x7f060016;
        public static final int set_default_address=0x7f0600ff;
        public static final int setting=0x7f060084;
        public static final int setting_about=0x7f060090;
        public static final int setting_change_p_info=0x7f06022b;
        public static final int setting_customercenter=0x7f06022d;
        public static final int setting_evaluate=0x7f06008c;
        public static final int setting_feedback=0x7f060086;
        public static final int setting_login=0x7f060229;
        public static final int setting_myaccount=0x7f060228;
        public static final int setting_network=0x7f06008d;
        public static final int setting_share=0x7f060085;
        public static final int setting_version=0x7f060087;
        public static final int setting_version_current=0x7f060088;
        public static final int setting_version_latest=0x7f06008a;
        public static final int setting_version_update=0x7f060089;
        public static final int setting_yogiyoblog=0x7f06022e;
        public static final int setting_yogiyofb=0x7f06022f;
        public static final int setting_yogiyois=0x7f06022c;
        public static final int setting_yogiyotwt=0x7f060230;
        public static final int settings_share=0x7f0601e2;
        public static final int share=0x7f060193;
        public static final int share_body=0x7f060194;
        public static final int share_experience=0x7f060138;
        public static final int share_for_gift=0x7f0601e3;
        public static final int share_ok=0x7f060196;
        public static final int share_other=0x7f060192;
        public static final int share_reject=0x7f060195;
        public static final int share_txt_1=0x7f060190;
        public static final int share_txt_2=0x7f060191;
        public static final int share_webo_desc=0x7f0601e6;
        public static final int share_webo_title=0x7f0601e5;
        public static final int share_weixin_desc=0x7f0601e8;
        public static final int share_weixin_friend_desc=0x7f0601ea;
        public static final int share_weixin_friend_title=0x7f0601e9;
        public static final int share_weixin_title=0x7f0601e7;
        public static final int signin_signout=0x7f06013e;
        public static final int sms_veri_failed=0x7f060238;
        public static final int soldout=0x7f06019e;
        public static final int start=0x7f06016f;
        public static final int start_travel=0x7f060117;
        public static final int submit=0x7f0600f5;
        public static final int submit_order=0x7f0601f6;
        public static final int submit_review=0x7f0601f7;
        public static final int submit_sms=0x7f06014e;
        public static final int subtitle=0x7f0600cb;
        public static final int subtotal=0x7f0600f3;
        public static final int success=0x7f060187;
        public static final int tab_home=0x7f0601df;
        public static final int tab_mine=0x7f0601e1;
        public static final int tab_order=0x7f0601e0;
        public static final int taost_gain_point=0x7f0601ca;
        public static final int telephone=0x7f06019b;
        public static final int tell_us_you_want_order=0x7f0601a7;
        public static final int time_of_delivery=0x7f0600a4;
        public static final int title_delivery_address=0x7f0600f8;
        public static final int title_fill_exchange_info=0x7f0601ba;
        public static final int title_forgot_pwd=0x7f06015f;
        public static final int title_other=0x7f0600f9;
        public static final int title_your_order=0x7f0600fa;
        public static final int toast_create_location_failed=0x7f0601f4;
        public static final int toast_favorite_cancel_failed=0x7f06017b;
        public static final int toast_favorite_failed=0x7f06017a;
        public static final int toast_get_address_failed=0x7f0601cb;
        public static final int toast_latest_version=0x7f06008b;
        public static final int toast_logout_success=0x7f0601f3;
        public static final int toast_show_search_address_error=0x7f0601f2;
        public static final int tos=0x7f060235;
        public static final int tos_privacy=0x7f060234;
        public static final int total=0x7f0600fb;
        public static final int total_money=0x7f060128;
        public static final int total_quantity=0x7f060129;
        public static final int total_summary=0x7f0600d9;
        public static final int umeng_common_action_cancel=0x7f06024f;
        public static final int umeng_common_action_continue=0x7f06024e;
        public static final int umeng_common_action_info_exist=0x7f06024b;
        public static final int umeng_common_action_pause=0x7f06024d;
        public static final int umeng_common_download_failed=0x7f060255;
        public static final int umeng_common_download_finish=0x7f060256;
        public static final int umeng_common_download_notification_prefix=0x7f060250;
        public static final int umeng_common_icon=0x7f060259;
        public static final int umeng_common_info_interrupt=0x7f06024c;
        public static final int umeng_common_network_break_alert=0x7f060254;
        public static final int umeng_common_patch_finish=0x7f060257;
        public static final int umeng_common_pause_notification_prefix=0x7f060251;
        public static final int umeng_common_silent_download_finish=0x7f060258;
        public static final int umeng_common_start_download_notification=0x7f060252;
        public static final int umeng_common_start_patch_notification=0x7f060253;
        public static final int umeng_example_home_btn_plus=0x7f06029c;
        public static final int umeng_fb_back=0x7f06025c;
        public static final int umeng_fb_contact_info=0x7f06025f;
        public static final int umeng_fb_contact_info_hint=0x7f06025a;
        public static final int umeng_fb_contact_title=0x7f06025e;
        public static final int umeng_fb_contact_update_at=0x7f06025b;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f060267;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f060266;
        public static final int umeng_fb_notification_ticker_text=0x7f060265;
        public static final int umeng_fb_powered_by=0x7f060264;
        public static final int umeng_fb_reply_content_default=0x7f060262;
        public static final int umeng_fb_reply_content_hint=0x7f060260;
        public static final int umeng_fb_reply_date_default=0x7f060263;
        public static final int umeng_fb_send=0x7f060261;
        public static final int umeng_fb_title=0x7f06025d;
        public static final int umeng_socialize_back=0x7f06026f;
        public static final int umeng_socialize_cancel_btn_str=0x7f06029f;
        public static final int umeng_socialize_comment=0x7f06026d;
        public static final int umeng_socialize_comment_detail=0x7f06026e;
        public static final int umeng_socialize_content_hint=0x7f06029e;
        public static final int umeng_socialize_friends=0x7f060271;
        public static final int umeng_socialize_img_des=0x7f0602a1;
        public static final int umeng_socialize_login=0x7f06027c;
        public static final int umeng_socialize_login_qq=0x7f06027b;
        public static final int umeng_socialize_msg_hor=0x7f060277;
        public static final int umeng_socialize_msg_min=0x7f060276;
        public static final int umeng_socialize_msg_sec=0x7f060275;
        public static final int umeng_socialize_near_At=0x7f060270;
        public static final int umeng_socialize_network_break_alert=0x7f06026c;
        public static final int umeng_socialize_send=0x7f060272;
        public static final int umeng_socialize_send_btn_str=0x7f0602a0;
        public static final int umeng_socialize_share=0x7f0602a2;
        public static final int umeng_socialize_share_content=0x7f06027a;
        public static final int umeng_socialize_text_add_custom_platform=0x7f06029b;
        public static final int umeng_socialize_text_authorize=0x7f06027e;
        public static final int umeng_socialize_text_choose_account=0x7f06027d;
        public static final int umeng_socialize_text_comment_hint=0x7f060282;
        public static final int umeng_socialize_text_douban_key=0x7f060298;
        public static final int umeng_socialize_text_friend_list=0x7f060283;
        public static final int umeng_socialize_text_loading_message=0x7f060292;
        public static final int umeng_socialize_text_login_fail=0x7f060281;
        public static final int umeng_socialize_text_qq_key=0x7f060295;
        public static final int umeng_socialize_text_qq_zone_key=0x7f060296;
        public static final int umeng_socialize_text_renren_key=0x7f060297;
        public static final int umeng_socialize_text_sina_key=0x7f060294;
        public static final int umeng_socialize_text_tencent_key=0x7f060293;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f060285;
        public static final int umeng_socialize_text_tencent_no_install=0x7f060288;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f060286;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f060287;
        public static final int umeng_socialize_text_ucenter=0x7f060280;
        public static final int umeng_socialize_text_unauthorize=0x7f06027f;
        public static final int umeng_socialize_text_visitor=0x7f060284;
        public static final int umeng_socialize_text_waitting=0x7f060289;
        public static final int umeng_socialize_text_waitting_message=0x7f060291;
        public static final int umeng_socialize_text_waitting_qq=0x7f06028e;
        public static final int umeng_socialize_text_waitting_qzone=0x7f06028f;
        public static final int umeng_socialize_text_waitting_redirect=0x7f060290;
        public static final int umeng_socialize_text_waitting_share=0x7f06029d;
        public static final int umeng_socialize_text_waitting_weixin=0x7f06028a;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f06028b;
        public static final int umeng_socialize_text_waitting_yixin=0x7f06028c;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f06028d;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f06029a;
        public static final int umeng_socialize_text_weixin_key=0x7f060299;
        public static final int umeng_socialize_tip_blacklist=0x7f060273;
        public static final int umeng_socialize_tip_loginfailed=0x7f060274;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f060278;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f060279;
        public static final int unit=0x7f0601c1;
        public static final int unknow_error=0x7f06016d;
        public static final int upgrade_available=0x7f060081;
        public static final int upgrade_required=0x7f060082;
        public static final int user_center=0x7f060177;
        public static final int user_comment=0x7f060135;
        public static final int user_evaluate=0x7f06012c;
        public static final int user_evaluate_num=0x7f06012e;
        public static final int user_have_exsited=0x7f06016c;
        public static final int user_name=0x7f060154;
        public static final int user_settings=0x7f060165;
        public static final int ver_cur=0x7f060233;
        public static final int verify_phone=0x7f06015e;
        public static final int verify_sms=0x7f0601f8;
        public static final int wait_confirm=0x7f06018f;
        public static final int want_order=0x7f0600b3;
        public static final int wmcr_user_registe_agreement=0x7f060152;
        public static final int yogiso_bank_back_alert_message=0x7f060239;
        public static final int yogiyo=0x7f060001;
        public static final int yogiyoFacebook=0x7f060245;
        public static final int yogiyoNaverBlog=0x7f060247;
        public static final int yogiyoTwitter=0x7f060246;
    }
    public static final class style {
        public static final int AnimationActivity=0x7f0c0009;
        public static final int AnimationActivityBottmToTop=0x7f0c000b;
        public static final int AnimationPopup=0x7f0c000e;
        public static final int AnimationSharePopup=0x7f0c000f;
        public static final int CommentRatingBar=0x7f0c000d;
        public static final int CustomActionBarMenuItem=0x7f0c0001;
        public static final int CustomActionBarTheme=0x7f0c0000;
        public static final int CustomRadioBtn=0x7f0c000c;
        public static final int MyActionBar=0x7f0c0002;
        public static final int MyActionBarWidgetTheme=0x7f0c0004;
        public static final int MyTheme_ActionBar_TitleTextStyle=0x7f0c0003;
        public static final int ThemeActivity=0x7f0c0008;
        public static final int ThemeActivity1=0x7f0c000a;
        public static final int Theme_UMDefault=0x7f0c0019;
        public static final int Theme_UMDialog=0x7f0c0018;
        public static final int YogiyoProgressDialog=0x7f0c0005;
        public static final int _ThemeActivity=0x7f0c0007;
        public static final int spinner_style=0x7f0c0006;
        public static final int umeng_socialize_action_bar_item_im=0x7f0c0011;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0c0012;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0c0010;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0c0016;
        public static final int umeng_socialize_dialog_animations=0x7f0c0015;
        public static final int umeng_socialize_popup_dialog=0x7f0c0014;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0c0013;
        public static final int umeng_socialize_shareboard_animation=0x7f0c0017;
        public static final int umeng_socialize_divider=0x7f0c001a;
        public static final int umeng_socialize_list_item=0x7f0c001b;
        public static final int umeng_socialize_edit_padding=0x7f0c001c;
    }
}
