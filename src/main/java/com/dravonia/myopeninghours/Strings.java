/*
 * Assigns each name a fixed int id. The names fall loosely into groups for menus, day names,
 * confirmation and error prompts, preferences, OSM-related messages and whatsNew notes. Nothing
 * runs here: the class is final and declares only static constants, each a compile-time constant.
 * Callers therefore get the number copied in when they compile, and a changed value only reaches
 * them after they are recompiled. Declaration order and blank lines carry no meaning to Java; a
 * lookup depends only on the number itself.
 */
package com.dravonia.myopeninghours;

public final class Strings {
    /**
     * hello holds 0x7f060000, while app_name_pro, declared two lines below, jumps to 0x7f060119.
     * Values follow no declaration order and have to be read one by one.
     */
    public static final int hello = 0x7f060000;
    public static final int app_name = 0x7f060001;
    public static final int app_name_pro = 0x7f060119;
    public static final int update_service_name = 0x7f06001b;
    public static final int myOnBootReceiver = 0x7f06001d;

    /**
     * webpage1 and email1 (0x7f060058, 0x7f060059) lie far from webpage2 and email2 (0x7f060002,
     * 0x7f060003). The numbered pairs are not neighbours in value, so adding one to a name's id
     * does not give its partner.
     */
    public static final int webpage1 = 0x7f060058;
    public static final int webpage2 = 0x7f060002;
    public static final int email1 = 0x7f060059;
    public static final int email2 = 0x7f060003;
    
    public static final int delete_all_places = 0x7f060025;
    public static final int aboutProgramVersion = 0x7f060057;
    public static final int aboutProgramVersionNumber = 0x7f060004;
    public static final int iconsWeb01 = 0x7f060005;
    public static final int iconsWeb02 = 0x7f060006;
    public static final int newQuickActionWeb = 0x7f060007;
    public static final int packageName = 0x7f060008;
    public static final int proPackageName = 0x7f060009;
    /**
     * The five version_ constants take consecutive values 0x7f06000a to 0x7f06000e in declaration
     * order. The 5_31/4_31 entry is one above version_5_3_pro_4_3_free.
     */
    public static final int version_5_0_pro_4_0_free = 0x7f06000a;
    public static final int version_5_1_pro_4_1_free = 0x7f06000b;
    public static final int version_5_2_pro_4_2_free = 0x7f06000c;
    public static final int version_5_3_pro_4_3_free = 0x7f06000d;
    public static final int version_5_31_pro_4_31_free = 0x7f06000e;
    public static final int menu_about = 0x7f06002a;
    /**
     * menu_add through menu_restore run from 0x7f06001e to 0x7f060024, one apart. menu_about
     * (0x7f06002a), menu_delete_all (0x7f0600ac) and menu_get_pro (0x7f0600ad) lie outside that
     * run.
     */
    public static final int menu_add = 0x7f06001e;
    public static final int menu_view = 0x7f06001f;
    public static final int menu_edit = 0x7f060020;
    public static final int menu_delete = 0x7f060021;
    public static final int menu_duplicate_shop = 0x7f060022;
    public static final int menu_backup = 0x7f060023;
    public static final int menu_restore = 0x7f060024;
    public static final int menu_delete_all = 0x7f0600ac;
    public static final int menu_get_pro = 0x7f0600ad;
    
    /**
     * The seven day names take consecutive values, from monday at 0x7f06002b to sunday at
     * 0x7f060031. As a worked case, monday plus 4 is 0x7f06002f, which is friday. update, declared
     * between sunday and holidays, is not part of that run; it holds 0x7f06010f.
     */
    public static final int monday = 0x7f06002b;
    public static final int tuesday = 0x7f06002c;
    public static final int wednesday = 0x7f06002d;
    public static final int thursday = 0x7f06002e;
    public static final int friday = 0x7f06002f;
    public static final int saturday = 0x7f060030;
    public static final int sunday = 0x7f060031;
    public static final int update = 0x7f06010f;
    public static final int holidays = 0x7f060032;
    public static final int edit = 0x7f060034;
    public static final int set = 0x7f060035;
    public static final int notes = 0x7f060038;
    public static final int enter_new_title = 0x7f060039;

    /**
     * Being compile-time constants, these can serve as case labels in a switch over an int. Two
     * labels with the same value in one switch stop that switch from compiling, so any entry used
     * alongside others in a switch needs a number none of them already holds.
     */
    public static final int really_delete_shop = 0x7f06003f;
    public static final int really_backup = 0x7f06003e;
    public static final int really_delete_all = 0x7f06004a;
    public static final int memory_card_unavailable = 0x7f060044;
    public static final int write_error = 0x7f060042;
    public static final int export_write_error = 0x7f060043;
    public static final int export_error = 0x7f060041;

    /**
     * really_restore (0x7f060045) sits between memory_card_unavailable (0x7f060044) and
     * restore_error (0x7f060046). Numbering here does not follow the blank-line grouping.
     */
    public static final int really_restore = 0x7f060045;
    public static final int backup_error = 0x7f060040;
    public static final int restore_error = 0x7f060046;

    public static final int saving_error_header = 0x7f06003c;
    public static final int saving_error_duplicate_title=0x7f06003d;

    public static final int sendEmail=0x7f06012f;
    public static final int requestEmailBody=0x7f060130;
    public static final int responseEmailBody=0x7f060131;
    public static final int proUnavailable=0x7f06012e;

    public static final int menu_help=0x7f06011c;
    public static final int menu_changelog=0x7f060107;
    public static final int menu_osm_update=0x7f06010c;

    public static final int osm_update_title=0x7f06010e;

    public static final int no_linked_places = 0x7f06010d;
    public static final int missingSyncDataDesc=0x7f060115;
    public static final int placesSuccessfullyUpdated=0x7f0600f3;
    public static final int noPlacesFound=0x7f060102;
    public static final int menu_sendToOsm=0x7f0600d5;
    public static final int sendToOpenStreetMap=0x7f0600d6;
    public static final int send=0x7f0600d7;

    /**
     * localData and onlineData are adjacent at 0x7f0600d8 and 0x7f0600d9, but onlineString skips
     * to 0x7f0600db. stringToSend, declared much later, holds the skipped 0x7f0600da.
     */
    public static final int localData=0x7f0600d8;
    public static final int onlineData=0x7f0600d9;
    public static final int onlineString=0x7f0600db;
    public static final int connectionProblem=0x7f0600dc;
    public static final int invalidServerResponse=0x7f0600dd;
    public static final int info=0x7f0600de;
    public static final int error=0x7f0600df;
    public static final int warning=0x7f0600e0;
    public static final int unsupportedOrBadData=0x7f0600e1;
    public static final int reason=0x7f0600f2;

    /**
     * Each of the five osm...TestApi constants further down shares a base name with one in this
     * group. Their ids differ: osmOauthConsumerKey is 0x7f060011 and osmOauthConsumerKeyTestApi is
     * 0x7f06000f. Passing one of the pair therefore never yields the other's id.
     */
    public static final int osmOauthConsumerKey=0x7f060011;
    public static final int osmOauthConsumerSecret=0x7f060012;
    public static final int osmRequestTokenUrl=0x7f060016;
    public static final int osmAccessTokenUrl=0x7f060017;
    public static final int osmAuthorizeUrl=0x7f060018;
    public static final int osmSendBadRequest=0x7f060019;
    public static final int osmAuthorization=0x7f0600f8;
    public static final int notAuthorized=0x7f0600fb;
    public static final int authorizing=0x7f0600fc;
    public static final int authorized=0x7f0600fa;
    public static final int authorizationClearedTitle=0x7f0600fd;
    public static final int authorizationClearedMessage=0x7f0600fe;
    public static final int authorizationError=0x7f0600ff;
    public static final int authorizationFinishedTitle=0x7f060100;
    public static final int authorizationFinishedMessage=0x7f060101;
    public static final int osmAuthorizeUrlTestApi=0x7f060015;
    public static final int osmAccessTokenUrlTestApi=0x7f060014;
    public static final int osmRequestTokenUrlTestApi=0x7f060013;
    public static final int osmOauthConsumerKeyTestApi=0x7f06000f;
    public static final int osmOauthConsumerSecretTestApi=0x7f060010;

    /**
     * The osmSend ids are not contiguous. osmSendPreconditionFailed is 0x7f06001a, next to
     * osmSendBadRequest at 0x7f060019, while the other five osmSend ids run from 0x7f0600ec to
     * 0x7f0600f0.
     */
    public static final int osmSendPreconditionFailed=0x7f06001a;
    public static final int osmSendConflict=0x7f0600ed;
    public static final int osmSendElementNotFound=0x7f0600ee;
    public static final int osmSendException=0x7f0600ef;
    public static final int osmProbablyCausedByOAuthError=0x7f0600f1;
    public static final int osmSendUnknownError=0x7f0600f0;
    public static final int osmSendFailed=0x7f0600ec;
    public static final int creatingOsmChangesetFailed=0x7f0600ea;
    public static final int retrievingNewOsmChangesetIdFailed=0x7f0600eb;
    public static final int osmNotFoundLong=0x7f0600e2;
    public static final int osmDeleted=0x7f0600e3;
    public static final int osmDeletedShort=0x7f0600e4;
    public static final int osmNoChanges=0x7f0600e5;
    public static final int osmNotFound=0x7f0600e6;
    public static final int osmUnsupportedDataShort=0x7f0600e7;
    public static final int parsedAs=0x7f0600cd;
    public static final int state=0x7f0600e8;
    public static final int osmConflict=0x7f060111;
    public static final int osmOutOfDate=0x7f060112;
    public static final int osmUpdateAvailable=0x7f060113;
    public static final int osmMissingSyncData=0x7f060114;
    public static final int osmDifferent=0x7f060116;
    public static final int filter=0x7f06008f;

    /**
     * osmUpdateNoPlacesChecked and osmSendNoPlacesChecked are separate ids, 0x7f060110 and
     * 0x7f060103. A shared name pattern does not make them interchangeable.
     */
    public static final int osmUpdateNoPlacesChecked=0x7f060110;

    public static final int osmSendNoPlacesChecked=0x7f060103;

    /**
     * add_shop_title and edit_shop_title are adjacent in value but reversed against declaration
     * order: add is 0x7f060051 and edit is 0x7f060050.
     */
    public static final int add_shop_title=0x7f060051;
    public static final int edit_shop_title=0x7f060050;
    public static final int hours_edit_activity_title=0x7f06004f;
    /**
     * The show_*_shops ids here (0x7f060093 to 0x7f060095) and the filter_* ids further down
     * (0x7f060090 to 0x7f060092) are distinct numbers, even though their all/open/closed endings
     * match.
     */
    public static final int show_all_shops=0x7f060093;
    public static final int show_open_shops=0x7f060094;
    public static final int show_closed_shops=0x7f060095;
    public static final int toast_new_shop_saved=0x7f06005b;
    public static final int toast_shop_saved=0x7f06005c;
    public static final int toast_shop_deleted=0x7f06005d;
    public static final int toast_shop_duplicated=0x7f06005e;
    public static final int toast_backup_finished=0x7f06005f;
    public static final int toast_restore_finished=0x7f060060;
    public static final int toast_export_finished=0x7f060061;
    public static final int toast_all_shops_deleted=0x7f060062;
    public static final int no_shops=0x7f060065;
    public static final int all=0x7f06006c;
    public static final int none=0x7f06006d;
    public static final int select=0x7f06006e;
    public static final int working_days=0x7f06006f;
    public static final int non_working_days=0x7f060070;
    public static final int closing=0x7f06006b;
    public static final int opening=0x7f06006a;
    public static final int please_rate=0x7f060066;
    /**
     * The short day names are declared starting with friday, but their values put Monday first.
     * monday_short is 0x7f060071, and each following day is one higher, up to sunday_short at
     * 0x7f060077.
     */
    public static final int friday_short=0x7f060075;
    public static final int saturday_short=0x7f060076;
    public static final int sunday_short=0x7f060077;
    public static final int monday_short=0x7f060071;
    public static final int tuesday_short=0x7f060072;
    public static final int wednesday_short=0x7f060073;
    public static final int thursday_short=0x7f060074;
    public static final int icons=0x7f0600c3;
    public static final int circles=0x7f0600c4;
    public static final int doors=0x7f0600c5;
    public static final int marketTagsDescription=0x7f0600c6;
    public static final int reset=0x7f0600c2;
    public static final int new_place=0x7f0600c1;
    public static final int tags_title=0x7f0600ab;
    public static final int checkbox_delete_all_tags=0x7f0600ae;
    public static final int place_list_context_menu_assign_tags=0x7f0600af;
    public static final int place_tags_context_menu_assign_places=0x7f0600b0;
    
    /**
     * From places_title down to select_tags_for_filtering, the values count down as declared, from
     * 0x7f0600aa to 0x7f0600a6. maximizeNotes then drops to 0x7f0600a2.
     */
    public static final int places_title=0x7f0600aa;
    public static final int no_places_message=0x7f0600a9;
    public static final int no_tags_message=0x7f0600a8;
    public static final int no_tags_title=0x7f0600a7;
    public static final int select_tags_for_filtering=0x7f0600a6;
    public static final int maximizeNotes=0x7f0600a2;

    public static final int continueString=0x7f0600d2;
    public static final int thankYou=0x7f06008e;
    public static final int shop_title_missing_header=0x7f06003a;
    public static final int shop_title_empty=0x7f06003b;
    public static final int add_new_tag_title=0x7f0600b1;
    public static final int edit_tag_title=0x7f0600b2;
    public static final int tag_title_missing_header=0x7f0600b3;
    public static final int tag_title_empty=0x7f0600b4;
    public static final int toast_new_tag_saved=0x7f0600b5;
    public static final int toast_tag_saved=0x7f0600b6;
    public static final int toast_tag_deleted=0x7f0600b7;
    public static final int tag_saving_error_duplicate_title=0x7f0600b8;
    public static final int really_delete_tag=0x7f0600b9;
    public static final int toast_deleted=0x7f0600ba;
    public static final int really_delete_all_title=0x7f0600bb;
    public static final int thanksForBuying=0x7f0600bd;
    public static final int no_tags=0x7f0600be;
    /**
     * OK, Cancel, Yes and No take four consecutive values, 0x7f06004b to 0x7f06004e. Java names
     * are case-sensitive, so these capitalised names cannot clash with lowercase ones such as
     * title or closed.
     */
    public static final int OK=0x7f06004b;
    public static final int Cancel=0x7f06004c;
    public static final int Yes=0x7f06004d;
    public static final int No=0x7f06004e;
    public static final int title=0x7f060037;
    public static final int closed=0x7f060036;
    public static final int save=0x7f060033;
    public static final int email_copied=0x7f060069;

    public static final int icons_text=0x7f060067;
    public static final int new_quick_action=0x7f060068;
    
    /**
     * The backup, restore and export in-progress ids (0x7f060053 to 0x7f060055) sit between
     * progress_title at 0x7f060052 and operation_in_progress at 0x7f060056.
     */
    public static final int operation_in_progress=0x7f060056;
    public static final int backup_in_progress=0x7f060053;
    public static final int restore_in_progress=0x7f060054;
    public static final int export_in_progress=0x7f060055;
    public static final int progress_title=0x7f060052;

    public static final int add_second_interval_btn=0x7f060063;
    public static final int remove_second_interval_btn=0x7f060064;
    public static final int timeToOpen=0x7f06009c;
    public static final int timeToClose=0x7f06009b;
    
    /**
     * Each One/Other pair is two separate ids, so whatever code uses them decides which one
     * applies; nothing in this class selects between them. Id.hoursString and Id.minutesString are
     * different constants in a different class, despite the shared stem.
     */
    public static final int minutesStringOne=0x7f06009f;
    public static final int minutesStringOther=0x7f0600a0;
    public static final int hoursStringOne=0x7f06009d;
    public static final int hoursStringOther=0x7f06009e;
    public static final int tweaks=0x7f0600a1;
    public static final int maximizeNotesSummary=0x7f0600a3;
    public static final int credits=0x7f0600a4;
    public static final int tagViewPlaces=0x7f0600a5;
    
    public static final int displayPreferenceCategory=0x7f060096;
    public static final int placesOpeningHoursDays=0x7f060097;
    public static final int placesOpeningHoursDaysDetails=0x7f060098;
    public static final int showTimeToCloseInList=0x7f060099;
    public static final int showTimeToOpenInList=0x7f06009a;

    public static final int hourMode=0x7f06007a;
    public static final int localizationPreferenceCategory=0x7f06007b;
    public static final int indicatorsPreferenceCategory=0x7f06007c;
    public static final int enableIndicatorsTitle=0x7f06007d;
    public static final int enableIndicatorsSummary=0x7f06007e;
    /**
     * Each indicator time title is followed in value by its dialog-message id: redIndicatorTime at
     * 0x7f06007f with 0x7f060080, and yellowIndicatorTime at 0x7f060081 with 0x7f060082.
     */
    public static final int redIndicatorTime=0x7f06007f;
    public static final int redIndicatorTimeDialogMessage=0x7f060080;
    public static final int minutes=0x7f060083;
    public static final int invalidValueEntered=0x7f060084;
    public static final int yellowIndicatorTime=0x7f060081;
    public static final int yellowIndicatorTimeDialogMessage=0x7f060082;
    /**
     * Each font-size title is likewise followed by its DialogMessage id, in the pairs
     * 0x7f060086/87, 88/89, 8a/8b and 8c/8d. fontSizeTweaksPreferenceCategory at 0x7f060085 sits
     * just below the first pair, though it is declared after them.
     */
    public static final int shopTitleFontSize=0x7f060086;
    public static final int shopTitleFontSizeDialogMessage=0x7f060087;
    public static final int shopTodayTomorrowOpeningFontSize=0x7f060088;
    public static final int shopTodayTomorrowOpeningFontSizeDialogMessage=0x7f060089;
    public static final int shopDetailsFontSize=0x7f06008a;
    public static final int shopDetailsFontSizeDialogMessage=0x7f06008b;
    public static final int shopEditFontSize=0x7f06008c;
    public static final int shopEditFontSizeDialogMessage=0x7f06008d;
    public static final int fontSizeTweaksPreferenceCategory=0x7f060085;
    public static final int filter_all=0x7f060090;
    public static final int filter_open=0x7f060091;
    public static final int filter_closed=0x7f060092;
    public static final int dutchFrenchTranslation=0x7f060104;
    public static final int descOsmSharing=0x7f060105;
    public static final int whatsNew=0x7f060106;

    public static final int menu_preferences = 0x7f060078;
    public static final int german_translation=0x7f060079;
    public static final int useTheseOpeningHours=0x7f0600d0;
    public static final int linkedToOpenStreetMap=0x7f0600d3;
    public static final int unlink=0x7f0600d4;
    public static final int linkPlaceToOpenStreetMap=0x7f0600d1;

    public static final int searchInOpenStreetMap=0x7f0600c7;
    public static final int title_activity_osm_search=0x7f0600c8;
    public static final int toast_no_connection=0x7f0600c9;
    public static final int nothingFound=0x7f0600ca;
    public static final int searching=0x7f0600cf;
    public static final int openingHoursNotAvailable=0x7f0600ce;
    public static final int osmOpeningHoursStringDesc=0x7f0600cc;
    public static final int searchServiceNotAvailable=0x7f0600cb;

    public static final int tags=0x7f0600bf;

    public static final int stringToSend=0x7f0600da;

    public static final int about2=0x7f06005a;

    /**
     * updateCheckRun (0x7f06001c) lies among the low values near update_service_name. It is far
     * from the automatic update check ids, 0x7f060123 to 0x7f060125.
     */
    public static final int updateCheckRun=0x7f06001c;
    public static final int automaticUpdateChecksTitle=0x7f060124;
    public static final int automaticUpdateChecksSummary=0x7f060125;
    public static final int checkingForUpdates=0x7f060123;
    public static final int addUnsupportedData=0x7f0600e9;
    public static final int editTagsButton=0x7f0600c0;

    public static final int menu_export_to_csv=0x7f060026;
    public static final int menu_rate_app=0x7f060027;
    public static final int menu_share_shop=0x7f060028;
    public static final int share_title=0x7f060029;

    public static final int authorizationInfo=0x7f0600f4;
    public static final int authorizationStatus=0x7f0600f5;
    public static final int authorize=0x7f0600f6;
    public static final int clearAuthorization=0x7f0600f7;
    public static final int showOnMap=0x7f0600f9;

    public static final int urlLangSuffix=0x7f060133;

    /**
     * The whatsNew ids are scattered across 0x7f060106 to 0x7f06012b rather than forming one
     * block. The next free number is not simply one above the last declared whatsNew entry.
     */
    public static final int whatsNewOpenStreetMap=0x7f060108;
    public static final int whatsNewDutchAndFrenchTranslation=0x7f06010a;
    public static final int whatsNewTwoDaysIntervals=0x7f06010b;

    public static final int whatsNewWebsite=0x7f060109;
    public static final int whatsNewLocalizedTitle=0x7f060118;
    public static final int whatsNewUpdatingOpeningHoursViaOSM=0x7f060117;

    public static final int showAll=0x7f06011a;

    public static final int whatsNewOsmList=0x7f06011e;

    public static final int helpUrl=0x7f060134;
    public static final int hideUnchanged=0x7f06011b;
    public static final int whatsNewSmallFixesAndImprovements=0x7f06011f;

    public static final int whatsNewOsmFilter=0x7f06011d;
    public static final int osmNotificationUpdatesAvailable=0x7f060120;
    public static final int osmModifiedOpeningHoursTitle=0x7f060121;
    public static final int osmPleaseSendUpdateOpeningHoursToOsm=0x7f060122;

    public static final int sendToOsmRemindersTitle=0x7f060126;
    public static final int sendToOsmRemindersSummary=0x7f060127;

    public static final int updateChecksIntervalTitle=0x7f060128;
    public static final int updateChecksIntervalSummary=0x7f060129;
    public static final int checkOnWifiOnlyTitle=0x7f06012a;

    /**
     * These three take 0x7f060047 to 0x7f060049, directly after restore_error at 0x7f060046, which
     * is declared much earlier.
     */
    public static final int backup_file_doesnt_exist=0x7f060047;
    public static final int backup_file_doesnt_exist_or_not_accessible=0x7f060048;
    public static final int read_error=0x7f060049;

    public static final int whatsNewAutomaticUpdateChecks=0x7f06012b;
    /**
     * checkPro (0x7f0600bc) is declared among the proUnavailable ids but is numbered among the tag
     * messages, just below thanksForBuying at 0x7f0600bd.
     */
    public static final int checkPro=0x7f0600bc;
    public static final int proUnavailableSoon=0x7f06012c;
    public static final int sale=0x7f06012d;
    /**
     * proUnavailableWarning is declared last but does not hold the largest value here; helpUrl, at
     * 0x7f060134, is higher.
     */
    public static final int proUnavailableWarning=0x7f060132;
}
