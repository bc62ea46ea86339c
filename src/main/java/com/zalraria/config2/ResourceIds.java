package com.zalraria.config2;

/**
 * 资源文件的ID
 * 
 *
 */
public final class ResourceIds {

	/**
	 * 自定义控件的属性数组及其下标
	 *
	 */
	public static final class StyleableRes {
		/** R.styleable: GifTextureView_gifSource */
		public static final int GifTextureView_gifSource = 0;
		/** R.styleable: GifTextureView_isOpaque */
		public static final int GifTextureView_isOpaque = 1;
		/** R.styleable: GifView_freezesAnimation */
		public static final int GifView_freezesAnimation = 0;
		/** R.styleable: HeadView_head_title */
		public static final int HeadView_head_title = 0;
		/** R.styleable: HeadView_right_button_image */
		public static final int HeadView_right_button_image = 2;
		/** R.styleable: HeadView_right_button_visible */
		public static final int HeadView_right_button_visible = 1;
		/** R.styleable: HeadView_right_link_text */
		public static final int HeadView_right_link_text = 4;
		/** R.styleable: HeadView_right_link_visible */
		public static final int HeadView_right_link_visible = 3;
		/** R.styleable: ItemCardView_card_image */
		public static final int ItemCardView_card_image = 1;
		/** R.styleable: ItemCardView_card_name */
		public static final int ItemCardView_card_name = 0;
		/** R.styleable: LockPatternView_aspect */
		public static final int LockPatternView_aspect = 0;
		/** R.styleable: ShimmerFrameLayout_angle */
		public static final int ShimmerFrameLayout_angle = 6;
		/** R.styleable: ShimmerFrameLayout_auto_start */
		public static final int ShimmerFrameLayout_auto_start = 0;
		/** R.styleable: ShimmerFrameLayout_base_alpha */
		public static final int ShimmerFrameLayout_base_alpha = 1;
		/** R.styleable: ShimmerFrameLayout_dropoff */
		public static final int ShimmerFrameLayout_dropoff = 7;
		/** R.styleable: ShimmerFrameLayout_duration */
		public static final int ShimmerFrameLayout_duration = 2;
		/** R.styleable: ShimmerFrameLayout_fixed_height */
		public static final int ShimmerFrameLayout_fixed_height = 9;
		/** R.styleable: ShimmerFrameLayout_fixed_width */
		public static final int ShimmerFrameLayout_fixed_width = 8;
		/** R.styleable: ShimmerFrameLayout_intensity */
		public static final int ShimmerFrameLayout_intensity = 10;
		/** R.styleable: ShimmerFrameLayout_relative_height */
		public static final int ShimmerFrameLayout_relative_height = 12;
		/** R.styleable: ShimmerFrameLayout_relative_width */
		public static final int ShimmerFrameLayout_relative_width = 11;
		/** R.styleable: ShimmerFrameLayout_repeat_count */
		public static final int ShimmerFrameLayout_repeat_count = 3;
		/** R.styleable: ShimmerFrameLayout_repeat_delay */
		public static final int ShimmerFrameLayout_repeat_delay = 4;
		/** R.styleable: ShimmerFrameLayout_repeat_mode */
		public static final int ShimmerFrameLayout_repeat_mode = 5;
		/** R.styleable: ShimmerFrameLayout_shape */
		public static final int ShimmerFrameLayout_shape = 13;
		/** R.styleable: ShimmerFrameLayout_tilt */
		public static final int ShimmerFrameLayout_tilt = 14;
		/** R.styleable: gridPasswordView_gridColor */
		public static final int gridPasswordView_gridColor = 3;
		/** R.styleable: gridPasswordView_lineColor */
		public static final int gridPasswordView_lineColor = 2;
		/** R.styleable: gridPasswordView_lineWidth */
		public static final int gridPasswordView_lineWidth = 4;
		/** R.styleable: gridPasswordView_passwordLength */
		public static final int gridPasswordView_passwordLength = 5;
		/** R.styleable: gridPasswordView_passwordTransformation */
		public static final int gridPasswordView_passwordTransformation = 6;
		/** R.styleable: gridPasswordView_passwordType */
		public static final int gridPasswordView_passwordType = 7;
		/** R.styleable: gridPasswordView_textColor */
		public static final int gridPasswordView_textColor = 0;
		/** R.styleable: gridPasswordView_textSize */
		public static final int gridPasswordView_textSize = 1;
		/** R.styleable: GifTextureView */
		public static final int[] GifTextureView = {2130771968, 2130771969};
		/** R.styleable: GifView */
		public static final int[] GifView = {2130771970};
		/** R.styleable: HeadView */
		public static final int[] HeadView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
		/** R.styleable: ItemCardView */
		public static final int[] ItemCardView = {2130771971, 2130771972};
		/** R.styleable: LockPatternView */
		public static final int[] LockPatternView = {2130771978};
		/** R.styleable: ShimmerFrameLayout */
		public static final int[] ShimmerFrameLayout = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
				2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
				2130771992, 2130771993};
		/** R.styleable: gridPasswordView */
		public static final int[] gridPasswordView = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
				2130771999, 2130772000, 2130772001};
	}

	/**
	 * 布局文件
	 *
	 */
	public static final class LayoutRes {
		/** R.layout: activity_account_security */
		public static final int activity_account_security = 2130903040;
		/** R.layout: activity_bind_merchant_info_step1 */
		public static final int activity_bind_merchant_info_step1 = 2130903041;
		/** R.layout: activity_bind_merchant_info_step2 */
        public static final int activity_bind_merchant_info_step2 = 2130903042;
        /** R.layout: activity_bind_merchant_info_step3 */
        public static final int activity_bind_merchant_info_step3 = 2130903043;
		/** R.layout: activity_bind_merchant_photo_select */
        public static final int activity_bind_merchant_photo_select = 2130903044;
		/** R.layout: activity_bonus_detail */
        public static final int activity_bonus_detail = 2130903045;
        /** R.layout: activity_calculator */
        public static final int activity_calculator = 2130903046;
        /** R.layout: activity_change_account_info */
        public static final int activity_change_account_info = 2130903047;
		/** R.layout: activity_change_pay_pwd */
        public static final int activity_change_pay_pwd = 2130903048;
        /** R.layout: activity_change_pwd */
        public static final int activity_change_pwd = 2130903049;
        /** R.layout: activity_contact */
        public static final int activity_contact = 2130903050;
		/** R.layout: activity_device_list */
        public static final int activity_device_list = 2130903051;
		/** R.layout: activity_device_select */
        public static final int activity_device_select = 2130903052;
		/** R.layout: activity_electronic_signature */
        public static final int activity_electronic_signature = 2130903053;
        /** R.layout: activity_help */
        public static final int activity_help = 2130903054;
        /** R.layout: activity_help2 */
        public static final int activity_help2 = 2130903055;
		/** R.layout: activity_init_pwd */
        public static final int activity_init_pwd = 2130903056;
		/** R.layout: activity_integral_detail */
        public static final int activity_integral_detail = 2130903057;
		/** R.layout: activity_loading */
        public static final int activity_loading = 2130903058;
        /** R.layout: activity_lock_pattern */
        public static final int activity_lock_pattern = 2130903059;
        /** R.layout: activity_lock_pattern_settings */
        public static final int activity_lock_pattern_settings = 2130903060;
		/** R.layout: activity_login */
        public static final int activity_login = 2130903061;
		/** R.layout: activity_main */
        public static final int activity_main = 2130903062;
		/** R.layout: activity_merchant_info */
        public static final int activity_merchant_info = 2130903063;
		/** R.layout: activity_msg */
        public static final int activity_msg = 2130903064;
        /** R.layout: activity_not_open */
        public static final int activity_not_open = 2130903065;
        /** R.layout: activity_notification */
        public static final int activity_notification = 2130903066;
		/** R.layout: activity_online_pay */
        public static final int activity_online_pay = 2130903067;
		/** R.layout: activity_online_pay_phone_verify */
        public static final int activity_online_pay_phone_verify = 2130903068;
		/** R.layout: activity_open_t0 */
        public static final int activity_open_t0 = 2130903069;
		/** R.layout: activity_order */
        public static final int activity_order = 2130903070;
        /** R.layout: activity_other */
        public static final int activity_other = 2130903071;
        /** R.layout: activity_photo_options */
        public static final int activity_photo_options = 2130903072;
		/** R.layout: activity_pwd_keyboard */
        public static final int activity_pwd_keyboard = 2130903073;
        /** R.layout: activity_quick_pay_add_credit */
        public static final int activity_quick_pay_add_credit = 2130903074;
        /** R.layout: activity_quick_pay_credit_list */
        public static final int activity_quick_pay_credit_list = 2130903075;
        /** R.layout: activity_quick_pay_input_amt */
        public static final int activity_quick_pay_input_amt = 2130903076;
        /** R.layout: activity_quick_pay_open */
        public static final int activity_quick_pay_open = 2130903077;
		/** R.layout: activity_register */
        public static final int activity_register = 2130903078;
		/** R.layout: activity_revoke */
        public static final int activity_revoke = 2130903079;
		/** R.layout: activity_select_bank */
        public static final int activity_select_bank = 2130903080;
        /** R.layout: activity_settings */
        public static final int activity_settings = 2130903081;
        /** R.layout: activity_shop_add_address */
        public static final int activity_shop_add_address = 2130903082;
        /** R.layout: activity_shop_address_list */
        public static final int activity_shop_address_list = 2130903083;
        /** R.layout: activity_shop_buyer_info */
        public static final int activity_shop_buyer_info = 2130903084;
        /** R.layout: activity_shop_buyer_info2 */
        public static final int activity_shop_buyer_info2 = 2130903085;
        /** R.layout: activity_shop_goods_detail */
        public static final int activity_shop_goods_detail = 2130903086;
        /** R.layout: activity_shop_main */
        public static final int activity_shop_main = 2130903087;
        /** R.layout: activity_shop_order_info */
        public static final int activity_shop_order_info = 2130903088;
        /** R.layout: activity_shop_order_list */
        public static final int activity_shop_order_list = 2130903089;
        /** R.layout: activity_testshimmer */
        public static final int activity_testshimmer = 2130903090;
		/** R.layout: activity_trans_detail */
        public static final int activity_trans_detail = 2130903091;
		/** R.layout: activity_trans_info */
        public static final int activity_trans_info = 2130903092;
        /** R.layout: activity_userguide */
        public static final int activity_userguide = 2130903093;
        /** R.layout: activity_wallet */
        public static final int activity_wallet = 2130903094;
        /** R.layout: activity_wallet_detail */
        public static final int activity_wallet_detail = 2130903095;
        /** R.layout: activity_web_browser */
        public static final int activity_web_browser = 2130903096;
        /** R.layout: activity_weixin_pay */
        public static final int activity_weixin_pay = 2130903097;
        /** R.layout: activity_withdraw */
        public static final int activity_withdraw = 2130903098;
		/** R.layout: activity_withdraw_info */
        public static final int activity_withdraw_info = 2130903099;
		/** R.layout: activity_withdraw_option */
        public static final int activity_withdraw_option = 2130903100;
        /** R.layout: dialog_normal_layout */
        public static final int dialog_normal_layout = 2130903101;
        /** R.layout: divider */
        public static final int divider = 2130903102;
		/** R.layout: fragment_home */
        public static final int fragment_home = 2130903103;
		/** R.layout: fragment_home_oem */
        public static final int fragment_home_oem = 2130903104;
		/** R.layout: fragment_more */
        public static final int fragment_more = 2130903105;
		/** R.layout: fragment_user */
        public static final int fragment_user = 2130903106;
		/** R.layout: include_dialog_trans_filter */
        public static final int include_dialog_trans_filter = 2130903107;
		/** R.layout: include_dialog_trans_pwd_filter */
        public static final int include_dialog_trans_pwd_filter = 2130903108;
		/** R.layout: include_dialog_wallet_detail_filter */
        public static final int include_dialog_wallet_detail_filter = 2130903109;
		/** R.layout: include_grid_password_view */
        public static final int include_grid_password_view = 2130903110;
		/** R.layout: include_keyboard */
        public static final int include_keyboard = 2130903111;
		/** R.layout: include_main_bottom */
        public static final int include_main_bottom = 2130903112;
		/** R.layout: include_main_card */
        public static final int include_main_card = 2130903113;
		/** R.layout: include_main_card_old */
        public static final int include_main_card_old = 2130903114;
		/** R.layout: include_slideshow */
        public static final int include_slideshow = 2130903115;
		/** R.layout: include_trade_process */
        public static final int include_trade_process = 2130903116;
		/** R.layout: include_trans_type_select */
        public static final int include_trans_type_select = 2130903117;
		/** R.layout: include_upgrade_progress */
        public static final int include_upgrade_progress = 2130903118;
		/** R.layout: include_userguide_item */
        public static final int include_userguide_item = 2130903119;
		/** R.layout: item_bank */
        public static final int item_bank = 2130903120;
		/** R.layout: item_card_view */
        public static final int item_card_view = 2130903121;
        /** R.layout: item_date_picker */
        public static final int item_date_picker = 2130903122;
		/** R.layout: item_device */
        public static final int item_device = 2130903123;
		/** R.layout: item_device_name */
        public static final int item_device_name = 2130903124;
		/** R.layout: item_device_status */
        public static final int item_device_status = 2130903125;
		/** R.layout: item_head */
        public static final int item_head = 2130903126;
		/** R.layout: item_help_content */
        public static final int item_help_content = 2130903127;
		/** R.layout: item_notification_detail */
        public static final int item_notification_detail = 2130903128;
		/** R.layout: item_order_detail */
        public static final int item_order_detail = 2130903129;
		/** R.layout: item_pullable_load_more */
        public static final int item_pullable_load_more = 2130903130;
		/** R.layout: item_pullable_refresh_head */
        public static final int item_pullable_refresh_head = 2130903131;
        /** R.layout: item_quick_pay_credit */
        public static final int item_quick_pay_credit = 2130903132;
		/** R.layout: item_refresh_listview_top */
        public static final int item_refresh_listview_top = 2130903133;
		/** R.layout: item_revoke */
        public static final int item_revoke = 2130903134;
		/** R.layout: item_shop_address */
        public static final int item_shop_address = 2130903135;
		/** R.layout: item_shop_goods */
        public static final int item_shop_goods = 2130903136;
		/** R.layout: item_text */
        public static final int item_text = 2130903137;
		/** R.layout: item_textview */
        public static final int item_textview = 2130903138;
		/** R.layout: item_trans_detail */
        public static final int item_trans_detail = 2130903139;
		/** R.layout: item_wallet_detail */
        public static final int item_wallet_detail = 2130903140;
		/** R.layout: jpush_richpush_actionbar_layout */
        public static final int jpush_richpush_actionbar_layout = 2130903141;
		/** R.layout: skyblue_editpage */
        public static final int skyblue_editpage = 2130903142;
		/** R.layout: skyblue_editpage_at_layout */
        public static final int skyblue_editpage_at_layout = 2130903143;
		/** R.layout: skyblue_editpage_inc_image_layout */
        public static final int skyblue_editpage_inc_image_layout = 2130903144;
		/** R.layout: skyblue_share_actionbar */
        public static final int skyblue_share_actionbar = 2130903145;
		/** R.layout: skyblue_share_platform_list */
        public static final int skyblue_share_platform_list = 2130903146;
		/** R.layout: skyblue_share_platform_list_item */
        public static final int skyblue_share_platform_list_item = 2130903147;
        /** R.layout: window_pay_type_select */
        public static final int window_pay_type_select = 2130903148;
	}

	/**
	 * 控件的ID
	 *
	 */
	public static final class IdRes {
		/** R.id: ImageView01 */
		public static final int ImageView01 = 2131427352;
		/** R.id: ImageView02 */
		public static final int ImageView02 = 2131427351;
		/** R.id: ImageView03 */
		public static final int ImageView03 = 2131427358;
		/** R.id: ImageView0335 */
		public static final int ImageView0335 = 2131427583;
		/** R.id: ImageView04 */
		public static final int ImageView04 = 2131427735;
		/** R.id: ImageView05 */
		public static final int ImageView05 = 2131427676;
		/** R.id: ImageView06 */
		public static final int ImageView06 = 2131427359;
		/** R.id: ImageView07 */
		public static final int ImageView07 = 2131427751;
		/** R.id: ImageView08 */
		public static final int ImageView08 = 2131427346;
		/** R.id: ImageView09 */
		public static final int ImageView09 = 2131427707;
		/** R.id: ImageView10 */
		public static final int ImageView10 = 2131427730;
		/** R.id: ImageView101 */
		public static final int ImageView101 = 2131427745;
		/** R.id: ImageView11 */
		public static final int ImageView11 = 2131427680;
		/** R.id: ImageView12 */
		public static final int ImageView12 = 2131427760;
		/** R.id: ImageView13 */
		public static final int ImageView13 = 2131427761;
		/** R.id: LinearLayout01 */
		public static final int LinearLayout01 = 2131427377;
		/** R.id: LinearLayout02 */
		public static final int LinearLayout02 = 2131427528;
		/** R.id: LinearLayout03 */
		public static final int LinearLayout03 = 2131427601;
		/** R.id: LinearLayout1 */
		public static final int LinearLayout1 = 2131427367;
		/** R.id: LinearLayout11 */
		public static final int LinearLayout11 = 2131427342;
		/** R.id: LinearLayout2 */
		public static final int LinearLayout2 = 2131427363;
		/** R.id: RelativeLayout01 */
		public static final int RelativeLayout01 = 2131427691;
		/** R.id: RelativeLayout1 */
		public static final int RelativeLayout1 = 2131427403;
		/** R.id: ScrollView1 */
		public static final int ScrollView1 = 2131427341;
		/** R.id: TextView01 */
		public static final int TextView01 = 2131427353;
		/** R.id: TextView02 */
		public static final int TextView02 = 2131427376;
		/** R.id: TextView03 */
		public static final int TextView03 = 2131427360;
		/** R.id: TextView0331 */
		public static final int TextView0331 = 2131427746;
		/** R.id: TextView04 */
		public static final int TextView04 = 2131427366;
		/** R.id: TextView05 */
		public static final int TextView05 = 2131427466;
		/** R.id: TextView06 */
		public static final int TextView06 = 2131427368;
		/** R.id: TextView07 */
		public static final int TextView07 = 2131427468;
		/** R.id: TextView08 */
		public static final int TextView08 = 2131427399;
		/** R.id: TextView09 */
		public static final int TextView09 = 2131427471;
		/** R.id: TextView10 */
		public static final int TextView10 = 2131427508;
		/** R.id: TextView1011 */
		public static final int TextView1011 = 2131427635;
		/** R.id: TextView11 */
		public static final int TextView11 = 2131427348;
		/** R.id: TextView12 */
		public static final int TextView12 = 2131427373;
		/** R.id: TextView13 */
		public static final int TextView13 = 2131427379;
		/** R.id: TextView14 */
		public static final int TextView14 = 2131427383;
		/** R.id: TextView15 */
		public static final int TextView15 = 2131427398;
		/** R.id: TextView22 */
		public static final int TextView22 = 2131427595;
		/** R.id: View01 */
		public static final int View01 = 2131427372;
		/** R.id: View02 */
		public static final int View02 = 2131427356;
		/** R.id: View03 */
		public static final int View03 = 2131427382;
		/** R.id: View04 */
		public static final int View04 = 2131427447;
		/** R.id: View05 */
		public static final int View05 = 2131427400;
		/** R.id: View06 */
		public static final int View06 = 2131427362;
		/** R.id: View07 */
		public static final int View07 = 2131427344;
		/** R.id: View08 */
		public static final int View08 = 2131427343;
		/** R.id: View09 */
		public static final int View09 = 2131427375;
		/** R.id: View10 */
		public static final int View10 = 2131427388;
		/** R.id: View11 */
		public static final int View11 = 2131427378;
		/** R.id: View12 */
		public static final int View12 = 2131427354;
		/** R.id: View13 */
		public static final int View13 = 2131427530;
		/** R.id: View14 */
		public static final int View14 = 2131427385;
		/** R.id: actionbarLayout */
		public static final int actionbarLayout = 2131427857;
		/** R.id: actionbarLayoutId */
		public static final int actionbarLayoutId = 2131427853;
		/** R.id: amount */
		public static final int amount = 2131427467;
		/** R.id: amount_layout */
		public static final int amount_layout = 2131427549;
		/** R.id: atDescTextView */
		public static final int atDescTextView = 2131427869;
		/** R.id: atLayout */
		public static final int atLayout = 2131427864;
		/** R.id: atTextView */
		public static final int atTextView = 2131427868;
		/** R.id: back */
		public static final int back = 2131427430;
		/** R.id: backImageView */
		public static final int backImageView = 2131427872;
		/** R.id: btn_add */
		public static final int btn_add = 2131427459;
		/** R.id: btn_back */
		public static final int btn_back = 2131427826;
		/** R.id: btn_buy */
		public static final int btn_buy = 2131427622;
		/** R.id: btn_cancel */
		public static final int btn_cancel = 2131427546;
		/** R.id: btn_cancel_pattern */
		public static final int btn_cancel_pattern = 2131427499;
		/** R.id: btn_change_password */
		public static final int btn_change_password = 2131427441;
		/** R.id: btn_change_pattern */
		public static final int btn_change_pattern = 2131427498;
		/** R.id: btn_contact */
		public static final int btn_contact = 2131427485;
		/** R.id: btn_exit */
		public static final int btn_exit = 2131427737;
		/** R.id: btn_get_captcha */
		public static final int btn_get_captcha = 2131427446;
		/** R.id: btn_image_tip */
		public static final int btn_image_tip = 2131427438;
		/** R.id: btn_login */
		public static final int btn_login = 2131427500;
		/** R.id: btn_next */
		public static final int btn_next = 2131427365;
		/** R.id: btn_ok */
		public static final int btn_ok = 2131427461;
		/** R.id: btn_online_pay */
		public static final int btn_online_pay = 2131427807;
		/** R.id: btn_open */
		public static final int btn_open = 2131427577;
		/** R.id: btn_order */
		public static final int btn_order = 2131427666;
		/** R.id: btn_pay */
		public static final int btn_pay = 2131427437;
		/** R.id: btn_pick_photo */
		public static final int btn_pick_photo = 2131427545;
		/** R.id: btn_pos_pay */
		public static final int btn_pos_pay = 2131427809;
		/** R.id: btn_reg_merc */
		public static final int btn_reg_merc = 2131427517;
		/** R.id: btn_register */
		public static final int btn_register = 2131427501;
		/** R.id: btn_repay */
		public static final int btn_repay = 2131427638;
		/** R.id: btn_reset_pwd */
		public static final int btn_reset_pwd = 2131427486;
		/** R.id: btn_revoke */
		public static final int btn_revoke = 2131427667;
		/** R.id: btn_search_branch */
		public static final int btn_search_branch = 2131427397;
		/** R.id: btn_submit */
		public static final int btn_submit = 2131427608;
		/** R.id: btn_take_photo */
		public static final int btn_take_photo = 2131427544;
		/** R.id: btn_title_right_button */
		public static final int btn_title_right_button = 2131427828;
		/** R.id: btn_upload */
		public static final int btn_upload = 2131427404;
		/** R.id: btn_withdraw */
		public static final int btn_withdraw = 2131427699;
		/** R.id: button_layout */
		public static final int button_layout = 2131427712;
		/** R.id: cardNo */
		public static final int cardNo = 2131427465;
		/** R.id: card_1 */
		public static final int card_1 = 2131427794;
		/** R.id: card_2 */
		public static final int card_2 = 2131427795;
		/** R.id: card_3 */
		public static final int card_3 = 2131427796;
		/** R.id: card_4 */
		public static final int card_4 = 2131427797;
		/** R.id: card_5 */
		public static final int card_5 = 2131427798;
		/** R.id: card_6 */
		public static final int card_6 = 2131427799;
		/** R.id: card_image */
		public static final int card_image = 2131427817;
		/** R.id: card_name */
		public static final int card_name = 2131427818;
		/** R.id: card_text */
		public static final int card_text = 2131427539;
		/** R.id: check_balance */
		public static final int check_balance = 2131427611;
		/** R.id: check_integral */
		public static final int check_integral = 2131427603;
		/** R.id: checkedImageView */
		public static final int checkedImageView = 2131427877;
		/** R.id: closeImageView */
		public static final int closeImageView = 2131427861;
		/** R.id: content_scroll_view */
		public static final int content_scroll_view = 2131427548;
		/** R.id: cw_0 */
		public static final int cw_0 = 2131427330;
		/** R.id: cw_180 */
		public static final int cw_180 = 2131427331;
		/** R.id: cw_270 */
		public static final int cw_270 = 2131427332;
		/** R.id: cw_90 */
		public static final int cw_90 = 2131427333;
		/** R.id: dialog_chat_htv_create */
		public static final int dialog_chat_htv_create = 2131427808;
		/** R.id: dialog_chat_htv_synchronous */
		public static final int dialog_chat_htv_synchronous = 2131427810;
		/** R.id: dialog_content */
		public static final int dialog_content = 2131427710;
		/** R.id: dialog_nearby_layout_root */
		public static final int dialog_nearby_layout_root = 2131427762;
		/** R.id: divider */
		public static final int divider = 2131427862;
		/** R.id: dotLayout */
		public static final int dotLayout = 2131427801;
		/** R.id: edit_acct_name */
		public static final int edit_acct_name = 2131427567;
		/** R.id: edit_address */
		public static final int edit_address = 2131427586;
		/** R.id: edit_amount */
		public static final int edit_amount = 2131427574;
		/** R.id: edit_captcha */
		public static final int edit_captcha = 2131427445;
		/** R.id: edit_card_no */
		public static final int edit_card_no = 2131427565;
		/** R.id: edit_confirm_password */
		public static final int edit_confirm_password = 2131427444;
		/** R.id: edit_identity_id */
		public static final int edit_identity_id = 2131427568;
		/** R.id: edit_linkman */
		public static final int edit_linkman = 2131427584;
		/** R.id: edit_login_password */
		public static final int edit_login_password = 2131427442;
		/** R.id: edit_old_password */
		public static final int edit_old_password = 2131427448;
		/** R.id: edit_password */
		public static final int edit_password = 2131427449;
		/** R.id: edit_pay_password */
		public static final int edit_pay_password = 2131427443;
		/** R.id: edit_post_code */
		public static final int edit_post_code = 2131427585;
		/** R.id: edit_postcode */
		public static final int edit_postcode = 2131427609;
		/** R.id: edit_tel */
		public static final int edit_tel = 2131427569;
		/** R.id: edit_user_name */
		public static final int edit_user_name = 2131427487;
		/** R.id: edit_withdraw_amt */
		public static final int edit_withdraw_amt = 2131427701;
		/** R.id: et_acc_name */
		public static final int et_acc_name = 2131427526;
		/** R.id: et_account_name */
		public static final int et_account_name = 2131427389;
		/** R.id: et_address */
		public static final int et_address = 2131427384;
		/** R.id: et_branch */
		public static final int et_branch = 2131427395;
		/** R.id: et_card_no */
		public static final int et_card_no = 2131427390;
		/** R.id: et_commit_card_no */
		public static final int et_commit_card_no = 2131427391;
		/** R.id: et_credit_card_no */
		public static final int et_credit_card_no = 2131427401;
		/** R.id: et_cvn2 */
		public static final int et_cvn2 = 2131427525;
		/** R.id: et_expire_month */
		public static final int et_expire_month = 2131427523;
		/** R.id: et_expire_year */
		public static final int et_expire_year = 2131427524;
		/** R.id: et_id_no */
		public static final int et_id_no = 2131427374;
		/** R.id: et_identity_no */
		public static final int et_identity_no = 2131427527;
		/** R.id: et_merchant_name */
		public static final int et_merchant_name = 2131427369;
		/** R.id: et_organ_id */
		public static final int et_organ_id = 2131427387;
		/** R.id: et_pwd */
		public static final int et_pwd = 2131427552;
		/** R.id: et_tel */
		public static final int et_tel = 2131427402;
		/** R.id: et_user_name */
		public static final int et_user_name = 2131427371;
		/** R.id: gridView */
		public static final int gridView = 2131427874;
		/** R.id: grid_cards */
		public static final int grid_cards = 2131427724;
		/** R.id: grid_devices */
		public static final int grid_devices = 2131427460;
		/** R.id: grid_goods */
		public static final int grid_goods = 2131427624;
		/** R.id: hScrollView */
		public static final int hScrollView = 2131427866;
		/** R.id: headView1 */
		public static final int headView1 = 2131427364;
		/** R.id: head_view */
		public static final int head_view = 2131427838;
		/** R.id: htv_tel */
		public static final int htv_tel = 2131427456;
		/** R.id: icon */
		public static final int icon = 2131427708;
		/** R.id: id_viewpager */
		public static final int id_viewpager = 2131427503;
		/** R.id: imageRemoveBtn */
		public static final int imageRemoveBtn = 2131427871;
		/** R.id: imageView */
		public static final int imageView = 2131427870;
		/** R.id: imageView1 */
		public static final int imageView1 = 2131427411;
		/** R.id: imageView2 */
		public static final int imageView2 = 2131427594;
		/** R.id: image_bank */
		public static final int image_bank = 2131427572;
		/** R.id: image_center_button */
		public static final int image_center_button = 2131427720;
		/** R.id: image_flag */
		public static final int image_flag = 2131427668;
		/** R.id: image_more */
		public static final int image_more = 2131427717;
		/** R.id: image_order */
		public static final int image_order = 2131427535;
		/** R.id: image_show */
		public static final int image_show = 2131427804;
		/** R.id: image_tip */
		public static final int image_tip = 2131427422;
		/** R.id: image_user */
		public static final int image_user = 2131427716;
		/** R.id: imagesLinearLayout */
		public static final int imagesLinearLayout = 2131427867;
		/** R.id: imgPhoto */
		public static final int imgPhoto = 2131427534;
		/** R.id: imgPicA */
		public static final int imgPicA = 2131427440;
		/** R.id: imgRichpushBtnBack */
		public static final int imgRichpushBtnBack = 2131427854;
		/** R.id: imgView */
		public static final int imgView = 2131427855;
		/** R.id: img_card_a */
		public static final int img_card_a = 2131427407;
		/** R.id: img_clear_card_info */
		public static final int img_clear_card_info = 2131427520;
		/** R.id: img_confirm */
		public static final int img_confirm = 2131427420;
		/** R.id: img_device */
		public static final int img_device = 2131427822;
		/** R.id: img_get_card_list */
		public static final int img_get_card_list = 2131427521;
		/** R.id: img_goods */
		public static final int img_goods = 2131427587;
		/** R.id: img_goods_num_add */
		public static final int img_goods_num_add = 2131427620;
		/** R.id: img_goods_num_sub */
		public static final int img_goods_num_sub = 2131427618;
		/** R.id: img_hand_held_id */
		public static final int img_hand_held_id = 2131427408;
		/** R.id: img_head */
		public static final int img_head = 2131427493;
		/** R.id: img_home */
		public static final int img_home = 2131427787;
		/** R.id: img_id_card_a */
		public static final int img_id_card_a = 2131427405;
		/** R.id: img_id_card_b */
		public static final int img_id_card_b = 2131427406;
		/** R.id: img_is_default */
		public static final int img_is_default = 2131427848;
		/** R.id: img_more */
		public static final int img_more = 2131427791;
		/** R.id: img_qr_pic */
		public static final int img_qr_pic = 2131427692;
		/** R.id: img_trans_status */
		public static final int img_trans_status = 2131427633;
		/** R.id: img_user */
		public static final int img_user = 2131427783;
		/** R.id: include_bottom */
		public static final int include_bottom = 2131427504;
		/** R.id: inputView */
		public static final int inputView = 2131427780;
		/** R.id: iv_tabline */
		public static final int iv_tabline = 2131427793;
		/** R.id: keyboard_btn0 */
		public static final int keyboard_btn0 = 2131427563;
		/** R.id: keyboard_btn1 */
		public static final int keyboard_btn1 = 2131427553;
		/** R.id: keyboard_btn2 */
		public static final int keyboard_btn2 = 2131427554;
		/** R.id: keyboard_btn3 */
		public static final int keyboard_btn3 = 2131427555;
		/** R.id: keyboard_btn4 */
		public static final int keyboard_btn4 = 2131427556;
		/** R.id: keyboard_btn5 */
		public static final int keyboard_btn5 = 2131427557;
		/** R.id: keyboard_btn6 */
		public static final int keyboard_btn6 = 2131427558;
		/** R.id: keyboard_btn7 */
		public static final int keyboard_btn7 = 2131427559;
		/** R.id: keyboard_btn8 */
		public static final int keyboard_btn8 = 2131427560;
		/** R.id: keyboard_btn9 */
		public static final int keyboard_btn9 = 2131427561;
		/** R.id: keyboard_btn_clear */
		public static final int keyboard_btn_clear = 2131427562;
		/** R.id: keyboard_btn_del */
		public static final int keyboard_btn_del = 2131427564;
		/** R.id: layout_2 */
		public static final int layout_2 = 2131427678;
		/** R.id: layout_account_security */
		public static final int layout_account_security = 2131427753;
		/** R.id: layout_address */
		public static final int layout_address = 2131427590;
		/** R.id: layout_address_info */
		public static final int layout_address_info = 2131427570;
		/** R.id: layout_amount */
		public static final int layout_amount = 2131427665;
		/** R.id: layout_audio_effect */
		public static final int layout_audio_effect = 2131427582;
		/** R.id: layout_banner */
		public static final int layout_banner = 2131427715;
		/** R.id: layout_batch_no */
		public static final int layout_batch_no = 2131427656;
		/** R.id: layout_bonus */
		public static final int layout_bonus = 2131427675;
		/** R.id: layout_bonus_tip */
		public static final int layout_bonus_tip = 2131427615;
		/** R.id: layout_card */
		public static final int layout_card = 2131427723;
		/** R.id: layout_card_no */
		public static final int layout_card_no = 2131427653;
		/** R.id: layout_contact */
		public static final int layout_contact = 2131427726;
		/** R.id: layout_content */
		public static final int layout_content = 2131427497;
		/** R.id: layout_control */
		public static final int layout_control = 2131427637;
		/** R.id: layout_delete */
		public static final int layout_delete = 2131427850;
		/** R.id: layout_detail_type */
		public static final int layout_detail_type = 2131427774;
		/** R.id: layout_dev */
		public static final int layout_dev = 2131427754;
		/** R.id: layout_dev_info */
		public static final int layout_dev_info = 2131427721;
		/** R.id: layout_dev_manage */
		public static final int layout_dev_manage = 2131427755;
		/** R.id: layout_device_select */
		public static final int layout_device_select = 2131427805;
		/** R.id: layout_dots */
		public static final int layout_dots = 2131427670;
		/** R.id: layout_edit */
		public static final int layout_edit = 2131427851;
		/** R.id: layout_expire_select */
		public static final int layout_expire_select = 2131427522;
		/** R.id: layout_goods_info */
		public static final int layout_goods_info = 2131427518;
		/** R.id: layout_group1 */
		public static final int layout_group1 = 2131427672;
		/** R.id: layout_group_name */
		public static final int layout_group_name = 2131427477;
		/** R.id: layout_help */
		public static final int layout_help = 2131427732;
		/** R.id: layout_home */
		public static final int layout_home = 2131427785;
		/** R.id: layout_home_content */
		public static final int layout_home_content = 2131427786;
		/** R.id: layout_ic_params */
		public static final int layout_ic_params = 2131427538;
		/** R.id: layout_integral */
		public static final int layout_integral = 2131427673;
		/** R.id: layout_introduce */
		public static final int layout_introduce = 2131427733;
		/** R.id: layout_is_default */
		public static final int layout_is_default = 2131427847;
		/** R.id: layout_license */
		public static final int layout_license = 2131427734;
		/** R.id: layout_list */
		public static final int layout_list = 2131427479;
		/** R.id: layout_load_info */
		public static final int layout_load_info = 2131427415;
		/** R.id: layout_loading_info */
		public static final int layout_loading_info = 2131427689;
		/** R.id: layout_lock_pattern */
		public static final int layout_lock_pattern = 2131427357;
		/** R.id: layout_main_key */
		public static final int layout_main_key = 2131427537;
		/** R.id: layout_merchant_name */
		public static final int layout_merchant_name = 2131427648;
		/** R.id: layout_merchant_no */
		public static final int layout_merchant_no = 2131427650;
		/** R.id: layout_more */
		public static final int layout_more = 2131427789;
		/** R.id: layout_more_content */
		public static final int layout_more_content = 2131427790;
		/** R.id: layout_msg */
		public static final int layout_msg = 2131427729;
		/** R.id: layout_no_data */
		public static final int layout_no_data = 2131427414;
		/** R.id: layout_no_open */
		public static final int layout_no_open = 2131427575;
		/** R.id: layout_oem */
		public static final int layout_oem = 2131427725;
		/** R.id: layout_offline_tip */
		public static final int layout_offline_tip = 2131427702;
		/** R.id: layout_online_pay_options */
		public static final int layout_online_pay_options = 2131427610;
		/** R.id: layout_online_pay_withdraw */
		public static final int layout_online_pay_withdraw = 2131427706;
		/** R.id: layout_online_tip */
		public static final int layout_online_tip = 2131427703;
		/** R.id: layout_online_withdraw */
		public static final int layout_online_withdraw = 2131427679;
		/** R.id: layout_open_t0 */
		public static final int layout_open_t0 = 2131427743;
		/** R.id: layout_other */
		public static final int layout_other = 2131427757;
		/** R.id: layout_other_parent */
		public static final int layout_other_parent = 2131427355;
		/** R.id: layout_pay_info */
		public static final int layout_pay_info = 2131427602;
		/** R.id: layout_photo_tip */
		public static final int layout_photo_tip = 2131427410;
		/** R.id: layout_pos_withdraw */
		public static final int layout_pos_withdraw = 2131427683;
		/** R.id: layout_question */
		public static final int layout_question = 2131427481;
		/** R.id: layout_ref_no */
		public static final int layout_ref_no = 2131427660;
		/** R.id: layout_refuse */
		public static final int layout_refuse = 2131427515;
		/** R.id: layout_reset_device */
		public static final int layout_reset_device = 2131427542;
		/** R.id: layout_root */
		public static final int layout_root = 2131427496;
		/** R.id: layout_search */
		public static final int layout_search = 2131427396;
		/** R.id: layout_select_dev */
		public static final int layout_select_dev = 2131427756;
		/** R.id: layout_settings */
		public static final int layout_settings = 2131427736;
		/** R.id: layout_share */
		public static final int layout_share = 2131427759;
		/** R.id: layout_share_parent */
		public static final int layout_share_parent = 2131427758;
		/** R.id: layout_sign_in */
		public static final int layout_sign_in = 2131427541;
		/** R.id: layout_stauts */
		public static final int layout_stauts = 2131427664;
		/** R.id: layout_success */
		public static final int layout_success = 2131427693;
		/** R.id: layout_tel */
		public static final int layout_tel = 2131427502;
		/** R.id: layout_terminal_id */
		public static final int layout_terminal_id = 2131427651;
		/** R.id: layout_title */
		public static final int layout_title = 2131427825;
		/** R.id: layout_trace_no */
		public static final int layout_trace_no = 2131427658;
		/** R.id: layout_trans_date */
		public static final int layout_trans_date = 2131427654;
		/** R.id: layout_trans_detail */
		public static final int layout_trans_detail = 2131427750;
		/** R.id: layout_trans_type */
		public static final int layout_trans_type = 2131427662;
		/** R.id: layout_update */
		public static final int layout_update = 2131427727;
		/** R.id: layout_update_password */
		public static final int layout_update_password = 2131427345;
		/** R.id: layout_update_pay_password */
		public static final int layout_update_pay_password = 2131427350;
		/** R.id: layout_user */
		public static final int layout_user = 2131427781;
		/** R.id: layout_user_content */
		public static final int layout_user_content = 2131427782;
		/** R.id: layout_user_info */
		public static final int layout_user_info = 2131427738;
		/** R.id: layout_user_trade_info */
		public static final int layout_user_trade_info = 2131427742;
		/** R.id: layout_voice_prompt */
		public static final int layout_voice_prompt = 2131427580;
		/** R.id: layout_wallet */
		public static final int layout_wallet = 2131427747;
		/** R.id: layout_wallet_tip */
		public static final int layout_wallet_tip = 2131427686;
		/** R.id: layout_zalraria */
		public static final int layout_zalraria = 2131427718;
		/** R.id: linear */
		public static final int linear = 2131427334;
		/** R.id: linearLayout1 */
		public static final int linearLayout1 = 2131427453;
		/** R.id: linearLayout2 */
		public static final int linearLayout2 = 2131427450;
		/** R.id: list_view */
		public static final int list_view = 2131427480;
		/** R.id: listview */
		public static final int listview = 2131427413;
		/** R.id: ll_amount_ctl */
		public static final int ll_amount_ctl = 2131427417;
		/** R.id: loadingLayout */
		public static final int loadingLayout = 2131427488;
		/** R.id: loading_icon */
		public static final int loading_icon = 2131427835;
		/** R.id: loadmore_view */
		public static final int loadmore_view = 2131427833;
		/** R.id: loadstate_iv */
		public static final int loadstate_iv = 2131427837;
		/** R.id: loadstate_tv */
		public static final int loadstate_tv = 2131427836;
		/** R.id: logoImageView */
		public static final int logoImageView = 2131427875;
		/** R.id: lpv_lock */
		public static final int lpv_lock = 2131427492;
		/** R.id: lv_bank */
		public static final int lv_bank = 2131427579;
		/** R.id: main */
		public static final int main = 2131427547;
		/** R.id: mainRelLayout */
		public static final int mainRelLayout = 2131427858;
		/** R.id: merchantName */
		public static final int merchantName = 2131427464;
		/** R.id: message */
		public static final int message = 2131427711;
		/** R.id: mime_img_01 */
		public static final int mime_img_01 = 2131427347;
		/** R.id: mime_img_05 */
		public static final int mime_img_05 = 2131427739;
		/** R.id: month */
		public static final int month = 2131427820;
		/** R.id: nameTextView */
		public static final int nameTextView = 2131427876;
		/** R.id: negativeButton */
		public static final int negativeButton = 2131427713;
		/** R.id: num0 */
		public static final int num0 = 2131427435;
		/** R.id: num00 */
		public static final int num00 = 2131427436;
		/** R.id: num1 */
		public static final int num1 = 2131427424;
		/** R.id: num2 */
		public static final int num2 = 2131427425;
		/** R.id: num3 */
		public static final int num3 = 2131427426;
		/** R.id: num4 */
		public static final int num4 = 2131427427;
		/** R.id: num5 */
		public static final int num5 = 2131427428;
		/** R.id: num6 */
		public static final int num6 = 2131427429;
		/** R.id: num7 */
		public static final int num7 = 2131427431;
		/** R.id: num8 */
		public static final int num8 = 2131427432;
		/** R.id: num9 */
		public static final int num9 = 2131427433;
		/** R.id: numberPassword */
		public static final int numberPassword = 2131427336;
		/** R.id: okImageView */
		public static final int okImageView = 2131427873;
		/** R.id: point */
		public static final int point = 2131427434;
		/** R.id: pop_layout */
		public static final int pop_layout = 2131427543;
		/** R.id: positiveButton */
		public static final int positiveButton = 2131427714;
		/** R.id: preset_button0 */
		public static final int preset_button0 = 2131427641;
		/** R.id: preset_button1 */
		public static final int preset_button1 = 2131427642;
		/** R.id: preset_button2 */
		public static final int preset_button2 = 2131427643;
		/** R.id: preset_button3 */
		public static final int preset_button3 = 2131427644;
		/** R.id: preset_button4 */
		public static final int preset_button4 = 2131427645;
		/** R.id: progress */
		public static final int progress = 2131427843;
		/** R.id: progressCount_text */
		public static final int progressCount_text = 2131427812;
		/** R.id: progress_loading */
		public static final int progress_loading = 2131427416;
		/** R.id: progress_online */
		public static final int progress_online = 2131427682;
		/** R.id: progress_pos */
		public static final int progress_pos = 2131427685;
		/** R.id: progressbar */
		public static final int progressbar = 2131427811;
		/** R.id: pull_icon */
		public static final int pull_icon = 2131427839;
		/** R.id: pullable_scrollview */
		public static final int pullable_scrollview = 2131427671;
		/** R.id: pullup_icon */
		public static final int pullup_icon = 2131427834;
		/** R.id: radial */
		public static final int radial = 2131427335;
		/** R.id: radio_cash_on_delivery */
		public static final int radio_cash_on_delivery = 2131427598;
		/** R.id: radio_online_pay */
		public static final int radio_online_pay = 2131427597;
		/** R.id: radio_pay_bonus */
		public static final int radio_pay_bonus = 2131427599;
		/** R.id: rb_detail_all */
		public static final int rb_detail_all = 2131427777;
		/** R.id: rb_detail_expend */
		public static final int rb_detail_expend = 2131427779;
		/** R.id: rb_detail_income */
		public static final int rb_detail_income = 2131427778;
		/** R.id: rb_time_oneday */
		public static final int rb_time_oneday = 2131427771;
		/** R.id: rb_time_onehour */
		public static final int rb_time_onehour = 2131427770;
		/** R.id: rb_time_onemonth */
		public static final int rb_time_onemonth = 2131427773;
		/** R.id: rb_time_oneweek */
		public static final int rb_time_oneweek = 2131427772;
		/** R.id: rb_trans_all */
		public static final int rb_trans_all = 2131427764;
		/** R.id: rb_trans_online */
		public static final int rb_trans_online = 2131427765;
		/** R.id: rb_trans_pos */
		public static final int rb_trans_pos = 2131427766;
		/** R.id: rb_trans_quickpay */
		public static final int rb_trans_quickpay = 2131427768;
		/** R.id: rb_trans_weixin */
		public static final int rb_trans_weixin = 2131427767;
		/** R.id: rectangle */
		public static final int rectangle = 2131427881;
		/** R.id: refNo */
		public static final int refNo = 2131427470;
		/** R.id: refresh_hint */
		public static final int refresh_hint = 2131427844;
		/** R.id: refresh_layout */
		public static final int refresh_layout = 2131427412;
		/** R.id: refresh_time */
		public static final int refresh_time = 2131427846;
		/** R.id: refresh_time_layout */
		public static final int refresh_time_layout = 2131427845;
		/** R.id: refreshing_icon */
		public static final int refreshing_icon = 2131427840;
		/** R.id: relativeLayout1 */
		public static final int relativeLayout1 = 2131427457;
		/** R.id: restart */
		public static final int restart = 2131427328;
		/** R.id: result */
		public static final int result = 2131427419;
		/** R.id: reverse */
		public static final int reverse = 2131427329;
		/** R.id: rg_detail_type */
		public static final int rg_detail_type = 2131427776;
		/** R.id: rg_pay_type */
		public static final int rg_pay_type = 2131427596;
		/** R.id: rg_time */
		public static final int rg_time = 2131427769;
		/** R.id: rg_trans_type */
		public static final int rg_trans_type = 2131427763;
		/** R.id: rl_tip */
		public static final int rl_tip = 2131427536;
		/** R.id: row_img_01 */
		public static final int row_img_01 = 2131427540;
		/** R.id: row_img_05 */
		public static final int row_img_05 = 2131427740;
		/** R.id: scrollView1 */
		public static final int scrollView1 = 2131427483;
		/** R.id: scroll_view_banner */
		public static final int scroll_view_banner = 2131427623;
		/** R.id: seismic_wave_view */
		public static final int seismic_wave_view = 2131427719;
		/** R.id: settings_container */
		public static final int settings_container = 2131427640;
		/** R.id: shimmer_view_container */
		public static final int shimmer_view_container = 2131427639;
		/** R.id: slide_banner */
		public static final int slide_banner = 2131427612;
		/** R.id: state_iv */
		public static final int state_iv = 2131427842;
		/** R.id: state_tv */
		public static final int state_tv = 2131427841;
		/** R.id: tablet_clear */
		public static final int tablet_clear = 2131427476;
		/** R.id: tablet_ok */
		public static final int tablet_ok = 2131427475;
		/** R.id: tablet_view */
		public static final int tablet_view = 2131427473;
		/** R.id: text01 */
		public static final int text01 = 2131427455;
		/** R.id: textCounterTextView */
		public static final int textCounterTextView = 2131427865;
		/** R.id: textEditText */
		public static final int textEditText = 2131427863;
		/** R.id: textGoodsNum */
		public static final int textGoodsNum = 2131427619;
		/** R.id: textPassword */
		public static final int textPassword = 2131427337;
		/** R.id: textView1 */
		public static final int textView1 = 2131427386;
		/** R.id: textView2 */
		public static final int textView2 = 2131427451;
		/** R.id: textView221 */
		public static final int textView221 = 2131427625;
		/** R.id: textView3 */
		public static final int textView3 = 2131427452;
		/** R.id: textVisiblePassword */
		public static final int textVisiblePassword = 2131427338;
		/** R.id: textWebPassword */
		public static final int textWebPassword = 2131427339;
		/** R.id: text_02 */
		public static final int text_02 = 2131427741;
		/** R.id: text_acc_name */
		public static final int text_acc_name = 2131427512;
		/** R.id: text_acc_no */
		public static final int text_acc_no = 2131427513;
		/** R.id: text_actual_price */
		public static final int text_actual_price = 2131427588;
		/** R.id: text_address */
		public static final int text_address = 2131427592;
		/** R.id: text_also_need_amount */
		public static final int text_also_need_amount = 2131427629;
		/** R.id: text_amount */
		public static final int text_amount = 2131427531;
		/** R.id: text_amount_label */
		public static final int text_amount_label = 2131427550;
		/** R.id: text_balance */
		public static final int text_balance = 2131427700;
		/** R.id: text_bank_name */
		public static final int text_bank_name = 2131427571;
		/** R.id: text_batch_no */
		public static final int text_batch_no = 2131427657;
		/** R.id: text_bonus */
		public static final int text_bonus = 2131427677;
		/** R.id: text_bonus_help */
		public static final int text_bonus_help = 2131427617;
		/** R.id: text_bonus_tip */
		public static final int text_bonus_tip = 2131427616;
		/** R.id: text_branch */
		public static final int text_branch = 2131427514;
		/** R.id: text_card_no */
		public static final int text_card_no = 2131427532;
		/** R.id: text_card_type */
		public static final int text_card_type = 2131427573;
		/** R.id: text_ch_type */
		public static final int text_ch_type = 2131427663;
		/** R.id: text_change_acc_no */
		public static final int text_change_acc_no = 2131427511;
		/** R.id: text_comm_type */
		public static final int text_comm_type = 2131427823;
		/** R.id: text_content */
		public static final int text_content = 2131427484;
		/** R.id: text_count_price */
		public static final int text_count_price = 2131427607;
		/** R.id: text_create_date */
		public static final int text_create_date = 2131427631;
		/** R.id: text_d0_amt */
		public static final int text_d0_amt = 2131427510;
		/** R.id: text_date */
		public static final int text_date = 2131427829;
		/** R.id: text_dev_connect */
		public static final int text_dev_connect = 2131427722;
		/** R.id: text_dev_name */
		public static final int text_dev_name = 2131427821;
		/** R.id: text_discount */
		public static final int text_discount = 2131427614;
		/** R.id: text_empty_address */
		public static final int text_empty_address = 2131427593;
		/** R.id: text_fee */
		public static final int text_fee = 2131427509;
		/** R.id: text_forget */
		public static final int text_forget = 2131427489;
		/** R.id: text_forget_pwd */
		public static final int text_forget_pwd = 2131427775;
		/** R.id: text_goods_name */
		public static final int text_goods_name = 2131427519;
		/** R.id: text_goods_num */
		public static final int text_goods_num = 2131427589;
		/** R.id: text_group_name */
		public static final int text_group_name = 2131427478;
		/** R.id: text_home */
		public static final int text_home = 2131427788;
		/** R.id: text_identity_no */
		public static final int text_identity_no = 2131427506;
		/** R.id: text_info1 */
		public static final int text_info1 = 2131427529;
		/** R.id: text_info12 */
		public static final int text_info12 = 2131427704;
		/** R.id: text_integral */
		public static final int text_integral = 2131427628;
		/** R.id: text_is_default */
		public static final int text_is_default = 2131427849;
		/** R.id: text_license */
		public static final int text_license = 2131427578;
		/** R.id: text_linkman */
		public static final int text_linkman = 2131427591;
		/** R.id: text_lock_pattern_status */
		public static final int text_lock_pattern_status = 2131427361;
		/** R.id: text_login_other */
		public static final int text_login_other = 2131427491;
		/** R.id: text_login_user */
		public static final int text_login_user = 2131427495;
		/** R.id: text_market_price */
		public static final int text_market_price = 2131427613;
		/** R.id: text_merchant_name */
		public static final int text_merchant_name = 2131427649;
		/** R.id: text_merchant_no */
		public static final int text_merchant_no = 2131427505;
		/** R.id: text_more */
		public static final int text_more = 2131427792;
		/** R.id: text_my_bonus */
		public static final int text_my_bonus = 2131427600;
		/** R.id: text_notification_count */
		public static final int text_notification_count = 2131427731;
		/** R.id: text_offline_balance */
		public static final int text_offline_balance = 2131427684;
		/** R.id: text_onlie_pay */
		public static final int text_onlie_pay = 2131427879;
		/** R.id: text_online_balance */
		public static final int text_online_balance = 2131427681;
		/** R.id: text_order_id */
		public static final int text_order_id = 2131427831;
		/** R.id: text_order_no */
		public static final int text_order_no = 2131427627;
		/** R.id: text_order_status */
		public static final int text_order_status = 2131427830;
		/** R.id: text_pay_amount */
		public static final int text_pay_amount = 2131427604;
		/** R.id: text_pay_bonus */
		public static final int text_pay_bonus = 2131427606;
		/** R.id: text_pay_date */
		public static final int text_pay_date = 2131427632;
		/** R.id: text_pay_type */
		public static final int text_pay_type = 2131427630;
		/** R.id: text_phone */
		public static final int text_phone = 2131427533;
		/** R.id: text_pos_pay */
		public static final int text_pos_pay = 2131427878;
		/** R.id: text_postcode */
		public static final int text_postcode = 2131427636;
		/** R.id: text_price */
		public static final int text_price = 2131427832;
		/** R.id: text_question */
		public static final int text_question = 2131427482;
		/** R.id: text_redraw */
		public static final int text_redraw = 2131427490;
		/** R.id: text_ref_no */
		public static final int text_ref_no = 2131427661;
		/** R.id: text_refuse_info */
		public static final int text_refuse_info = 2131427516;
		/** R.id: text_remark */
		public static final int text_remark = 2131427852;
		/** R.id: text_serial_no */
		public static final int text_serial_no = 2131427824;
		/** R.id: text_show_tip */
		public static final int text_show_tip = 2131427576;
		/** R.id: text_status */
		public static final int text_status = 2131427469;
		/** R.id: text_swiper */
		public static final int text_swiper = 2131427566;
		/** R.id: text_tel */
		public static final int text_tel = 2131427507;
		/** R.id: text_terminal_id */
		public static final int text_terminal_id = 2131427652;
		/** R.id: text_timeout_cnt */
		public static final int text_timeout_cnt = 2131427806;
		/** R.id: text_tip */
		public static final int text_tip = 2131427494;
		/** R.id: text_title */
		public static final int text_title = 2131427709;
		/** R.id: text_total_price */
		public static final int text_total_price = 2131427626;
		/** R.id: text_trace_no */
		public static final int text_trace_no = 2131427659;
		/** R.id: text_trans_amount_count */
		public static final int text_trans_amount_count = 2131427647;
		/** R.id: text_trans_number_count */
		public static final int text_trans_number_count = 2131427646;
		/** R.id: text_trans_result */
		public static final int text_trans_result = 2131427634;
		/** R.id: text_trans_time */
		public static final int text_trans_time = 2131427655;
		/** R.id: text_user */
		public static final int text_user = 2131427784;
		/** R.id: text_user_name */
		public static final int text_user_name = 2131427458;
		/** R.id: text_version */
		public static final int text_version = 2131427728;
		/** R.id: text_version_info */
		public static final int text_version_info = 2131427454;
		/** R.id: text_wallet */
		public static final int text_wallet = 2131427748;
		/** R.id: text_wallet_tip */
		public static final int text_wallet_tip = 2131427687;
		/** R.id: text_weixin_pay */
		public static final int text_weixin_pay = 2131427880;
		/** R.id: text_withdraw_date */
		public static final int text_withdraw_date = 2131427705;
		/** R.id: tipText */
		public static final int tipText = 2131427474;
		/** R.id: titleEditText */
		public static final int titleEditText = 2131427860;
		/** R.id: titleLayout */
		public static final int titleLayout = 2131427859;
		/** R.id: title_layout */
		public static final int title_layout = 2131427340;
		/** R.id: toggle_voice_prompt */
		public static final int toggle_voice_prompt = 2131427581;
		/** R.id: transDate */
		public static final int transDate = 2131427472;
		/** R.id: tvRichpushTitle */
		public static final int tvRichpushTitle = 2131427856;
		/** R.id: tv_amount */
		public static final int tv_amount = 2131427463;
		/** R.id: tv_bank_city */
		public static final int tv_bank_city = 2131427394;
		/** R.id: tv_bank_name */
		public static final int tv_bank_name = 2131427392;
		/** R.id: tv_bank_province */
		public static final int tv_bank_province = 2131427393;
		/** R.id: tv_btn_pay_text */
		public static final int tv_btn_pay_text = 2131427439;
		/** R.id: tv_cardno */
		public static final int tv_cardno = 2131427551;
		/** R.id: tv_city */
		public static final int tv_city = 2131427381;
		/** R.id: tv_confirm_tip */
		public static final int tv_confirm_tip = 2131427421;
		/** R.id: tv_date */
		public static final int tv_date = 2131427418;
		/** R.id: tv_order_id */
		public static final int tv_order_id = 2131427462;
		/** R.id: tv_photo_help */
		public static final int tv_photo_help = 2131427409;
		/** R.id: tv_province */
        public static final int tv_province = 2131427380;
		/** R.id: tv_tip */
		public static final int tv_tip = 2131427423;
		/** R.id: tv_title */
		public static final int tv_title = 2131427816;
		/** R.id: txt_amount */
		public static final int txt_amount = 2131427690;
		/** R.id: txt_amount_tip */
		public static final int txt_amount_tip = 2131427694;
		/** R.id: txt_order_id */
		public static final int txt_order_id = 2131427698;
		/** R.id: txt_pay_type */
		public static final int txt_pay_type = 2131427697;
		/** R.id: txt_product_name */
		public static final int txt_product_name = 2131427695;
		/** R.id: txt_right_link */
		public static final int txt_right_link = 2131427827;
		/** R.id: txt_trans_time */
		public static final int txt_trans_time = 2131427696;
		/** R.id: userguide_btn_enter */
		public static final int userguide_btn_enter = 2131427815;
		/** R.id: userguide_iv_bottom */
		public static final int userguide_iv_bottom = 2131427814;
		/** R.id: userguide_iv_content */
		public static final int userguide_iv_content = 2131427813;
		/** R.id: userguide_svp_pager */
		public static final int userguide_svp_pager = 2131427669;
		/** R.id: v_dot1 */
		public static final int v_dot1 = 2131427802;
		/** R.id: v_dot2 */
		public static final int v_dot2 = 2131427803;
		/** R.id: view1 */
		public static final int view1 = 2131427370;
		/** R.id: viewPager */
		public static final int viewPager = 2131427800;
		/** R.id: view_bonus_line */
		public static final int view_bonus_line = 2131427674;
		/** R.id: view_open_t0 */
		public static final int view_open_t0 = 2131427744;
		/** R.id: view_pay_bonus_line */
		public static final int view_pay_bonus_line = 2131427605;
		/** R.id: view_trans_detail_line */
		public static final int view_trans_detail_line = 2131427752;
		/** R.id: view_update_password_line */
		public static final int view_update_password_line = 2131427349;
		/** R.id: view_wallet_line */
		public static final int view_wallet_line = 2131427749;
		/** R.id: web_view */
		public static final int web_view = 2131427688;
		/** R.id: webview_detail */
		public static final int webview_detail = 2131427621;
		/** R.id: year */
		public static final int year = 2131427819;
	}

	/**
	 * 图片资源的ID
	 *
	 */
	public static final class DrawableRes {
		/** R.drawable: address_line */
		public static final int address_line = 2130837504;
		/** R.drawable: address_normal */
		public static final int address_normal = 2130837505;
		/** R.drawable: address_select */
		public static final int address_select = 2130837506;
		/** R.drawable: auth_follow_cb_chd */
		public static final int auth_follow_cb_chd = 2130837507;
		/** R.drawable: auth_follow_cb_unc */
		public static final int auth_follow_cb_unc = 2130837508;
		/** R.drawable: auth_title_back */
		public static final int auth_title_back = 2130837509;
		/** R.drawable: background_new_info */
		public static final int background_new_info = 2130837510;
		/** R.drawable: bank_anshang */
		public static final int bank_anshang = 2130837511;
		/** R.drawable: bank_baoding */
		public static final int bank_baoding = 2130837512;
		/** R.drawable: bank_baoshang */
		public static final int bank_baoshang = 2130837513;
		/** R.drawable: bank_beibuwan */
		public static final int bank_beibuwan = 2130837514;
		/** R.drawable: bank_beijing */
		public static final int bank_beijing = 2130837515;
		/** R.drawable: bank_beijingnongshang */
		public static final int bank_beijingnongshang = 2130837516;
		/** R.drawable: bank_bohai */
		public static final int bank_bohai = 2130837517;
		/** R.drawable: bank_cangzhou */
		public static final int bank_cangzhou = 2130837518;
		/** R.drawable: bank_changjiang */
		public static final int bank_changjiang = 2130837519;
		/** R.drawable: bank_changsha */
		public static final int bank_changsha = 2130837520;
		/** R.drawable: bank_chengde */
		public static final int bank_chengde = 2130837521;
		/** R.drawable: bank_chengdu */
		public static final int bank_chengdu = 2130837522;
		/** R.drawable: bank_chinabank */
		public static final int bank_chinabank = 2130837523;
		/** R.drawable: bank_chongqing */
		public static final int bank_chongqing = 2130837524;
		/** R.drawable: bank_chongqingnongshang */
		public static final int bank_chongqingnongshang = 2130837525;
		/** R.drawable: bank_daliang */
		public static final int bank_daliang = 2130837526;
		/** R.drawable: bank_dandong */
		public static final int bank_dandong = 2130837527;
		/** R.drawable: bank_deyang */
		public static final int bank_deyang = 2130837528;
		/** R.drawable: bank_dezhou */
		public static final int bank_dezhou = 2130837529;
		/** R.drawable: bank_donggnongshang */
		public static final int bank_donggnongshang = 2130837530;
		/** R.drawable: bank_dongguan */
		public static final int bank_dongguan = 2130837531;
		/** R.drawable: bank_dongying */
		public static final int bank_dongying = 2130837532;
		/** R.drawable: bank_fudian */
		public static final int bank_fudian = 2130837533;
		/** R.drawable: bank_function_cfcz */
		public static final int bank_function_cfcz = 2130837534;
		/** R.drawable: bank_fuxin */
		public static final int bank_fuxin = 2130837535;
		/** R.drawable: bank_gangzhou */
		public static final int bank_gangzhou = 2130837536;
		/** R.drawable: bank_gansu */
		public static final int bank_gansu = 2130837537;
		/** R.drawable: bank_gongshang */
		public static final int bank_gongshang = 2130837538;
		/** R.drawable: bank_guangda */
		public static final int bank_guangda = 2130837539;
		/** R.drawable: bank_guangfa */
		public static final int bank_guangfa = 2130837540;
		/** R.drawable: bank_guangzhou */
		public static final int bank_guangzhou = 2130837541;
		/** R.drawable: bank_guangzhounongshang */
		public static final int bank_guangzhounongshang = 2130837542;
		/** R.drawable: bank_guilin */
		public static final int bank_guilin = 2130837543;
		/** R.drawable: bank_guiyang */
		public static final int bank_guiyang = 2130837544;
		/** R.drawable: bank_haerbing */
		public static final int bank_haerbing = 2130837545;
		/** R.drawable: bank_haixia */
		public static final int bank_haixia = 2130837546;
		/** R.drawable: bank_hanggang */
		public static final int bank_hanggang = 2130837547;
		/** R.drawable: bank_hangguowaihuan */
		public static final int bank_hangguowaihuan = 2130837548;
		/** R.drawable: bank_hangkou */
		public static final int bank_hangkou = 2130837549;
		/** R.drawable: bank_hangzhou */
		public static final int bank_hangzhou = 2130837550;
		/** R.drawable: bank_hebei */
		public static final int bank_hebei = 2130837551;
		/** R.drawable: bank_hengfeng */
		public static final int bank_hengfeng = 2130837552;
		/** R.drawable: bank_hengshui */
		public static final int bank_hengshui = 2130837553;
		/** R.drawable: bank_huanghe */
		public static final int bank_huanghe = 2130837554;
		/** R.drawable: bank_huaxia */
		public static final int bank_huaxia = 2130837555;
		/** R.drawable: bank_huishang */
		public static final int bank_huishang = 2130837556;
		/** R.drawable: bank_huludao */
		public static final int bank_huludao = 2130837557;
		/** R.drawable: bank_huzhou */
		public static final int bank_huzhou = 2130837558;
		/** R.drawable: bank_jiangsu */
		public static final int bank_jiangsu = 2130837559;
		/** R.drawable: bank_jianhunongshang */
		public static final int bank_jianhunongshang = 2130837560;
		/** R.drawable: bank_jianshe */
		public static final int bank_jianshe = 2130837561;
		/** R.drawable: bank_jiaotong */
		public static final int bank_jiaotong = 2130837562;
		/** R.drawable: bank_jiaxing */
		public static final int bank_jiaxing = 2130837563;
		/** R.drawable: bank_jiling */
		public static final int bank_jiling = 2130837564;
		/** R.drawable: bank_jingcheng */
		public static final int bank_jingcheng = 2130837565;
		/** R.drawable: bank_jinghua */
		public static final int bank_jinghua = 2130837566;
		/** R.drawable: bank_jingshang */
		public static final int bank_jingshang = 2130837567;
		/** R.drawable: bank_jingzhou */
		public static final int bank_jingzhou = 2130837568;
		/** R.drawable: bank_jining */
		public static final int bank_jining = 2130837569;
		/** R.drawable: bank_kaifeng */
		public static final int bank_kaifeng = 2130837570;
		/** R.drawable: bank_kunlun */
		public static final int bank_kunlun = 2130837571;
		/** R.drawable: bank_laishang */
		public static final int bank_laishang = 2130837572;
		/** R.drawable: bank_langzhou */
		public static final int bank_langzhou = 2130837573;
		/** R.drawable: bank_lingxishangye */
		public static final int bank_lingxishangye = 2130837574;
		/** R.drawable: bank_liuzhou */
		public static final int bank_liuzhou = 2130837575;
		/** R.drawable: bank_logo_default */
		public static final int bank_logo_default = 2130837576;
		/** R.drawable: bank_longjiang */
		public static final int bank_longjiang = 2130837577;
		/** R.drawable: bank_luohe */
		public static final int bank_luohe = 2130837578;
		/** R.drawable: bank_luoyang */
		public static final int bank_luoyang = 2130837579;
		/** R.drawable: bank_mingsheng */
		public static final int bank_mingsheng = 2130837580;
		/** R.drawable: bank_mingtai */
		public static final int bank_mingtai = 2130837581;
		/** R.drawable: bank_nanjing */
		public static final int bank_nanjing = 2130837582;
		/** R.drawable: bank_nanyang */
		public static final int bank_nanyang = 2130837583;
		/** R.drawable: bank_neimong */
		public static final int bank_neimong = 2130837584;
		/** R.drawable: bank_ningbo */
		public static final int bank_ningbo = 2130837585;
		/** R.drawable: bank_ningxia */
		public static final int bank_ningxia = 2130837586;
		/** R.drawable: bank_nongcun */
		public static final int bank_nongcun = 2130837587;
		/** R.drawable: bank_nongye */
		public static final int bank_nongye = 2130837588;
		/** R.drawable: bank_panzhihua */
		public static final int bank_panzhihua = 2130837589;
		/** R.drawable: bank_pingan */
		public static final int bank_pingan = 2130837590;
		/** R.drawable: bank_pufa */
		public static final int bank_pufa = 2130837591;
		/** R.drawable: bank_qingdao */
		public static final int bank_qingdao = 2130837592;
		/** R.drawable: bank_qinghai */
		public static final int bank_qinghai = 2130837593;
		/** R.drawable: bank_qishang */
		public static final int bank_qishang = 2130837594;
		/** R.drawable: bank_rizhao */
		public static final int bank_rizhao = 2130837595;
		/** R.drawable: bank_shanghai */
		public static final int bank_shanghai = 2130837596;
		/** R.drawable: bank_shanghainongshang */
		public static final int bank_shanghainongshang = 2130837597;
		/** R.drawable: bank_shaoxing */
		public static final int bank_shaoxing = 2130837598;
		/** R.drawable: bank_shengjing */
		public static final int bank_shengjing = 2130837599;
		/** R.drawable: bank_shenzhennongshang */
		public static final int bank_shenzhennongshang = 2130837600;
		/** R.drawable: bank_shunde */
		public static final int bank_shunde = 2130837601;
		/** R.drawable: bank_suzhou */
		public static final int bank_suzhou = 2130837602;
		/** R.drawable: bank_tailong */
		public static final int bank_tailong = 2130837603;
		/** R.drawable: bank_taizhou */
		public static final int bank_taizhou = 2130837604;
		/** R.drawable: bank_tianjing */
		public static final int bank_tianjing = 2130837605;
		/** R.drawable: bank_weifang */
		public static final int bank_weifang = 2130837606;
		/** R.drawable: bank_wenzhoushangye */
		public static final int bank_wenzhoushangye = 2130837607;
		/** R.drawable: bank_wujiangnongcunshangye */
		public static final int bank_wujiangnongcunshangye = 2130837608;
		/** R.drawable: bank_wulumuqi */
		public static final int bank_wulumuqi = 2130837609;
		/** R.drawable: bank_xiameng */
		public static final int bank_xiameng = 2130837610;
		/** R.drawable: bank_xingtai */
		public static final int bank_xingtai = 2130837611;
		/** R.drawable: bank_xingye */
		public static final int bank_xingye = 2130837612;
		/** R.drawable: bank_yingkou */
		public static final int bank_yingkou = 2130837613;
		/** R.drawable: bank_youzheng */
		public static final int bank_youzheng = 2130837614;
		/** R.drawable: bank_zhada */
		public static final int bank_zhada = 2130837615;
		/** R.drawable: bank_zhangjiakou */
		public static final int bank_zhangjiakou = 2130837616;
		/** R.drawable: bank_zhaoshang */
		public static final int bank_zhaoshang = 2130837617;
		/** R.drawable: bank_zhengzhou */
		public static final int bank_zhengzhou = 2130837618;
		/** R.drawable: bank_zheshang */
		public static final int bank_zheshang = 2130837619;
		/** R.drawable: bank_zhongxin */
		public static final int bank_zhongxin = 2130837620;
		/** R.drawable: bg_bombbox */
		public static final int bg_bombbox = 2130837621;
		/** R.drawable: bg_card_right_selector */
		public static final int bg_card_right_selector = 2130837622;
		/** R.drawable: bg_card_selector */
		public static final int bg_card_selector = 2130837623;
		/** R.drawable: bg_common_toast */
		public static final int bg_common_toast = 2130837624;
		/** R.drawable: bg_dialog_listitem_selector */
		public static final int bg_dialog_listitem_selector = 2130837625;
		/** R.drawable: bg_msgbox_send_normal */
		public static final int bg_msgbox_send_normal = 2130837626;
		/** R.drawable: bg_tab_center */
		public static final int bg_tab_center = 2130837627;
		/** R.drawable: bg_tab_left */
		public static final int bg_tab_left = 2130837628;
		/** R.drawable: bg_tab_right */
		public static final int bg_tab_right = 2130837629;
		/** R.drawable: bg_tabselector2_center_normal */
		public static final int bg_tabselector2_center_normal = 2130837630;
		/** R.drawable: bg_tabselector2_center_select */
		public static final int bg_tabselector2_center_select = 2130837631;
		/** R.drawable: bg_tabselector2_left_normal */
		public static final int bg_tabselector2_left_normal = 2130837632;
		/** R.drawable: bg_tabselector2_left_select */
		public static final int bg_tabselector2_left_select = 2130837633;
		/** R.drawable: bg_tabselector2_right_normal */
		public static final int bg_tabselector2_right_normal = 2130837634;
		/** R.drawable: bg_tabselector2_right_select */
		public static final int bg_tabselector2_right_select = 2130837635;
		/** R.drawable: black_search_normal */
		public static final int black_search_normal = 2130837636;
		/** R.drawable: black_search_pressed */
		public static final int black_search_pressed = 2130837637;
		/** R.drawable: blue_point */
		public static final int blue_point = 2130837638;
		/** R.drawable: btn_back_nor */
		public static final int btn_back_nor = 2130837639;
		/** R.drawable: btn_back_normal */
		public static final int btn_back_normal = 2130837640;
		/** R.drawable: btn_back_pressed */
		public static final int btn_back_pressed = 2130837641;
		/** R.drawable: btn_back_selector */
		public static final int btn_back_selector = 2130837642;
		/** R.drawable: btn_black_search_selector */
		public static final int btn_black_search_selector = 2130837643;
		/** R.drawable: btn_blue_selector */
		public static final int btn_blue_selector = 2130837644;
		/** R.drawable: btn_choose */
		public static final int btn_choose = 2130837645;
		/** R.drawable: btn_choose_pressed */
		public static final int btn_choose_pressed = 2130837646;
		/** R.drawable: btn_code_lock_default_holo */
		public static final int btn_code_lock_default_holo = 2130837647;
		/** R.drawable: btn_common_selector */
		public static final int btn_common_selector = 2130837648;
		/** R.drawable: btn_goods_add_selector */
		public static final int btn_goods_add_selector = 2130837649;
		/** R.drawable: btn_goods_sub_selector */
		public static final int btn_goods_sub_selector = 2130837650;
		/** R.drawable: btn_key_card_selector */
		public static final int btn_key_card_selector = 2130837651;
		/** R.drawable: btn_key_center_bottom_selector */
		public static final int btn_key_center_bottom_selector = 2130837652;
		/** R.drawable: btn_key_center_center_selector */
		public static final int btn_key_center_center_selector = 2130837653;
		/** R.drawable: btn_key_center_top_selector */
		public static final int btn_key_center_top_selector = 2130837654;
		/** R.drawable: btn_key_left_bottom_selector */
		public static final int btn_key_left_bottom_selector = 2130837655;
		/** R.drawable: btn_key_left_center_selector */
		public static final int btn_key_left_center_selector = 2130837656;
		/** R.drawable: btn_key_left_top_selector */
		public static final int btn_key_left_top_selector = 2130837657;
		/** R.drawable: btn_key_right_bottom_selector2 */
		public static final int btn_key_right_bottom_selector2 = 2130837658;
		/** R.drawable: btn_key_right_top_selector */
		public static final int btn_key_right_top_selector = 2130837659;
		/** R.drawable: btn_key_right_top_selector2 */
		public static final int btn_key_right_top_selector2 = 2130837660;
		/** R.drawable: btn_light_gray_selector */
		public static final int btn_light_gray_selector = 2130837661;
		/** R.drawable: btn_orange_selector */
		public static final int btn_orange_selector = 2130837662;
		/** R.drawable: btn_pay_type_selector */
		public static final int btn_pay_type_selector = 2130837663;
		/** R.drawable: btn_red_selector */
		public static final int btn_red_selector = 2130837664;
		/** R.drawable: btn_search_selector */
		public static final int btn_search_selector = 2130837665;
		/** R.drawable: btn_select_pay_type_selector */
		public static final int btn_select_pay_type_selector = 2130837666;
		/** R.drawable: btn_tab_center_selector */
		public static final int btn_tab_center_selector = 2130837667;
		/** R.drawable: btn_tab_left_selector */
		public static final int btn_tab_left_selector = 2130837668;
		/** R.drawable: btn_white_selector */
		public static final int btn_white_selector = 2130837669;
		/** R.drawable: button_backward_normal */
		public static final int button_backward_normal = 2130838066;
		/** R.drawable: button_backward_pressed */
		public static final int button_backward_pressed = 2130838065;
		/** R.drawable: button_caution_normal */
		public static final int button_caution_normal = 2130838070;
		/** R.drawable: button_caution_pressed */
		public static final int button_caution_pressed = 2130838069;
		/** R.drawable: card_1 */
		public static final int card_1 = 2130837670;
		/** R.drawable: card_2 */
		public static final int card_2 = 2130837671;
		/** R.drawable: card_3 */
		public static final int card_3 = 2130837672;
		/** R.drawable: card_4 */
		public static final int card_4 = 2130837673;
		/** R.drawable: card_5 */
		public static final int card_5 = 2130837674;
		/** R.drawable: card_6 */
		public static final int card_6 = 2130837675;
		/** R.drawable: card_7 */
		public static final int card_7 = 2130837676;
		/** R.drawable: card_8 */
		public static final int card_8 = 2130837677;
		/** R.drawable: card_avatar */
		public static final int card_avatar = 2130837678;
		/** R.drawable: card_bg */
		public static final int card_bg = 2130837679;
		/** R.drawable: card_bg_pressed */
		public static final int card_bg_pressed = 2130837680;
		/** R.drawable: card_bg_selector */
		public static final int card_bg_selector = 2130837681;
		/** R.drawable: check_common_selector */
		public static final int check_common_selector = 2130837682;
		/** R.drawable: checkbtn_bg_click */
		public static final int checkbtn_bg_click = 2130837683;
		/** R.drawable: checkbtn_bg_default */
		public static final int checkbtn_bg_default = 2130837684;
		/** R.drawable: checkbtn_bg_disable */
		public static final int checkbtn_bg_disable = 2130837685;
		/** R.drawable: classic_platform_corners_bg */
		public static final int classic_platform_corners_bg = 2130837686;
		/** R.drawable: clear_put_normal */
		public static final int clear_put_normal = 2130837687;
		/** R.drawable: clear_put_select */
		public static final int clear_put_select = 2130837688;
		/** R.drawable: daddr_bg */
		public static final int daddr_bg = 2130837689;
		/** R.drawable: device_bg */
		public static final int device_bg = 2130837690;
		/** R.drawable: device_bg_pressed */
		public static final int device_bg_pressed = 2130837691;
		/** R.drawable: device_bg_selector */
		public static final int device_bg_selector = 2130837692;
		/** R.drawable: dialog_bottom */
		public static final int dialog_bottom = 2130837693;
		/** R.drawable: dialog_bottom_bg */
		public static final int dialog_bottom_bg = 2130837694;
		/** R.drawable: dialog_title */
		public static final int dialog_title = 2130837695;
		/** R.drawable: dot_blur */
		public static final int dot_blur = 2130837696;
		/** R.drawable: dot_focus */
		public static final int dot_focus = 2130837697;
		/** R.drawable: drawlayout_portrait */
		public static final int drawlayout_portrait = 2130837698;
		/** R.drawable: edittext_back */
		public static final int edittext_back = 2130837699;
		/** R.drawable: failed */
		public static final int failed = 2130837700;
		/** R.drawable: goodcount */
		public static final int goodcount = 2130837701;
		/** R.drawable: guide_dot */
		public static final int guide_dot = 2130837702;
		/** R.drawable: guide_dot_select */
		public static final int guide_dot_select = 2130837703;
		/** R.drawable: guide_img1 */
		public static final int guide_img1 = 2130837704;
		/** R.drawable: guide_img2 */
		public static final int guide_img2 = 2130837705;
		/** R.drawable: guide_img3 */
		public static final int guide_img3 = 2130837706;
		/** R.drawable: guide_img4 */
		public static final int guide_img4 = 2130837707;
		/** R.drawable: guide_text1 */
		public static final int guide_text1 = 2130837708;
		/** R.drawable: guide_text2 */
		public static final int guide_text2 = 2130837709;
		/** R.drawable: guide_text3 */
		public static final int guide_text3 = 2130837710;
		/** R.drawable: guide_text4 */
		public static final int guide_text4 = 2130837711;
		/** R.drawable: hand */
		public static final int hand = 2130837712;
		/** R.drawable: home_button_selector */
		public static final int home_button_selector = 2130837713;
		/** R.drawable: home_nocard */
		public static final int home_nocard = 2130837714;
		/** R.drawable: ic_action_search */
		public static final int ic_action_search = 2130837715;
		/** R.drawable: ic_delete */
		public static final int ic_delete = 2130837716;
		/** R.drawable: ic_launcher */
		public static final int ic_launcher = 2130837717;
		/** R.drawable: ic_richpush_actionbar_back */
		public static final int ic_richpush_actionbar_back = 2130837718;
		/** R.drawable: ic_richpush_actionbar_divider */
		public static final int ic_richpush_actionbar_divider = 2130837719;
		/** R.drawable: icon_add_normal */
		public static final int icon_add_normal = 2130837720;
		/** R.drawable: icon_add_pressed */
		public static final int icon_add_pressed = 2130837721;
		/** R.drawable: icon_alarm */
		public static final int icon_alarm = 2130837722;
		/** R.drawable: icon_back */
		public static final int icon_back = 2130837723;
		/** R.drawable: icon_back_pressed */
		public static final int icon_back_pressed = 2130837724;
		/** R.drawable: icon_daddr */
		public static final int icon_daddr = 2130837725;
		/** R.drawable: icon_daddr_select */
		public static final int icon_daddr_select = 2130837726;
		/** R.drawable: icon_delete */
		public static final int icon_delete = 2130837727;
		/** R.drawable: icon_edit */
		public static final int icon_edit = 2130837728;
		/** R.drawable: icon_error */
		public static final int icon_error = 2130837729;
		/** R.drawable: icon_finish */
		public static final int icon_finish = 2130837730;
		/** R.drawable: icon_help */
		public static final int icon_help = 2130837731;
		/** R.drawable: icon_home */
		public static final int icon_home = 2130837732;
		/** R.drawable: icon_home2 */
		public static final int icon_home2 = 2130837733;
		/** R.drawable: icon_info */
		public static final int icon_info = 2130837734;
		/** R.drawable: icon_more */
		public static final int icon_more = 2130837735;
		/** R.drawable: icon_more2 */
		public static final int icon_more2 = 2130837736;
		/** R.drawable: icon_online_pay */
		public static final int icon_online_pay = 2130837737;
		/** R.drawable: icon_order_error */
		public static final int icon_order_error = 2130837738;
		/** R.drawable: icon_order_success */
		public static final int icon_order_success = 2130837739;
		/** R.drawable: icon_pos_pay */
		public static final int icon_pos_pay = 2130837740;
		/** R.drawable: icon_quick_pay */
		public static final int icon_quick_pay = 2130837741;
		/** R.drawable: icon_quick_pay_s */
		public static final int icon_quick_pay_s = 2130837742;
		/** R.drawable: icon_revoke */
		public static final int icon_revoke = 2130837743;
		/** R.drawable: icon_stop */
		public static final int icon_stop = 2130837744;
		/** R.drawable: icon_sub_normal */
		public static final int icon_sub_normal = 2130837745;
		/** R.drawable: icon_sub_pressed */
		public static final int icon_sub_pressed = 2130837746;
		/** R.drawable: icon_success */
		public static final int icon_success = 2130837747;
		/** R.drawable: icon_user */
		public static final int icon_user = 2130837748;
		/** R.drawable: icon_user2 */
		public static final int icon_user2 = 2130837749;
		/** R.drawable: icon_weixin_pay */
		public static final int icon_weixin_pay = 2130837750;
		/** R.drawable: icon_weixin_pay_s */
		public static final int icon_weixin_pay_s = 2130837751;
		/** R.drawable: icon_weixin_pay_s2 */
		public static final int icon_weixin_pay_s2 = 2130837752;
		/** R.drawable: iconuser */
		public static final int iconuser = 2130837753;
		/** R.drawable: id_and_card */
		public static final int id_and_card = 2130837754;
		/** R.drawable: img_cancel */
		public static final int img_cancel = 2130837755;
		/** R.drawable: img_card */
		public static final int img_card = 2130837756;
		/** R.drawable: img_cardinfo_selector */
		public static final int img_cardinfo_selector = 2130837757;
		/** R.drawable: img_clear_selector */
		public static final int img_clear_selector = 2130837758;
		/** R.drawable: img_credit_card */
		public static final int img_credit_card = 2130837759;
		/** R.drawable: img_hid */
		public static final int img_hid = 2130837760;
		/** R.drawable: img_idcard_a */
		public static final int img_idcard_a = 2130837761;
		/** R.drawable: img_idcard_b */
		public static final int img_idcard_b = 2130837762;
		/** R.drawable: img_more_selector */
		public static final int img_more_selector = 2130837763;
		/** R.drawable: img_pic_a */
		public static final int img_pic_a = 2130837764;
		/** R.drawable: img_user_selector */
		public static final int img_user_selector = 2130837765;
		/** R.drawable: income_input */
		public static final int income_input = 2130837766;
		/** R.drawable: income_input_blue */
		public static final int income_input_blue = 2130837767;
		/** R.drawable: incon_input_confirm_go */
		public static final int incon_input_confirm_go = 2130837768;
		/** R.drawable: indicator_code_lock_drag_direction_green_up_holo */
		public static final int indicator_code_lock_drag_direction_green_up_holo = 2130837769;
		/** R.drawable: indicator_code_lock_drag_direction_red_up_holo */
		public static final int indicator_code_lock_drag_direction_red_up_holo = 2130837770;
		/** R.drawable: indicator_code_lock_point_area_default_holo */
		public static final int indicator_code_lock_point_area_default_holo = 2130837771;
		/** R.drawable: indicator_code_lock_point_area_green_holo */
		public static final int indicator_code_lock_point_area_green_holo = 2130837772;
		/** R.drawable: indicator_code_lock_point_area_red_holo */
		public static final int indicator_code_lock_point_area_red_holo = 2130837773;
		/** R.drawable: input_background_normal */
		public static final int input_background_normal = 2130837774;
		/** R.drawable: item_area_bg */
		public static final int item_area_bg = 2130837775;
		/** R.drawable: item_arrow_selector */
		public static final int item_arrow_selector = 2130837776;
		/** R.drawable: item_bg_selector */
		public static final int item_bg_selector = 2130837777;
		/** R.drawable: key_center_bottom_bg_normal */
		public static final int key_center_bottom_bg_normal = 2130837778;
		/** R.drawable: key_center_bottom_bg_pressed */
		public static final int key_center_bottom_bg_pressed = 2130837779;
		/** R.drawable: key_center_center_bg_normal */
		public static final int key_center_center_bg_normal = 2130837780;
		/** R.drawable: key_center_center_bg_pressed */
		public static final int key_center_center_bg_pressed = 2130837781;
		/** R.drawable: key_center_top_bg_normal */
		public static final int key_center_top_bg_normal = 2130837782;
		/** R.drawable: key_center_top_bg_pressed */
		public static final int key_center_top_bg_pressed = 2130837783;
		/** R.drawable: key_del */
		public static final int key_del = 2130837784;
		/** R.drawable: key_dot */
		public static final int key_dot = 2130837785;
		/** R.drawable: key_left_bottom_bg_normal */
		public static final int key_left_bottom_bg_normal = 2130837786;
		/** R.drawable: key_left_bottom_bg_pressed */
		public static final int key_left_bottom_bg_pressed = 2130837787;
		/** R.drawable: key_left_center_bg_normal */
		public static final int key_left_center_bg_normal = 2130837788;
		/** R.drawable: key_left_center_bg_pressed */
		public static final int key_left_center_bg_pressed = 2130837789;
		/** R.drawable: key_left_top_bg_normal */
		public static final int key_left_top_bg_normal = 2130837790;
		/** R.drawable: key_left_top_bg_pressed */
		public static final int key_left_top_bg_pressed = 2130837791;
		/** R.drawable: key_right_bottom_bg2_normal */
		public static final int key_right_bottom_bg2_normal = 2130837792;
		/** R.drawable: key_right_bottom_bg2_pressed */
		public static final int key_right_bottom_bg2_pressed = 2130837793;
		/** R.drawable: key_right_top_bg2_normal */
		public static final int key_right_top_bg2_normal = 2130837794;
		/** R.drawable: key_right_top_bg2_pressed */
		public static final int key_right_top_bg2_pressed = 2130837795;
		/** R.drawable: key_right_top_bg_normal */
		public static final int key_right_top_bg_normal = 2130837796;
		/** R.drawable: key_right_top_bg_pressed */
		public static final int key_right_top_bg_pressed = 2130837797;
		/** R.drawable: keyboard_card_bt */
		public static final int keyboard_card_bt = 2130837798;
		/** R.drawable: keyboard_card_bt1 */
		public static final int keyboard_card_bt1 = 2130837799;
		/** R.drawable: keyboard_pop_dialog_bg */
		public static final int keyboard_pop_dialog_bg = 2130837800;
		/** R.drawable: light_blue_point */
		public static final int light_blue_point = 2130837801;
		/** R.drawable: load_failed */
		public static final int load_failed = 2130837802;
		/** R.drawable: load_succeed */
		public static final int load_succeed = 2130837803;
		/** R.drawable: loading */
		public static final int loading = 2130837804;
		/** R.drawable: logo */
		public static final int logo = 2130837805;
		/** R.drawable: logo_alipay */
		public static final int logo_alipay = 2130837806;
		/** R.drawable: logo_bluetooth */
		public static final int logo_bluetooth = 2130837807;
		/** R.drawable: logo_douban */
		public static final int logo_douban = 2130837808;
		/** R.drawable: logo_dropbox */
		public static final int logo_dropbox = 2130837809;
		/** R.drawable: logo_email */
		public static final int logo_email = 2130837810;
		/** R.drawable: logo_evernote */
		public static final int logo_evernote = 2130837811;
		/** R.drawable: logo_facebook */
		public static final int logo_facebook = 2130837812;
		/** R.drawable: logo_facebookmessenger */
		public static final int logo_facebookmessenger = 2130837813;
		/** R.drawable: logo_flickr */
		public static final int logo_flickr = 2130837814;
		/** R.drawable: logo_foursquare */
		public static final int logo_foursquare = 2130837815;
		/** R.drawable: logo_googleplus */
		public static final int logo_googleplus = 2130837816;
		/** R.drawable: logo_instagram */
		public static final int logo_instagram = 2130837817;
		/** R.drawable: logo_instapaper */
		public static final int logo_instapaper = 2130837818;
		/** R.drawable: logo_kaixin */
		public static final int logo_kaixin = 2130837819;
		/** R.drawable: logo_kakaostory */
		public static final int logo_kakaostory = 2130837820;
		/** R.drawable: logo_kakaotalk */
		public static final int logo_kakaotalk = 2130837821;
		/** R.drawable: logo_laiwang */
		public static final int logo_laiwang = 2130837822;
		/** R.drawable: logo_laiwangmoments */
		public static final int logo_laiwangmoments = 2130837823;
		/** R.drawable: logo_line */
		public static final int logo_line = 2130837824;
		/** R.drawable: logo_linkedin */
		public static final int logo_linkedin = 2130837825;
		/** R.drawable: logo_mingdao */
		public static final int logo_mingdao = 2130837826;
		/** R.drawable: logo_pinterest */
		public static final int logo_pinterest = 2130837827;
		/** R.drawable: logo_pocket */
		public static final int logo_pocket = 2130837828;
		/** R.drawable: logo_qq */
		public static final int logo_qq = 2130837829;
		/** R.drawable: logo_qzone */
		public static final int logo_qzone = 2130837830;
		/** R.drawable: logo_renren */
		public static final int logo_renren = 2130837831;
		/** R.drawable: logo_shortmessage */
		public static final int logo_shortmessage = 2130837832;
		/** R.drawable: logo_sinaweibo */
		public static final int logo_sinaweibo = 2130837833;
		/** R.drawable: logo_sohusuishenkan */
		public static final int logo_sohusuishenkan = 2130837834;
		/** R.drawable: logo_tencentweibo */
		public static final int logo_tencentweibo = 2130837835;
		/** R.drawable: logo_tumblr */
		public static final int logo_tumblr = 2130837836;
		/** R.drawable: logo_twitter */
		public static final int logo_twitter = 2130837837;
		/** R.drawable: logo_vkontakte */
		public static final int logo_vkontakte = 2130837838;
		/** R.drawable: logo_wechat */
		public static final int logo_wechat = 2130837839;
		/** R.drawable: logo_wechatfavorite */
		public static final int logo_wechatfavorite = 2130837840;
		/** R.drawable: logo_wechatmoments */
		public static final int logo_wechatmoments = 2130837841;
		/** R.drawable: logo_whatsapp */
		public static final int logo_whatsapp = 2130837842;
		/** R.drawable: logo_yixin */
		public static final int logo_yixin = 2130837843;
		/** R.drawable: logo_yixinmoments */
		public static final int logo_yixinmoments = 2130837844;
		/** R.drawable: logo_youdao */
		public static final int logo_youdao = 2130837845;
		/** R.drawable: m60 */
		public static final int m60 = 2130837846;
		/** R.drawable: m60_cardreader */
		public static final int m60_cardreader = 2130837847;
		/** R.drawable: m60_connect */
		public static final int m60_connect = 2130837848;
		/** R.drawable: m60_network */
		public static final int m60_network = 2130837849;
		/** R.drawable: m60_select */
		public static final int m60_select = 2130837850;
		/** R.drawable: m60b */
		public static final int m60b = 2130837851;
		/** R.drawable: m60b_cardreader */
		public static final int m60b_cardreader = 2130837852;
		/** R.drawable: m60b_connect */
		public static final int m60b_connect = 2130837853;
		/** R.drawable: m60b_network */
		public static final int m60b_network = 2130837854;
		/** R.drawable: m60b_pin */
		public static final int m60b_pin = 2130837855;
		/** R.drawable: m60b_search */
		public static final int m60b_search = 2130837856;
		/** R.drawable: m60b_select */
		public static final int m60b_select = 2130837857;
		/** R.drawable: me11 */
		public static final int me11 = 2130837858;
		/** R.drawable: me11_cardreader */
		public static final int me11_cardreader = 2130837859;
		/** R.drawable: me11_connect */
		public static final int me11_connect = 2130837860;
		/** R.drawable: me11_network */
		public static final int me11_network = 2130837861;
		/** R.drawable: me11_select */
		public static final int me11_select = 2130837862;
		/** R.drawable: me30 */
		public static final int me30 = 2130837863;
		/** R.drawable: me30_cardreader */
		public static final int me30_cardreader = 2130837864;
		/** R.drawable: me30_connect */
		public static final int me30_connect = 2130837865;
		/** R.drawable: me30_network */
		public static final int me30_network = 2130837866;
		/** R.drawable: me30_pin */
		public static final int me30_pin = 2130837867;
		/** R.drawable: me30_search */
		public static final int me30_search = 2130837868;
		/** R.drawable: me30_select */
		public static final int me30_select = 2130837869;
		/** R.drawable: more_normal */
		public static final int more_normal = 2130837870;
		/** R.drawable: more_pressed */
		public static final int more_pressed = 2130837871;
		/** R.drawable: no_data */
		public static final int no_data = 2130837872;
		/** R.drawable: nopressed_bg */
		public static final int nopressed_bg = 2130838068;
		/** R.drawable: onlinepay */
		public static final int onlinepay = 2130837873;
		/** R.drawable: p27 */
		public static final int p27 = 2130837874;
		/** R.drawable: p27_cardreader */
		public static final int p27_cardreader = 2130837875;
		/** R.drawable: p27_connect */
		public static final int p27_connect = 2130837876;
		/** R.drawable: p27_network */
		public static final int p27_network = 2130837877;
		/** R.drawable: p27_pin */
		public static final int p27_pin = 2130837878;
		/** R.drawable: p27_search */
		public static final int p27_search = 2130837879;
		/** R.drawable: p27_select */
		public static final int p27_select = 2130837880;
		/** R.drawable: people */
		public static final int people = 2130837881;
		/** R.drawable: person_normal */
		public static final int person_normal = 2130837882;
		/** R.drawable: person_pressed */
		public static final int person_pressed = 2130837883;
		/** R.drawable: pin */
		public static final int pin = 2130837884;
		/** R.drawable: pressed_bg */
		public static final int pressed_bg = 2130838067;
		/** R.drawable: progress */
		public static final int progress = 2130837885;
		/** R.drawable: pull_icon_big */
		public static final int pull_icon_big = 2130837886;
		/** R.drawable: pullup_icon_big */
		public static final int pullup_icon_big = 2130837887;
		/** R.drawable: radio_common_selector */
		public static final int radio_common_selector = 2130837888;
		/** R.drawable: radiobtn_bg_click */
		public static final int radiobtn_bg_click = 2130837889;
		/** R.drawable: radiobtn_bg_default */
		public static final int radiobtn_bg_default = 2130837890;
		/** R.drawable: radius_selector */
		public static final int radius_selector = 2130837891;
		/** R.drawable: refresh_failed */
		public static final int refresh_failed = 2130837892;
		/** R.drawable: refresh_succeed */
		public static final int refresh_succeed = 2130837893;
		/** R.drawable: refreshing */
		public static final int refreshing = 2130837894;
		/** R.drawable: richpush_btn_selector */
		public static final int richpush_btn_selector = 2130837895;
		/** R.drawable: right_arrow */
		public static final int right_arrow = 2130837896;
		/** R.drawable: right_arrow_normal */
		public static final int right_arrow_normal = 2130837897;
		/** R.drawable: right_arrow_pressed */
		public static final int right_arrow_pressed = 2130837898;
		/** R.drawable: scrollbar_handle_vertical */
		public static final int scrollbar_handle_vertical = 2130837899;
		/** R.drawable: search_normal */
		public static final int search_normal = 2130837900;
		/** R.drawable: search_pressed */
		public static final int search_pressed = 2130837901;
		/** R.drawable: security_change_pay_pwd */
		public static final int security_change_pay_pwd = 2130837902;
		/** R.drawable: security_change_pwd */
		public static final int security_change_pwd = 2130837903;
		/** R.drawable: security_lock_pattern */
		public static final int security_lock_pattern = 2130837904;
		/** R.drawable: select_pay_type_bt */
		public static final int select_pay_type_bt = 2130837905;
		/** R.drawable: select_pay_type_bt1 */
		public static final int select_pay_type_bt1 = 2130837906;
		/** R.drawable: selected_btn */
		public static final int selected_btn = 2130837907;
		/** R.drawable: selected_btn_selector */
		public static final int selected_btn_selector = 2130837908;
		/** R.drawable: selected_pressed_btn */
		public static final int selected_pressed_btn = 2130837909;
		/** R.drawable: shop_pic_default */
		public static final int shop_pic_default = 2130837910;
		/** R.drawable: shop_small_pic_default */
		public static final int shop_small_pic_default = 2130837911;
		/** R.drawable: skin_color_button */
		public static final int skin_color_button = 2130837912;
		/** R.drawable: skyblue_actionbar_back_btn */
		public static final int skyblue_actionbar_back_btn = 2130837913;
		/** R.drawable: skyblue_actionbar_ok_btn */
		public static final int skyblue_actionbar_ok_btn = 2130837914;
		/** R.drawable: skyblue_editpage_bg */
		public static final int skyblue_editpage_bg = 2130837915;
		/** R.drawable: skyblue_editpage_close */
		public static final int skyblue_editpage_close = 2130837916;
		/** R.drawable: skyblue_editpage_divider */
		public static final int skyblue_editpage_divider = 2130837917;
		/** R.drawable: skyblue_editpage_image_bg */
		public static final int skyblue_editpage_image_bg = 2130837918;
		/** R.drawable: skyblue_editpage_image_remove */
		public static final int skyblue_editpage_image_remove = 2130837919;
		/** R.drawable: skyblue_logo_alipayshare */
		public static final int skyblue_logo_alipayshare = 2130837920;
		/** R.drawable: skyblue_logo_alipayshare_checked */
		public static final int skyblue_logo_alipayshare_checked = 2130837921;
		/** R.drawable: skyblue_logo_baidutieba */
		public static final int skyblue_logo_baidutieba = 2130837922;
		/** R.drawable: skyblue_logo_baidutieba_checked */
		public static final int skyblue_logo_baidutieba_checked = 2130837923;
		/** R.drawable: skyblue_logo_bluetooth */
		public static final int skyblue_logo_bluetooth = 2130837924;
		/** R.drawable: skyblue_logo_bluetooth_checked */
		public static final int skyblue_logo_bluetooth_checked = 2130837925;
		/** R.drawable: skyblue_logo_douban */
		public static final int skyblue_logo_douban = 2130837926;
		/** R.drawable: skyblue_logo_douban_checked */
		public static final int skyblue_logo_douban_checked = 2130837927;
		/** R.drawable: skyblue_logo_dropbox */
		public static final int skyblue_logo_dropbox = 2130837928;
		/** R.drawable: skyblue_logo_dropbox_checked */
		public static final int skyblue_logo_dropbox_checked = 2130837929;
		/** R.drawable: skyblue_logo_email */
		public static final int skyblue_logo_email = 2130837930;
		/** R.drawable: skyblue_logo_email_checked */
		public static final int skyblue_logo_email_checked = 2130837931;
		/** R.drawable: skyblue_logo_evernote */
		public static final int skyblue_logo_evernote = 2130837932;
		/** R.drawable: skyblue_logo_evernote_checked */
		public static final int skyblue_logo_evernote_checked = 2130837933;
		/** R.drawable: skyblue_logo_facebook */
		public static final int skyblue_logo_facebook = 2130837934;
		/** R.drawable: skyblue_logo_facebook_checked */
		public static final int skyblue_logo_facebook_checked = 2130837935;
		/** R.drawable: skyblue_logo_facebookmessenger */
		public static final int skyblue_logo_facebookmessenger = 2130837936;
		/** R.drawable: skyblue_logo_facebookmessenger_checked */
		public static final int skyblue_logo_facebookmessenger_checked = 2130837937;
		/** R.drawable: skyblue_logo_flickr */
		public static final int skyblue_logo_flickr = 2130837938;
		/** R.drawable: skyblue_logo_flickr_checked */
		public static final int skyblue_logo_flickr_checked = 2130837939;
		/** R.drawable: skyblue_logo_foursquare */
		public static final int skyblue_logo_foursquare = 2130837940;
		/** R.drawable: skyblue_logo_foursquare_checked */
		public static final int skyblue_logo_foursquare_checked = 2130837941;
		/** R.drawable: skyblue_logo_googleplus */
		public static final int skyblue_logo_googleplus = 2130837942;
		/** R.drawable: skyblue_logo_googleplus_checked */
		public static final int skyblue_logo_googleplus_checked = 2130837943;
		/** R.drawable: skyblue_logo_instagram */
		public static final int skyblue_logo_instagram = 2130837944;
		/** R.drawable: skyblue_logo_instagram_checked */
		public static final int skyblue_logo_instagram_checked = 2130837945;
		/** R.drawable: skyblue_logo_instapaper */
		public static final int skyblue_logo_instapaper = 2130837946;
		/** R.drawable: skyblue_logo_instapaper_checked */
		public static final int skyblue_logo_instapaper_checked = 2130837947;
		/** R.drawable: skyblue_logo_kaixin */
		public static final int skyblue_logo_kaixin = 2130837948;
		/** R.drawable: skyblue_logo_kaixin_checked */
		public static final int skyblue_logo_kaixin_checked = 2130837949;
		/** R.drawable: skyblue_logo_kakaostory */
		public static final int skyblue_logo_kakaostory = 2130837950;
		/** R.drawable: skyblue_logo_kakaostory_checked */
		public static final int skyblue_logo_kakaostory_checked = 2130837951;
		/** R.drawable: skyblue_logo_kakaotalk */
		public static final int skyblue_logo_kakaotalk = 2130837952;
		/** R.drawable: skyblue_logo_kakaotalk_checked */
		public static final int skyblue_logo_kakaotalk_checked = 2130837953;
		/** R.drawable: skyblue_logo_laiwangmoments */
		public static final int skyblue_logo_laiwangmoments = 2130837954;
		/** R.drawable: skyblue_logo_laiwangmoments_checked */
		public static final int skyblue_logo_laiwangmoments_checked = 2130837955;
		/** R.drawable: skyblue_logo_line */
		public static final int skyblue_logo_line = 2130837956;
		/** R.drawable: skyblue_logo_line_checked */
		public static final int skyblue_logo_line_checked = 2130837957;
		/** R.drawable: skyblue_logo_linkedin */
		public static final int skyblue_logo_linkedin = 2130837958;
		/** R.drawable: skyblue_logo_linkedin_checked */
		public static final int skyblue_logo_linkedin_checked = 2130837959;
		/** R.drawable: skyblue_logo_mingdao */
		public static final int skyblue_logo_mingdao = 2130837960;
		/** R.drawable: skyblue_logo_mingdao_checked */
		public static final int skyblue_logo_mingdao_checked = 2130837961;
		/** R.drawable: skyblue_logo_neteasemicroblog */
		public static final int skyblue_logo_neteasemicroblog = 2130837962;
		/** R.drawable: skyblue_logo_neteasemicroblog_checked */
		public static final int skyblue_logo_neteasemicroblog_checked = 2130837963;
		/** R.drawable: skyblue_logo_pinterest */
		public static final int skyblue_logo_pinterest = 2130837964;
		/** R.drawable: skyblue_logo_pinterest_checked */
		public static final int skyblue_logo_pinterest_checked = 2130837965;
		/** R.drawable: skyblue_logo_pocket */
		public static final int skyblue_logo_pocket = 2130837966;
		/** R.drawable: skyblue_logo_pocket_checked */
		public static final int skyblue_logo_pocket_checked = 2130837967;
		/** R.drawable: skyblue_logo_qq */
		public static final int skyblue_logo_qq = 2130837968;
		/** R.drawable: skyblue_logo_qq_checked */
		public static final int skyblue_logo_qq_checked = 2130837969;
		/** R.drawable: skyblue_logo_qzone */
		public static final int skyblue_logo_qzone = 2130837970;
		/** R.drawable: skyblue_logo_qzone_checked */
		public static final int skyblue_logo_qzone_checked = 2130837971;
		/** R.drawable: skyblue_logo_renren */
		public static final int skyblue_logo_renren = 2130837972;
		/** R.drawable: skyblue_logo_renren_checked */
		public static final int skyblue_logo_renren_checked = 2130837973;
		/** R.drawable: skyblue_logo_shortmessage */
		public static final int skyblue_logo_shortmessage = 2130837974;
		/** R.drawable: skyblue_logo_shortmessage_checked */
		public static final int skyblue_logo_shortmessage_checked = 2130837975;
		/** R.drawable: skyblue_logo_sinaweibo */
		public static final int skyblue_logo_sinaweibo = 2130837976;
		/** R.drawable: skyblue_logo_sinaweibo_checked */
		public static final int skyblue_logo_sinaweibo_checked = 2130837977;
		/** R.drawable: skyblue_logo_sohumicroblog */
		public static final int skyblue_logo_sohumicroblog = 2130837978;
		/** R.drawable: skyblue_logo_sohumicroblog_checked */
		public static final int skyblue_logo_sohumicroblog_checked = 2130837979;
		/** R.drawable: skyblue_logo_sohusuishenkan */
		public static final int skyblue_logo_sohusuishenkan = 2130837980;
		/** R.drawable: skyblue_logo_sohusuishenkan_checked */
		public static final int skyblue_logo_sohusuishenkan_checked = 2130837981;
		/** R.drawable: skyblue_logo_tencentweibo */
		public static final int skyblue_logo_tencentweibo = 2130837982;
		/** R.drawable: skyblue_logo_tencentweibo_checked */
		public static final int skyblue_logo_tencentweibo_checked = 2130837983;
		/** R.drawable: skyblue_logo_tumblr */
		public static final int skyblue_logo_tumblr = 2130837984;
		/** R.drawable: skyblue_logo_tumblr_checked */
		public static final int skyblue_logo_tumblr_checked = 2130837985;
		/** R.drawable: skyblue_logo_twitter */
		public static final int skyblue_logo_twitter = 2130837986;
		/** R.drawable: skyblue_logo_twitter_checked */
		public static final int skyblue_logo_twitter_checked = 2130837987;
		/** R.drawable: skyblue_logo_vkontakte */
		public static final int skyblue_logo_vkontakte = 2130837988;
		/** R.drawable: skyblue_logo_vkontakte_checked */
		public static final int skyblue_logo_vkontakte_checked = 2130837989;
		/** R.drawable: skyblue_logo_wechat */
		public static final int skyblue_logo_wechat = 2130837990;
		/** R.drawable: skyblue_logo_wechat_checked */
		public static final int skyblue_logo_wechat_checked = 2130837991;
		/** R.drawable: skyblue_logo_wechatfavorite */
		public static final int skyblue_logo_wechatfavorite = 2130837992;
		/** R.drawable: skyblue_logo_wechatfavorite_checked */
		public static final int skyblue_logo_wechatfavorite_checked = 2130837993;
		/** R.drawable: skyblue_logo_wechatmoments */
		public static final int skyblue_logo_wechatmoments = 2130837994;
		/** R.drawable: skyblue_logo_wechatmoments_checked */
		public static final int skyblue_logo_wechatmoments_checked = 2130837995;
		/** R.drawable: skyblue_logo_whatsapp */
		public static final int skyblue_logo_whatsapp = 2130837996;
		/** R.drawable: skyblue_logo_whatsapp_checked */
		public static final int skyblue_logo_whatsapp_checked = 2130837997;
		/** R.drawable: skyblue_logo_yixin */
		public static final int skyblue_logo_yixin = 2130837998;
		/** R.drawable: skyblue_logo_yixin_checked */
		public static final int skyblue_logo_yixin_checked = 2130837999;
		/** R.drawable: skyblue_logo_yixinmoments */
		public static final int skyblue_logo_yixinmoments = 2130838000;
		/** R.drawable: skyblue_logo_yixinmoments_checked */
		public static final int skyblue_logo_yixinmoments_checked = 2130838001;
		/** R.drawable: skyblue_logo_youdao */
		public static final int skyblue_logo_youdao = 2130838002;
		/** R.drawable: skyblue_logo_youdao_checked */
		public static final int skyblue_logo_youdao_checked = 2130838003;
		/** R.drawable: skyblue_platform_checked */
		public static final int skyblue_platform_checked = 2130838004;
		/** R.drawable: skyblue_platform_checked_disabled */
		public static final int skyblue_platform_checked_disabled = 2130838005;
		/** R.drawable: skyblue_platform_list_item */
		public static final int skyblue_platform_list_item = 2130838006;
		/** R.drawable: skyblue_platform_list_item_selected */
		public static final int skyblue_platform_list_item_selected = 2130838007;
		/** R.drawable: skyblue_platform_list_selector */
		public static final int skyblue_platform_list_selector = 2130838008;
		/** R.drawable: slip_ball */
		public static final int slip_ball = 2130838009;
		/** R.drawable: slip_left */
		public static final int slip_left = 2130838010;
		/** R.drawable: slip_right */
		public static final int slip_right = 2130838011;
		/** R.drawable: splash_center_logo */
		public static final int splash_center_logo = 2130838012;
		/** R.drawable: ssdk_auth_title_back */
		public static final int ssdk_auth_title_back = 2130838013;
		/** R.drawable: ssdk_back_arr */
		public static final int ssdk_back_arr = 2130838014;
		/** R.drawable: ssdk_logo */
		public static final int ssdk_logo = 2130838015;
		/** R.drawable: ssdk_oks_ptr_ptr */
		public static final int ssdk_oks_ptr_ptr = 2130838016;
		/** R.drawable: ssdk_oks_shake_to_share_back */
		public static final int ssdk_oks_shake_to_share_back = 2130838017;
		/** R.drawable: ssdk_oks_yaoyiyao */
		public static final int ssdk_oks_yaoyiyao = 2130838018;
		/** R.drawable: ssdk_recomm_back */
		public static final int ssdk_recomm_back = 2130838019;
		/** R.drawable: ssdk_recomm_btn_bg */
		public static final int ssdk_recomm_btn_bg = 2130838020;
		/** R.drawable: ssdk_recomm_def_ad_image */
		public static final int ssdk_recomm_def_ad_image = 2130838021;
		/** R.drawable: ssdk_recomm_def_app_image */
		public static final int ssdk_recomm_def_app_image = 2130838022;
		/** R.drawable: ssdk_recomm_def_app_logo */
		public static final int ssdk_recomm_def_app_logo = 2130838023;
		/** R.drawable: ssdk_recomm_def_avatar */
		public static final int ssdk_recomm_def_avatar = 2130838024;
		/** R.drawable: ssdk_recomm_def_plat_logo */
		public static final int ssdk_recomm_def_plat_logo = 2130838025;
		/** R.drawable: ssdk_recomm_download_app */
		public static final int ssdk_recomm_download_app = 2130838026;
		/** R.drawable: ssdk_recomm_friends_share_msg */
		public static final int ssdk_recomm_friends_share_msg = 2130838027;
		/** R.drawable: ssdk_recomm_list_item_back */
		public static final int ssdk_recomm_list_item_back = 2130838028;
		/** R.drawable: ssdk_recomm_list_item_back_bottom */
		public static final int ssdk_recomm_list_item_back_bottom = 2130838029;
		/** R.drawable: ssdk_recomm_list_item_back_top */
		public static final int ssdk_recomm_list_item_back_top = 2130838030;
		/** R.drawable: ssdk_recomm_list_item_mask */
		public static final int ssdk_recomm_list_item_mask = 2130838031;
		/** R.drawable: ssdk_recomm_plats_less */
		public static final int ssdk_recomm_plats_less = 2130838032;
		/** R.drawable: ssdk_recomm_plats_more */
		public static final int ssdk_recomm_plats_more = 2130838033;
		/** R.drawable: ssdk_recomm_result_back */
		public static final int ssdk_recomm_result_back = 2130838034;
		/** R.drawable: ssdk_recomm_share_fail_cn */
		public static final int ssdk_recomm_share_fail_cn = 2130838035;
		/** R.drawable: ssdk_recomm_share_fail_en */
		public static final int ssdk_recomm_share_fail_en = 2130838036;
		/** R.drawable: ssdk_recomm_share_success_cn */
		public static final int ssdk_recomm_share_success_cn = 2130838037;
		/** R.drawable: ssdk_recomm_share_success_en */
		public static final int ssdk_recomm_share_success_en = 2130838038;
		/** R.drawable: ssdk_recomm_title_back */
		public static final int ssdk_recomm_title_back = 2130838039;
		/** R.drawable: ssdk_title_div */
		public static final int ssdk_title_div = 2130838040;
		/** R.drawable: success */
		public static final int success = 2130838041;
		/** R.drawable: t0_tip */
		public static final int t0_tip = 2130838042;
		/** R.drawable: tabline */
		public static final int tabline = 2130838043;
		/** R.drawable: text_bg */
		public static final int text_bg = 2130838044;
		/** R.drawable: title_back */
		public static final int title_back = 2130838045;
		/** R.drawable: title_shadow */
		public static final int title_shadow = 2130838046;
		/** R.drawable: today_up */
		public static final int today_up = 2130838047;
		/** R.drawable: topbg */
		public static final int topbg = 2130838048;
		/** R.drawable: trans */
		public static final int trans = 2130838071;
		/** R.drawable: trantxtbg */
		public static final int trantxtbg = 2130838049;
		/** R.drawable: upgrade */
		public static final int upgrade = 2130838050;
		/** R.drawable: uploads_photo */
		public static final int uploads_photo = 2130838051;
		/** R.drawable: userinfo_accountsaveicon */
		public static final int userinfo_accountsaveicon = 2130838052;
		/** R.drawable: userinfo_devicemanagericon */
		public static final int userinfo_devicemanagericon = 2130838053;
		/** R.drawable: userinfo_deviceselectincon */
		public static final int userinfo_deviceselectincon = 2130838054;
		/** R.drawable: userinfo_othericon */
		public static final int userinfo_othericon = 2130838055;
		/** R.drawable: userinfo_share */
		public static final int userinfo_share = 2130838056;
		/** R.drawable: userinfo_signin */
		public static final int userinfo_signin = 2130838057;
		/** R.drawable: userinfo_t0 */
		public static final int userinfo_t0 = 2130838058;
		/** R.drawable: userinfo_transdetail */
		public static final int userinfo_transdetail = 2130838059;
		/** R.drawable: userinfo_wallet */
		public static final int userinfo_wallet = 2130838060;
		/** R.drawable: wheel_bg */
		public static final int wheel_bg = 2130838061;
		/** R.drawable: wheel_val */
		public static final int wheel_val = 2130838062;
		/** R.drawable: window_radius_selector */
		public static final int window_radius_selector = 2130838063;
		/** R.drawable: withdraw_tip */
		public static final int withdraw_tip = 2130838064;
	}

	/**
	 * 尺寸
	 *
	 */
	public static final class DimenRes {
		/** R.dimen: content_padding */
		public static final int content_padding = 2131361794;
		/** R.dimen: copy_right_text_size */
		public static final int copy_right_text_size = 2131361806;
		/** R.dimen: footer_height */
		public static final int footer_height = 2131361793;
		/** R.dimen: header_height */
		public static final int header_height = 2131361792;
		/** R.dimen: input_button_width */
		public static final int input_button_width = 2131361822;
		/** R.dimen: input_label_width */
		public static final int input_label_width = 2131361821;
		/** R.dimen: input_margin_10dp */
		public static final int input_margin_10dp = 2131361811;
		/** R.dimen: input_margin_15dp */
		public static final int input_margin_15dp = 2131361812;
		/** R.dimen: input_margin_20dp */
		public static final int input_margin_20dp = 2131361813;
		/** R.dimen: input_margin_30dp */
		public static final int input_margin_30dp = 2131361814;
		/** R.dimen: input_margin_40dp */
		public static final int input_margin_40dp = 2131361815;
		/** R.dimen: input_margin_50dp */
		public static final int input_margin_50dp = 2131361816;
		/** R.dimen: input_margin_5dp */
		public static final int input_margin_5dp = 2131361810;
		/** R.dimen: input_margin_60dp */
		public static final int input_margin_60dp = 2131361817;
		/** R.dimen: input_margin_70dp */
		public static final int input_margin_70dp = 2131361818;
		/** R.dimen: input_margin_80dp */
		public static final int input_margin_80dp = 2131361819;
		/** R.dimen: input_margin_90dp */
		public static final int input_margin_90dp = 2131361820;
		/** R.dimen: item_height */
		public static final int item_height = 2131361803;
		/** R.dimen: res_mec_item_padding */
		public static final int res_mec_item_padding = 2131361808;
		/** R.dimen: res_online_pay_padding */
		public static final int res_online_pay_padding = 2131361809;
		/** R.dimen: row_height */
		public static final int row_height = 2131361799;
		/** R.dimen: row_margin */
		public static final int row_margin = 2131361797;
		/** R.dimen: row_padding */
		public static final int row_padding = 2131361800;
		/** R.dimen: row_padding_left */
		public static final int row_padding_left = 2131361801;
		/** R.dimen: row_padding_right */
		public static final int row_padding_right = 2131361802;
		/** R.dimen: table_margin */
		public static final int table_margin = 2131361795;
		/** R.dimen: table_padding */
		public static final int table_padding = 2131361796;
		/** R.dimen: text_size_middle */
		public static final int text_size_middle = 2131361798;
		/** R.dimen: text_width */
		public static final int text_width = 2131361807;
		/** R.dimen: title_height */
		public static final int title_height = 2131361804;
		/** R.dimen: title_text_size */
		public static final int title_text_size = 2131361805;
	}

	/**
	 * 颜色值
	 *
	 */
	public static final class ColorRes {
		/** R.color: abc_list_bg */
		public static final int abc_list_bg = 2131099724;
		/** R.color: abc_text_color */
		public static final int abc_text_color = 2131099723;
		/** R.color: aliceblue */
		public static final int aliceblue = 2131099768;
		/** R.color: antiquewhite */
		public static final int antiquewhite = 2131099758;
		/** R.color: aqua */
		public static final int aqua = 2131099853;
		/** R.color: aquamarine */
		public static final int aquamarine = 2131099822;
		/** R.color: azure */
		public static final int azure = 2131099766;
		/** R.color: back_pay */
		public static final int back_pay = 2131099719;
		/** R.color: background */
		public static final int background = 2131099900;
		/** R.color: background_tab_pressed */
		public static final int background_tab_pressed = 2131099869;
		/** R.color: background_window */
		public static final int background_window = 2131099870;
		/** R.color: banner_bg */
		public static final int banner_bg = 2131099650;
		/** R.color: beige */
		public static final int beige = 2131099763;
		/** R.color: bisque */
		public static final int bisque = 2131099737;
		/** R.color: black */
		public static final int black = 2131099868;
		/** R.color: blanchedalmond */
		public static final int blanchedalmond = 2131099735;
		/** R.color: blue */
		public static final int blue = 2131099864;
		/** R.color: blueviolet */
		public static final int blueviolet = 2131099814;
		/** R.color: boxBg */
		public static final int boxBg = 2131099657;
		/** R.color: brown */
		public static final int brown = 2131099803;
		/** R.color: btn_calculator_down */
		public static final int btn_calculator_down = 2131099722;
		/** R.color: btn_calculator_up */
		public static final int btn_calculator_up = 2131099721;
		/** R.color: btn_color_blue */
		public static final int btn_color_blue = 2131099700;
		/** R.color: btn_login */
		public static final int btn_login = 2131099720;
		/** R.color: burlywood */
		public static final int burlywood = 2131099776;
		/** R.color: cadetblue */
		public static final int cadetblue = 2131099836;
		/** R.color: calc_amount_color */
		public static final int calc_amount_color = 2131099664;
		/** R.color: card_color */
		public static final int card_color = 2131099691;
		/** R.color: card_normal */
		public static final int card_normal = 2131099909;
		/** R.color: card_pressed */
		public static final int card_pressed = 2131099908;
		/** R.color: chartreuse */
		public static final int chartreuse = 2131099823;
		/** R.color: chocolate */
		public static final int chocolate = 2131099786;
		/** R.color: color_hei_8 */
		public static final int color_hei_8 = 2131099906;
		/** R.color: comm_1 */
		public static final int comm_1 = 2131099663;
		/** R.color: comm_2 */
		public static final int comm_2 = 2131099665;
		/** R.color: comm_3 */
		public static final int comm_3 = 2131099666;
		/** R.color: common_button_bg_color */
		public static final int common_button_bg_color = 2131099651;
		/** R.color: common_button_disabled_bg_color */
		public static final int common_button_disabled_bg_color = 2131099653;
		/** R.color: common_button_pressed_bg_color */
		public static final int common_button_pressed_bg_color = 2131099652;
		/** R.color: content_color */
		public static final int content_color = 2131099698;
		/** R.color: coral */
		public static final int coral = 2131099747;
		/** R.color: cornflowerblue */
		public static final int cornflowerblue = 2131099835;
		/** R.color: cornsilk */
		public static final int cornsilk = 2131099731;
		/** R.color: crimson */
		public static final int crimson = 2131099779;
		/** R.color: cyan */
		public static final int cyan = 2131099854;
		/** R.color: darkblue */
		public static final int darkblue = 2131099866;
		/** R.color: darkbule */
		public static final int darkbule = 2131099709;
		/** R.color: darkcyan */
		public static final int darkcyan = 2131099860;
		/** R.color: darkgoldenrod */
		public static final int darkgoldenrod = 2131099794;
		/** R.color: darkgray */
		public static final int darkgray = 2131099801;
		/** R.color: darkgray4map */
		public static final int darkgray4map = 2131099705;
		/** R.color: darkgreen */
		public static final int darkgreen = 2131099863;
		/** R.color: darkgrey */
		public static final int darkgrey = 2131099802;
		/** R.color: darkkhaki */
		public static final int darkkhaki = 2131099791;
		/** R.color: darkmagenta */
		public static final int darkmagenta = 2131099812;
		/** R.color: darkolivegreen */
		public static final int darkolivegreen = 2131099837;
		/** R.color: darkorange */
		public static final int darkorange = 2131099746;
		/** R.color: darkorchid */
		public static final int darkorchid = 2131099805;
		/** R.color: darkred */
		public static final int darkred = 2131099813;
		/** R.color: darksalmon */
		public static final int darksalmon = 2131099773;
		/** R.color: darkseagreen */
		public static final int darkseagreen = 2131099810;
		/** R.color: darkslateblue */
		public static final int darkslateblue = 2131099840;
		/** R.color: darkslategray */
		public static final int darkslategray = 2131099846;
		/** R.color: darkslategrey */
		public static final int darkslategrey = 2131099847;
		/** R.color: darkturquoise */
		public static final int darkturquoise = 2131099858;
		/** R.color: darkviolet */
		public static final int darkviolet = 2131099807;
		/** R.color: deeppink */
		public static final int deeppink = 2131099751;
		/** R.color: deepskyblue */
		public static final int deepskyblue = 2131099859;
		/** R.color: device_line */
		public static final int device_line = 2131099672;
		/** R.color: dialog_backgroud_full */
		public static final int dialog_backgroud_full = 2131099654;
		/** R.color: dialog_divider */
		public static final int dialog_divider = 2131099896;
		/** R.color: dialog_listitem_press */
		public static final int dialog_listitem_press = 2131099897;
		/** R.color: dialog_title_text_color */
		public static final int dialog_title_text_color = 2131099694;
		/** R.color: dimgray */
		public static final int dimgray = 2131099832;
		/** R.color: dimgrey */
		public static final int dimgrey = 2131099833;
		/** R.color: dodgerblue */
		public static final int dodgerblue = 2131099851;
		/** R.color: drawpwsuccesscolor */
		public static final int drawpwsuccesscolor = 2131099655;
		/** R.color: ele_sign_mian */
		public static final int ele_sign_mian = 2131099688;
		/** R.color: et_backgroud_gray */
		public static final int et_backgroud_gray = 2131099713;
		/** R.color: fbutton_color_alizarin */
		public static final int fbutton_color_alizarin = 2131099889;
		/** R.color: fbutton_color_amethyst */
		public static final int fbutton_color_amethyst = 2131099881;
		/** R.color: fbutton_color_asbestos */
		public static final int fbutton_color_asbestos = 2131099894;
		/** R.color: fbutton_color_belize_hole */
		public static final int fbutton_color_belize_hole = 2131099880;
		/** R.color: fbutton_color_carrot */
		public static final int fbutton_color_carrot = 2131099887;
		/** R.color: fbutton_color_clouds */
		public static final int fbutton_color_clouds = 2131099891;
		/** R.color: fbutton_color_concrete */
		public static final int fbutton_color_concrete = 2131099893;
		/** R.color: fbutton_color_emerald */
		public static final int fbutton_color_emerald = 2131099877;
		/** R.color: fbutton_color_green_sea */
		public static final int fbutton_color_green_sea = 2131099876;
		/** R.color: fbutton_color_midnight_blue */
		public static final int fbutton_color_midnight_blue = 2131099884;
		/** R.color: fbutton_color_nephritis */
		public static final int fbutton_color_nephritis = 2131099878;
		/** R.color: fbutton_color_orange */
		public static final int fbutton_color_orange = 2131099886;
		/** R.color: fbutton_color_peter_river */
		public static final int fbutton_color_peter_river = 2131099879;
		/** R.color: fbutton_color_pomegranate */
		public static final int fbutton_color_pomegranate = 2131099890;
		/** R.color: fbutton_color_pumpkin */
		public static final int fbutton_color_pumpkin = 2131099888;
		/** R.color: fbutton_color_silver */
		public static final int fbutton_color_silver = 2131099892;
		/** R.color: fbutton_color_sun_flower */
		public static final int fbutton_color_sun_flower = 2131099885;
		/** R.color: fbutton_color_transparent */
		public static final int fbutton_color_transparent = 2131099895;
		/** R.color: fbutton_color_turquoise */
		public static final int fbutton_color_turquoise = 2131099875;
		/** R.color: fbutton_color_wet_asphalt */
		public static final int fbutton_color_wet_asphalt = 2131099883;
		/** R.color: fbutton_color_wisteria */
		public static final int fbutton_color_wisteria = 2131099882;
		/** R.color: fbutton_default_color */
		public static final int fbutton_default_color = 2131099873;
		/** R.color: fbutton_default_shadow_color */
		public static final int fbutton_default_shadow_color = 2131099874;
		/** R.color: fi_department_item_bg */
		public static final int fi_department_item_bg = 2131099715;
		/** R.color: firebrick */
		public static final int firebrick = 2131099795;
		/** R.color: floralwhite */
		public static final int floralwhite = 2131099729;
		/** R.color: forestgreen */
		public static final int forestgreen = 2131099849;
		/** R.color: fuchsia */
		public static final int fuchsia = 2131099752;
		/** R.color: gainsboro */
		public static final int gainsboro = 2131099778;
		/** R.color: gesture_background */
		public static final int gesture_background = 2131099905;
		/** R.color: ghostwhite */
		public static final int ghostwhite = 2131099760;
		/** R.color: gold */
		public static final int gold = 2131099741;
		/** R.color: goldenrod */
		public static final int goldenrod = 2131099781;
		/** R.color: gray */
		public static final int gray = 2131099817;
		/** R.color: green */
		public static final int green = 2131099862;
		/** R.color: greenyellow */
		public static final int greenyellow = 2131099799;
		/** R.color: grey */
		public static final int grey = 2131099818;
		/** R.color: holo_blue */
		public static final int holo_blue = 2131099667;
		/** R.color: honeydew */
		public static final int honeydew = 2131099767;
		/** R.color: hotpink */
		public static final int hotpink = 2131099748;
		/** R.color: ic_help */
		public static final int ic_help = 2131099673;
		/** R.color: icon_text_color */
		public static final int icon_text_color = 2131099697;
		/** R.color: indianred */
		public static final int indianred = 2131099788;
		/** R.color: indigo */
		public static final int indigo = 2131099838;
		/** R.color: item_area_text */
		public static final int item_area_text = 2131099912;
		/** R.color: item_color */
		public static final int item_color = 2131099669;
		/** R.color: item_first_color */
		public static final int item_first_color = 2131099670;
		/** R.color: ivory */
		public static final int ivory = 2131099725;
		/** R.color: jisuanqi_btn_text_color */
		public static final int jisuanqi_btn_text_color = 2131099690;
		/** R.color: jsq_xianshiping_bg */
		public static final int jsq_xianshiping_bg = 2131099662;
		/** R.color: kcbackground */
		public static final int kcbackground = 2131099716;
		/** R.color: kcevenCell */
		public static final int kcevenCell = 2131099717;
		/** R.color: kcoddCell */
		public static final int kcoddCell = 2131099718;
		/** R.color: khaki */
		public static final int khaki = 2131099769;
		/** R.color: lavender */
		public static final int lavender = 2131099774;
		/** R.color: lavenderblush */
		public static final int lavenderblush = 2131099733;
		/** R.color: lawngreen */
		public static final int lawngreen = 2131099824;
		/** R.color: lemonchiffon */
		public static final int lemonchiffon = 2131099730;
		/** R.color: light_cyan */
		public static final int light_cyan = 2131099714;
		/** R.color: light_white */
		public static final int light_white = 2131099902;
		/** R.color: lightblue */
		public static final int lightblue = 2131099800;
		/** R.color: lightcoral */
		public static final int lightcoral = 2131099770;
		/** R.color: lightcyan */
		public static final int lightcyan = 2131099775;
		/** R.color: lightgoldenrodyellow */
		public static final int lightgoldenrodyellow = 2131099756;
		/** R.color: lightgray */
		public static final int lightgray = 2131099784;
		/** R.color: lightgray4map */
		public static final int lightgray4map = 2131099704;
		/** R.color: lightgreen */
		public static final int lightgreen = 2131099809;
		/** R.color: lightpink */
		public static final int lightpink = 2131099743;
		/** R.color: lightsalmon */
		public static final int lightsalmon = 2131099745;
		/** R.color: lightseagreen */
		public static final int lightseagreen = 2131099850;
		/** R.color: lightskyblue */
		public static final int lightskyblue = 2131099815;
		/** R.color: lightslategray */
		public static final int lightslategray = 2131099826;
		/** R.color: lightslategrey */
		public static final int lightslategrey = 2131099827;
		/** R.color: lightsteelblue */
		public static final int lightsteelblue = 2131099797;
		/** R.color: lightwhite */
		public static final int lightwhite = 2131099708;
		/** R.color: lightyellow */
		public static final int lightyellow = 2131099726;
		/** R.color: lime */
		public static final int lime = 2131099856;
		/** R.color: limegreen */
		public static final int limegreen = 2131099845;
		/** R.color: linen */
		public static final int linen = 2131099757;
		/** R.color: list_bg */
		public static final int list_bg = 2131099660;
		/** R.color: list_divider */
		public static final int list_divider = 2131099661;
		/** R.color: list_sel_bg */
		public static final int list_sel_bg = 2131099671;
		/** R.color: listblue */
		public static final int listblue = 2131099710;
		/** R.color: listnull */
		public static final int listnull = 2131099872;
		/** R.color: listred */
		public static final int listred = 2131099711;
		/** R.color: login_forget_pwd */
		public static final int login_forget_pwd = 2131099695;
		/** R.color: lowblue */
		public static final int lowblue = 2131099701;
		/** R.color: magenta */
		public static final int magenta = 2131099753;
		/** R.color: main_bottom_h_line */
		public static final int main_bottom_h_line = 2131099677;
		/** R.color: main_color */
		public static final int main_color = 2131099898;
		/** R.color: main_fu_kuan_total_color */
		public static final int main_fu_kuan_total_color = 2131099680;
		/** R.color: main_icon_press */
		public static final int main_icon_press = 2131099675;
		/** R.color: main_me_line_color */
		public static final int main_me_line_color = 2131099682;
		/** R.color: main_shou_fu_kuan_color */
		public static final int main_shou_fu_kuan_color = 2131099678;
		/** R.color: main_shou_kuan_total_color */
		public static final int main_shou_kuan_total_color = 2131099681;
		/** R.color: main_top_h_line */
		public static final int main_top_h_line = 2131099676;
		/** R.color: main_zb_screening_color */
		public static final int main_zb_screening_color = 2131099683;
		/** R.color: main_zb_screening_date_enable_false */
		public static final int main_zb_screening_date_enable_false = 2131099685;
		/** R.color: main_zb_screening_date_enable_true */
		public static final int main_zb_screening_date_enable_true = 2131099684;
		/** R.color: maroon */
		public static final int maroon = 2131099821;
		/** R.color: mediumaquamarine */
		public static final int mediumaquamarine = 2131099834;
		/** R.color: mediumblue */
		public static final int mediumblue = 2131099865;
		/** R.color: mediumorchid */
		public static final int mediumorchid = 2131099793;
		/** R.color: mediumpurple */
		public static final int mediumpurple = 2131099808;
		/** R.color: mediumseagreen */
		public static final int mediumseagreen = 2131099844;
		/** R.color: mediumslateblue */
		public static final int mediumslateblue = 2131099825;
		/** R.color: mediumspringgreen */
		public static final int mediumspringgreen = 2131099857;
		/** R.color: mediumturquoise */
		public static final int mediumturquoise = 2131099839;
		/** R.color: mediumvioletred */
		public static final int mediumvioletred = 2131099789;
		/** R.color: midnightblue */
		public static final int midnightblue = 2131099852;
		/** R.color: mintcream */
		public static final int mintcream = 2131099761;
		/** R.color: mistyrose */
		public static final int mistyrose = 2131099736;
		/** R.color: moccasin */
		public static final int moccasin = 2131099738;
		/** R.color: more_item_txt_color */
		public static final int more_item_txt_color = 2131099686;
		/** R.color: navajowhite */
		public static final int navajowhite = 2131099739;
		/** R.color: navy */
		public static final int navy = 2131099867;
		/** R.color: oldlace */
		public static final int oldlace = 2131099755;
		/** R.color: olive */
		public static final int olive = 2131099819;
		/** R.color: olivedrab */
		public static final int olivedrab = 2131099830;
		/** R.color: orange */
		public static final int orange = 2131099744;
		/** R.color: orangered */
		public static final int orangered = 2131099750;
		/** R.color: orchid */
		public static final int orchid = 2131099782;
		/** R.color: palegoldenrod */
		public static final int palegoldenrod = 2131099771;
		/** R.color: palegreen */
		public static final int palegreen = 2131099806;
		/** R.color: paleturquoise */
		public static final int paleturquoise = 2131099798;
		/** R.color: palevioletred */
		public static final int palevioletred = 2131099780;
		/** R.color: papayawhip */
		public static final int papayawhip = 2131099734;
		/** R.color: peachpuff */
		public static final int peachpuff = 2131099740;
		/** R.color: peru */
		public static final int peru = 2131099787;
		/** R.color: pink */
		public static final int pink = 2131099742;
		/** R.color: plum */
		public static final int plum = 2131099777;
		/** R.color: pos_color_select */
		public static final int pos_color_select = 2131099689;
		/** R.color: powderblue */
		public static final int powderblue = 2131099796;
		/** R.color: preset_button_background */
		public static final int preset_button_background = 2131099910;
		/** R.color: preset_button_background_selected */
		public static final int preset_button_background_selected = 2131099911;
		/** R.color: press_color */
		public static final int press_color = 2131099674;
		/** R.color: province_line_border */
		public static final int province_line_border = 2131099648;
		/** R.color: pure_white */
		public static final int pure_white = 2131099899;
		/** R.color: purple */
		public static final int purple = 2131099820;
		/** R.color: question_icon_text */
		public static final int question_icon_text = 2131099679;
		/** R.color: red */
		public static final int red = 2131099754;
		/** R.color: red2 */
		public static final int red2 = 2131099703;
		/** R.color: rosybrown */
		public static final int rosybrown = 2131099792;
		/** R.color: royalblue */
		public static final int royalblue = 2131099842;
		/** R.color: saddlebrown */
		public static final int saddlebrown = 2131099811;
		/** R.color: salmon */
		public static final int salmon = 2131099759;
		/** R.color: sandybrown */
		public static final int sandybrown = 2131099765;
		/** R.color: seagreen */
		public static final int seagreen = 2131099848;
		/** R.color: seashell */
		public static final int seashell = 2131099732;
		/** R.color: sienna */
		public static final int sienna = 2131099804;
		/** R.color: silver */
		public static final int silver = 2131099790;
		/** R.color: skyblue */
		public static final int skyblue = 2131099816;
		/** R.color: slateblue */
		public static final int slateblue = 2131099831;
		/** R.color: slategray */
		public static final int slategray = 2131099828;
		/** R.color: slategrey */
		public static final int slategrey = 2131099829;
		/** R.color: snow */
		public static final int snow = 2131099728;
		/** R.color: springgreen */
		public static final int springgreen = 2131099855;
		/** R.color: steelblue */
		public static final int steelblue = 2131099841;
		/** R.color: tab_main_color */
		public static final int tab_main_color = 2131099903;
		/** R.color: table_background */
		public static final int table_background = 2131099901;
		/** R.color: table_line_color */
		public static final int table_line_color = 2131099687;
		/** R.color: tan */
		public static final int tan = 2131099785;
		/** R.color: teal */
		public static final int teal = 2131099861;
		/** R.color: text_color */
		public static final int text_color = 2131099658;
		/** R.color: texttab */
		public static final int texttab = 2131099871;
		/** R.color: thistle */
		public static final int thistle = 2131099783;
		/** R.color: tite_bg */
		public static final int tite_bg = 2131099904;
		/** R.color: title_bg */
		public static final int title_bg = 2131099649;
		/** R.color: title_bg_color1 */
		public static final int title_bg_color1 = 2131099693;
		/** R.color: title_word_text */
		public static final int title_word_text = 2131099696;
		/** R.color: tomato */
		public static final int tomato = 2131099749;
		/** R.color: top_box */
		public static final int top_box = 2131099659;
		/** R.color: transparent */
		public static final int transparent = 2131099706;
		/** R.color: transparent50 */
		public static final int transparent50 = 2131099707;
		/** R.color: transparent_background */
		public static final int transparent_background = 2131099907;
		/** R.color: turquoise */
		public static final int turquoise = 2131099843;
		/** R.color: twittergray */
		public static final int twittergray = 2131099712;
		/** R.color: violet */
		public static final int violet = 2131099772;
		/** R.color: vipred */
		public static final int vipred = 2131099656;
		/** R.color: welcome_bg_color */
		public static final int welcome_bg_color = 2131099692;
		/** R.color: wheat */
		public static final int wheat = 2131099764;
		/** R.color: white */
		public static final int white = 2131099702;
		/** R.color: white_t */
		public static final int white_t = 2131099668;
		/** R.color: whitesmoke */
		public static final int whitesmoke = 2131099762;
		/** R.color: yellow */
		public static final int yellow = 2131099727;
		/** R.color: yellow_zhshyyuan */
		public static final int yellow_zhshyyuan = 2131099699;
	}

	/**
	 * 属性
	 *
	 */
	public static final class AttrRes {
		/** R.attr: angle */
		public static final int angle = 2130771985;
		/** R.attr: aspect */
		public static final int aspect = 2130771978;
		/** R.attr: auto_start */
		public static final int auto_start = 2130771979;
		/** R.attr: base_alpha */
		public static final int base_alpha = 2130771980;
		/** R.attr: card_image */
		public static final int card_image = 2130771972;
		/** R.attr: card_name */
		public static final int card_name = 2130771971;
		/** R.attr: dropoff */
		public static final int dropoff = 2130771986;
		/** R.attr: duration */
		public static final int duration = 2130771981;
		/** R.attr: fixed_height */
		public static final int fixed_height = 2130771988;
		/** R.attr: fixed_width */
		public static final int fixed_width = 2130771987;
		/** R.attr: freezesAnimation */
		public static final int freezesAnimation = 2130771970;
		/** R.attr: gifSource */
		public static final int gifSource = 2130771968;
		/** R.attr: gridColor */
		public static final int gridColor = 2130771997;
		/** R.attr: head_title */
		public static final int head_title = 2130771973;
		/** R.attr: intensity */
		public static final int intensity = 2130771989;
		/** R.attr: isOpaque */
		public static final int isOpaque = 2130771969;
		/** R.attr: lineColor */
		public static final int lineColor = 2130771996;
		/** R.attr: lineWidth */
		public static final int lineWidth = 2130771998;
		/** R.attr: passwordLength */
		public static final int passwordLength = 2130771999;
		/** R.attr: passwordTransformation */
		public static final int passwordTransformation = 2130772000;
		/** R.attr: passwordType */
		public static final int passwordType = 2130772001;
		/** R.attr: relative_height */
		public static final int relative_height = 2130771991;
		/** R.attr: relative_width */
		public static final int relative_width = 2130771990;
		/** R.attr: repeat_count */
		public static final int repeat_count = 2130771982;
		/** R.attr: repeat_delay */
		public static final int repeat_delay = 2130771983;
		/** R.attr: repeat_mode */
		public static final int repeat_mode = 2130771984;
		/** R.attr: right_button_image */
		public static final int right_button_image = 2130771975;
		/** R.attr: right_button_visible */
		public static final int right_button_visible = 2130771974;
		/** R.attr: right_link_text */
		public static final int right_link_text = 2130771977;
		/** R.attr: right_link_visible */
		public static final int right_link_visible = 2130771976;
		/** R.attr: shape */
		public static final int shape = 2130771992;
		/** R.attr: textColor */
		public static final int textColor = 2130771994;
		/** R.attr: textSize */
		public static final int textSize = 2130771995;
		/** R.attr: tilt */
		public static final int tilt = 2130771993;
	}

	/**
	 * 单样式
	 *
	 */
	public static final class StyleRes {
		/** R.style: AnimBottom */
		public static final int AnimBottom = 2131230736;
		/** R.style: AppBaseTheme */
		public static final int AppBaseTheme = 2131230720;
		/** R.style: AppTheme */
		public static final int AppTheme = 2131230721;
		/** R.style: AppTheme2 */
		public static final int AppTheme2 = 2131230722;
		/** R.style: AppTheme3 */
		public static final int AppTheme3 = 2131230723;
		/** R.style: Bind_Item_Text */
		public static final int Bind_Item_Text = 2131230746;
		/** R.style: Card_Item */
		public static final int Card_Item = 2131230745;
		/** R.style: CustomDialog */
		public static final int CustomDialog = 2131230734;
		/** R.style: Dialog */
		public static final int Dialog = 2131230733;
		/** R.style: GridPasswordView */
		public static final int GridPasswordView = 2131230756;
		/** R.style: GridPasswordView_Divider */
		public static final int GridPasswordView_Divider = 2131230759;
		/** R.style: GridPasswordView_EditText */
		public static final int GridPasswordView_EditText = 2131230758;
		/** R.style: GridPasswordView_TextView */
		public static final int GridPasswordView_TextView = 2131230757;
		/** R.style: Input_Item */
		public static final int Input_Item = 2131230747;
		/** R.style: MyDialogStyle */
		public static final int MyDialogStyle = 2131230735;
		/** R.style: MyDialogStyleBottom */
		public static final int MyDialogStyleBottom = 2131230744;
		/** R.style: Popup_Animation_Alpha */
		public static final int Popup_Animation_Alpha = 2131230742;
		/** R.style: Popup_Animation_DownScale */
		public static final int Popup_Animation_DownScale = 2131230737;
		/** R.style: Popup_Animation_DownUp */
		public static final int Popup_Animation_DownUp = 2131230739;
		/** R.style: Popup_Animation_PushDownUp */
		public static final int Popup_Animation_PushDownUp = 2131230738;
		/** R.style: Popup_Animation_ScaleScale */
		public static final int Popup_Animation_ScaleScale = 2131230741;
		/** R.style: Popup_Animation_UpDown */
		public static final int Popup_Animation_UpDown = 2131230740;
		/** R.style: Popup_Animation_SlideUp */
		public static final int Popup_Animation_SlideUp = 2131230743;
		/** R.style: button_normal_style */
		public static final int button_normal_style = 2131230748;
		/** R.style: input_normal_style */
		public static final int input_normal_style = 2131230749;
		/** R.style: activityAnimation */
		public static final int activityAnimation = 2131230724;
		/** R.style: activityAnimation2 */
		public static final int activityAnimation2 = 2131230725;
		/** R.style: activityAnimation3 */
		public static final int activityAnimation3 = 2131230726;
		/** R.style: text_18_ffffff */
		public static final int text_18_ffffff = 2131230727;
		/** R.style: text_16_666666 */
		public static final int text_16_666666 = 2131230728;
		/** R.style: sdw_white */
		public static final int sdw_white = 2131230729;
		/** R.style: sdw_79351b */
		public static final int sdw_79351b = 2131230730;
		/** R.style: text_15_ffffff_sdw */
		public static final int text_15_ffffff_sdw = 2131230731;
		/** R.style: text_15_666666_sdw */
		public static final int text_15_666666_sdw = 2131230732;
		/** R.style: selected_normal_style */
		public static final int selected_normal_style = 2131230750;
		/** R.style: transparent */
		public static final int transparent = 2131230751;
		/** R.style: thin_white */
		public static final int thin_white = 2131230752;
		/** R.style: thin_white_large */
		public static final int thin_white_large = 2131230753;
		/** R.style: thin_white_small */
		public static final int thin_white_small = 2131230754;
		/** R.style: thin_white_small_button */
		public static final int thin_white_small_button = 2131230755;
	}

	/**
	 * 字符串资源
	 *
	 */
	public static final class StringRes {
		/** R.string: adjust_tel */
		public static final int adjust_tel = 2131165296;
		/** R.string: alipay */
		public static final int alipay = 2131165282;
		/** R.string: alipay_client_inavailable */
		public static final int alipay_client_inavailable = 2131165234;
		/** R.string: app_name */
		public static final int app_name = 2131165184;
		/** R.string: baidutieba */
		public static final int baidutieba = 2131165279;
		/** R.string: baidutieba_client_inavailable */
		public static final int baidutieba_client_inavailable = 2131165232;
		/** R.string: banks */
		public static final int banks = 2131165315;
		/** R.string: banksbak */
		public static final int banksbak = 2131165316;
		/** R.string: bluetooth */
		public static final int bluetooth = 2131165269;
		/** R.string: cancel */
		public static final int cancel = 2131165186;
		/** R.string: citys */
		public static final int citys = 2131165317;
		/** R.string: close */
		public static final int close = 2131165321;
		/** R.string: company_copyright */
		public static final int company_copyright = 2131165293;
		/** R.string: company_name */
		public static final int company_name = 2131165291;
		/** R.string: company_short_name */
		public static final int company_short_name = 2131165290;
		/** R.string: copy_rights */
		public static final int copy_rights = 2131165292;
		/** R.string: default_organ_id */
		public static final int default_organ_id = 2131165301;
		/** R.string: douban */
		public static final int douban = 2131165250;
		/** R.string: dropbox */
		public static final int dropbox = 2131165260;
		/** R.string: email */
		public static final int email = 2131165245;
		/** R.string: evernote */
		public static final int evernote = 2131165252;
		/** R.string: facebook */
		public static final int facebook = 2131165241;
		/** R.string: facebookmessenger */
		public static final int facebookmessenger = 2131165278;
		/** R.string: finish */
		public static final int finish = 2131165187;
		/** R.string: flickr */
		public static final int flickr = 2131165258;
		/** R.string: foursquare */
		public static final int foursquare = 2131165255;
		/** R.string: google_plus_client_inavailable */
		public static final int google_plus_client_inavailable = 2131165223;
		/** R.string: googleplus */
		public static final int googleplus = 2131165254;
		/** R.string: hav_online_pay */
		public static final int hav_online_pay = 2131165299;
		/** R.string: instagram */
		public static final int instagram = 2131165262;
		/** R.string: instagram_client_inavailable */
		public static final int instagram_client_inavailable = 2131165226;
		/** R.string: instapager_email_or_password_incorrect */
		public static final int instapager_email_or_password_incorrect = 2131165277;
		/** R.string: instapager_login_html */
		public static final int instapager_login_html = 2131165185;
		/** R.string: instapaper */
		public static final int instapaper = 2131165272;
		/** R.string: instapaper_email */
		public static final int instapaper_email = 2131165273;
		/** R.string: instapaper_login */
		public static final int instapaper_login = 2131165275;
		/** R.string: instapaper_logining */
		public static final int instapaper_logining = 2131165276;
		/** R.string: instapaper_pwd */
		public static final int instapaper_pwd = 2131165274;
		/** R.string: is_master_app */
		public static final int is_master_app = 2131165298;
		/** R.string: kaixin */
		public static final int kaixin = 2131165244;
		/** R.string: kakaostory */
		public static final int kakaostory = 2131165267;
		/** R.string: kakaostory_client_inavailable */
		public static final int kakaostory_client_inavailable = 2131165230;
		/** R.string: kakaotalk */
		public static final int kakaotalk = 2131165266;
		/** R.string: kakaotalk_client_inavailable */
		public static final int kakaotalk_client_inavailable = 2131165229;
		/** R.string: laiwang */
		public static final int laiwang = 2131165280;
		/** R.string: laiwang_client_inavailable */
		public static final int laiwang_client_inavailable = 2131165233;
		/** R.string: laiwangmoments */
		public static final int laiwangmoments = 2131165281;
		/** R.string: line */
		public static final int line = 2131165268;
		/** R.string: line_client_inavailable */
		public static final int line_client_inavailable = 2131165228;
		/** R.string: linkedin */
		public static final int linkedin = 2131165253;
		/** R.string: list_friends */
		public static final int list_friends = 2131165195;
		/** R.string: load_fail */
		public static final int load_fail = 2131165330;
		/** R.string: load_succeed */
		public static final int load_succeed = 2131165329;
		/** R.string: loading */
		public static final int loading = 2131165328;
		/** R.string: lockscreen_access_pattern_cell_added */
		public static final int lockscreen_access_pattern_cell_added = 2131165333;
		/** R.string: lockscreen_access_pattern_cleared */
		public static final int lockscreen_access_pattern_cleared = 2131165332;
		/** R.string: lockscreen_access_pattern_detected */
		public static final int lockscreen_access_pattern_detected = 2131165334;
		/** R.string: lockscreen_access_pattern_start */
		public static final int lockscreen_access_pattern_start = 2131165331;
		/** R.string: mingdao */
		public static final int mingdao = 2131165265;
		/** R.string: mingdao_share_content */
		public static final int mingdao_share_content = 2131165286;
		/** R.string: multi_share */
		public static final int multi_share = 2131165191;
		/** R.string: neteasemicroblog */
		public static final int neteasemicroblog = 2131165249;
		/** R.string: offline_pay_max_amount */
		public static final int offline_pay_max_amount = 2131165307;
		/** R.string: offline_pay_min_amount */
		public static final int offline_pay_min_amount = 2131165306;
		/** R.string: offline_withdraw_max_amount */
		public static final int offline_withdraw_max_amount = 2131165309;
		/** R.string: offline_withdraw_max_amount_increase */
		public static final int offline_withdraw_max_amount_increase = 2131165310;
		/** R.string: offline_withdraw_min_amount */
		public static final int offline_withdraw_min_amount = 2131165308;
		/** R.string: ok */
		public static final int ok = 2131165320;
		/** R.string: online_pay_max_amount */
		public static final int online_pay_max_amount = 2131165303;
		/** R.string: online_pay_min_amount */
		public static final int online_pay_min_amount = 2131165302;
		/** R.string: online_withdraw_max_amount */
		public static final int online_withdraw_max_amount = 2131165305;
		/** R.string: online_withdraw_min_amount */
		public static final int online_withdraw_min_amount = 2131165304;
		/** R.string: pinterest */
		public static final int pinterest = 2131165257;
		/** R.string: pinterest_client_inavailable */
		public static final int pinterest_client_inavailable = 2131165225;
		/** R.string: pocket */
		public static final int pocket = 2131165271;
		/** R.string: pull_to_refresh */
		public static final int pull_to_refresh = 2131165197;
		/** R.string: pullup_to_load */
		public static final int pullup_to_load = 2131165326;
		/** R.string: qq */
		public static final int qq = 2131165256;
		/** R.string: qq_client_inavailable */
		public static final int qq_client_inavailable = 2131165224;
		/** R.string: quick_pay_max_amount */
		public static final int quick_pay_max_amount = 2131165314;
		/** R.string: quick_pay_min_amount */
		public static final int quick_pay_min_amount = 2131165313;
		/** R.string: qzone */
		public static final int qzone = 2131165237;
		/** R.string: refresh_down_text */
		public static final int refresh_down_text = 2131165322;
		/** R.string: refresh_fail */
		public static final int refresh_fail = 2131165325;
		/** R.string: refresh_release_text */
		public static final int refresh_release_text = 2131165323;
		/** R.string: refresh_succeed */
		public static final int refresh_succeed = 2131165324;
		/** R.string: refreshing */
		public static final int refreshing = 2131165199;
		/** R.string: reg_license */
		public static final int reg_license = 2131165294;
		/** R.string: release_to_load */
		public static final int release_to_load = 2131165327;
		/** R.string: release_to_refresh */
		public static final int release_to_refresh = 2131165198;
		/** R.string: renren */
		public static final int renren = 2131165243;
		/** R.string: select_a_friend */
		public static final int select_a_friend = 2131165201;
		/** R.string: select_one_plat_at_least */
		public static final int select_one_plat_at_least = 2131165194;
		/** R.string: shake2share */
		public static final int shake2share = 2131165200;
		/** R.string: share */
		public static final int share = 2131165190;
		/** R.string: share_canceled */
		public static final int share_canceled = 2131165193;
		/** R.string: share_completed */
		public static final int share_completed = 2131165192;
		/** R.string: share_failed */
		public static final int share_failed = 2131165196;
		/** R.string: share_to */
		public static final int share_to = 2131165189;
		/** R.string: share_to_baidutieba */
		public static final int share_to_baidutieba = 2131165283;
		/** R.string: share_to_mingdao */
		public static final int share_to_mingdao = 2131165287;
		/** R.string: share_to_qq */
		public static final int share_to_qq = 2131165285;
		/** R.string: share_to_qzone */
		public static final int share_to_qzone = 2131165284;
		/** R.string: share_to_qzone_default */
		public static final int share_to_qzone_default = 2131165288;
		/** R.string: sharing */
		public static final int sharing = 2131165188;
		/** R.string: shortmessage */
		public static final int shortmessage = 2131165246;
		/** R.string: show */
		public static final int show = 2131165318;
		/** R.string: show_introduce */
		public static final int show_introduce = 2131165297;
		/** R.string: show_oem_activity */
		public static final int show_oem_activity = 2131165300;
		/** R.string: sinaweibo */
		public static final int sinaweibo = 2131165235;
		/** R.string: sohumicroblog */
		public static final int sohumicroblog = 2131165247;
		/** R.string: sohusuishenkan */
		public static final int sohusuishenkan = 2131165248;
		/** R.string: ssdk_recomm_app_friends_title */
		public static final int ssdk_recomm_app_friends_title = 2131165203;
		/** R.string: ssdk_recomm_click_for_more */
		public static final int ssdk_recomm_click_for_more = 2131165215;
		/** R.string: ssdk_recomm_close */
		public static final int ssdk_recomm_close = 2131165214;
		/** R.string: ssdk_recomm_download */
		public static final int ssdk_recomm_download = 2131165204;
		/** R.string: ssdk_recomm_friends_sharing */
		public static final int ssdk_recomm_friends_sharing = 2131165206;
		/** R.string: ssdk_recomm_share_before_date */
		public static final int ssdk_recomm_share_before_date = 2131165210;
		/** R.string: ssdk_recomm_share_before_hour */
		public static final int ssdk_recomm_share_before_hour = 2131165209;
		/** R.string: ssdk_recomm_share_before_minute */
		public static final int ssdk_recomm_share_before_minute = 2131165208;
		/** R.string: ssdk_recomm_share_before_second */
		public static final int ssdk_recomm_share_before_second = 2131165207;
		/** R.string: ssdk_recomm_share_completed */
		public static final int ssdk_recomm_share_completed = 2131165217;
		/** R.string: ssdk_recomm_share_failed */
		public static final int ssdk_recomm_share_failed = 2131165218;
		/** R.string: ssdk_recomm_share_msg_link */
		public static final int ssdk_recomm_share_msg_link = 2131165212;
		/** R.string: ssdk_recomm_share_share_to_another_plats */
		public static final int ssdk_recomm_share_share_to_another_plats = 2131165202;
		/** R.string: ssdk_recomm_share_to */
		public static final int ssdk_recomm_share_to = 2131165211;
		/** R.string: ssdk_recomm_today_news */
		public static final int ssdk_recomm_today_news = 2131165213;
		/** R.string: ssdk_recomm_view_count */
		public static final int ssdk_recomm_view_count = 2131165205;
		/** R.string: ssdk_recomm_webpage_def_title */
		public static final int ssdk_recomm_webpage_def_title = 2131165216;
		/** R.string: tel */
		public static final int tel = 2131165295;
		/** R.string: tencentweibo */
		public static final int tencentweibo = 2131165236;
		/** R.string: title_alert */
		public static final int title_alert = 2131165319;
		/** R.string: tumblr */
		public static final int tumblr = 2131165259;
		/** R.string: twitter */
		public static final int twitter = 2131165242;
		/** R.string: use_login_button */
		public static final int use_login_button = 2131165289;
		/** R.string: vkontakte */
		public static final int vkontakte = 2131165261;
		/** R.string: website */
		public static final int website = 2131165220;
		/** R.string: wechat */
		public static final int wechat = 2131165238;
		/** R.string: wechat_client_inavailable */
		public static final int wechat_client_inavailable = 2131165222;
		/** R.string: wechatfavorite */
		public static final int wechatfavorite = 2131165240;
		/** R.string: wechatmoments */
		public static final int wechatmoments = 2131165239;
		/** R.string: weibo_oauth_regiseter */
		public static final int weibo_oauth_regiseter = 2131165219;
		/** R.string: weibo_upload_content */
		public static final int weibo_upload_content = 2131165221;
		/** R.string: weixi_pay_max_amount */
		public static final int weixi_pay_max_amount = 2131165312;
		/** R.string: weixi_pay_min_amount */
		public static final int weixi_pay_min_amount = 2131165311;
		/** R.string: whatsapp */
		public static final int whatsapp = 2131165270;
		/** R.string: whatsapp_client_inavailable */
		public static final int whatsapp_client_inavailable = 2131165231;
		/** R.string: yixin */
		public static final int yixin = 2131165263;
		/** R.string: yixin_client_inavailable */
		public static final int yixin_client_inavailable = 2131165227;
		/** R.string: yixinmoments */
		public static final int yixinmoments = 2131165264;
		/** R.string: youdao */
		public static final int youdao = 2131165251;
	}

	/**
	 * 原始
	 *
	 */
	public static final class RawRes {
		/** R.raw: cancel */
		public static final int cancel = 2131034112;
		/** R.raw: cardread */
		public static final int cardread = 2131034113;
		/** R.raw: cardread2 */
		public static final int cardread2 = 2131034114;
		/** R.raw: click */
		public static final int click = 2131034115;
		/** R.raw: close */
		public static final int close = 2131034116;
		/** R.raw: error */
		public static final int error = 2131034117;
		/** R.raw: faild */
		public static final int faild = 2131034118;
		/** R.raw: open */
		public static final int open = 2131034119;
		/** R.raw: pin */
		public static final int pin = 2131034120;
		/** R.raw: pluginaudiodevice */
		public static final int pluginaudiodevice = 2131034121;
		/** R.raw: request */
		public static final int request = 2131034122;
		/** R.raw: reversal */
		public static final int reversal = 2131034123;
		/** R.raw: selectbluetoothdevice */
		public static final int selectbluetoothdevice = 2131034124;
		/** R.raw: success */
		public static final int success = 2131034125;
		/** R.raw: success2 */
		public static final int success2 = 2131034126;
	}

	/**
	 * 动画
	 *
	 */
	public static final class AnimRes {
		/** R.anim: anim_snake */
		public static final int anim_snake = 2130968576;
		/** R.anim: enter_dropdown */
		public static final int enter_dropdown = 2130968577;
		/** R.anim: enter_dropup */
		public static final int enter_dropup = 2130968578;
		/** R.anim: enter_scale */
		public static final int enter_scale = 2130968579;
		/** R.anim: exit_dropdown */
		public static final int exit_dropdown = 2130968580;
		/** R.anim: exit_dropup */
		public static final int exit_dropup = 2130968581;
		/** R.anim: exit_scale */
		public static final int exit_scale = 2130968582;
		/** R.anim: layout_alpha_in */
		public static final int layout_alpha_in = 2130968583;
		/** R.anim: layout_alpha_out */
		public static final int layout_alpha_out = 2130968584;
		/** R.anim: push_bottom_in */
		public static final int push_bottom_in = 2130968585;
		/** R.anim: push_bottom_out */
		public static final int push_bottom_out = 2130968586;
		/** R.anim: push_down_in */
		public static final int push_down_in = 2130968587;
		/** R.anim: push_down_out */
		public static final int push_down_out = 2130968588;
		/** R.anim: push_left_in */
		public static final int push_left_in = 2130968589;
		/** R.anim: push_left_out */
		public static final int push_left_out = 2130968590;
		/** R.anim: push_right_in */
		public static final int push_right_in = 2130968591;
		/** R.anim: push_right_out */
		public static final int push_right_out = 2130968592;
		/** R.anim: push_up_in */
		public static final int push_up_in = 2130968593;
		/** R.anim: push_up_out */
		public static final int push_up_out = 2130968594;
		/** R.anim: reverse_anim */
		public static final int reverse_anim = 2130968595;
		/** R.anim: rotate_loading */
		public static final int rotate_loading = 2130968596;
		/** R.anim: rotating */
		public static final int rotating = 2130968597;
	}

	/**
	 * 引导页资源的ID
	 *
	 */
	public static final class GuideRes {
		/**
		 * Last of a run of three consecutive values: guide_content is 2131296256, guide_bottom is
		 * 2131296257, and this one is 2131296258, two above guide_content. The entries are listed
		 * by name, so this largest value comes first. It is a static final int with a constant
		 * initializer, so Java copies the number into every class that reads it at compile time.
		 * After a change, every such class must be rebuilt, or it keeps the old number.
		 */
		public static final int guide_backgroud = 2131296258;
		/**
		 * Middle of the run: one above guide_content and one below guide_backgroud. The three must
		 * stay distinct. A caller that switches over two of them with equal values would fail to
		 * compile on a duplicate case label.
		 */
		public static final int guide_bottom = 2131296257;
		/**
		 * Lowest value of the three; the other two are this value plus 1 (guide_bottom) and plus 2
		 * (guide_backgroud). Only these three entries lack the R-type comment the other tables
		 * carry, so this file gives no type to check them against.
		 */
		public static final int guide_content = 2131296256;
	}

}
