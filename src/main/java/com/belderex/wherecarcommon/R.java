package com.belderex.wherecarcommon;

public final class R {
    public static final class anim {
        public static final int progressbar_loading=0x7f040000;
    }
    public static final class array {
        public static final int msg_item_title=0x7f050001;
        public static final int msg_set_item=0x7f050002;
        public static final int msg_type_title=0x7f050003;
        public static final int setting_item_title=0x7f050000;
    }
    public static final class attr {
        public static final int collapsible=0x7f010000;
        public static final int handle_trackball_press=0x7f010004;
        public static final int indent_width=0x7f010003;
        public static final int indicator_background=0x7f010006;
        public static final int indicator_gravity=0x7f010005;
        public static final int row_background=0x7f010007;
        public static final int src_collapsed=0x7f010002;
        public static final int src_expanded=0x7f010001;
    }
    public static final class color {
        public static final int fenge_color=0x7f070001;
        public static final int grey=0x7f070002;
        public static final int msg_center_text_color=0x7f070003;
        public static final int text_color=0x7f070000;
    }
    public static final class dimen {
        public static final int btn_height=0x7f080003;
        public static final int btn_top_height=0x7f080001;
        public static final int czn_margin_bottom=0x7f080005;
        public static final int dialog_width=0x7f080007;
        public static final int main_radio_group_height=0x7f080000;
        public static final int password_margin_top=0x7f080006;
        public static final int position_h=0x7f08000b;
        public static final int position_w=0x7f08000a;
        public static final int position_zz_h=0x7f080009;
        public static final int position_zz_w=0x7f080008;
        public static final int qi_h=0x7f08000d;
        public static final int qi_w=0x7f08000c;
        public static final int tv_height=0x7f080004;
        public static final int txt_height=0x7f080002;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int addr_back=0x7f020001;
        public static final int back=0x7f020002;
        public static final int bg=0x7f020003;
        public static final int btn56=0x7f020004;
        public static final int btn56_x=0x7f020005;
        public static final int btn80=0x7f020006;
        public static final int btn_rightup=0x7f020007;
        public static final int btn_zz_bg=0x7f020008;
        public static final int car_sel_check=0x7f020009;
        public static final int carlist1=0x7f02000a;
        public static final int carlist10=0x7f02000b;
        public static final int carlist2=0x7f02000c;
        public static final int carlist3=0x7f02000d;
        public static final int carlist4=0x7f02000e;
        public static final int carlist5=0x7f02000f;
        public static final int carlist6=0x7f020010;
        public static final int carlist7=0x7f020011;
        public static final int carlist8=0x7f020012;
        public static final int carlist9=0x7f020013;
        public static final int checkbox0=0x7f020014;
        public static final int checkbox1=0x7f020015;
        public static final int ctrl_back=0x7f020016;
        public static final int czn=0x7f020017;
        public static final int del=0x7f020018;
        public static final int detail_back=0x7f020019;
        public static final int dialog_bg=0x7f02001a;
        public static final int dw_bg=0x7f02001b;
        public static final int dw_down=0x7f02001c;
        public static final int dw_up=0x7f02001d;
        public static final int fenge=0x7f02001e;
        public static final int gjhf_bg=0x7f02001f;
        public static final int gjhf_down=0x7f020020;
        public static final int gjhf_up=0x7f020021;
        public static final int grayarrow_down=0x7f020022;
        public static final int grayarrow_right=0x7f020023;
        public static final int ic_launcher=0x7f020024;
        public static final int icon48=0x7f020025;
        public static final int icon512=0x7f020026;
        public static final int input80=0x7f020027;
        public static final int jindu0=0x7f020028;
        public static final int jindu1=0x7f020029;
        public static final int jindu_bg=0x7f02002a;
        public static final int jindutiao_bg=0x7f02002b;
        public static final int location=0x7f02002c;
        public static final int login_back=0x7f02002d;
        public static final int login_main_check=0x7f02002e;
        public static final int message_list2_back=0x7f02002f;
        public static final int msg_news=0x7f020030;
        public static final int msg_radio_bg=0x7f020031;
        public static final int new_flag=0x7f020032;
        public static final int off=0x7f020033;
        public static final int on=0x7f020034;
        public static final int pause=0x7f020035;
        public static final int popbg=0x7f020036;
        public static final int position=0x7f020037;
        public static final int position_gray=0x7f020038;
        public static final int position_zz=0x7f020039;
        public static final int progress_loading_01=0x7f02003a;
        public static final int progress_loading_02=0x7f02003b;
        public static final int progress_loading_03=0x7f02003c;
        public static final int progress_loading_04=0x7f02003d;
        public static final int progress_loading_05=0x7f02003e;
        public static final int progress_loading_06=0x7f02003f;
        public static final int progress_loading_07=0x7f020040;
        public static final int progress_loading_08=0x7f020041;
        public static final int progress_loading_09=0x7f020042;
        public static final int progress_loading_10=0x7f020043;
        public static final int progress_loading_11=0x7f020044;
        public static final int progress_loading_12=0x7f020045;
        public static final int qi=0x7f020046;
        public static final int radio_0=0x7f020047;
        public static final int radio_1=0x7f020048;
        public static final int radio_bg=0x7f020049;
        public static final int red_dot=0x7f02004a;
        public static final int replay_bg=0x7f02004b;
        public static final int select56=0x7f02004c;
        public static final int select80=0x7f02004d;
        public static final int start=0x7f02004e;
        public static final int stop=0x7f02004f;
        public static final int sz_bg=0x7f020050;
        public static final int sz_down=0x7f020051;
        public static final int sz_up=0x7f020052;
        public static final int tab0=0x7f020053;
        public static final int tab1=0x7f020054;
        public static final int tijian_jindutiao=0x7f020055;
        public static final int tijian_jindutiao_back=0x7f020056;
        public static final int title_back=0x7f020057;
        public static final int toolbar_back=0x7f020058;
        public static final int xxzx_bg=0x7f020059;
        public static final int xxzx_down=0x7f02005a;
        public static final int xxzx_up=0x7f02005b;
        public static final int zhong=0x7f02005c;
        public static final int zz_off=0x7f02005d;
        public static final int zz_on=0x7f02005e;
    }
    public static final class id {
        public static final int about_item=0x7f06000e;
        public static final int about_title=0x7f06000f;
        public static final int alarm_type_btn=0x7f06006d;
        public static final int alarm_type_txt=0x7f06006b;
        public static final int begin_playback_btn=0x7f060066;
        public static final int begin_time_btn=0x7f060062;
        public static final int begin_time_txt=0x7f060061;
        public static final int bottom=0x7f060001;
        public static final int btn_login=0x7f060022;
        public static final int btn_negative=0x7f060052;
        public static final int btn_positive=0x7f060051;
        public static final int btn_replay_cancel=0x7f060056;
        public static final int btns=0x7f06004f;
        public static final int carTreeView=0x7f060012;
        public static final int car_num_btn=0x7f060017;
        public static final int car_num_txt=0x7f06005e;
        public static final int center=0x7f060008;
        public static final int center_horizontal=0x7f060006;
        public static final int center_vertical=0x7f060004;
        public static final int clip_horizontal=0x7f06000b;
        public static final int clip_vertical=0x7f06000a;
        public static final int content=0x7f060037;
        public static final int contentView=0x7f06001a;
        public static final int convertView=0x7f060014;
        public static final int datePicker1=0x7f060053;
        public static final int date_picker=0x7f06004c;
        public static final int edit_password=0x7f06001f;
        public static final int edit_usr_name=0x7f06001d;
        public static final int empty=0x7f06006e;
        public static final int end_time_btn=0x7f060063;
        public static final int end_time_txt=0x7f060064;
        public static final int et_search=0x7f060011;
        public static final int expList=0x7f060034;
        public static final int fenge=0x7f060050;
        public static final int fenge1=0x7f060079;
        public static final int fill=0x7f060009;
        public static final int fill_horizontal=0x7f060007;
        public static final int fill_vertical=0x7f060005;
        public static final int follow_btn=0x7f06005d;
        public static final int frag_content=0x7f060028;
        public static final int frame=0x7f060075;
        public static final int include1=0x7f06002a;
        public static final int index_txt=0x7f06003c;
        public static final int indicatorLayout=0x7f060074;
        public static final int left=0x7f060002;
        public static final int linearLayout1=0x7f060015;
        public static final int list=0x7f060036;
        public static final int locate=0x7f06003f;
        public static final int location_info1=0x7f06003a;
        public static final int location_info2=0x7f06003b;
        public static final int location_info_detail=0x7f060039;
        public static final int location_main_marker_info_txtvw=0x7f06007a;
        public static final int lock_btn=0x7f060018;
        public static final int login_main_autologin_chckbx=0x7f060021;
        public static final int login_main_savepassword_chckbx=0x7f060020;
        public static final int love_hint=0x7f06001b;
        public static final int main_radio_btn1=0x7f060024;
        public static final int main_radio_btn2=0x7f060025;
        public static final int main_radio_btn3=0x7f060026;
        public static final int main_radio_btn4=0x7f060027;
        public static final int main_radio_group=0x7f060023;
        public static final int map=0x7f060038;
        public static final int modifypassword_btn=0x7f060033;
        public static final int modifypassword_newpassword_edttxt=0x7f060030;
        public static final int modifypassword_newpassword_txtvw=0x7f06002e;
        public static final int modifypassword_oldpassword_edttxt=0x7f06002b;
        public static final int modifypassword_oldpassword_txtvw=0x7f06002c;
        public static final int modifypassword_repeatpassword_edttxt=0x7f060032;
        public static final int modifypassword_repeatpassword_txtvw=0x7f060031;
        public static final int modifypassword_rltvlyt=0x7f060029;
        public static final int modifypassword_username_title_txtvw=0x7f06002f;
        public static final int modifypassword_username_txtvw=0x7f06002d;
        public static final int msgCenterContent=0x7f06006a;
        public static final int msg_alarm_img=0x7f06005b;
        public static final int msg_alarm_time_txt=0x7f06005a;
        public static final int msg_alarm_type_txt=0x7f06005c;
        public static final int msg_center_history_carid=0x7f060035;
        public static final int msg_history_query=0x7f06006c;
        public static final int msg_new_txt=0x7f060059;
        public static final int msg_title_img=0x7f060058;
        public static final int msg_title_txt=0x7f060057;
        public static final int msg_type_rg=0x7f060067;
        public static final int name=0x7f06004a;
        public static final int notification_icon=0x7f06007b;
        public static final int notification_text=0x7f06007d;
        public static final int notification_time=0x7f06007e;
        public static final int notification_title=0x7f06007c;
        public static final int password=0x7f06001e;
        public static final int play_after_btn=0x7f060042;
        public static final int play_back_rl=0x7f060040;
        public static final int play_before_btn=0x7f060044;
        public static final int quick_time=0x7f06005f;
        public static final int quick_time_btn=0x7f060060;
        public static final int rButton1=0x7f060068;
        public static final int rButton2=0x7f060069;
        public static final int relativeLayout1=0x7f060041;
        public static final int replay_cb=0x7f060046;
        public static final int right=0x7f060003;
        public static final int scrollView1=0x7f06000d;
        public static final int searchCarList=0x7f060013;
        public static final int sel_car=0x7f060049;
        public static final int setting_checkbox=0x7f060071;
        public static final int setting_item_img=0x7f060078;
        public static final int setting_item_title=0x7f060070;
        public static final int setting_list=0x7f060072;
        public static final int setting_log_on=0x7f060073;
        public static final int shared_simple_popupwindow_info_prgrssbr=0x7f06007f;
        public static final int shared_simple_popupwindow_info_txtvw=0x7f060080;
        public static final int speed_btn=0x7f060065;
        public static final int speed_set_btn=0x7f060045;
        public static final int speed_txt=0x7f060043;
        public static final int state_btn=0x7f060077;
        public static final int stop_paly_btn=0x7f060047;
        public static final int tag=0x7f06004b;
        public static final int text=0x7f06004e;
        public static final int text1=0x7f060010;
        public static final int textView1=0x7f060016;
        public static final int timePicker1=0x7f060054;
        public static final int time_picker=0x7f06004d;
        public static final int time_span_select=0x7f060055;
        public static final int title=0x7f06000c;
        public static final int title_back=0x7f060081;
        public static final int title_setting=0x7f060082;
        public static final int title_txt=0x7f060076;
        public static final int title_view=0x7f06006f;
        public static final int top=0x7f060000;
        public static final int track_playback_pg=0x7f060048;
        public static final int unlock_btn=0x7f060019;
        public static final int usr_name=0x7f06001c;
        public static final int zoomIn=0x7f06003d;
        public static final int zoomOut=0x7f06003e;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_carlist=0x7f030001;
        public static final int activity_lock=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_modifypassword=0x7f030005;
        public static final int activity_msgcenterhistory=0x7f030006;
        public static final int activity_msgcentersetting=0x7f030007;
        public static final int activity_trackplayback=0x7f030008;
        public static final int adapter_car_item=0x7f030009;
        public static final int adapter_department_item=0x7f03000a;
        public static final int date_time_picker_dialog=0x7f03000b;
        public static final int dialog_askcheck_view=0x7f03000c;
        public static final int dialog_date_time_picker_view=0x7f03000d;
        public static final int dialog_one_btn_view=0x7f03000e;
        public static final int dialog_trip_replay=0x7f03000f;
        public static final int explist_msg_child_view=0x7f030010;
        public static final int explist_msg_group_view=0x7f030011;
        public static final int explist_msg_history_group_view=0x7f030012;
        public static final int fragment_carlocation=0x7f030013;
        public static final int fragment_carorbit=0x7f030014;
        public static final int fragment_msgcenter=0x7f030015;
        public static final int fragment_msgcenterhistory=0x7f030016;
        public static final int fragment_msgcenterrealtime=0x7f030017;
        public static final int fragment_setting=0x7f030018;
        public static final int listitem_wrapper=0x7f030019;
        public static final int listview_msg_setting_item=0x7f03001a;
        public static final int listview_setting_item=0x7f03001b;
        public static final int location_main_marker=0x7f03001c;
        public static final int notification_custom_builder=0x7f03001d;
        public static final int notification_custom_builder1=0x7f03001e;
        public static final int shared_simple_popupwindow=0x7f03001f;
        public static final int two_btn_title_view=0x7f030020;
    }
    public static final class string {
        public static final int about_info=0x7f09000c;
        public static final int app_name=0x7f090000;
        public static final int autologin_chckbx=0x7f090008;
        public static final int bottom_hint=0x7f09000a;
        public static final int btn_login=0x7f090003;
        public static final int no_connect=0x7f090001;
        public static final int password=0x7f090005;
        public static final int password_hint=0x7f090007;
        public static final int savepassword_chckbx=0x7f090009;
        public static final int setting_log_on=0x7f09000b;
        public static final int timeout=0x7f090002;
        public static final int usr_name=0x7f090004;
        public static final int usr_name_hint=0x7f090006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0004;
        public static final int AppTheme=0x7f0a0000;
        public static final int ShareDialog=0x7f0a0001;
        public static final int ShareMyDialog=0x7f0a0003;
        public static final int treeViewListStyle=0x7f0a0002;
    }
    public static final class styleable {
        /** Attributes that can be used with a TreeViewList.
           @see #TreeViewList_collapsible
           @see #TreeViewList_handle_trackball_press
           @see #TreeViewList_indent_width
           @see #TreeViewList_indicator_background
           @see #TreeViewList_indicator_gravity
           @see #TreeViewList_row_background
           @see #TreeViewList_src_collapsed
           @see #TreeViewList_src_expanded
         */
        public static final int[] TreeViewList = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#collapsible}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:collapsible
        */
        public static final int TreeViewList_collapsible = 0;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#handle_trackball_press}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:handle_trackball_press
        */
        public static final int TreeViewList_handle_trackball_press = 4;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#indent_width}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:indent_width
        */
        public static final int TreeViewList_indent_width = 3;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#indicator_background}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:indicator_background
        */
        public static final int TreeViewList_indicator_background = 6;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#indicator_gravity}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:indicator_gravity
        */
        public static final int TreeViewList_indicator_gravity = 5;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#row_background}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:row_background
        */
        public static final int TreeViewList_row_background = 7;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#src_collapsed}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:src_collapsed
        */
        public static final int TreeViewList_src_collapsed = 2;
        /**
          <p>This symbol is the offset where the {@link com.belderex.wherecarcommon.R.attr#src_expanded}
          attribute's value can be found in the {@link #TreeViewList} array.

          @attr name com.belderex.wherecarcommon:src_expanded
        */
        public static final int TreeViewList_src_expanded = 1;
    };
}
