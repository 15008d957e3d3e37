package com.zalvonix.gouquan;

public final class R {
    public static final class anim {
        public static final int in=2130968576;
        public static final int out=2130968577;
        public static final int push_bottom_in=2130968578;
        public static final int push_bottom_out=2130968579;
        public static final int slide_in_from_bottom=2130968580;
        public static final int slide_in_from_top=2130968581;
        public static final int slide_out_to_bottom=2130968582;
        public static final int slide_out_to_top=2130968583;
    }
    public static final class array {
        public static final int country_codes=2131361792;
        public static final int drawAccountType=2131361795;
        public static final int payment=2131361793;
        public static final int searchType=2131361794;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=2130771984;
        public static final int ptrAnimationStyle=2130771980;
        public static final int ptrHeaderBackground=2130771969;
        public static final int ptrHeaderSubTextColor=2130771971;
        /**  Text Appearance of the Header's Text. 
         */
        public static final int ptrHeaderTextAppearance=2130771978;
        /**  Text Color of the Header's Text. 
         */
        public static final int ptrHeaderTextColor=2130771970;
        /**  Mode of Pull-to-Refresh that should be used 
         */
        public static final int ptrMode=2130771972;
        /**  Whether the Drawable should be continually rotated as you pull. 
         */
        public static final int ptrRotateDrawableWhilePulling=2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled=2130771981;
        /**  Whether the Indicator overlay(s) should be used 
         */
        public static final int ptrShowIndicator=2130771973;
        public static final int ptrSubHeaderTextAppearance=2130771979;
        public static final int ptrListViewExtrasEnabled=2130771982;
        public static final int ptrDrawable=2130771974;
        public static final int ptrOverScroll=2130771977;
        public static final int ptrDrawableBottom=2130771986;
        public static final int ptrDrawableTop=2130771985;
        /**  Drawable to use as Loading Indicator for the Start Side. 
         */
        public static final int ptrDrawableStart=2130771975;
        public static final int ptrDrawableEnd=2130771976;
        public static final int ptrRefreshableViewBackground=2130771968;
    }
    public static final class color {
        public static final int background=2131427344;
        public static final int black_text=2131427346;
        public static final int btn_style_org_disable=2131427360;
        public static final int btn_style_org_force=2131427359;
        public static final int btn_style_org_normal=2131427357;
        public static final int btn_style_org_press=2131427358;
        public static final int contents_text=2131427328;
        public static final int dialog_transparent=2131427351;
        public static final int edit_text_hint_color=2131427347;
        public static final int encode_view=2131427329;
        public static final int gray=2131427343;
        public static final int gray_dark=2131427345;
        public static final int gray_light=2131427361;
        public static final int grey=2131427340;
        public static final int grey_light=2131427342;
        public static final int home_search_layout_bg=2131427369;
        public static final int home_search_text=2131427370;
        public static final int near_bar_text_color=2131427366;
        public static final int order_cancel_normal=2131427350;
        public static final int order_cancel_pressed=2131427349;
        public static final int order_status=2131427353;
        public static final int org=2131427341;
        public static final int org_light=2131427363;
        public static final int pay_text_disabled=2131427348;
        public static final int pay_text_highlight=2131427373;
        public static final int pay_text_label=2131427371;
        public static final int pay_text_title=2131427372;
        public static final int possible_result_points=2131427338;
        public static final int pro_content_text_size=2131427368;
        public static final int pro_gray_light=2131427362;
        public static final int pro_name_text_size=2131427367;
        public static final int result_minor_text=2131427330;
        public static final int result_points=2131427331;
        public static final int result_text=2131427332;
        public static final int result_view=2131427336;
        public static final int setting_appname_color=2131427354;
        public static final int setting_background=2131427356;
        public static final int setting_rights_color=2131427355;
        public static final int status_text=2131427333;
        public static final int tab_item_text_color=2131427374;
        public static final int text_color_gray=2131427352;
        public static final int text_normal=2131427364;
        public static final int text_press=2131427365;
        public static final int transparent=2131427334;
        public static final int viewfinder_laser=2131427335;
        public static final int viewfinder_mask=2131427337;
        public static final int white=2131427339;
    }
    public static final class dimen {
        public static final int RLayout1_magin=2131165206;
        public static final int activity_horizontal_margin=2131165191;
        public static final int activity_vertical_margin=2131165192;
        public static final int banben_textSize=2131165205;
        public static final int banben_title_magin=2131165204;
        public static final int download_button_magin=2131165210;
        public static final int download_button_textSize=2131165209;
        public static final int erweima_height=2131165211;
        public static final int erweima_l_marginTop=2131165213;
        public static final int erweima_text_show_marginTop=2131165212;
        public static final int half_padding=2131165190;
        public static final int header_footer_left_right_padding=2131165187;
        public static final int header_footer_top_bottom_padding=2131165188;
        public static final int indicator_corner_radius=2131165185;
        public static final int indicator_internal_padding=2131165186;
        public static final int indicator_right_padding=2131165184;
        public static final int processBar_textSize=2131165208;
        public static final int processBar_width=2131165207;
        public static final int record_content_size=2131165224;
        public static final int setting_appname_textSize=2131165196;
        public static final int setting_appname_text_marginTop=2131165195;
        public static final int setting_l_marginBottom=2131165194;
        public static final int setting_l_marginTop=2131165193;
        public static final int setting_rights_tetxSize=2131165197;
        public static final int settinglist_button_height=2131165202;
        public static final int settinglist_button_marginLR=2131165203;
        public static final int settinglist_button_textSize=2131165201;
        public static final int settinglist_padding=2131165199;
        public static final int settinglist_r_marginTop=2131165198;
        public static final int settinglist_textSize=2131165200;
        public static final int standard_padding=2131165189;
        public static final int text_size_h1=2131165214;
        public static final int text_size_h10=2131165223;
        public static final int text_size_h2=2131165215;
        public static final int text_size_h3=2131165216;
        public static final int text_size_h4=2131165217;
        public static final int text_size_h5=2131165218;
        public static final int text_size_h6=2131165219;
        public static final int text_size_h7=2131165220;
        public static final int text_size_h8=2131165221;
        public static final int text_size_h9=2131165222;
    }
    public static final class drawable {
        public static final int aaa=2130837504;
        public static final int abc=2130837505;
        public static final int abc_spinner_ab_default_holo_light=2130837506;
        public static final int alert_cancel_delete=2130837507;
        public static final int appwx_logo1=2130837508;
        public static final int appwx_logo2=2130837509;
        public static final int attribute_item_value_bg=2130837510;
        public static final int attribute_item_value_bg2=2130837511;
        public static final int back=2130837512;
        public static final int baoji=2130837513;
        public static final int bg_btn_increase=2130837514;
        public static final int bg_cornered_disabled=2130837515;
        public static final int bg_cornered_green=2130837516;
        public static final int bg_cornered_orange=2130837517;
        public static final int bg_cornered_red=2130837518;
        public static final int bg_coupon_take_tiket_yellow=2130837519;
        public static final int bg_edit_tool_bar=2130837520;
        public static final int bg_edittext=2130837521;
        public static final int bg_edittext_normal=2130837522;
        public static final int bg_edittext_pressed=2130837523;
        public static final int bg_item=2130837524;
        public static final int bg_login=2130837525;
        public static final int bg_mine_address=2130837526;
        public static final int bg_my_takeout_detail_item=2130837527;
        public static final int bottom_divider=2130837528;
        public static final int btn_check_off=2130837529;
        public static final int btn_check_on=2130837530;
        public static final int btn_radio_off=2130837531;
        public static final int btn_radio_on=2130837532;
        public static final int btn_sryle_org=2130837533;
        public static final int btn_style_a_focused=2130837534;
        public static final int btn_style_a_normal=2130837535;
        public static final int btn_style_a_pressed=2130837536;
        public static final int btn_style_one_disabled=2130837537;
        public static final int btn_style_one_disabled_greed=2130837538;
        public static final int btn_style_one_focused_red=2130837539;
        public static final int btn_style_one_normal_red=2130837540;
        public static final int btn_style_one_pressed_red=2130837541;
        public static final int btn_style_red=2130837542;
        public static final int button_off=2130837543;
        public static final int button_on=2130837544;
        public static final int button_white=2130837545;
        public static final int buttonbg=2130837546;
        public static final int checkbox_selector=2130837547;
        public static final int default_ptr_flip=2130837548;
        public static final int default_ptr_rotate=2130837549;
        public static final int default_text_color=2130837550;
        public static final int default_user_image=2130837551;
        public static final int detail_div2=2130837552;
        public static final int dialog=2130837553;
        public static final int divider_horizontal=2130837554;
        public static final int dot_focused=2130837555;
        public static final int dot_normal=2130837556;
        public static final int down=2130837557;
        public static final int edit=2130837558;
        public static final int edit_tool_bar=2130837559;
        public static final int edit_tool_bar_pressed=2130837560;
        public static final int erweima=2130837561;
        public static final int ewm1=2130837562;
        public static final int fenlei=2130837563;
        public static final int filled_box=2130837564;
        public static final int finish=2130837565;
        public static final int frame=2130837566;
        public static final int gengduo=2130837567;
        public static final int goulogo=2130837568;
        public static final int green_horizontal_separator=2130837569;
        public static final int gx=2130837570;
        public static final int hover_03=2130837571;
        public static final int huodong01=2130837572;
        public static final int huodong02=2130837573;
        public static final int ic_address_selected=2130837574;
        public static final int ic_address_unselected=2130837575;
        public static final int ic_authenticate_icon=2130837576;
        public static final int ic_bubble=2130837577;
        public static final int ic_buy_shake_icon=2130837578;
        public static final int ic_change_pay_password_icon=2130837579;
        public static final int ic_com_sina_weixin_sdk_logo=2130837580;
        public static final int ic_commit_order_icon=2130837581;
        public static final int ic_coupon_disabled=2130837582;
        public static final int ic_ddhuan_bind_icon=2130837583;
        public static final int ic_deal_arrow_right=2130837584;
        public static final int ic_evaluation_icon=2130837585;
        public static final int ic_exchange_shake_icon=2130837586;
        public static final int ic_favorite=2130837587;
        public static final int ic_global_account_modify_pay_pswd_disable=2130837588;
        public static final int ic_global_account_modify_pay_pswd_enable=2130837589;
        public static final int ic_global_account_pay_password_disable=2130837590;
        public static final int ic_global_account_pay_password_enable=2130837591;
        public static final int ic_global_account_retrive_pay_pswd_disable=2130837592;
        public static final int ic_global_account_retrive_pay_pswd_enable=2130837593;
        public static final int ic_launcher=2130837594;
        public static final int ic_login_password_icon=2130837595;
        public static final int ic_modify_payment_password=2130837596;
        public static final int ic_my_order_icon=2130837597;
        public static final int ic_my_purchase_icon=2130837598;
        public static final int ic_order_account_recommend_normal=2130837599;
        public static final int ic_order_unpaid_disabled=2130837600;
        public static final int ic_pay_password_icon=2130837601;
        public static final int ic_payment_password=2130837602;
        public static final int ic_preference_single_normal=2130837603;
        public static final int ic_preference_single_pressed=2130837604;
        public static final int ic_refund_order_icon=2130837605;
        public static final int ic_reg_shang_icon=2130837606;
        public static final int ic_reset_pay_password_icon=2130837607;
        public static final int ic_retrive_payment_password=2130837608;
        public static final int ic_salecount_icon=2130837609;
        public static final int ic_shake_record_icon=2130837610;
        public static final int ic_shake_shop_center_icon=2130837611;
        public static final int ic_shang=2130837612;
        public static final int ic_shang_center_icon=2130837613;
        public static final int ic_shop_order_icon=2130837614;
        public static final int ic_shop_pro_icon=2130837615;
        public static final int ic_submit_todelivery=2130837616;
        public static final int ic_topup_icon=2130837617;
        public static final int ic_topup_record_icon=2130837618;
        public static final int ic_upload_pro_icon=2130837619;
        public static final int ic_user_addr_icon=2130837620;
        public static final int ic_user_nickname_icon=2130837621;
        public static final int ic_user_sign_icon=2130837622;
        public static final int ic_voucher_disabled=2130837623;
        public static final int icon_home=2130837624;
        public static final int icon_home_selected=2130837625;
        public static final int icon_location=2130837626;
        public static final int icon_near_selected=2130837627;
        public static final int icon_set=2130837628;
        public static final int icon_set_selected=2130837629;
        public static final int icon_slide_circle_s=2130837630;
        public static final int icon_user=2130837631;
        public static final int icon_user_selected=2130837632;
        public static final int img_order_status_bg=2130837633;
        public static final int indicator_arrow=2130837634;
        public static final int indicator_bg_bottom=2130837635;
        public static final int indicator_bg_top=2130837636;
        public static final int inputodown=2130837637;
        public static final int kuzi=2130837638;
        public static final int launcher_icon=2130837639;
        public static final int layout_border=2130837640;
        public static final int line_bottom_tab_selected=2130837641;
        public static final int list_row_pressed=2130837642;
        public static final int list_row_selector=2130837643;
        public static final int loading=2130837644;
        public static final int location1=2130837645;
        public static final int location2=2130837646;
        public static final int location_marker=2130837647;
        public static final int login_bg=2130837648;
        public static final int login_edit_normal=2130837649;
        public static final int login_edit_pressed=2130837650;
        public static final int login_editbox=2130837651;
        public static final int logo=2130837652;
        public static final int logo_icon=2130837653;
        public static final int maintab_toolbar_bg=2130837654;
        public static final int mm_submenu=2130837655;
        public static final int mm_submenu_normal=2130837656;
        public static final int mm_submenu_pressed=2130837657;
        public static final int mode_driving=2130837658;
        public static final int mode_driving_focused=2130837659;
        public static final int mode_driving_off=2130837660;
        public static final int mode_driving_on=2130837661;
        public static final int mode_transit=2130837662;
        public static final int mode_transit_focused=2130837663;
        public static final int mode_transit_off=2130837664;
        public static final int mode_transit_on=2130837665;
        public static final int mode_walk=2130837666;
        public static final int mode_walk_focused=2130837667;
        public static final int mode_walk_off=2130837668;
        public static final int mode_walk_on=2130837669;
        public static final int more=2130837670;
        public static final int mpay__ic_circle_check_off=2130837671;
        public static final int mpay__ic_circle_check_on=2130837672;
        public static final int nanzhuang=2130837673;
        public static final int next=2130837674;
        public static final int next_right=2130837675;
        public static final int nvzhuan=2130837676;
        public static final int outdowntoup=2130837677;
        public static final int page_indicator_bg=2130837678;
        public static final int page_indicator_focused=2130837679;
        public static final int page_indicator_unfocused=2130837680;
        public static final int pay_bg_checkbox=2130837681;
        public static final int pay_bg_checkbox_disabled=2130837682;
        public static final int pay_bg_checkbox_normal=2130837683;
        public static final int pay_bg_use_credit=2130837684;
        public static final int pay_bg_use_credit_checked=2130837685;
        public static final int pay_bg_use_credit_normal=2130837686;
        public static final int pay_btn_confirm=2130837687;
        public static final int pinpai=2130837688;
        public static final int preference_single_item=2130837689;
        public static final int pregressbar_bg=2130837690;
        public static final int pro_detail_image_num_bg=2130837691;
        public static final int pro_info_button_bg=2130837692;
        public static final int pro_info_button_bg2=2130837693;
        public static final int pro_loader=2130837694;
        public static final int progressbar=2130837695;
        public static final int radio_selector=2130837696;
        public static final int red_ss=2130837697;
        public static final int red_ss_bg=2130837698;
        public static final int refresh_web=2130837699;
        public static final int refreshing_image_01=2130837700;
        public static final int refreshing_image_02=2130837701;
        public static final int refreshing_image_03=2130837702;
        public static final int reg_zhuce_bg1=2130837703;
        public static final int reg_zhuce_bg2=2130837704;
        public static final int remai=2130837705;
        public static final int restaurant_bg=2130837706;
        public static final int restaurant_detail_1=2130837707;
        public static final int search=2130837708;
        public static final int search_corner=2130837709;
        public static final int search_white=2130837710;
        public static final int search_white_big=2130837711;
        public static final int select=2130837712;
        public static final int selector_btn_text=2130837713;
        public static final int shake=2130837714;
        public static final int shake_div=2130837715;
        public static final int shang_info=2130837716;
        public static final int shang_location=2130837717;
        public static final int shang_logo=2130837718;
        public static final int shang_logo_big=2130837719;
        public static final int share=2130837720;
        public static final int share_logo=2130837721;
        public static final int share_via_barcode=2130837722;
        public static final int shopper_icon=2130837723;
        public static final int shoucang=2130837724;
        public static final int shoucang_2=2130837725;
        public static final int shoucang_shang=2130837726;
        public static final int sign_success=2130837727;
        public static final int tab_item_bg=2130837728;
        public static final int tab_item_icon_home=2130837729;
        public static final int tab_item_icon_my=2130837730;
        public static final int tab_item_icon_near=2130837731;
        public static final int tab_item_icon_set=2130837732;
        public static final int test_proinfo=2130837733;
        public static final int title_function_bg=2130837734;
        public static final int tixian_account=2130837735;
        public static final int tixian_record=2130837736;
        public static final int tixianguanli=2130837737;
        public static final int turn=2130837738;
        public static final int up=2130837739;
        public static final int user_admin_address=2130837740;
        public static final int userimage=2130837741;
        public static final int w1=2130837742;
        public static final int w2=2130837743;
        public static final int w3=2130837744;
        public static final int w3_btn=2130837745;
        public static final int weinan=2130837746;
        public static final int welcome=2130837747;
        public static final int welcome_1_03=2130837748;
        public static final int welcome_1_07=2130837749;
        public static final int welcome_title=2130837750;
        public static final int xian=2130837751;
        public static final int xianshiqianggou_item_shape=2130837752;
        public static final int xianyang=2130837753;
        public static final int yaojiang=2130837754;
        public static final int yaojiang_dialog_bg=2130837755;
        public static final int yaojiang_dialog_button=2130837756;
        public static final int yaojiang_down=2130837757;
        public static final int yaojiang_up=2130837758;
        public static final int yaojiang_yaoyiyao_bg=2130837759;
        public static final int yaojiao=2130837760;
        public static final int zhekou=2130837761;
    }
    public static final class id {
        public static final int ID=2131231280;
        public static final int RelativeLayout_roadsearch_top=2131230990;
        public static final int ScrollLayout=2131231145;
        public static final int about_gouquan=2131230750;
        public static final int about_version_code=2131230735;
        public static final int accountType=2131230767;
        public static final int add_address=2131231155;
        public static final int add_delete=2131230971;
        public static final int add_edit=2131230970;
        public static final int add_expressNumber=2131231208;
        public static final int add_expressNumber_editText=2131231207;
        public static final int add_expressNumber_layout=2131231206;
        public static final int addr_tip=2131230976;
        public static final int address=2131230780;
        public static final int address_item_layout=2131230958;
        public static final int addrlist=2131230973;
        public static final int addrlist_layout=2131230972;
        public static final int again_new_password_title=2131231375;
        public static final int again_pay_password=2131231376;
        public static final int allSelect=2131230876;
        public static final int app_desc=2131230986;
        public static final int app_icon=2131230983;
        public static final int app_name=2131230985;
        public static final int attribute_item_value=2131230989;
        public static final int auto_focus=2131230723;
        public static final int b_tuijianinfo=2131230885;
        public static final int back=2131230746;
        public static final int back_button=2131231104;
        public static final int balance=2131230796;
        public static final int barcode_image_view=2131231006;
        public static final int binding=2131230764;
        public static final int bookmark_title=2131230999;
        public static final int bookmark_url=2131231000;
        public static final int both=2131230737;
        public static final int bottom_panel=2131231109;
        public static final int btn_add_address=2131230974;
        public static final int btn_back=2131230991;
        public static final int btn_bind=2131230997;
        public static final int btn_cancel=2131230998;
        public static final int btn_change=2131231178;
        public static final int btn_layout=2131230992;
        public static final int btn_pay=2131231334;
        public static final int btn_pay_confirm=2131230829;
        public static final int btn_pick_photo=2131231220;
        public static final int btn_save=2131230969;
        public static final int btn_take_photo=2131231219;
        public static final int busLine=2131231001;
        public static final int busLineTime=2131231002;
        public static final int bus_line=2131231060;
        public static final int bus_line_layout=2131231059;
        public static final int button1=2131231388;
        public static final int buttonSearch=2131231279;
        public static final int buy=2131231004;
        public static final int bySelf=2131231320;
        public static final int bySelf_img=2131231322;
        public static final int cID=2131231112;
        public static final int cancel=2131230878;
        public static final int cancelBinding=2131230766;
        public static final int cancelSubmit_btn=2131231336;
        public static final int cancel_refund=2131231197;
        public static final int cancle=2131231229;
        public static final int catgoryList=2131231172;
        public static final int center_progress=2131231049;
        public static final int checked=2131230782;
        public static final int child=2131230982;
        public static final int child_lay=2131231224;
        public static final int childcategory=2131231225;
        public static final int chooseParticipateTime=2131230941;
        public static final int chooseProBiLi=2131230939;
        public static final int chooseProType=2131230936;
        public static final int city=2131230778;
        public static final int ckb_pay_type=2131231218;
        public static final int ckb_use_credit=2131230826;
        public static final int clearCache=2131231292;
        public static final int collect=2131230838;
        public static final int commit_order_btn=2131231056;
        public static final int confirm=2131231230;
        public static final int conformMsg=2131231078;
        public static final int contactShang=2131231214;
        public static final int content=2131230790;
        public static final int contents_supplement_text_view=2131231013;
        public static final int contents_text_view=2131231012;
        public static final int count=2131231017;
        public static final int createTime=2131230893;
        public static final int current_password=2131231372;
        public static final int current_password_title=2131231371;
        public static final int cursor=2131230787;
        public static final int custom_space=2131231120;
        public static final int customer_service=2131230751;
        public static final int ddhAccout=2131230760;
        public static final int ddhBindText=2131230765;
        public static final int ddhPassWord=2131230761;
        public static final int decode=2131230724;
        public static final int decode_failed=2131230725;
        public static final int decode_succeeded=2131230726;
        public static final int del_order=2131231200;
        public static final int deletePro=2131231057;
        public static final int delivery=2131231315;
        public static final int disabled=2131230738;
        public static final int district=2131230779;
        public static final int done=2131231110;
        public static final int done_button=2131231105;
        public static final int down_bt=2131231065;
        public static final int down_pb=2131231063;
        public static final int down_tv=2131231064;
        public static final int download=2131230987;
        public static final int download_file_title=2131231062;
        public static final int download_progress=2131230988;
        public static final int duibi=2131231252;
        public static final int editNick=2131231068;
        public static final int editSign=2131231070;
        public static final int edit_address=2131230968;
        public static final int edit_phone=2131230967;
        public static final int edit_user=2131230966;
        public static final int encode_failed=2131230727;
        public static final int encode_succeeded=2131230728;
        public static final int erweima=2131231072;
        public static final int et_address=2131231318;
        public static final int et_name=2131231316;
        public static final int et_phone=2131231317;
        public static final int evaluation=2131231205;
        public static final int evaluationContext=2131231075;
        public static final int evaluationList=2131231076;
        public static final int evaluationTime=2131231074;
        public static final int evaluationUser=2131231073;
        public static final int evaluation_btn=2131231077;
        public static final int evaluation_layout=2131231204;
        public static final int evaluation_num=2131231027;
        public static final int favoriteList=2131231079;
        public static final int fee=2131231331;
        public static final int fee_tv=2131231332;
        public static final int feedback=2131230789;
        public static final int fl_inner=2131231243;
        public static final int flip=2131230744;
        public static final int forget=2131231168;
        public static final int format_text_view=2131231007;
        public static final int fpassword1=2131231097;
        public static final int fpassword2=2131231098;
        public static final int freGet=2131231096;
        public static final int freg_userName=2131231094;
        public static final int freg_verifyCode=2131231095;
        public static final int getLocation=2131230872;
        public static final int getVerifyCode=2131230771;
        public static final int goMsgCode=2131231081;
        public static final int goPwd=2131231085;
        public static final int gobackMsg=2131231090;
        public static final int gobackPhone=2131231084;
        public static final int gouquan_terms=2131230749;
        public static final int gridview=2131230720;
        public static final int gy=2131231148;
        public static final int haschild=2131231018;
        public static final int hd_mrsj_pro=2131231151;
        public static final int hd_rm_pro=2131231150;
        public static final int hd_thzq_pro=2131231152;
        public static final int help_contents=2131231103;
        public static final int history_detail=2131231107;
        public static final int history_title=2131231106;
        public static final int home_xianshiqianggou_item=2131231121;
        public static final int horizontalScrollView1=2131230948;
        public static final int id=2131231160;
        public static final int identitifyID=2131230946;
        public static final int image=2131231157;
        public static final int imageView1=2131230953;
        public static final int image_view=2131231071;
        public static final int imagebtn_roadsearch_tab_driving=2131230994;
        public static final int imagebtn_roadsearch_tab_transit=2131230993;
        public static final int imagebtn_roadsearch_tab_walk=2131230995;
        public static final int img=2131230747;
        public static final int img_addressInfo_adapter_status=2131230960;
        public static final int img_edit_addr=2131230965;
        public static final int img_photo=2131231215;
        public static final int iv=2131231019;
        public static final int iv_TopUp_record_icon=2131230801;
        public static final int iv_TopUp_record_name=2131230802;
        public static final int iv_Topup_icon=2131230798;
        public static final int iv_Topup_name=2131230799;
        public static final int iv_address_icon=2131231366;
        public static final int iv_address_name=2131231367;
        public static final int iv_buy_icon=2131230804;
        public static final int iv_buy_name=2131230805;
        public static final int iv_checkUpload_Pro_icon=2131230906;
        public static final int iv_checkUpload_Pro_name=2131230907;
        public static final int iv_commit_order_icon=2131230909;
        public static final int iv_commit_order_name=2131230910;
        public static final int iv_draw_order_icon=2131230912;
        public static final int iv_draw_order_name=2131230913;
        public static final int iv_enter_shang_icon=2131231047;
        public static final int iv_enter_shang_name=2131231048;
        public static final int iv_login_password_icon=2131231363;
        public static final int iv_mine_duidui_icon=2131230807;
        public static final int iv_mine_duidui_name=2131230808;
        public static final int iv_mine_favorite_icon=2131231041;
        public static final int iv_mine_favorite_name=2131231042;
        public static final int iv_mine_money_icon=2131231031;
        public static final int iv_mine_money_name=2131231032;
        public static final int iv_mine_order_icon=2131230897;
        public static final int iv_mine_order_name=2131230898;
        public static final int iv_mine_refund_order_icon=2131230900;
        public static final int iv_mine_refund_order_name=2131230901;
        public static final int iv_mine_sold_all=2131231034;
        public static final int iv_mine_tuijianbang=2131231036;
        public static final int iv_modify_paymeny_password_icon=2131230831;
        public static final int iv_modify_paymeny_password_name=2131230832;
        public static final int iv_nickName_icon=2131231357;
        public static final int iv_nickName_name=2131231358;
        public static final int iv_order_tixian_icon=2131230919;
        public static final int iv_order_tixian_name=2131230920;
        public static final int iv_paymeny_password_icon=2131231354;
        public static final int iv_paymeny_password_name=2131231355;
        public static final int iv_rechange_icon=2131230810;
        public static final int iv_rechange_name=2131230811;
        public static final int iv_rechange_record_icon=2131230813;
        public static final int iv_rechange_record_name=2131230814;
        public static final int iv_reg_shang_icon=2131231044;
        public static final int iv_reg_shang_name=2131231045;
        public static final int iv_retrive_payment_password_icon=2131230834;
        public static final int iv_retrive_payment_password_name=2131230835;
        public static final int iv_rlogin_password_name=2131231364;
        public static final int iv_shake_center_icon=2131231038;
        public static final int iv_shake_center_name=2131231039;
        public static final int iv_sign_icon=2131231360;
        public static final int iv_sign_name=2131231361;
        public static final int iv_tixian_account_icon=2131230925;
        public static final int iv_tixian_account_name=2131230926;
        public static final int iv_tixian_record_icon=2131230922;
        public static final int iv_tixian_record_name=2131230923;
        public static final int iv_type_icon=2131231352;
        public static final int iv_upload_pro_icon=2131230903;
        public static final int iv_upload_pro_name=2131230904;
        public static final int iv_userAuthenticate_icon=2131231369;
        public static final int iv_userAuthenticate_name=2131231370;
        public static final int keyWord=2131231298;
        public static final int km=2131231113;
        public static final int kmName=2131231153;
        public static final int label_address=2131231165;
        public static final int label_name=2131231161;
        public static final int label_phone_number=2131231162;
        public static final int label_region=2131231163;
        public static final int label_zipcode=2131231166;
        public static final int latitude=2131230870;
        public static final int launch_product_query=2131230729;
        public static final int layout_bar=2131230915;
        public static final int layout_meituan_credit=2131230824;
        public static final int layout_order_name=2131230820;
        public static final int layout_order_price=2131230822;
        public static final int layout_pay_type=2131230827;
        public static final int layout_userAdmin=2131231022;
        public static final int linearLayout1=2131230784;
        public static final int linearlayout_proDetail=2131230928;
        public static final int list=2131231156;
        public static final int list_pay_type=2131230828;
        public static final int ll=2131231149;
        public static final int ll_=2131231118;
        public static final int ll_TopUp_record=2131230800;
        public static final int ll_Topup=2131230797;
        public static final int ll_address=2131231365;
        public static final int ll_back=2131230890;
        public static final int ll_back_to_manage=2131230959;
        public static final int ll_buy=2131230803;
        public static final int ll_checkShopPro=2131230854;
        public static final int ll_checkUpload_Pro=2131230905;
        public static final int ll_commit_order=2131230908;
        public static final int ll_delivery=2131231314;
        public static final int ll_dlg_cancel_cancel=2131230978;
        public static final int ll_dlg_cancel_confirm=2131230980;
        public static final int ll_draw_order=2131230911;
        public static final int ll_edit_addr=2131230964;
        public static final int ll_edit_addr_wrapper=2131230963;
        public static final int ll_enter_shang=2131231046;
        public static final int ll_list_menus=2131231325;
        public static final int ll_login_password=2131231362;
        public static final int ll_meishi=2131231181;
        public static final int ll_mine_duidui=2131230806;
        public static final int ll_mine_evaluation=2131231026;
        public static final int ll_mine_favorite=2131231040;
        public static final int ll_mine_money=2131231030;
        public static final int ll_mine_order=2131230896;
        public static final int ll_mine_refund_order=2131230899;
        public static final int ll_mine_sign=2131231028;
        public static final int ll_mine_sold=2131231033;
        public static final int ll_mine_tuijianbang=2131231035;
        public static final int ll_modify_paymeny_password=2131230830;
        public static final int ll_nickName=2131231356;
        public static final int ll_order_tixian=2131230918;
        public static final int ll_paymeny_password=2131231353;
        public static final int ll_proEvaluation=2131230851;
        public static final int ll_rechange=2131230809;
        public static final int ll_rechange_record=2131230812;
        public static final int ll_reg_shang=2131231043;
        public static final int ll_retrive_payment_password=2131230833;
        public static final int ll_search=2131231183;
        public static final int ll_shake_center=2131231037;
        public static final int ll_shopLocation=2131230849;
        public static final int ll_sign=2131231359;
        public static final int ll_tixian_account=2131230924;
        public static final int ll_tixian_record=2131230921;
        public static final int ll_upload_pro=2131230902;
        public static final int ll_userAuthenticate=2131231368;
        public static final int llayout=2131231147;
        public static final int login=2131231169;
        public static final int loginDDH=2131230763;
        public static final int login_passwd=2131231167;
        public static final int login_userName=2131230762;
        public static final int longitude=2131230871;
        public static final int lv_tasks=2131231284;
        public static final int main=2131230758;
        public static final int mainRLayout=2131231144;
        public static final int main_dialog_layout=2131231171;
        public static final int main_layout=2131231179;
        public static final int manualOnly=2131230739;
        public static final int map=2131231058;
        public static final int menu_encode=2131231395;
        public static final int menu_help=2131231394;
        public static final int menu_history=2131231392;
        public static final int menu_history_clear_text=2131231397;
        public static final int menu_history_send=2131231396;
        public static final int menu_settings=2131231393;
        public static final int menu_share=2131231391;
        public static final int meta_text_view=2131231011;
        public static final int meta_text_view_label=2131231010;
        public static final int meun_item_img=2131231326;
        public static final int money=2131231003;
        public static final int myweb_back=2131230815;
        public static final int myweb_title=2131230816;
        public static final int myweb_webView=2131230817;
        public static final int name=2131230775;
        public static final int near=2131231180;
        public static final int new_password_title=2131231373;
        public static final int nextpwd=2131231175;
        public static final int nextreg=2131231173;
        public static final int nickName=2131231024;
        public static final int num=2131231329;
        public static final int ok=2131230752;
        public static final int okBL=2131231226;
        public static final int okTime=2131231227;
        public static final int oldpwd=2131231051;
        public static final int online_tv=2131231321;
        public static final int online_user_list_item_textview=2131231271;
        public static final int orderID=2131231185;
        public static final int orderList=2131230819;
        public static final int orderMoney=2131231339;
        public static final int orderName=2131231184;
        public static final int orderRefundReason=2131231262;
        public static final int orderState=2131231209;
        public static final int orderStateID=2131231211;
        public static final int orderStateName=2131231210;
        public static final int orderTime=2131231186;
        public static final int orderTradeNo=2131231055;
        public static final int order_express_No=2131231194;
        public static final int order_express_check=2131231195;
        public static final int order_pay_Time=2131231190;
        public static final int order_state=2131231193;
        public static final int order_submit_dialog=2131231212;
        public static final int order_top=2131231312;
        public static final int order_trade_No=2131231189;
        public static final int order_type=2131231191;
        public static final int page_number_view=2131231275;
        public static final int paizhao=2131230931;
        public static final int participateTime=2131230940;
        public static final int password1=2131231092;
        public static final int password2=2131231093;
        public static final int password_confirm_edit=2131230756;
        public static final int password_edit=2131230755;
        public static final int payAccount=2131230768;
        public static final int payUserName=2131230769;
        public static final int pay_del_btn_layout=2131231199;
        public static final int pay_order=2131231201;
        public static final int pay_password=2131231374;
        public static final int payid=2131231216;
        public static final int payname=2131231217;
        public static final int phoneNumber=2131231086;
        public static final int phone_edit=2131230753;
        public static final int phone_name=2131231192;
        public static final int phone_number=2131230776;
        public static final int pinpai_gridView=2131230837;
        public static final int pinpai_logo=2131231221;
        public static final int pinpai_name=2131231222;
        public static final int pinpailativeLayout1=2131230836;
        public static final int pop_layout=2131230996;
        public static final int post=2131230791;
        public static final int preview_view=2131230773;
        public static final int price_afterShake=2131230846;
        public static final int proBiLi=2131230938;
        public static final int proColor=2131231188;
        public static final int proContent=2131230844;
        public static final int proCount=2131230894;
        public static final int proEvaluation=2131230853;
        public static final int proID=2131230856;
        public static final int proImage=2131230929;
        public static final int proImagePager=2131230840;
        public static final int proList=2131230917;
        public static final int proListView=2131230794;
        public static final int proName=2131230842;
        public static final int proPrice=2131230845;
        public static final int proPropaganda=2131230843;
        public static final int proSize=2131231187;
        public static final int proTiCheng=2131230937;
        public static final int proTitle=2131230785;
        public static final int proType=2131230935;
        public static final int pro_highPrice=2131230934;
        public static final int pro_info_image_tag=2131230841;
        public static final int pro_info_tishi=2131230858;
        public static final int pro_info_webView=2131230859;
        public static final int pro_lowPrice=2131230933;
        public static final int progressBar1=2131231382;
        public static final int province=2131230777;
        public static final int public_menu=2131231240;
        public static final int pullDownFromTop=2131230740;
        public static final int pullFromEnd=2131230741;
        public static final int pullFromStart=2131230742;
        public static final int pullUpFromBottom=2131230743;
        public static final int pull_to_refresh_image=2131231244;
        public static final int pull_to_refresh_progress=2131231245;
        public static final int pull_to_refresh_sub_text=2131231247;
        public static final int pull_to_refresh_text=2131231246;
        public static final int pwd1=2131231052;
        public static final int pwd2=2131231053;
        public static final int qianggou_timelist=2131230949;
        public static final int query_button=2131231273;
        public static final int query_text_view=2131231272;
        public static final int quit=2131230730;
        public static final int quit_login=2131231294;
        public static final int quxiao=2131231066;
        public static final int r_aboutGQ=2131231293;
        public static final int r_erweima=2131231289;
        public static final int r_push=2131231290;
        public static final int r_version=2131231291;
        public static final int reGet=2131231088;
        public static final int rechange=2131231249;
        public static final int recommend_app_back=2131231100;
        public static final int recommend_app_itemTitle=2131231101;
        public static final int recommend_app_list=2131231102;
        public static final int recommend_l=2131230984;
        public static final int recommendedList=2131230868;
        public static final int recommendlist_item_num=2131231253;
        public static final int recommendlist_item_num_own=2131230864;
        public static final int recommendlist_item_sales=2131231256;
        public static final int recommendlist_item_sales_own=2131230867;
        public static final int recommendlist_item_tuijiannum=2131231255;
        public static final int recommendlist_item_tuijiannum_own=2131230866;
        public static final int recommendlist_item_uname=2131231254;
        public static final int recommendlist_item_uname_own=2131230865;
        public static final int recommendlist_title_num=2131230860;
        public static final int recommendlist_title_sales=2131230863;
        public static final int recommendlist_title_tuijiannum=2131230862;
        public static final int recommendlist_title_uname=2131230861;
        public static final int record_money=2131231349;
        public static final int record_time=2131231350;
        public static final int record_type=2131231348;
        public static final int refresh=2131230956;
        public static final int refundPay=2131231261;
        public static final int refund_btn_layout=2131231196;
        public static final int refund_layout=2131231259;
        public static final int refund_tongzhi=2131231203;
        public static final int reg=2131230874;
        public static final int reg_button_OK=2131231270;
        public static final int reg_userName=2131231082;
        public static final int reg_verifyCode=2131231087;
        public static final int region=2131231164;
        public static final int relativeLayout1=2131230952;
        public static final int requestOrderMoney=2131231342;
        public static final int requestTX=2131230877;
        public static final int requestTime=2131231340;
        public static final int request_refund=2131231198;
        public static final int request_refund_btn_cancel=2131231263;
        public static final int request_refund_order_btn=2131231264;
        public static final int reset=2131231054;
        public static final int resetPwd=2131231091;
        public static final int restart_preview=2131230731;
        public static final int result_button_view=2131231014;
        public static final int result_list_view=2131231274;
        public static final int result_view=2131231005;
        public static final int return_scan_result=2131230732;
        public static final int revert=2131231111;
        public static final int rootcategory=2131231223;
        public static final int rotate=2131230745;
        public static final int saleCount=2131230852;
        public static final int salesCount=2131231114;
        public static final int salesperformanceList=2131230886;
        public static final int salesperformance_bsales=2131230888;
        public static final int salesperformance_btuijiannum=2131230887;
        public static final int salesperformance_item_sales_own=2131230884;
        public static final int salesperformance_item_tuijiannum_own=2131230883;
        public static final int salesperformance_item_uname_own=2131230882;
        public static final int salesperformance_title_sales=2131230881;
        public static final int salesperformance_title_tuijiannum=2131230880;
        public static final int salesperformance_title_uname=2131230879;
        public static final int saomiao=2131231269;
        public static final int save=2131230783;
        public static final int scaleImage_viewpager=2131230889;
        public static final int scrollView1=2131230839;
        public static final int scrollview=2131230722;
        public static final int search=2131231108;
        public static final int searchButton=2131231299;
        public static final int searchList=2131230891;
        public static final int searchText=2131231278;
        public static final int searchType=2131231277;
        public static final int search_book_contents_failed=2131230733;
        public static final int search_book_contents_succeeded=2131230734;
        public static final int select=2131230818;
        public static final int set=2131230772;
        public static final int setting=2131231281;
        public static final int shake=2131231251;
        public static final int shakeImage=2131231115;
        public static final int shakePrice=2131230848;
        public static final int shakeText=2131231116;
        public static final int shake_num=2131231029;
        public static final int shangInfo_pop_layout=2131231295;
        public static final int shangLocation=2131231159;
        public static final int shangName=2131231158;
        public static final int shang_refund_btn_layout=2131231257;
        public static final int share=2131231283;
        public static final int shareWindow=2131231305;
        public static final int share_app_button=2131231300;
        public static final int share_bookmark_button=2131231301;
        public static final int share_clipboard_button=2131231303;
        public static final int share_contact_button=2131231302;
        public static final int share_hy=2131231307;
        public static final int share_pop_layout=2131231306;
        public static final int share_pyq=2131231308;
        public static final int share_text_view=2131231304;
        public static final int shop=2131230793;
        public static final int shopCenter=2131230914;
        public static final int shopContact=2131231297;
        public static final int shopDelivery=2131231323;
        public static final int shopDelivery_img=2131231324;
        public static final int shopID=2131230855;
        public static final int shopLocation=2131230850;
        public static final int shopName=2131230869;
        public static final int shopTitle=2131230786;
        public static final int shopType=2131230873;
        public static final int shopper_button=2131231015;
        public static final int shoucang=2131231296;
        public static final int showPro=2131230950;
        public static final int sign=2131231025;
        public static final int signup_button=2131230757;
        public static final int slipButton_push=2131231288;
        public static final int snippet_view=2131231276;
        public static final int split=2131230736;
        public static final int startBtn=2131231146;
        public static final int status_view=2131231016;
        public static final int step1=2131231080;
        public static final int step2=2131231083;
        public static final int step3=2131231089;
        public static final int submit=2131230927;
        public static final int submitChangePwd=2131231177;
        public static final int submitModify=2131231021;
        public static final int submitOrder=2131230847;
        public static final int submitOrder_btn=2131231335;
        public static final int submitOrder_contact=2131231213;
        public static final int submitUpload=2131231020;
        public static final int submit_order_item_line=2131231330;
        public static final int submitpwd=2131231176;
        public static final int submitreg=2131231174;
        public static final int sv_first_sc=2131231117;
        public static final int tab_item_tv=2131231338;
        public static final int tab_top=2131231337;
        public static final int text1=2131230916;
        public static final int text2=2131231241;
        public static final int text3=2131231242;
        public static final int tichengMoney=2131231343;
        public static final int time=2131231250;
        public static final int time_item_time=2131231384;
        public static final int time_item_type=2131231385;
        public static final int time_text_view=2131231009;
        public static final int title=2131230792;
        public static final int tixianMoney=2131231345;
        public static final int tixianState=2131231344;
        public static final int tixianTime=2131231341;
        public static final int to_delivery=2131231319;
        public static final int toastMsg=2131231311;
        public static final int tongyi_refund=2131231258;
        public static final int tongyi_refund_pay=2131231260;
        public static final int tongzhi_layout=2131231202;
        public static final int top=2131230975;
        public static final int top_div=2131231313;
        public static final int topup=2131231347;
        public static final int topup_money=2131231346;
        public static final int topup_record=2131231351;
        public static final int totalMoney=2131231333;
        public static final int totalSaleMoney=2131230895;
        public static final int totalShakeCount=2131231248;
        public static final int trueName=2131230943;
        public static final int tuijainren=2131231265;
        public static final int tuijianCode=2131231267;
        public static final int tuijianPerson=2131231268;
        public static final int tuijianren_layout=2131231266;
        public static final int tutorialView=2131230957;
        public static final int tv_category_title=2131231182;
        public static final int tv_gengduo=2131231282;
        public static final int tv_item=2131231285;
        public static final int tv_item2=2131231287;
        public static final int tv_item3=2131231286;
        public static final int tv_load_info=2131230951;
        public static final int tv_name=2131231327;
        public static final int tv_price=2131231328;
        public static final int tv_progress=2131231050;
        public static final int txOrder=2131230875;
        public static final int txt_addressInfo_adapter_address=2131230962;
        public static final int txt_addressInfo_adapter_phone=2131230961;
        public static final int txt_credit=2131230825;
        public static final int txt_dlg_cancel_cancel=2131230979;
        public static final int txt_dlg_cancel_confirm=2131230981;
        public static final int txt_dlg_cancel_content=2131230977;
        public static final int txt_poi_name=2131230821;
        public static final int txt_total_price=2131230823;
        public static final int typeBiLi=2131231228;
        public static final int typeID=2131231309;
        public static final int typeList1=2131231231;
        public static final int typeList2=2131231232;
        public static final int typeList3=2131231233;
        public static final int typeName=2131231310;
        public static final int type_gengduo=2131231143;
        public static final int type_muying=2131231140;
        public static final int type_nanzhuang=2131231138;
        public static final int type_nvzhuang=2131231137;
        public static final int type_peishi=2131231142;
        public static final int type_pinpai=2131231134;
        public static final int type_remai=2131231135;
        public static final int type_text_view=2131231008;
        public static final int type_tongzhuang=2131231139;
        public static final int type_xiemao=2131231141;
        public static final int type_zhekou=2131231136;
        public static final int unBinding=2131230759;
        public static final int upload_chicun_gridView=2131231236;
        public static final int upload_color_gridView=2131231239;
        public static final int uploadpro_chicun=2131231234;
        public static final int uploadpro_chicun_info=2131231235;
        public static final int uploadpro_color=2131231237;
        public static final int uploadpro_color_info=2131231238;
        public static final int uploadpro_image_tag=2131230930;
        public static final int use_address=2131231154;
        public static final int userAccount=2131231023;
        public static final int userAge=2131230945;
        public static final int userIDImage=2131230942;
        public static final int userImage=2131230892;
        public static final int userNick=2131231067;
        public static final int userPhone=2131230947;
        public static final int userSex=2131230944;
        public static final int userSign=2131231069;
        public static final int user_name_edit=2131230754;
        public static final int vPager=2131230788;
        public static final int verifyCode=2131230770;
        public static final int version=2131230748;
        public static final int viewfinder_view=2131230774;
        public static final int viewpager=2131231119;
        public static final int walkKM=2131231061;
        public static final int wangji_button_OK=2131231099;
        public static final int webview=2131230721;
        public static final int weixinLogin=2131231170;
        public static final int xiangce=2131230932;
        public static final int xianshiqiaggou_start_textview=2131231133;
        public static final int xianshiqianggou_ddddd=2131231130;
        public static final int xianshiqianggou_h1=2131231122;
        public static final int xianshiqianggou_h2=2131231123;
        public static final int xianshiqianggou_h3=2131231128;
        public static final int xianshiqianggou_h4=2131231129;
        public static final int xianshiqianggou_m1=2131231124;
        public static final int xianshiqianggou_m2=2131231125;
        public static final int xianshiqianggou_m3=2131231131;
        public static final int xianshiqianggou_m4=2131231132;
        public static final int xianshiqianggou_s1=2131231126;
        public static final int xianshiqianggou_s2=2131231127;
        public static final int xsqg_pro_get=2131231381;
        public static final int xsqg_pro_image=2131230795;
        public static final int xsqg_pro_info=2131231378;
        public static final int xsqg_pro_shengyu=2131231383;
        public static final int xsqg_pro_title=2131231377;
        public static final int xsqg_pro_xianjia=2131231379;
        public static final int xsqg_pro_yuanjia=2131231380;
        public static final int yaojiang_dialog_button=2131231386;
        public static final int yaojiang_dialog_pro=2131231389;
        public static final int yaojiang_dialog_textView=2131231387;
        public static final int yaojiang_rollText=2131230954;
        public static final int yaojiang_shuoming=2131230955;
        public static final int yaojiangdialog_miss=2131231390;
        public static final int yuan=2131230857;
        public static final int zipcode=2131230781;
    }
    public static final class layout {
        public static final int activity_about_gouquan=2130903040;
        public static final int activity_add_sign_login_info=2130903041;
        public static final int activity_bind_ddh_layout=2130903042;
        public static final int activity_bind_pay_account_layout=2130903043;
        public static final int activity_capture=2130903044;
        public static final int activity_edit_address=2130903045;
        public static final int activity_favorite_layout=2130903046;
        public static final int activity_feedback=2130903047;
        public static final int activity_feedback_layout=2130903048;
        public static final int activity_hd_pro_layout=2130903049;
        public static final int activity_main=2130903050;
        public static final int activity_mine_balance_money=2130903051;
        public static final int activity_mine_shake_center=2130903052;
        public static final int activity_mywebactivity=2130903053;
        public static final int activity_orderlist_layout=2130903054;
        public static final int activity_pay=2130903055;
        public static final int activity_payment_password_admin=2130903056;
        public static final int activity_pinpai=2130903057;
        public static final int activity_pro_detail_layout=2130903058;
        public static final int activity_pro_info=2130903059;
        public static final int activity_recommendedlist=2130903060;
        public static final int activity_reg_shang_layout=2130903061;
        public static final int activity_request_tixian_layout=2130903062;
        public static final int activity_rights_layout=2130903063;
        public static final int activity_salesperformance=2130903064;
        public static final int activity_scaleimageview=2130903065;
        public static final int activity_search_layout=2130903066;
        public static final int activity_shop_center_layout=2130903067;
        public static final int activity_shop_pro_layout=2130903068;
        public static final int activity_tixian_layout=2130903069;
        public static final int activity_upload_pro=2130903070;
        public static final int activity_user_authenticate_layout=2130903071;
        public static final int activity_xianshiqianggou=2130903072;
        public static final int activity_yaojiang=2130903073;
        public static final int ad_cordova_webview=2130903074;
        public static final int adapter_address_info=2130903075;
        public static final int add_addr=2130903076;
        public static final int addr_edit_popup=2130903077;
        public static final int address=2130903078;
        public static final int address_menu=2130903079;
        public static final int addressitem_menu=2130903080;
        public static final int alert_dialog_cancel=2130903081;
        public static final int aliapay_cordova_webview=2130903082;
        public static final int app_list=2130903083;
        public static final int attribute_item=2130903084;
        public static final int basicmap_activity=2130903085;
        public static final int bind_account_dialog=2130903086;
        public static final int bookmark_picker_list_item=2130903087;
        public static final int busline_item_layout=2130903088;
        public static final int buy_shake_layout=2130903089;
        public static final int capture=2130903090;
        public static final int category_item=2130903091;
        public static final int cell=2130903092;
        public static final int center_cordova_webview=2130903093;
        public static final int center_layout=2130903094;
        public static final int center_progress=2130903095;
        public static final int change_paypwd_layout=2130903096;
        public static final int changepwd_layout=2130903097;
        public static final int commit_order_popupwindow=2130903098;
        public static final int cordova_webview=2130903099;
        public static final int delete_pro_popupwindow=2130903100;
        public static final int ditu_fragment=2130903101;
        public static final int ditu_layout=2130903102;
        public static final int download_layuot=2130903103;
        public static final int editnick_layout=2130903104;
        public static final int editsign_layout=2130903105;
        public static final int encode=2130903106;
        public static final int erweima=2130903107;
        public static final int evaluation_item_layout=2130903108;
        public static final int evaluation_list_layout=2130903109;
        public static final int evaluation_pro_popupwindow=2130903110;
        public static final int ewm_cordova_webview=2130903111;
        public static final int exchange_db_dialog=2130903112;
        public static final int favorite_list_layout=2130903113;
        public static final int forget_paypwd_layout=2130903114;
        public static final int forgetpwd_layout=2130903115;
        public static final int fragment_main=2130903116;
        public static final int fragment_recommend_app=2130903117;
        public static final int help=2130903118;
        public static final int history_list_item=2130903119;
        public static final int home_index_layout=2130903120;
        public static final int home_layout=2130903121;
        public static final int home_pro_item=2130903122;
        public static final int home_scroll_layout=2130903123;
        public static final int home_xianshiqianggou_layout=2130903124;
        public static final int homr_type_layout=2130903125;
        public static final int image=2130903126;
        public static final int image_gallery_layout=2130903127;
        public static final int index_hd_layout=2130903128;
        public static final int km_list=2130903129;
        public static final int layout_address_operation=2130903130;
        public static final int list_fragment=2130903131;
        public static final int list_item=2130903132;
        public static final int listitem_address=2130903133;
        public static final int locationsource_activity=2130903134;
        public static final int login_layout=2130903135;
        public static final int main=2130903136;
        public static final int main_top_right_dialog=2130903137;
        public static final int my_cordova_webview=2130903138;
        public static final int near_layout=2130903139;
        public static final int near_pro_list=2130903140;
        public static final int order_cordova_webview=2130903141;
        public static final int order_detail_layout=2130903142;
        public static final int order_item_layout=2130903143;
        public static final int order_state_list=2130903144;
        public static final int order_submit_dialog=2130903145;
        public static final int pay_adapter_pay_type_item=2130903146;
        public static final int photo_alter_dialog=2130903147;
        public static final int pinpai_gridview_item=2130903148;
        public static final int popup_category=2130903149;
        public static final int pro_bili_popup_window_layout=2130903150;
        public static final int pro_type_popup_window_layout=2130903151;
        public static final int productattribute_layout=2130903152;
        public static final int proitem_cordova_webview=2130903153;
        public static final int public_menu=2130903154;
        public static final int pull_to_refresh_header_horizontal=2130903155;
        public static final int pull_to_refresh_header_vertical=2130903156;
        public static final int rechange_layout=2130903157;
        public static final int rechange_record_item_layout=2130903158;
        public static final int recommendlist_item=2130903159;
        public static final int refund_order_detail_layout=2130903160;
        public static final int refund_order_popupwindow=2130903161;
        public static final int reg_layout=2130903162;
        public static final int route_inputs=2130903163;
        public static final int salesperformancelist_item=2130903164;
        public static final int search_book_contents=2130903165;
        public static final int search_book_contents_header=2130903166;
        public static final int search_book_contents_list_item=2130903167;
        public static final int search_ps_popup_layout=2130903168;
        public static final int search_type_list=2130903169;
        public static final int setting=2130903170;
        public static final int setting_item=2130903171;
        public static final int setting_item_title=2130903172;
        public static final int setting_item_two=2130903173;
        public static final int settinglist=2130903174;
        public static final int shake_popupwindow=2130903175;
        public static final int shang_info_popupwindow=2130903176;
        public static final int shang_location_search_activity=2130903177;
        public static final int share=2130903178;
        public static final int share_popupwindow=2130903179;
        public static final int shop_cordova_webview=2130903180;
        public static final int shop_type_layout=2130903181;
        public static final int sign_toast_layout=2130903182;
        public static final int submit_order=2130903183;
        public static final int submit_order_popupwindow=2130903184;
        public static final int tab_activity_top=2130903185;
        public static final int tab_host=2130903186;
        public static final int tab_item=2130903187;
        public static final int tixian_order_item_layout=2130903188;
        public static final int tixian_record_item_layout=2130903189;
        public static final int top_title=2130903190;
        public static final int topup_layout=2130903191;
        public static final int topup_record_item_layout=2130903192;
        public static final int topup_record_layout=2130903193;
        public static final int type_gridview_item=2130903194;
        public static final int type_text_layout=2130903195;
        public static final int user_admin_layout=2130903196;
        public static final int user_layout=2130903197;
        public static final int user_modify_pay_password=2130903198;
        public static final int xianshiqianggou_list_item=2130903199;
        public static final int xianshiqianggou_time_item=2130903200;
        public static final int yaojiang_dialog=2130903201;
        public static final int yaojiang_dialog2=2130903202;
        public static final int yaojiangguize_dialog=2130903203;
    }
    public static final class menu {
        public static final int capture=2131558400;
        public static final int encode=2131558401;
        public static final int history=2131558402;
    }
    public static final class raw {
        public static final int beep=2131099648;
        public static final int red_01=2131099649;
        public static final int shake=2131099650;
    }
    public static final class string {
        public static final int about_gouquan=2131296269;
        public static final int about_title=2131296267;
        public static final int action_settings=2131296263;
        public static final int add_addr_address=2131296298;
        public static final int add_addr_phone=2131296297;
        public static final int add_addr_user=2131296296;
        public static final int add_address=2131296292;
        public static final int add_sign_login_info=2131296313;
        public static final int addr_delete=2131296294;
        public static final int addr_edit=2131296293;
        public static final int app_name=2131296262;
        public static final int app_picker_name=2131296318;
        public static final int bookmark_picker_name=2131296319;
        public static final int btn_save=2131296299;
        public static final int button_add_calendar=2131296320;
        public static final int button_add_contact=2131296321;
        public static final int button_back=2131296322;
        public static final int button_book_search=2131296323;
        public static final int button_cancel=2131296324;
        public static final int button_custom_product_search=2131296325;
        public static final int button_dial=2131296326;
        public static final int button_done=2131296327;
        public static final int button_email=2131296328;
        public static final int button_get_directions=2131296329;
        public static final int button_google_shopper=2131296330;
        public static final int button_mms=2131296331;
        public static final int button_ok=2131296332;
        public static final int button_open_browser=2131296333;
        public static final int button_product_search=2131296334;
        public static final int button_search_book_contents=2131296335;
        public static final int button_share_app=2131296336;
        public static final int button_share_bookmark=2131296337;
        public static final int button_share_by_email=2131296338;
        public static final int button_share_by_sms=2131296339;
        public static final int button_share_clipboard=2131296340;
        public static final int button_share_contact=2131296341;
        public static final int button_show_map=2131296342;
        public static final int button_sms=2131296343;
        public static final int button_web_search=2131296344;
        public static final int button_wifi=2131296345;
        public static final int buyShake_msg=2131296281;
        public static final int checkVersionNowMsg=2131296283;
        public static final int contents_contact=2131296346;
        public static final int contents_email=2131296347;
        public static final int contents_location=2131296348;
        public static final int contents_phone=2131296349;
        public static final int contents_sms=2131296350;
        public static final int contents_text=2131296351;
        public static final int customer_service=2131296270;
        public static final int deliverTime=2131296306;
        public static final int errcode_cancel=2131296315;
        public static final int errcode_deny=2131296316;
        public static final int errcode_success=2131296314;
        public static final int errcode_unknown=2131296317;
        public static final int error_msg=2131296282;
        public static final int et_address_hint=2131296302;
        public static final int et_name_hint=2131296300;
        public static final int et_phone_hint=2131296301;
        public static final int gouquan_terms=2131296268;
        public static final int hello_world=2131296264;
        public static final int history_clear_one_history_text=2131296352;
        public static final int history_clear_text=2131296353;
        public static final int history_email_title=2131296354;
        public static final int history_empty=2131296355;
        public static final int history_empty_detail=2131296356;
        public static final int history_send=2131296357;
        public static final int history_title=2131296358;
        public static final int input_user_name=2131296310;
        public static final int input_your_phone_num=2131296309;
        public static final int label_address=2131296271;
        public static final int label_address_name=2131296272;
        public static final int label_address_phone_number=2131296273;
        public static final int label_city=2131296274;
        public static final int label_district=2131296275;
        public static final int label_province=2131296276;
        public static final int label_region=2131296277;
        public static final int label_zipcode=2131296278;
        public static final int loading=2131296295;
        public static final int menu_encode_mecard=2131296359;
        public static final int menu_encode_vcard=2131296360;
        public static final int menu_help=2131296361;
        public static final int menu_history=2131296362;
        public static final int menu_settings=2131296363;
        public static final int menu_share=2131296364;
        public static final int msg_bulk_mode_scanned=2131296365;
        public static final int msg_camera_framework_bug=2131296366;
        public static final int msg_default_format=2131296367;
        public static final int msg_default_meta=2131296368;
        public static final int msg_default_mms_subject=2131296369;
        public static final int msg_default_status=2131296370;
        public static final int msg_default_time=2131296371;
        public static final int msg_default_type=2131296372;
        public static final int msg_encode_contents_failed=2131296373;
        public static final int msg_google_books=2131296374;
        public static final int msg_google_product=2131296375;
        public static final int msg_google_shopper_missing=2131296376;
        public static final int msg_install_google_shopper=2131296377;
        public static final int msg_intent_failed=2131296378;
        public static final int msg_redirect=2131296379;
        public static final int msg_sbc_book_not_searchable=2131296380;
        public static final int msg_sbc_failed=2131296381;
        public static final int msg_sbc_no_page_returned=2131296382;
        public static final int msg_sbc_page=2131296383;
        public static final int msg_sbc_results=2131296384;
        public static final int msg_sbc_searching_book=2131296385;
        public static final int msg_sbc_snippet_unavailable=2131296386;
        public static final int msg_sbc_unknown_page=2131296387;
        public static final int msg_share_explanation=2131296388;
        public static final int msg_share_subject_line=2131296389;
        public static final int msg_share_text=2131296390;
        public static final int msg_sure=2131296391;
        public static final int msg_unmount_usb=2131296392;
        public static final int online_tv=2131296303;
        public static final int password_confirm_hint=2131296312;
        public static final int password_hint=2131296311;
        public static final int preferences_actions_title=2131296393;
        public static final int preferences_auto_focus_title=2131296394;
        public static final int preferences_bulk_mode_summary=2131296395;
        public static final int preferences_bulk_mode_title=2131296396;
        public static final int preferences_copy_to_clipboard_title=2131296397;
        public static final int preferences_custom_product_search_summary=2131296398;
        public static final int preferences_custom_product_search_title=2131296399;
        public static final int preferences_decode_1D_title=2131296400;
        public static final int preferences_decode_Data_Matrix_title=2131296401;
        public static final int preferences_decode_QR_title=2131296402;
        public static final int preferences_device_bug_workarounds_title=2131296403;
        public static final int preferences_disable_continuous_focus_summary=2131296404;
        public static final int preferences_disable_continuous_focus_title=2131296405;
        public static final int preferences_disable_exposure_title=2131296406;
        public static final int preferences_front_light_summary=2131296407;
        public static final int preferences_front_light_title=2131296408;
        public static final int preferences_general_title=2131296409;
        public static final int preferences_name=2131296410;
        public static final int preferences_play_beep_title=2131296411;
        public static final int preferences_remember_duplicates_summary=2131296412;
        public static final int preferences_remember_duplicates_title=2131296413;
        public static final int preferences_result_title=2131296414;
        public static final int preferences_scanning_title=2131296415;
        public static final int preferences_search_country=2131296416;
        public static final int preferences_supplemental_summary=2131296417;
        public static final int preferences_supplemental_title=2131296418;
        public static final int preferences_try_bsplus=2131296419;
        public static final int preferences_try_bsplus_summary=2131296420;
        public static final int preferences_vibrate_title=2131296421;
        public static final int pull_to_refresh_from_bottom_pull_label=2131296259;
        public static final int pull_to_refresh_from_bottom_refreshing_label=2131296261;
        public static final int pull_to_refresh_from_bottom_release_label=2131296260;
        /**  Strings used for pull-to-refresh 
         */
        public static final int pull_to_refresh_pull_label=2131296256;
        public static final int pull_to_refresh_refreshing_label=2131296258;
        public static final int pull_to_refresh_release_label=2131296257;
        public static final int regShang_rights=2131296279;
        public static final int result_address_book=2131296422;
        public static final int result_calendar=2131296423;
        public static final int result_email_address=2131296424;
        public static final int result_geo=2131296425;
        public static final int result_isbn=2131296426;
        public static final int result_product=2131296427;
        public static final int result_sms=2131296428;
        public static final int result_tel=2131296429;
        public static final int result_text=2131296430;
        public static final int result_uri=2131296431;
        public static final int result_wifi=2131296432;
        public static final int salesCount_text=2131296265;
        public static final int sbc_name=2131296433;
        public static final int scan_text=2131296266;
        public static final int search_bar_text=2131296284;
        public static final int share_name=2131296434;
        public static final int shop_pay=2131296304;
        public static final int signDW=2131296287;
        public static final int sign_already_msg=2131296285;
        public static final int successSign=2131296286;
        public static final int text_fee=2131296307;
        public static final int text_fee_hint=2131296308;
        public static final int text_list_menus=2131296305;
        public static final int topup_msg=2131296280;
        public static final int weixin_check_install_enable=2131296291;
        public static final int weixin_share_description=2131296289;
        public static final int weixin_share_title=2131296288;
        public static final int weixin_share_url=2131296290;
        public static final int wifi_changing_network=2131296435;
        public static final int wifi_ssid_label=2131296436;
        public static final int wifi_type_label=2131296437;
    }
    public static final class style {
        /**  Base application theme. 
         */
        public static final int AppBaseTheme=2131492864;
        public static final int AppTheme=2131492865;
        public static final int Theme=2131492866;
        public static final int Theme_Tabhost=2131492867;
        public static final int Theme_CustomDialog=2131492868;
        public static final int text_black=2131492870;
        public static final int text_black_small=2131492871;
        public static final int default_edit=2131492872;
        public static final int Widget=2131492873;
        public static final int Widget_AddressLabel=2131492874;
        public static final int Widget_AddressValue=2131492875;
        public static final int PopupAnimation=2131492876;
        public static final int style_btn_text=2131492877;
        public static final int selectorDialog=2131492878;
        public static final int BaseTextStyle=2131492879;
        public static final int AnimationFade=2131492869;
    }
    public static final class styleable {
        /**  Attributes that can be used with a PullToRefresh.
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrSubHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
         */
        public static final int[] PullToRefresh = {
            2130771968, 2130771969, 2130771970, 2130771971, 
            2130771972, 2130771973, 2130771974, 2130771975, 
            2130771976, 2130771977, 2130771978, 2130771979, 
            2130771980, 2130771981, 2130771982, 2130771983, 
            2130771984, 2130771985, 2130771986
        };
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrAdapterViewBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrAdapterViewBackground
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrAnimationStyle}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrAnimationStyle
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrDrawable}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrDrawable
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrDrawableBottom}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrDrawableBottom
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrDrawableEnd}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrDrawableEnd
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**  Drawable to use as Loading Indicator for the Start Side. 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrDrawableStart}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrDrawableStart
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrDrawableTop}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrDrawableTop
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrHeaderBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrHeaderBackground
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrSubHeaderTextAppearance}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrSubHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrHeaderSubTextColor}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrHeaderSubTextColor
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**  Text Appearance of the Header's Text. 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrHeaderTextAppearance}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrHeaderTextAppearance
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**  Text Color of the Header's Text. 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrHeaderTextColor}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrHeaderTextColor
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrListViewExtrasEnabled}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrListViewExtrasEnabled
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**  Mode of Pull-to-Refresh that should be used 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrMode}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrMode
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrOverScroll}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrOverScroll
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrRefreshableViewBackground}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrRefreshableViewBackground
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**  Whether the Drawable should be continually rotated as you pull. 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrRotateDrawableWhilePulling}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrRotateDrawableWhilePulling
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrScrollingWhileRefreshingEnabled}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrScrollingWhileRefreshingEnabled
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**  Whether the Indicator overlay(s) should be used 
           <p>This symbol is the offset where the {@link com.zalvonix.gouquan.R.attr#ptrShowIndicator}
           attribute's value can be found in the {@link #PullToRefresh} array.
           @attr name com.zalvonix.gouquan:ptrShowIndicator
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
    };
    public static final class xml {
        public static final int config=2131034112;
        public static final int preferences=2131034113;
    }
}
