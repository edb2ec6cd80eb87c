package biz.lorrano.costareiapp;

public final class R {
    public static final class attr {
        public static final int cust_font=0x7f010000;
    }
    public static final class color {
        public static final int oasi_black=0x7f070000;
        public static final int oasigreen=0x7f070001;
        public static final int tab_text_color=0x7f070002;
    }
    public static final class dimen {
        public static final int description_padding=0x7f060000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int bf_default_background=0x7f020001;
        public static final int bg_cell=0x7f020002;
        public static final int ic_bar_contacts_off=0x7f020003;
        public static final int ic_bar_contacts_on=0x7f020004;
        public static final int ic_bar_home_off=0x7f020005;
        public static final int ic_bar_home_on=0x7f020006;
        public static final int ic_calendar_bottom=0x7f020007;
        public static final int ic_calendar_up=0x7f020008;
        public static final int ic_contact_web=0x7f020009;
        public static final int ic_email=0x7f02000a;
        public static final int ic_eventi_off=0x7f02000b;
        public static final int ic_eventi_on=0x7f02000c;
        public static final int ic_itinerari_off=0x7f02000d;
        public static final int ic_itinerari_on=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int ic_navigatore=0x7f020010;
        public static final int ic_phone=0x7f020011;
        public static final int ic_pulltorefresh_arrow=0x7f020012;
        public static final int ic_servizi_off=0x7f020013;
        public static final int ic_servizi_on=0x7f020014;
        public static final int ic_tab_contatti=0x7f020015;
        public static final int ic_tab_eventi=0x7f020016;
        public static final int ic_tab_home=0x7f020017;
        public static final int ic_tab_shop=0x7f020018;
        public static final int ic_tab_social=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int icona_dintorni=0x7f02001b;
        public static final int icona_edicole=0x7f02001c;
        public static final int icona_farmacie=0x7f02001d;
        public static final int icona_itinerari_montagna=0x7f02001e;
        public static final int icona_itinerari_spiagge=0x7f02001f;
        public static final int icona_market=0x7f020020;
        public static final int icona_night=0x7f020021;
        public static final int icona_ristoranti=0x7f020022;
        public static final int icona_shop=0x7f020023;
        public static final int icona_stazioni_di_servizio=0x7f020024;
        public static final int icona_trasporti=0x7f020025;
        public static final int icona_varie=0x7f020026;
        public static final int pull_to_refresh_header_background=0x7f020027;
        public static final int splash_screen=0x7f020028;
        public static final int tab_selected_bg=0x7f020029;
        public static final int tab_unselected_bg=0x7f02002a;
        public static final int tasto_icone=0x7f02002b;
        public static final int titolo=0x7f02002c;
        public static final int trasparent=0x7f02002d;
    }
    public static final class id {
        public static final int ListView=0x7f050024;
        public static final int OasiMainFont=0x7f050000;
        public static final int activity_oasy_event_ll_title=0x7f050001;
        public static final int arrow=0x7f05002d;
        public static final int display=0x7f050022;
        public static final int eventi_listView=0x7f05001c;
        public static final int frg_event=0x7f050005;
        public static final int frg_home=0x7f050006;
        public static final int frg_listashop=0x7f050003;
        public static final int frg_listasocial=0x7f050004;
        public static final int home_event_imageView_locandina=0x7f05000c;
        public static final int home_event_textView_description=0x7f05000d;
        public static final int home_event_textView_titolo=0x7f05000b;
        public static final int icon=0x7f05002b;
        public static final int imageView_locandina=0x7f050012;
        public static final int itinerari_listView=0x7f05001d;
        public static final int layout_evento_ll_calendar_wrapper=0x7f05000e;
        public static final int layout_eventohome_ll_calendar_wrapper=0x7f050008;
        public static final int layout_eventohome_title_wrapper=0x7f050007;
        public static final int listView=0x7f050023;
        public static final int listView_home_event=0x7f050014;
        public static final int list_item_section_text=0x7f05002a;
        public static final int map_button=0x7f050016;
        public static final int scroll=0x7f050015;
        public static final int servizi_listView=0x7f05001e;
        public static final int progressBar1=0x7f05001f;
        public static final int textView1=0x7f050020;
        public static final int textView_address=0x7f050017;
        public static final int textView_email=0x7f050018;
        public static final int textView_data=0x7f05000f;
        public static final int textView_data_giorno=0x7f050010;
        public static final int textView_description=0x7f050013;
        public static final int textView_mobilephone=0x7f05001a;
        public static final int textView_homeEvent_data=0x7f050009;
        public static final int textView_homeEvent_data_giorno=0x7f05000a;
        public static final int textView_phone=0x7f050019;
        public static final int textView_titolo=0x7f050011;
        public static final int textView_web=0x7f05001b;
        public static final int pull_to_refresh_header=0x7f050025;
        public static final int pull_to_refresh_image=0x7f050027;
        public static final int pull_to_refresh_progress=0x7f050026;
        public static final int pull_to_refresh_text=0x7f050028;
        public static final int pull_to_refresh_updated_at=0x7f050029;
        public static final int rowTextView=0x7f05002c;
        public static final int progressBar2=0x7f05002f;
        public static final int splash_screen_loading_layout=0x7f05002e;
        public static final int menu_settings=0x7f050030;
        public static final int title_nav_bar=0x7f050002;
        public static final int  register_bt=0x7f050021;
    }
    public static final class layout {
        public static final int activity_oasi_event_tab=0x7f030000;
        public static final int home_event_item_layout=0x7f030001;
        public static final int layout_evento=0x7f030002;
        public static final int layout_home=0x7f030003;
        public static final int layout_itinerario=0x7f030004;
        public static final int layout_servizio=0x7f030005;
        public static final int lista_eventi=0x7f030006;
        public static final int lista_itinerari=0x7f030007;
        public static final int lista_servizi=0x7f030008;
        public static final int loading_layout=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int menulist=0x7f03000b;
        public static final int menulistnoupdate=0x7f03000c;
        public static final int pull_to_refresh_header=0x7f03000d;
        public static final int section=0x7f03000e;
        public static final int simplerow=0x7f03000f;
        public static final int splashscreen=0x7f030010;
    }
    public static final class menu {
        public static final int activity_oasi_event_tab=0x7f090000;
    }
    public static final class string {
        public static final int already_registered=0x7f04000b;
        public static final int app_name=0x7f040000;
        public static final int availability=0x7f04002b;
        public static final int banner_description=0x7f04001b;
        public static final int confirm_maps=0x7f040033;
        public static final int confirm_send_email=0x7f040031;
        public static final int confirm_web_browser=0x7f040032;
        public static final int contenuto_in_vendita=0x7f040029;
        public static final int credits_logo=0x7f04002d;
        public static final int error_config=0x7f04000a;
        public static final int gcm_deleted=0x7f040011;
        public static final int gcm_error=0x7f04000f;
        public static final int gcm_message=0x7f04000e;
        public static final int gcm_recoverable_error=0x7f040010;
        public static final int gcm_registered=0x7f04000c;
        public static final int gcm_unregistered=0x7f04000d;
        public static final int img_content_logo_evento=0x7f04001e;
        public static final int lista_contatti_social_title=0x7f040008;
        public static final int loading_message=0x7f04001c;
        public static final int locandina_evento=0x7f04002a;
        public static final int logo_oasi_content=0x7f04002f;
        public static final int logo_lorrano_content=0x7f040030;
        public static final int main_activity_title=0x7f040009;
        public static final int mappa=0x7f040028;
        public static final int menu_settings=0x7f040005;
        public static final int new_data_available=0x7f04002c;
        public static final int no_connection_message=0x7f04001d;
        public static final int options_clear=0x7f040019;
        public static final int options_exit=0x7f04001a;
        public static final int options_register=0x7f040017;
        public static final int options_unregister=0x7f040018;
        public static final int powered_by=0x7f04002e;
        public static final int pull_to_refresh_pull_label=0x7f040001;
        public static final int pull_to_refresh_refreshing_label=0x7f040003;
        public static final int pull_to_refresh_release_label=0x7f040002;
        public static final int pull_to_refresh_tap_label=0x7f040004;
        public static final int recapito_telefonico=0x7f040027;
        public static final int server_register_error=0x7f040015;
        public static final int server_registered=0x7f040013;
        public static final int server_registering=0x7f040012;
        public static final int server_unregister_error=0x7f040016;
        public static final int server_unregistered=0x7f040014;
        public static final int tab_contatti=0x7f040024;
        public static final int tab_eventi=0x7f04001f;
        public static final int tab_home=0x7f040025;
        public static final int tab_itinerari=0x7f040023;
        public static final int tab_prenotazione=0x7f040026;
        public static final int tab_servizi=0x7f040022;
        public static final int tab_shop=0x7f040020;
        public static final int tab_social=0x7f040021;
        public static final int title_activity_oasi_event_tab=0x7f040006;
        public static final int title_lista_eventi=0x7f040007;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int oasi_style_cell_description=0x7f080002;
        public static final int oasi_style_cell_title=0x7f080001;
        public static final int titleStyle=0x7f080003;
    }
    public static final class styleable {
        public static final int[] OasiTextView={
            0x7f010000
        };
        public static final int OasiTextView_cust_font=0;
    }
}
