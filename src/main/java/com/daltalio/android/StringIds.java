/*
 * Maps 106 string names to int ids that take every value from 2131230720 to 2131230825 exactly
 * once. Fields given a literal at their declaration are constant variables. The rest are blank
 * finals that the static block fills when StringIds first initializes, so only the literal ones
 * can appear in switch case labels or annotations. Since the values leave no gaps, a new entry
 * needs a value outside that range, or two names would resolve to the same string.
 */
package com.daltalio.android;

// Resource ids of the application's strings.
public final class StringIds {

    /**
     * Declared without a value and assigned in the static block; reading any such field from
     * outside first triggers class initialization, so the caller sees the assigned id rather than
     * zero.
     */
    public final static int app_name;
    public final static int default_language;
    public final static int label_map_list;
    public final static int title_map_list;
    public final static int title_package_info;
    public final static int title_map_info;
    /**
     * Literal initializers like this make menu_setting and the other valued declarations constant
     * expressions, unlike blank ones such as app_name directly above.
     */
    public final static int menu_setting = 2131230781;
    public final static int title_default_map = 2131230779;
    /**
     * accept and decline hold 2131230722 and 2131230723, which sit between store_picture_message
     * (2131230721) and create_calendar_title (2131230724), so the values interleave with the later
     * literal group rather than following declaration order.
     */
    public final static int accept = 2131230722;
    public final static int decline = 2131230723;
    /**
     * The file-name ids are set in the static block to 2131230769 for how_to_use_file_name, with
     * package_info_file_name, map_info_file_name and license_info_file_name at 2131230768,
     * 2131230770 and 2131230771; each is an id, so code must look the string up to get the actual
     * name.
     */
    public final static int how_to_use_file_name;
    public final static int dialog_negative_label_for_access_fine_location_enable;
    public final static int ga_trackingId;
    public final static int MAPTYPE;
    public final static int wallet_buy_button_place_holder = 2131230763;

    public final static int package_info_file_name;
    public final static int license_info_file_name;
    public final static int map_info_file_name;
    public final static int label_back = 2131230795;
    public final static int dialog_message_to_exit_app;
    /**
     * The five _progress_message_ ids run from 2131230817 to 2131230821 in the static block:
     * reading data first, then the parsing, overflowing, unpacking and copying error messages in
     * that order.
     */
    public final static int _progress_message_reading_data_;
    public final static int title_how_to_use;
    public final static int _progress_message_error_overflowing_epochtime_;
    public final static int _progress_message_error_unpacking_data_;
    public final static int _progress_message_error_copying_to_asset_;
    public final static int _share_facebook_label_;
    public final static int _share_facebook_desc_;
    public final static int _share_twitter_label_;
    public final static int _share_twitter_desc_;
    /**
     * _mapInfo_ itself is a blank final set to 2131230808 in the static block, while its seven
     * sub-labels from _mapInfo_infoTitle_ (2131230809) to _mapInfo_reference_ (2131230815) are
     * literals, so only the sub-labels are constant expressions.
     */
    public final static int _mapInfo_infoTitle_ = 2131230809;
    public final static int _mapInfo_reference_ = 2131230815;
    public final static int _mapInfo_contributor_ = 2131230814;
    public final static int menu_hide_google_map;
    /**
     * The show and hide ids differ by one in each pair: landmark is 2131230784 and 2131230785,
     * fine location 2131230782 and 2131230783, and the map pair 2131230787 and 2131230788, where
     * the hide value is one above the show value.
     */
    public final static int menu_hide_landmark = 2131230785;
    public final static int menu_show_landmark = 2131230784;
    public final static int video_now_loading_description;
    public final static int title_license_info;
    public final static int label_to_help;
    public final static int title_application_info;
    public final static int location_service_is_not_enabled;
    public final static int _mapInfo_description_ = 2131230812;
    public final static int _progress_message_error_parsing_data_;
    public final static int _mapInfo_;
    public final static int title_activity_video = 2131230807;
    public final static int _btn_label_play_video_;
    public final static int menu_show_fine_location;
    public final static int dialog_yes_to_exit_app;
    public final static int label_to_license_info;
    public final static int menu_show_google_map;
    public final static int menu_select_landmark;
    public final static int dialog_no_to_exit_app;
    public final static int dialog_message_for_out_of_map;
    public final static int label_to_website;
    public final static int _mapInfo_creator_ = 2131230810;
    public final static int dialog_title_for_access_fine_location_enable;
    public final static int _mapInfo_created_ = 2131230811;
    public final static int dialog_message_for_access_fine_location_enable;
    public final static int _mapInfo_rights_ = 2131230813;
    public final static int dialog_positive_label_for_access_fine_location_enable;
    public final static int url_museum_media;
    public final static int label_to_package_info;
    public final static int title_back = 2131230773;
    /**
     * The false and true labels are separate ids, 2131230789 and 2131230790, with the true one one
     * higher even though it is declared second.
     */
    public final static int menu_set_fine_location_access_allowed_to_false = 2131230789;
    public final static int menu_set_fine_location_access_allowed_to_true = 2131230790;
    public final static int menu_hide_fine_location = 2131230783;

    /**
     * These 41 literal constants take 2131230720, 2131230721 and the consecutive run 2131230724
     * through 2131230762; the two values in the gap belong to accept and decline above.
     */
    public final static int store_picture_title = 2131230720;
    public final static int store_picture_message = 2131230721;
    public final static int create_calendar_title = 2131230724;
    public final static int create_calendar_message = 2131230725;
    public final static int auth_google_play_services_client_google_display_name = 2131230726;
    public final static int auth_google_play_services_client_facebook_display_name = 2131230727;
    public final static int cast_notification_connecting_message = 2131230728;
    public final static int cast_notification_connected_message = 2131230729;
    public final static int cast_notification_disconnect = 2131230730;
    public final static int common_google_play_services_notification_ticker = 2131230731;
    public final static int common_google_play_services_notification_needs_update_title = 2131230732;
    public final static int common_android_wear_notification_needs_update_text = 2131230733;
    public final static int common_google_play_services_needs_enabling_title = 2131230734;
    public final static int common_google_play_services_error_notification_requested_by_msg = 2131230735;
    public final static int common_google_play_services_install_title = 2131230736;
    public final static int common_google_play_services_install_text_phone = 2131230737;
    public final static int common_google_play_services_install_text_tablet = 2131230738;
    public final static int common_google_play_services_install_button = 2131230739;
    public final static int common_google_play_services_enable_title = 2131230740;
    public final static int common_google_play_services_enable_text = 2131230741;
    public final static int common_google_play_services_enable_button = 2131230742;
    public final static int common_google_play_services_update_title = 2131230743;
    public final static int common_android_wear_update_title = 2131230744;
    public final static int common_google_play_services_update_text = 2131230745;
    public final static int common_android_wear_update_text = 2131230746;
    public final static int common_google_play_services_updating_title = 2131230747;
    public final static int common_google_play_services_updating_text = 2131230748;
    public final static int common_google_play_services_network_error_title = 2131230749;
    public final static int common_google_play_services_network_error_text = 2131230750;
    public final static int common_google_play_services_invalid_account_title = 2131230751;
    public final static int common_google_play_services_invalid_account_text = 2131230752;
    public final static int common_google_play_services_unknown_issue = 2131230753;
    public final static int common_google_play_services_unsupported_title = 2131230754;
    public final static int common_google_play_services_unsupported_text = 2131230755;
    public final static int common_google_play_services_update_button = 2131230756;
    public final static int common_signin_button_text = 2131230757;
    public final static int common_signin_button_text_long = 2131230758;
    public final static int common_open_on_phone = 2131230759;
    public final static int common_google_play_services_api_unavailable_text = 2131230760;
    public final static int common_google_play_services_sign_in_failed_title = 2131230761;
    public final static int common_google_play_services_sign_in_failed_text = 2131230762;

    static {
        app_name = 2131230766;
        default_language = 2131230767;
        label_map_list = 2131230796;
        title_map_list = 2131230774;
        title_package_info = 2131230775;
        title_map_info = 2131230777;

        how_to_use_file_name = 2131230769;
        dialog_negative_label_for_access_fine_location_enable = 2131230794;
        ga_trackingId = 2131230764;
        MAPTYPE = 2131230765;

        package_info_file_name = 2131230768;
        license_info_file_name = 2131230771;
        map_info_file_name = 2131230770;
        dialog_message_to_exit_app = 2131230803;
        _progress_message_reading_data_ = 2131230817;
        title_how_to_use = 2131230776;

        _progress_message_error_overflowing_epochtime_ = 2131230819;
        _progress_message_error_unpacking_data_ = 2131230820;
        _progress_message_error_copying_to_asset_ = 2131230821;
        _share_facebook_label_ = 2131230822;
        _share_facebook_desc_ = 2131230823;
        _share_twitter_label_ = 2131230824;
        _share_twitter_desc_ = 2131230825;

        menu_hide_google_map = 2131230788;
        video_now_loading_description = 2131230806;
        title_license_info = 2131230778;
        label_to_help = 2131230798;
        title_application_info = 2131230780;
        location_service_is_not_enabled = 2131230801;
        _progress_message_error_parsing_data_ = 2131230818;
        _mapInfo_ = 2131230808;
        _btn_label_play_video_ = 2131230816;
        menu_show_fine_location = 2131230782;
        dialog_yes_to_exit_app = 2131230804;
        label_to_license_info = 2131230800;
        menu_show_google_map = 2131230787;
        menu_select_landmark = 2131230786;
        dialog_no_to_exit_app = 2131230805;
        dialog_message_for_out_of_map = 2131230802;
        label_to_website = 2131230797;
        dialog_title_for_access_fine_location_enable = 2131230791;
        dialog_message_for_access_fine_location_enable = 2131230792;
        dialog_positive_label_for_access_fine_location_enable = 2131230793;
        // url_museum_media holds the id 2131230772 rather than any text, so code has to resolve it
        // through the string resources to obtain the address itself.
        url_museum_media = 2131230772;
        label_to_package_info = 2131230799;
    }
}
