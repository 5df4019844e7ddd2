package com.veldanor.justtime;

public final class R {
    public static final class anim {
        public static final int blink=0x7f040000;
        public static final int click_right=0x7f040001;
        public static final int go_anim=0x7f040002;
        public static final int in_from_left=0x7f040003;
        public static final int in_from_right=0x7f040004;
        public static final int out_from_left=0x7f040005;
        public static final int out_from_right=0x7f040006;
        public static final int text_mid=0x7f040007;
        public static final int text_out_in=0x7f040008;
        public static final int time_gone=0x7f040009;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f060003;
        public static final int blue2=0x7f060004;
        public static final int dark=0x7f060001;
        public static final int translucent=0x7f060005;
        public static final int yellow=0x7f060000;
        public static final int yellow_clicked=0x7f060002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_s=0x7f020001;
        public static final int circle_in=0x7f020002;
        public static final int circle_out=0x7f020003;
        public static final int copy_right=0x7f020004;
        public static final int corner_view=0x7f020005;
        public static final int corner_view_unclickable=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int music=0x7f020009;
        public static final int music_ban=0x7f02000a;
        public static final int music_ban_c=0x7f02000b;
        public static final int music_ban_s=0x7f02000c;
        public static final int music_c=0x7f02000d;
        public static final int music_s=0x7f02000e;
        public static final int pause=0x7f02000f;
        public static final int pause_c=0x7f020010;
        public static final int pause_s=0x7f020011;
        public static final int picture_c=0x7f020012;
        public static final int picture_r=0x7f020013;
        public static final int sound=0x7f020014;
        public static final int sound_ban=0x7f020015;
        public static final int sound_ban_c=0x7f020016;
        public static final int sound_ban_s=0x7f020017;
        public static final int sound_c=0x7f020018;
        public static final int sound_s=0x7f020019;
        public static final int two_line=0x7f02001a;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0022;
        public static final int back=0x7f0b0017;
        public static final int back_top=0x7f0b0010;
        public static final int blind=0x7f0b0021;
        public static final int blind_pause=0x7f0b0003;
        public static final int blind_stop=0x7f0b0000;
        public static final int blind_time=0x7f0b0001;
        public static final int classic=0x7f0b0020;
        public static final int classic_pause=0x7f0b000b;
        public static final int classic_stop=0x7f0b0004;
        public static final int classic_time=0x7f0b000a;
        public static final int clssic_on_circle=0x7f0b0006;
        public static final int direct=0x7f0b000c;
        public static final int direct_text=0x7f0b000d;
        public static final int image=0x7f0b0012;
        public static final int keep_on=0x7f0b000e;
        public static final int music=0x7f0b001f;
        public static final int prepare_title=0x7f0b0013;
        public static final int record=0x7f0b0014;
        public static final int record_best=0x7f0b001b;
        public static final int record_second=0x7f0b0015;
        public static final int restart=0x7f0b000f;
        public static final int result=0x7f0b0019;
        public static final int result_back_top=0x7f0b001d;
        public static final int result_record=0x7f0b001a;
        public static final int result_restart=0x7f0b001c;
        public static final int result_title=0x7f0b0018;
        public static final int sound=0x7f0b001e;
        public static final int start=0x7f0b0011;
        public static final int target=0x7f0b0002;
        public static final int text_new=0x7f0b0009;
        public static final int text_now=0x7f0b0008;
        public static final int text_pre=0x7f0b0007;
        public static final int time_shaft=0x7f0b0005;
        public static final int touch_start=0x7f0b0016;
    }
    public static final class layout {
        public static final int blind_on=0x7f030000;
        public static final int classic_on=0x7f030001;
        public static final int direct_layout=0x7f030002;
        public static final int pause_layout=0x7f030003;
        public static final int prepare=0x7f030004;
        public static final int result_layout=0x7f030005;
        public static final int top_page=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int background_music=0x7f050000;
        public static final int before_game=0x7f050001;
        public static final int blind_over=0x7f050002;
        public static final int fail_sound=0x7f050003;
        public static final int go_music=0x7f050004;
        public static final int new_record=0x7f050005;
        public static final int success_sound=0x7f050006;
        public static final int top_music=0x7f050007;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int back_top=0x7f080007;
        public static final int best_record=0x7f080009;
        public static final int blind_direct=0x7f080010;
        public static final int blind_mode=0x7f080004;
        public static final int blind_new_record=0x7f08000c;
        public static final int blind_prepare_title=0x7f08000b;
        public static final int blind_result=0x7f08000d;
        public static final int classic_direct=0x7f080011;
        public static final int classic_mode=0x7f080003;
        public static final int classic_result=0x7f08000e;
        public static final int go=0x7f08000f;
        public static final int hello_world=0x7f080002;
        public static final int keep_on=0x7f080005;
        public static final int new_record=0x7f08000a;
        public static final int restart=0x7f080006;
        public static final int touch_start=0x7f080008;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int TextStyle=0x7f090003;
        public static final int TimeTextStyle=0x7f090002;
        public static final int pauseActivity=0x7f090004;
    }
}
