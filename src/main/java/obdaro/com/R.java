package obdaro.com;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int MenuItemSubColor=0x7f050000;
    }
    public static final class drawable {
        public static final int btn_l_hand_off=0x7f020000;
        public static final int btn_l_hand_on=0x7f020001;
        public static final int btn_r_hand_off=0x7f020002;
        public static final int btn_r_hand_on=0x7f020003;
        public static final int compass=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int icon512=0x7f020006;
        public static final int icon_compassactive=0x7f020007;
        public static final int icon_gpantenna=0x7f020008;
        public static final int icon_settings=0x7f020009;
        public static final int iconold=0x7f02000a;
        public static final int pattern_left=0x7f02000b;
        public static final int pattern_left_direct=0x7f02000c;
        public static final int pattern_left_parallel=0x7f02000d;
        public static final int pattern_left_teardrop=0x7f02000e;
        public static final int pattern_right=0x7f02000f;
        public static final int pattern_right_direct=0x7f020010;
        public static final int pattern_right_parallel=0x7f020011;
        public static final int pattern_right_teardrop=0x7f020012;
        public static final int plane=0x7f020013;
        public static final int screenshot1=0x7f020014;
        public static final int screenshot2=0x7f020015;
        public static final int t11=0x7f020016;
        public static final int t12=0x7f020017;
        public static final int t13=0x7f020018;
    }
    public static final class id {
        public static final int DisableSleep=0x7f060009;
        public static final int EditText01=0x7f060005;
        public static final int LinearLayout01=0x7f060000;
        public static final int LinearLayout02=0x7f060002;
        public static final int ScrollView01=0x7f060001;
        public static final int UseCompass=0x7f060010;
        public static final int UseGPS=0x7f06000e;
        public static final int UseInboundHeading=0x7f060015;
        public static final int UseRadials=0x7f060014;
        public static final int UseSpeak=0x7f060012;
        public static final int VersionText=0x7f060003;
        public static final int editText1=0x7f060006;
        public static final int imageView1=0x7f060004;
        public static final int linearLayout1=0x7f06000a;
        public static final int lo1=0x7f060011;
        public static final int lo2=0x7f06000f;
        public static final int lo3=0x7f06000d;
        public static final int lo4=0x7f060008;
        public static final int textView1=0x7f060007;
        public static final int textView2=0x7f06000b;
        public static final int textView3=0x7f06000c;
        public static final int textView4=0x7f060013;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int options=0x7f030001;
    }
    public static final class string {
        public static final int ApplicationDescription=0x7f040011;
        public static final int AsInstructionalTool=0x7f040012;
        public static final int EnableSpeech=0x7f04000b;
        public static final int EnableSpeech2=0x7f04000c;
        public static final int HeadingResolution=0x7f04000a;
        public static final int InFlightUsage1=0x7f040014;
        public static final int InFlightUsage2=0x7f040015;
        public static final int InFlightUsageSensorsNote=0x7f040016;
        public static final int InInstructionalMode1=0x7f040018;
        public static final int KeepScreenOn=0x7f040004;
        public static final int KeepScreenOn2=0x7f040005;
        public static final int LeftPattern=0x7f040002;
        public static final int Options=0x7f040001;
        public static final int RightPattern=0x7f040003;
        public static final int Title_InstructionMode=0x7f040017;
        public static final int Title_UsingInFlightMode=0x7f040013;
        public static final int UseCompass=0x7f040008;
        public static final int UseCompass2=0x7f040009;
        public static final int UseGPS=0x7f040006;
        public static final int UseGPS2=0x7f040007;
        public static final int UseInboundHeadings=0x7f04000e;
        public static final int UseRadial=0x7f04000d;
        public static final int app_name=0x7f040000;
        public static final int empty=0x7f04000f;
        public static final int optionsandsettings=0x7f040010;
    }
}
