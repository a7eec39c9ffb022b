/*
 * Gives each named layout a fixed int id for other classes to use. The class is final and declares
 * only static constants, so it has no run-time state or call order. Each value is a compile-time
 * constant, so Java copies the number into every class that references it, and a changed value
 * only reaches those classes once they are recompiled.
 */
package com.dravonia.myopeninghours;

public final class Layout {
    /**
     * The 29 values here fill every number from 0x7f030000 to 0x7f03001c exactly once. Declaration
     * order does not follow value order: view_shop is declared ninth but holds the highest value,
     * 0x7f03001c.
     */
    public static final int about_dialog=0x7f030000;
    public static final int changelog_dialog=0x7f030008;
    public static final int day_list=0x7f03000b;
    public static final int edit_hours=0x7f03000d;
    public static final int main=0x7f030012;
    public static final int shop_tag_list=0x7f03001a;
    public static final int show_settings_layout=0x7f03001b;
    public static final int edit_shop = 0x7f03000f;
    public static final int view_shop = 0x7f03001c;
    public static final int edit_hours_button=0x7f03000e;
    public static final int list_title=0x7f030011;
    public static final int popup_horizontal = 0x7f030014;
    public static final int popup_vertical = 0x7f030015;
    public static final int action_item_horizontal = 0x7f030001;
    public static final int action_item_vertical = 0x7f030002;
    public static final int horiz_separator = 0x7f030010;
    public static final int duplicate_dialog=0x7f03000c;
    public static final int custom_title=0x7f030009;
    public static final int shop_list=0x7f030018;
    public static final int shop_list_row=0x7f030019;
    public static final int osm_authorization_dialog=0x7f030013;
    public static final int activity_osm_search=0x7f030004;
    public static final int activity_osm_search_row=0x7f030005;
    public static final int custom_title_2=0x7f03000a;
    public static final int activity_osm_view=0x7f030007;
    public static final int activity_osm_send_view_details=0x7f030006;
    public static final int activity_osm_mass_compare=0x7f030003;
    public static final int send_to_osm_choose_dialog=0x7f030016;
    public static final int send_to_osm_list_row=0x7f030017;
}
