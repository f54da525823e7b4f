package com.dortefen.mediauploader;

public final class R {

    private R() {

    }

    public static final class string {


        private string() {
        }

        public static final int wbvb_file_not_exit = 2131624692;

        public static final int wbvb_get_path_error = 2131624693;

        public static final int wbvb_get_sign_method_empty = 2131624694;

        public static final int wbvb_network_error = 2131624695;

        public static final int wbvb_reponse_error = 2131624696;

        public static final int wbvb_sign_error =  2131624697;

        public static final int wbvb_upload_not_execute = 2131624698;

        public static final int app_name = 2131623970;
        public static final int asus = 2131623974;
        public static final int blackberry = 2131623983;
        public static final int coolpad = 2131624045;
        public static final int dakele = 2131624051;
        public static final int doov = 2131624090;
        public static final int gionee = 2131624127;
        public static final int hasee = 2131624131;
        public static final int hisense = 2131624135;
        public static final int htc = 2131624152;
        public static final int huawei = 2131624153;
        public static final int infocus = 2131624161;
        public static final int iuni = 2131624163;
        public static final int koobeemobile = 2131624164;
        public static final int lenovo = 2131624168;
        public static final int lg = 2131624169;
        public static final int meizu = 2131624308;
        public static final int model = 2131624319;
        public static final int motorola = 2131624321;
        public static final int nibiru = 2131624332;
        public static final int nokia = 2131624336;
        public static final int nubia = 2131624337;
        public static final int oneplus = 2131624339;
        public static final int oppo = 2131624341;
        public static final int philips = 2131624377;
        public static final int samsung = 2131624468;
        public static final int sharp = 2131624545;
        public static final int smartisan = 2131624549;
        public static final int sony = 2131624552;
        public static final int tcl = 2131624648;
        public static final int touch = 2131624657;
        public static final int unlimit = 2131624666;
        public static final int veb = 2131624685;
        public static final int vivo = 2131624689;
        public static final int xiaolajiao = 2131624706;
        public static final int xiaomi = 2131624707;
        public static final int zte = 2131624708;
    }
}
