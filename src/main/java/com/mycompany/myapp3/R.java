package com.mycompany.myapp3;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int mg1=0x7f020001;
        public static final int mg2=0x7f020002;
        public static final int mg3=0x7f020003;
        public static final int nf=0x7f020004;
        public static final int nsbj1=0x7f020005;
        public static final int nsbj11=0x7f020006;
        public static final int nsbj2=0x7f020007;
        public static final int nsbj22=0x7f020008;
        public static final int nsbj3=0x7f020009;
        public static final int nsbj33=0x7f02000a;
        public static final int nsbj4=0x7f02000b;
        public static final int nsbj44=0x7f02000c;

        public static final int payali=0x7f02000d;
        public static final int wxtip=0x7f02000e;
    }
    public static final class id {
        public static final int btn=0x7f090008;
        public static final int btnExit=0x7f090006;
        public static final int editText=0x7f090000;
        public static final int goal=0x7f090003;
        public static final int mainTextView1=0x7f090002;
        public static final int paypic=0x7f090007;
        public static final int sp_time=0x7f090001;
        public static final int test=0x7f090004;
        
        public static final int tip=0x7f090009;
        public static final int circle=0x7f090005;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        
        public static final int timing=0x7f030001;
        public static final int tip=0x7f030002;
    }
    public static final class menu {
        public static final int op_m=0x7f080000;
    }
    
    
    public static final class array {
        public static final int time=0x7f050000;
    }
    public static final class raw {
        public static final int mgsound=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int save_picture=0x7f060002;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
