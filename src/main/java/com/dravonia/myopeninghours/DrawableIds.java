/*
 * Maps drawable names to fixed int constants so code can refer to each image by a compile-time
 * value; the final class holds only static fields and computes nothing.
 */
package com.dravonia.myopeninghours;

public final class DrawableIds{
	/**
	 * Values run consecutively from here to transparent, one higher per line in the listed order.
	 * Java inlines static final ints into the classes that use them, so changing one needs those
	 * classes recompiled.
	 */
	public static final int action_item_btn = 2130837504;
	public static final int action_item_selected = 2130837505;
	public static final int arrow_down = 2130837506;
	public static final int arrow_up = 2130837507;
	public static final int closed_icon = 2130837508;
	public static final int closing_icon_1 = 2130837509;
	public static final int closing_icon_2 = 2130837510;
	public static final int delimiter_selector = 2130837511;
	public static final int delimiter_selector2 = 2130837512;
	public static final int delimiter_selector2_active = 2130837513;
	public static final int door_closed = 2130837514;
	public static final int door_open = 2130837515;
	public static final int door_open_red = 2130837516;
	public static final int door_open_yellow = 2130837517;
	public static final int filter_background_active = 2130837518;
	public static final int filter_background_normal = 2130837519;
	public static final int filter_background_pressed = 2130837520;
	public static final int filter_by_tag = 2130837521;
	public static final int ic_menu_filter = 2130837522;
	public static final int icon = 2130837523;
	public static final int main_header_selector = 2130837524;
	public static final int menu_cancel = 2130837525;
	public static final int menu_down_arrow = 2130837526;
	public static final int menu_eraser = 2130837527;
	public static final int menu_info = 2130837528;
	public static final int menu_ok = 2130837529;
	public static final int menu_search = 2130837530;
	public static final int menu_up_arrow = 2130837531;
	public static final int open_icon = 2130837532;
	public static final int popup = 2130837533;
	/**
	 * Last and highest value of the run.
	 */
	public static final int transparent = 2130837534;
}
