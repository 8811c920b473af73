/*
 * Static table of int ids: three series of fixed numeric values, followed by named fields copied
 * from the generated R classes for view ids, colors and drawables. Every field is public static
 * and not final, so any code can reassign it and readers see the latest value. The R-based fields
 * are read once, when ResourceIds is initialized. The private constructor blocks instantiation, so
 * the fields are only reached statically.
 */
package unnamed;

public final class ResourceIds {
    /**
     * First series, resId01 to resId26, holds fixed values that rise with the suffix.
     */
    public static int resId01 = 2131099689;
    public static int resId02 = 2131099726;
    public static int resId03 = 2131099764;
    public static int resId04 = 2131099771;
    public static int resId05 = 2131099776;
    public static int resId06 = 2131099783;
    public static int resId07 = 2131099784;
    public static int resId08 = 2131099787;
    public static int resId09 = 2131099788;
    public static int resId10 = 2131099799;
    public static int resId11 = 2131099814;
    public static int resId12 = 2131099820;
    public static int resId13 = 2131099840;
    public static int resId14 = 2131099841;
    public static int resId15 = 2131099843;
    public static int resId16 = 2131099852;
    public static int resId17 = 2131099861;
    public static int resId18 = 2131099867;
    public static int resId19 = 2131099914;
    public static int resId20 = 2131099915;
    public static int resId21 = 2131099916;
    public static int resId22 = 2131099917;
    public static int resId23 = 2131099919;
    public static int resId24 = 2131099922;
    public static int resId25 = 2131099976;
    public static int resId26 = 2131100640;

    /**
     * Second series: each capital letter from A to Z has a bare field plus suffixes 0, 1 and 2.
     * Within each suffix group, the values rise from A to Z.
     */
    public static int resIdA = 2131558498;
    public static int resIdA0 = 2131558566;
    public static int resIdA1 = 2131558671;
    public static int resIdA2 = 2131558818;
    public static int resIdB = 2131558499;
    public static int resIdB0 = 2131558567;
    public static int resIdB1 = 2131558675;
    public static int resIdB2 = 2131558820;
    public static int resIdC = 2131558500;
    public static int resIdC0 = 2131558568;
    public static int resIdC1 = 2131558676;
    public static int resIdC2 = 2131558822;
    public static int resIdD = 2131558501;
    public static int resIdD0 = 2131558569;
    public static int resIdD1 = 2131558677;
    public static int resIdD2 = 2131558824;
    public static int resIdE = 2131558502;
    public static int resIdE0 = 2131558571;
    public static int resIdE1 = 2131558678;
    public static int resIdE2 = 2131558825;
    public static int resIdF = 2131558503;
    public static int resIdF0 = 2131558572;
    public static int resIdF1 = 2131558679;
    public static int resIdF2 = 2131558829;
    public static int resIdG = 2131558504;
    public static int resIdG0 = 2131558573;
    public static int resIdG1 = 2131558680;
    public static int resIdG2 = 2131558832;
    public static int resIdH = 2131558505;
    public static int resIdH0 = 2131558574;
    public static int resIdH1 = 2131558681;
    public static int resIdH2 = 2131558833;
    public static int resIdI = 2131558507;
    public static int resIdI0 = 2131558575;
    public static int resIdI1 = 2131558682;
    public static int resIdI2 = 2131558834;
    public static int resIdJ = 2131558509;
    public static int resIdJ0 = 2131558576;
    public static int resIdJ1 = 2131558683;
    public static int resIdJ2 = 2131558835;
    public static int resIdK = 2131558510;
    public static int resIdK0 = 2131558577;
    public static int resIdK1 = 2131558684;
    public static int resIdK2 = 2131558836;
    public static int resIdL = 2131558511;
    public static int resIdL0 = 2131558578;
    public static int resIdL1 = 2131558685;
    public static int resIdL2 = 2131558837;
    public static int resIdM = 2131558512;
    public static int resIdM0 = 2131558579;
    public static int resIdM1 = 2131558686;
    public static int resIdM2 = 2131558838;
    public static int resIdN = 2131558513;
    public static int resIdN0 = 2131558580;
    public static int resIdN1 = 2131558688;
    public static int resIdN2 = 2131558839;
    public static int resIdO = 2131558514;
    public static int resIdO0 = 2131558581;
    public static int resIdO1 = 2131558690;
    public static int resIdO2 = 2131558840;
    public static int resIdP = 2131558515;
    public static int resIdP0 = 2131558582;
    public static int resIdP1 = 2131558691;
    public static int resIdP2 = 2131558841;
    public static int resIdQ = 2131558516;
    public static int resIdQ0 = 2131558583;
    public static int resIdQ1 = 2131558705;
    public static int resIdQ2 = 2131558955;
    public static int resIdR = 2131558517;
    public static int resIdR0 = 2131558585;
    public static int resIdR1 = 2131558706;
    public static int resIdR2 = 2131558983;
    public static int resIdS = 2131558518;
    public static int resIdS0 = 2131558586;
    public static int resIdS1 = 2131558707;
    public static int resIdS2 = 2131558984;
    public static int resIdT = 2131558519;
    public static int resIdT0 = 2131558587;
    public static int resIdT1 = 2131558708;
    public static int resIdT2 = 2131558986;
    public static int resIdU = 2131558520;
    public static int resIdU0 = 2131558588;
    public static int resIdU1 = 2131558709;
    public static int resIdU2 = 2131558987;
    public static int resIdV = 2131558521;
    public static int resIdV0 = 2131558589;
    public static int resIdV1 = 2131558710;
    public static int resIdV2 = 2131558988;
    public static int resIdW = 2131558523;
    public static int resIdW0 = 2131558590;
    public static int resIdW1 = 2131558711;
    public static int resIdW2 = 2131558989;
    public static int resIdX = 2131558524;
    public static int resIdX0 = 2131558591;
    public static int resIdX1 = 2131558712;
    public static int resIdX2 = 2131558990;
    public static int resIdY = 2131558527;
    public static int resIdY0 = 2131558592;
    public static int resIdY1 = 2131558713;
    public static int resIdY2 = 2131558991;
    public static int resIdZ = 2131558528;
    public static int resIdZ0 = 2131558610;
    public static int resIdZ1 = 2131558714;
    public static int resIdZ2 = 2131558992;

    /**
     * Third series: each lowercase letter has a bare field and suffixes 0 to 2, and a through t
     * also have suffix 3.
     */
    public static int resIdLowerA = 2131558466;
    public static int resIdLowerA0 = 2131558529;
    public static int resIdLowerA1 = 2131558623;
    public static int resIdLowerA2 = 2131558715;
    public static int resIdLowerA3 = 2131558993;
    public static int resIdLowerB = 2131558467;
    public static int resIdLowerB0 = 2131558530;
    public static int resIdLowerB1 = 2131558641;
    public static int resIdLowerB2 = 2131558716;
    public static int resIdLowerB3 = 2131558994;
    public static int resIdLowerC = 2131558468;
    public static int resIdLowerC0 = 2131558531;
    public static int resIdLowerC1 = 2131558642;
    public static int resIdLowerC2 = 2131558717;
    public static int resIdLowerC3 = 2131558995;
    public static int resIdLowerD = 2131558469;
    public static int resIdLowerD0 = 2131558535;
    public static int resIdLowerD1 = 2131558643;
    public static int resIdLowerD2 = 2131558718;
    public static int resIdLowerD3 = 2131558996;
    public static int resIdLowerE = 2131558471;
    public static int resIdLowerE0 = 2131558536;
    public static int resIdLowerE1 = 2131558648;
    public static int resIdLowerE2 = 2131558734;
    public static int resIdLowerE3 = 2131558997;
    public static int resIdLowerF = 2131558472;
    public static int resIdLowerF0 = 2131558538;
    public static int resIdLowerF1 = 2131558649;
    public static int resIdLowerF2 = 2131558735;
    public static int resIdLowerF3 = 2131558998;
    public static int resIdLowerG = 2131558474;
    public static int resIdLowerG0 = 2131558539;
    public static int resIdLowerG1 = 2131558651;
    public static int resIdLowerG2 = 2131558736;
    public static int resIdLowerG3 = 2131558999;
    public static int resIdLowerH = 2131558479;
    public static int resIdLowerH0 = 2131558540;
    public static int resIdLowerH1 = 2131558652;
    public static int resIdLowerH2 = 2131558737;
    public static int resIdLowerH3 = 2131559000;
    public static int resIdLowerI = 2131558480;
    public static int resIdLowerI0 = 2131558541;
    public static int resIdLowerI1 = 2131558653;
    public static int resIdLowerI2 = 2131558738;
    public static int resIdLowerI3 = 2131559001;
    public static int resIdLowerJ = 2131558481;
    public static int resIdLowerJ0 = 2131558542;
    public static int resIdLowerJ1 = 2131558654;
    public static int resIdLowerJ2 = 2131558739;
    public static int resIdLowerJ3 = 2131559002;
    public static int resIdLowerK = 2131558482;
    public static int resIdLowerK0 = 2131558543;
    public static int resIdLowerK1 = 2131558655;
    public static int resIdLowerK2 = 2131558740;
    public static int resIdLowerK3 = 2131559003;
    public static int resIdLowerL = 2131558483;
    public static int resIdLowerL0 = 2131558544;
    public static int resIdLowerL1 = 2131558656;
    public static int resIdLowerL2 = 2131558741;
    public static int resIdLowerL3 = 2131559004;
    public static int resIdLowerM = 2131558484;
    public static int resIdLowerM0 = 2131558545;
    public static int resIdLowerM1 = 2131558657;
    public static int resIdLowerM2 = 2131558742;
    public static int resIdLowerM3 = 2131559005;
    public static int resIdLowerN = 2131558485;
    public static int resIdLowerN0 = 2131558547;
    public static int resIdLowerN1 = 2131558658;
    public static int resIdLowerN2 = 2131558743;
    public static int resIdLowerN3 = 2131559006;
    public static int resIdLowerO = 2131558486;
    public static int resIdLowerO0 = 2131558551;
    public static int resIdLowerO1 = 2131558659;
    public static int resIdLowerO2 = 2131558749;
    public static int resIdLowerO3 = 2131559007;
    public static int resIdLowerP = 2131558487;
    public static int resIdLowerP0 = 2131558554;
    public static int resIdLowerP1 = 2131558660;
    public static int resIdLowerP2 = 2131558750;
    public static int resIdLowerP3 = 2131559012;
    public static int resIdLowerQ = 2131558488;
    public static int resIdLowerQ0 = 2131558555;
    public static int resIdLowerQ1 = 2131558661;
    public static int resIdLowerQ2 = 2131558751;
    public static int resIdLowerQ3 = 2131559013;
    public static int resIdLowerR = 2131558489;
    public static int resIdLowerR0 = 2131558556;
    public static int resIdLowerR1 = 2131558662;
    public static int resIdLowerR2 = 2131558791;
    public static int resIdLowerR3 = 2131559014;
    public static int resIdLowerS = 2131558490;
    public static int resIdLowerS0 = 2131558557;
    public static int resIdLowerS1 = 2131558663;
    public static int resIdLowerS2 = 2131558797;
    public static int resIdLowerS3 = 2131559015;
    public static int resIdLowerT = 2131558491;
    public static int resIdLowerT0 = 2131558559;
    public static int resIdLowerT1 = 2131558664;
    public static int resIdLowerT2 = 2131558798;
    public static int resIdLowerT3 = 2131559016;
    public static int resIdLowerU = 2131558492;
    public static int resIdLowerU0 = 2131558560;
    public static int resIdLowerU1 = 2131558665;
    public static int resIdLowerU2 = 2131558799;
    /**
     * From u onward the series stops at suffix 2, so no resIdLowerU3 or later field exists to
     * reference.
     */
    public static int resIdLowerV = 2131558493;
    public static int resIdLowerV0 = 2131558561;
    public static int resIdLowerV1 = 2131558666;
    public static int resIdLowerV2 = 2131558800;
    public static int resIdLowerW = 2131558494;
    public static int resIdLowerW0 = 2131558562;
    public static int resIdLowerW1 = 2131558667;
    public static int resIdLowerW2 = 2131558807;
    public static int resIdLowerX = 2131558495;
    public static int resIdLowerX0 = 2131558563;
    public static int resIdLowerX1 = 2131558668;
    public static int resIdLowerX2 = 2131558809;
    public static int resIdLowerY = 2131558496;
    public static int resIdLowerY0 = 2131558564;
    public static int resIdLowerY1 = 2131558669;
    public static int resIdLowerY2 = 2131558813;
    public static int resIdLowerZ = 2131558497;
    public static int resIdLowerZ0 = 2131558565;
    public static int resIdLowerZ1 = 2131558670;
    public static int resIdLowerZ2 = 2131558814;

    // Names the code reads, set from the generated R.
    public static int actionImage = R.id.actionImage;
    /**
     * A field's kind comes from the R class on its right-hand side, not from its name: R.color
     * gives colors, R.id gives view ids and R.drawable gives drawables.
     */
    public static int appblue = R.color.appblue;
    public static int axisText = R.color.axisText;
    public static int barColor = R.color.barColor;
    public static int barHighlight = R.color.barHighlight;
    public static int barShadow = R.color.barShadow;
    public static int bgItemMiddle = R.drawable.bg_item_middle;
    public static int bgMiddle = R.drawable.bg_middle;
    /**
     * The breed fields are all view ids, used for looking up views inside an inflated layout.
     */
    public static int breedAvatar = R.id.breedAvatar;
    public static int breedDivider = R.id.breedDivider;
    public static int breedItem = R.id.breedItem;
    public static int breedItemTag = R.id.breedItemTag;
    public static int breedName = R.id.breedName;
    public static int breedRecycler = R.id.breedRecycler;
    public static int chartBackground = R.color.chartBackground;
    public static int closeButton = R.id.closeButton;
    public static int colorHighlight = R.color.colorHighlight;
    public static int colorNormal = R.color.colorNormal;
    public static int colorPrimary = R.color.colorPrimary;
    public static int colorWarning = R.color.colorWarning;
    /**
     * deleteDialogIcon is a drawable id, unlike the dialogBackground color that follows it, so it
     * has to be loaded as a drawable.
     */
    public static int deleteDialogIcon = R.drawable.delete_dialog_icon;
    public static int descText = R.id.descText;
    public static int dialogBackground = R.color.dialogBackground;
    public static int dialogContainer = R.id.dialogContainer;
    /**
     * Each version-text field has its own R.id entry, so the fail, latest and update layouts can
     * each be addressed separately.
     */
    public static int failCurrentVersionText = R.id.failCurrentVersionText;
    public static int failLatestVersionText = R.id.failLatestVersionText;
    public static int failLayout = R.id.failLayout;
    public static int faultImage = R.id.faultImage;
    public static int gridLine = R.color.gridLine;
    public static int highlightColor = R.color.highlightColor;
    public static int iconImage = R.id.iconImage;
    public static int intervalNormalText = R.color.intervalNormalText;
    public static int intervalSelectedText = R.color.intervalSelectedText;
    public static int labelText = R.id.labelText;
    public static int latestLayout = R.id.latestLayout;
    public static int latestVersionText = R.id.latestVersionText;
    public static int normalTextColor = R.color.normalTextColor;
    public static int offlineStatusColor = R.color.offlineStatusColor;
    public static int onlineStatusColor = R.color.onlineStatusColor;
    public static int pageIndicator = R.id.pageIndicator;
    public static int petNameText = R.color.petNameText;
    public static int progressImage = R.id.progressImage;
    public static int progressLayout = R.id.progressLayout;
    public static int progressText = R.id.progressText;
    /**
     * saveButtonText and save_button_text read two different R.color entries, so changing one
     * color leaves the other as it was.
     */
    public static int saveButtonText = R.color.saveButtonText;
    public static int save_button_text = R.color.save_button_text;
    public static int searchEdit = R.id.searchEdit;
    public static int selectedTextColor = R.color.selectedTextColor;
    /**
     * shape_card_bg and shape_week_bg are drawable ids, not colors.
     */
    public static int shape_card_bg = R.drawable.shape_card_bg;
    public static int shape_week_bg = R.drawable.shape_week_bg;
    /**
     * These status colors are R.color entries separate from offlineStatusColor and
     * onlineStatusColor above.
     */
    public static int statusOfflineColor = R.color.statusOfflineColor;
    public static int statusOnlineColor = R.color.statusOnlineColor;
    public static int stickyHeaderBackground = R.color.stickyHeaderBackground;
    public static int textHighlight = R.color.textHighlight;
    public static int textNormal = R.color.textNormal;
    public static int text_lv_1 = R.color.text_lv_1;
    public static int text_lv_2 = R.color.text_lv_2;
    public static int timeText = R.id.timeText;
    public static int titleText = R.id.titleText;
    /**
     * toolbarBackground and toolbar_background both read R.drawable.toolbar_background, so they
     * start equal; because neither is final, they differ if one is reassigned.
     */
    public static int toolbarBackground = R.drawable.toolbar_background;
    public static int toolbar_background = R.drawable.toolbar_background;
    public static int topBarBackground = R.drawable.top_bar_background;
    public static int updateCurrentVersionText = R.id.updateCurrentVersionText;
    public static int updateLatestVersionText = R.id.updateLatestVersionText;
    public static int updateLayout = R.id.updateLayout;
    public static int upgradeButton = R.id.upgradeButton;
    public static int viewPager = R.id.viewPager;
    public static int wheelCenterText = R.color.wheelCenterText;

    private ResourceIds() {
    }
}
