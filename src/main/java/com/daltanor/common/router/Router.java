/*
 * Turns deep-link URLs and Intents into station objects that carry a screen's module name, scheme,
 * route path and activity class name. createStationWithUri rewrites the URL if a transformer is
 * set, parses it, builds parameters with the shared factory, and then tests a fixed list of
 * scheme-and-path checks in order. The first nested table whose alias array matches builds the
 * station, and a URL that matches nothing goes to the fallback resolver or yields null. Each
 * nested table holds a scheme, alias paths and an activity name per route, plus three methods per
 * route: a no-argument builder, a URI builder used by the check list, and an Intent reader for the
 * receiving screen. init must run before the first URL is resolved, because the parameter factory
 * it stores is used on every call.
 */
package com.daltanor.common.router;

import android.content.Intent;
import android.net.Uri;

import com.daltanor.common.router.account.BindWechatStation;
import com.daltanor.common.router.account.LoginStation;
import com.daltanor.common.router.account.PhoneStation;
import com.daltanor.common.router.car.HomeStation;
import com.daltanor.common.router.common.AdsStation;
import com.daltanor.common.router.common.GuideStation;
import com.daltanor.common.router.common.LauncherStation;
import com.daltanor.common.router.common.NotificationStation;
import com.daltanor.common.router.common.PreviewStation;
import com.daltanor.common.router.debug.ReactTestStation;
import com.daltanor.common.router.debug.TestStation;
import com.daltanor.common.router.debug.WebStation;
import com.daltanor.common.router.device.AddStation;
import com.daltanor.common.router.device.ChartStation;
import com.daltanor.common.router.device.InfoStation;
import com.daltanor.common.router.device.NameStation;
import com.daltanor.common.router.device.SettingsNewStation;
import com.daltanor.common.router.device.SettingsStation;
import com.daltanor.common.router.device.UpgradeStation;
import com.daltanor.common.router.device.WaterDeviceSettingStation;
import com.daltanor.common.router.device.WaterInfoStation;
import com.daltanor.common.router.feeder.AdjustStation;
import com.daltanor.common.router.feeder.DesiccantStation;
import com.daltanor.common.router.feeder.HelpStation;
import com.daltanor.common.router.feeder.LimitStation;
import com.daltanor.common.router.feeder.PlanEditStation;
import com.daltanor.common.router.feeder.PlanListStation;
import com.daltanor.common.router.feeder.PlanWeekStation;
import com.daltanor.common.router.feeder.PourStation;
import com.daltanor.common.router.feeder.VideoFeederPlanEditStation;
import com.daltanor.common.router.feeder.VideoFeederPlanListStation;
import com.daltanor.common.router.pet.Edit1Station;
import com.daltanor.common.router.pet.EditStation;
import com.daltanor.common.router.pet.ListStation;
import com.daltanor.common.router.settings.AboutStation;
import com.daltanor.common.router.settings.FeedbackStation;
import com.daltanor.common.router.settings.HelpDetailStation;
import com.daltanor.common.router.settings.SuggestListStation;
import com.daltanor.common.router.settings.SuggestReplyStation;

import unnamed.ErrorHandler;
import unnamed.RouterConfig;
import unnamed.UriParams;
import unnamed.UriParamsFactory;
import unnamed.UriRouter2;
import unnamed.UriTransformer;
import unnamed.UriUtils;

/**
 * All configuration lives in the three static fields below, so every caller in the process shares
 * one setup, and the most recent init call decides how URLs are rewritten, parsed and resolved.
 */
public class Router {
  /**
   * Fallback resolver, consulted only after every table check has failed; while it is null, an
   * unmatched URL makes createStationWithUri return null instead of a station.
   */
  private static UriRouter2 staticUnRegisterStationHandler;
  /**
   * Optional rewrite applied to the raw URL string before parsing; while it is null the string is
   * parsed exactly as given.
   */
  private static UriTransformer staticUriTransformer;
  /**
   * Builds the UriParams that every URI builder and the fallback receive; createStationWithUri
   * uses it without a null check, so init has to set it before the first call.
   */
  private static UriParamsFactory staticUriParamsFactory;

  /**
   * Route-agnostic reader for the receiving side: it creates a plain BaseStation and fills it only
   * through setDataFromIntent. Because the object is never a subclass, fields that exist only on
   * types such as InfoStation or LoginStation are not available here; use the table getter for
   * that route, for example Device.getInfoStation, when typed data is needed.
   */
  public static BaseStation getBaseStationFromIntent(Intent intent) {
    BaseStation baseStation = new BaseStation();
    baseStation.setDataFromIntent(intent);
    return baseStation;
  }

  /**
   * Resolves a URL in four steps: optional rewrite, parse, parameter building, then an ordered
   * scan of every registered route. Each branch returns on its first hit, so if two tables ever
   * accepted the same path the earlier check would win, and moving a block changes which screen a
   * link opens. For example, when UriUtils.getPath yields "router/device/info", the Account, Car,
   * Common and Debug checks fail, Device add, ap and list fail, and the second alias of
   * Device.PATH_INFO matches, returning an InfoStation that stores that path. The method is
   * declared to throw Exception, so callers must handle it.
   */
  public static BaseStation createStationWithUri(String url) throws Exception {
    // The rewrite sees the raw string before any check, so it can send one route to another or
    // change the scheme. The rewritten value, not the original, is what every check and the
    // fallback resolver see.
    if (staticUriTransformer != null) {
      url = staticUriTransformer.transform(url);
    }
    Uri uri = Uri.parse(url);
    // This path is what each alias array is tested against, and it is also the path stored in the
    // chosen station. The station therefore records the alias the link actually used rather than
    // its table's first alias.
    String fullPath = UriUtils.getPath(uri);

    String pathWithoutParams = uri.getScheme() + "://";
    // Built once per call and passed both to whichever builder matches and to the fallback. If
    // init has not set the factory, this line throws NullPointerException before any route is
    // tested.
    UriParams params = staticUriParamsFactory.create(uri);
    // Account routes are tested first. In each check the && operator tests the scheme string
    // before the path, so for a URL with any other scheme UriUtils.matches is never called.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_LOGIN, fullPath)) {
      return Account.createLoginStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_PHONE, fullPath)) {
      return Account.createPhoneStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_PERSON, fullPath)) {
      return Account.createPersonStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_NICKNAME, fullPath)) {
      return Account.createNicknameStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_BINDPHONE, fullPath)) {
      return Account.createBindPhoneStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_BINDWECHAT, fullPath)) {
      return Account.createBindWechatStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Account.PATH_RELEASEACCOUNT, fullPath)) {
      return Account.createReleaseAccountStation(uri, fullPath, params);
    }
    // Car has a single route. Its HomeStation is the class imported from the car package, which is
    // different from the same-named station classes of Debug, Feedback, Home, Trade and Web; those
    // are referenced by their full names.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Car.PATH_HOME, fullPath)) {
      return Car.createHomeStation(uri, fullPath, params);
    }
    // Common routes cover the launcher, ad, guide, notification and preview screens. Common's
    // notification route and Home's notification route are separate tables with separate paths and
    // activities.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Common.PATH_LAUNCHER, fullPath)) {
      return Common.createLauncherStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Common.PATH_ADS, fullPath)) {
      return Common.createAdsStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Common.PATH_GUIDE, fullPath)) {
      return Common.createGuideStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Common.PATH_NOTIFICATION, fullPath)) {
      return Common.createNotificationStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Common.PATH_PREVIEW, fullPath)) {
      return Common.createPreviewStation(uri, fullPath, params);
    }
    // Debug routes. PATH_REACTSETTING lives under "router/trade/" but is tested here, before
    // Trade.PATH_HOME, so its link opens the React Native developer settings screen rather than
    // anything in Trade. The route path "router/debug" is a leading part of "router/debug/web",
    // which is tested later, so this first check must reject the longer path for the web debug
    // route to be reachable.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Debug.PATH_HOME, fullPath)) {
      return Debug.createHomeStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Debug.PATH_REACTTEST, fullPath)) {
      return Debug.createReactTestStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Debug.PATH_REACTSETTING, fullPath)) {
      return Debug.createReactSettingStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Debug.PATH_TEST, fullPath)) {
      return Debug.createTestStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Debug.PATH_WEB, fullPath)) {
      return Debug.createWebStation(uri, fullPath, params);
    }
    // Device has thirteen routes, tested in this order. The info and water info routes each list
    // two aliases, and either alias reaches the same builder.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_ADD, fullPath)) {
      return Device.createAddStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_AP, fullPath)) {
      return Device.createApStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_LIST, fullPath)) {
      return Device.createListStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_INFO, fullPath)) {
      return Device.createInfoStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_WATERINFO, fullPath)) {
      return Device.createWaterInfoStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_CHART, fullPath)) {
      return Device.createChartStation(uri, fullPath, params);
    }
    // The paths "router/device/settings/new" and "router/device/settings/water" both begin with
    // this route's path and are tested after it. This check must therefore reject them, or those
    // two screens could never be reached through a link.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_SETTINGS, fullPath)) {
      return Device.createSettingsStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_SETTINGSNEW, fullPath)) {
      return Device.createSettingsNewStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_WATERDEVICESETTING, fullPath)) {
      return Device.createWaterDeviceSettingStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_SHARE, fullPath)) {
      return Device.createShareStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_NAME, fullPath)) {
      return Device.createNameStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_RESET, fullPath)) {
      return Device.createResetStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Device.PATH_UPGRADE, fullPath)) {
      return Device.createUpgradeStation(uri, fullPath, params);
    }
    // Feedback answers both "router/feedback/home" and "router/feedback/index".
    // Settings.PATH_FEEDBACK is a different route with its own path and a different activity.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feedback.PATH_HOME, fullPath)) {
      return Feedback.createHomeStation(uri, fullPath, params);
    }
    // Feeder routes. The path "router/device/feeder/planList" is tested before
    // "router/device/feeder/planList1", and "planEdit" before "planEdit1". In each pair the first
    // check must reject the longer path for the video feeder screen to be reachable.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_PLANLIST, fullPath)) {
      return Feeder.createPlanListStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_VIDEOFEEDERPLANLIST, fullPath)) {
      return Feeder.createVideoFeederPlanListStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_PLANEDIT, fullPath)) {
      return Feeder.createPlanEditStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_VIDEOFEEDERPLANEDIT, fullPath)) {
      return Feeder.createVideoFeederPlanEditStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_PLANWEEK, fullPath)) {
      return Feeder.createPlanWeekStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_ADJUST, fullPath)) {
      return Feeder.createAdjustStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_POUR, fullPath)) {
      return Feeder.createPourStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_HELP, fullPath)) {
      return Feeder.createHelpStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_DESICCANT, fullPath)) {
      return Feeder.createDesiccantStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Feeder.PATH_LIMIT, fullPath)) {
      return Feeder.createLimitStation(uri, fullPath, params);
    }
    // Home.PATH_HOME includes "router/home/mine", and Home.PATH_NOTIFICATION, tested next,
    // includes "router/home/mine/notification". The home check must reject the longer path, or
    // notification links would open the home screen.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Home.PATH_HOME, fullPath)) {
      return Home.createHomeStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Home.PATH_NOTIFICATION, fullPath)) {
      return Home.createNotificationStation(uri, fullPath, params);
    }
    // Pet routes. The list route accepts both the singular and the plural spelling,
    // "router/pet/list" and "router/pets/list".
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Pet.PATH_LIST, fullPath)) {
      return Pet.createListStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Pet.PATH_EDIT, fullPath)) {
      return Pet.createEditStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Pet.PATH_EDIT1, fullPath)) {
      return Pet.createEdit1Station(uri, fullPath, params);
    }
    // Settings has ten routes. Its upgrade route, "router/settings/upgrade", is distinct from
    // Device's "router/device/upgrade" and opens a different activity.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_HOME, fullPath)) {
      return Settings.createHomeStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_ABOUT, fullPath)) {
      return Settings.createAboutStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_FEEDBACK, fullPath)) {
      return Settings.createFeedbackStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_SUGGESTREPLY, fullPath)) {
      return Settings.createSuggestReplyStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_HELPDETAIL, fullPath)) {
      return Settings.createHelpDetailStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_HELPLIST, fullPath)) {
      return Settings.createHelpListStation(uri, fullPath, params);
    }
    // The version screen also answers "router/ota/index", so that link is resolved here even
    // though its path is outside the settings prefix.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_VERSION, fullPath)) {
      return Settings.createVersionStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_UPGRADE, fullPath)) {
      return Settings.createUpgradeStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_NOTIFY, fullPath)) {
      return Settings.createNotifyStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Settings.PATH_SUGGESTLIST, fullPath)) {
      return Settings.createSuggestListStation(uri, fullPath, params);
    }
    // Trade and Web are the last registered tables. A URL that reaches past the Web check has
    // matched no route at all.
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Trade.PATH_HOME, fullPath)) {
      return Trade.createHomeStation(uri, fullPath, params);
    }
    if ("daltanor://".equals(pathWithoutParams)
        && UriUtils.matches(Web.PATH_HOME, fullPath)) {
      return Web.createHomeStation(uri, fullPath, params);
    }

    // Reached only when no table matched. The resolver receives the rewritten Uri and the same
    // params. Its result is cast, so it must return a BaseStation, a subclass or null; any other
    // type throws ClassCastException here.
    if(staticUnRegisterStationHandler != null){
      return (BaseStation) staticUnRegisterStationHandler.resolve(uri,params);
    }

    // Null means neither the tables nor a fallback handled the URL, so callers must check for it
    // before using the result.
    return null;
  }

  /**
   * Seven account routes: login, phone, person, nickname, bindphone, bindwechat and release. Each
   * route's SCHEME_, PATH_ and ACTIVITY_ constants share one suffix, and its create and get
   * methods read only that route's constants.
   */
  public static class Account {
    /**
     * Passed into every station this table builds. Unlike the route constants it is not final, so
     * assigning a new value changes the module of every Account station built afterwards,
     * including those built by createStationWithUri.
     */
    public static String MODULE_NAME = "Account";

    public static final String SCHEME_LOGIN = "daltanor://";
    /**
     * An alias array lets one route answer several paths. The no-argument builder always uses
     * element 0 and the URI builder uses whichever path matched, so element 0 acts as the
     * canonical path. The array must never be empty, or PATH_LOGIN[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] PATH_LOGIN = new String[] {"router/account/login"};
    /**
     * The activity is named by a fully qualified string rather than a class literal, so the
     * compiler does not check it; renaming or moving the activity must be repeated here by hand.
     */
    public static final String ACTIVITY_LOGIN = "com.daltanor.feature.account.view.activity.LoginActivity";
    public static final String SCHEME_PHONE = "daltanor://";
    public static final String[] PATH_PHONE = new String[] {"router/account/phone"};
    public static final String ACTIVITY_PHONE = "com.daltanor.feature.account.view.activity.PhoneActivity";
    public static final String SCHEME_PERSON = "daltanor://";
    public static final String[] PATH_PERSON = new String[] {"router/account/person"};
    public static final String ACTIVITY_PERSON = "com.daltanor.pet.modules.mine.PersonInfoActivity";
    public static final String SCHEME_NICKNAME = "daltanor://";
    public static final String[] PATH_NICKNAME = new String[] {"router/account/nickname"};
    public static final String ACTIVITY_NICKNAME = "com.daltanor.feature.account.view.activity.PersonNicknameActivity";
    public static final String SCHEME_BINDPHONE = "daltanor://";
    public static final String[] PATH_BINDPHONE = new String[] {"router/account/bindphone"};
    public static final String ACTIVITY_BINDPHONE = "com.daltanor.feature.account.view.activity.BindPhoneActivity";
    public static final String SCHEME_BINDWECHAT = "daltanor://";
    public static final String[] PATH_BINDWECHAT = new String[] {"router/account/bindwechat"};
    public static final String ACTIVITY_BINDWECHAT = "com.daltanor.feature.account.view.activity.BindWechatActivity";
    public static final String SCHEME_RELEASEACCOUNT = "daltanor://";
    /**
     * The path ends in "release" while the constants say RELEASEACCOUNT, so search for the path
     * text, not the constant suffix, when tracing incoming links.
     */
    public static final String[] PATH_RELEASEACCOUNT = new String[] {"router/account/release"};
    public static final String ACTIVITY_RELEASEACCOUNT = "com.daltanor.feature.account.view.activity.ReleaseAccountActivity";

    /**
     * Builds a login request in code. With no URI to draw from, it stores the canonical
     * PATH_LOGIN[0] and loads no parameters, so the station's other data stays as LoginStation's
     * constructor leaves it.
     */
    public static LoginStation createLoginStation(){
      LoginStation loginStation = new LoginStation();
      loginStation.set(MODULE_NAME, SCHEME_LOGIN, PATH_LOGIN[0], ACTIVITY_LOGIN);
      return loginStation;
    }

    /**
     * Called by createStationWithUri after a match. set receives fullPath rather than
     * PATH_LOGIN[0], then setDataFromUri reads the parsed parameters, so a link keeps both the
     * alias it used and its query values.
     */
    public static LoginStation createLoginStation(Uri uri, String fullPath, UriParams params){
      LoginStation loginStation = new LoginStation();
      loginStation.set(MODULE_NAME, SCHEME_LOGIN, fullPath, ACTIVITY_LOGIN);
      loginStation.setDataFromUri(uri,params);
      return loginStation;
    }

    /**
     * Code-side builder for the phone route. It always stores "router/account/phone", the only
     * alias, along with the phone activity name.
     */
    public static PhoneStation createPhoneStation(){
      PhoneStation phoneStation = new PhoneStation();
      phoneStation.set(MODULE_NAME, SCHEME_PHONE, PATH_PHONE[0], ACTIVITY_PHONE);
      return phoneStation;
    }

    /**
     * Link-side builder for the phone route. It mirrors createLoginStation, but the result is a
     * PhoneStation, so the caller gets that type's accessors without casting.
     */
    public static PhoneStation createPhoneStation(Uri uri, String fullPath, UriParams params){
      PhoneStation phoneStation = new PhoneStation();
      phoneStation.set(MODULE_NAME, SCHEME_PHONE, fullPath, ACTIVITY_PHONE);
      phoneStation.setDataFromUri(uri,params);
      return phoneStation;
    }

    /**
     * The person route uses a plain BaseStation, so callers get no route-specific accessors.
     * Whatever data the screen needs must travel through BaseStation's own fields.
     */
    public static BaseStation createPersonStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_PERSON, PATH_PERSON[0], ACTIVITY_PERSON);
      return baseStation;
    }

    /**
     * Link-side builder for the person route. The activity it names sits in a different package
     * from the other account screens, which only matters if that class moves.
     */
    public static BaseStation createPersonStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_PERSON, fullPath, ACTIVITY_PERSON);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Nickname route, again a plain BaseStation. Its canonical and only path is
     * "router/account/nickname".
     */
    public static BaseStation createNicknameStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_NICKNAME, PATH_NICKNAME[0], ACTIVITY_NICKNAME);
      return baseStation;
    }

    /**
     * Link-side builder for the nickname route. It stores the matched path and then the parsed
     * parameters, in the same order as every other URI builder.
     */
    public static BaseStation createNicknameStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_NICKNAME, fullPath, ACTIVITY_NICKNAME);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Code-side builder for the bindphone route, with "router/account/bindphone" as the stored
     * path.
     */
    public static BaseStation createBindPhoneStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_BINDPHONE, PATH_BINDPHONE[0], ACTIVITY_BINDPHONE);
      return baseStation;
    }

    /**
     * Link-side builder for the bindphone route. It returns a plain BaseStation, so
     * createStationWithUri's return type covers it without a cast.
     */
    public static BaseStation createBindPhoneStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_BINDPHONE, fullPath, ACTIVITY_BINDPHONE);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Code-side builder for the bindwechat route. It returns the dedicated BindWechatStation type.
     */
    public static BindWechatStation createBindWechatStation(){
      BindWechatStation bindWechatStation = new BindWechatStation();
      bindWechatStation.set(MODULE_NAME, SCHEME_BINDWECHAT, PATH_BINDWECHAT[0], ACTIVITY_BINDWECHAT);
      return bindWechatStation;
    }

    /**
     * Link-side builder for the bindwechat route. The matched path and the parameters are both
     * loaded before the station is returned.
     */
    public static BindWechatStation createBindWechatStation(Uri uri, String fullPath, UriParams params){
      BindWechatStation bindWechatStation = new BindWechatStation();
      bindWechatStation.set(MODULE_NAME, SCHEME_BINDWECHAT, fullPath, ACTIVITY_BINDWECHAT);
      bindWechatStation.setDataFromUri(uri,params);
      return bindWechatStation;
    }

    /**
     * Code-side builder for the account release route. It stores "router/account/release".
     */
    public static BaseStation createReleaseAccountStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_RELEASEACCOUNT, PATH_RELEASEACCOUNT[0], ACTIVITY_RELEASEACCOUNT);
      return baseStation;
    }

    /**
     * Link-side builder for the account release route, reached when a link's path matches
     * PATH_RELEASEACCOUNT.
     */
    public static BaseStation createReleaseAccountStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_RELEASEACCOUNT, fullPath, ACTIVITY_RELEASEACCOUNT);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Receiving side of the login route. A new LoginStation is filled only through
     * setDataFromIntent; set is never called, so the constants above are not applied. Any module,
     * path or activity the station reports comes from setDataFromIntent or the constructor.
     */
    public static LoginStation getLoginStation(Intent intent) {
      LoginStation loginStation = new LoginStation();
      loginStation.setDataFromIntent(intent);
      return loginStation;
    }

    /**
     * Reads a PhoneStation from the Intent that started the phone screen, without touching the
     * phone route constants.
     */
    public static PhoneStation getPhoneStation(Intent intent) {
      PhoneStation phoneStation = new PhoneStation();
      phoneStation.setDataFromIntent(intent);
      return phoneStation;
    }

    /**
     * Returns a plain BaseStation, the same thing getBaseStationFromIntent would build; this
     * method exists so each route has a getter.
     */
    public static BaseStation getPersonStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for the nickname route. Like the other BaseStation getters, it differs from
     * getBaseStationFromIntent only in name.
     */
    public static BaseStation getNicknameStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for the bindphone route, returning an untyped BaseStation.
     */
    public static BaseStation getBindPhoneStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for the bindwechat route. It is one of the few Account getters that returns a
     * dedicated type.
     */
    public static BindWechatStation getBindWechatStation(Intent intent) {
      BindWechatStation bindWechatStation = new BindWechatStation();
      bindWechatStation.setDataFromIntent(intent);
      return bindWechatStation;
    }

    /**
     * Intent reader for the account release route, filled only by setDataFromIntent.
     */
    public static BaseStation getReleaseAccountStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }
  }

  /**
   * Single-route table for the car device screen, at path "router/device/car/home". Its path sits
   * under the device prefix, but its builders live here, not in Device.
   */
  public static class Car {
    /**
     * Not final, like every MODULE_NAME here; reassigning it relabels every Car station built
     * afterwards.
     */
    public static String MODULE_NAME = "Car";

    public static final String SCHEME_HOME = "daltanor://";
    public static final String[] PATH_HOME = new String[] {"router/device/car/home"};
    public static final String ACTIVITY_HOME = "com.daltanor.feature.device.view.activity.DeviceCarActivity";

    /**
     * Code-side builder that stores "router/device/car/home" and DeviceCarActivity's name on the
     * car package's HomeStation.
     */
    public static HomeStation createHomeStation(){
      HomeStation homeStation = new HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the car screen, the only Car branch that createStationWithUri can
     * reach.
     */
    public static HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      HomeStation homeStation = new HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    /**
     * Intent reader for the car screen. It returns the car package HomeStation, not any of the
     * other HomeStation types.
     */
    public static HomeStation getHomeStation(Intent intent) {
      HomeStation homeStation = new HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }
  }

  /**
   * Five routes for app-wide screens: splash or launcher, ads, guide, notification center and
   * preview.
   */
  public static class Common {
    /**
     * Stamped on every Common station; reassignment affects stations built afterwards, because
     * each builder reads this field at call time.
     */
    public static String MODULE_NAME = "Common";

    public static final String SCHEME_LAUNCHER = "daltanor://";
    public static final String[] PATH_LAUNCHER = new String[] {"router/common/launcher"};
    public static final String ACTIVITY_LAUNCHER = "com.daltanor.feature.launcher.view.activity.SplashActivity";
    public static final String SCHEME_ADS = "daltanor://";
    /**
     * The path is the singular "router/common/ad" while the constants say ADS, so links must use
     * the singular form.
     */
    public static final String[] PATH_ADS = new String[] {"router/common/ad"};
    public static final String ACTIVITY_ADS = "com.daltanor.feature.launcher.view.activity.AdsActivity";
    public static final String SCHEME_GUIDE = "daltanor://";
    public static final String[] PATH_GUIDE = new String[] {"router/common/guide"};
    public static final String ACTIVITY_GUIDE = "com.daltanor.feature.launcher.view.activity.GuideActivity";
    public static final String SCHEME_NOTIFICATION = "daltanor://";
    public static final String[] PATH_NOTIFICATION = new String[] {"router/common/notification"};
    /**
     * This notification screen is in the common service package and is separate from Home's
     * NotificationActivity, which has its own route and station type.
     */
    public static final String ACTIVITY_NOTIFICATION = "com.daltanor.common.service.NotificationCenterActivity";
    public static final String SCHEME_PREVIEW = "daltanor://";
    public static final String[] PATH_PREVIEW = new String[] {"router/common/preview"};
    public static final String ACTIVITY_PREVIEW = "com.daltanor.common.activity.PreviewActivity";

    /**
     * Code-side builder for the launcher route. It stores "router/common/launcher" and the splash
     * activity's name.
     */
    public static LauncherStation createLauncherStation(){
      LauncherStation launcherStation = new LauncherStation();
      launcherStation.set(MODULE_NAME, SCHEME_LAUNCHER, PATH_LAUNCHER[0], ACTIVITY_LAUNCHER);
      return launcherStation;
    }

    /**
     * Link-side builder for the launcher route. The matched path and the parameters are loaded in
     * that order.
     */
    public static LauncherStation createLauncherStation(Uri uri, String fullPath, UriParams params){
      LauncherStation launcherStation = new LauncherStation();
      launcherStation.set(MODULE_NAME, SCHEME_LAUNCHER, fullPath, ACTIVITY_LAUNCHER);
      launcherStation.setDataFromUri(uri,params);
      return launcherStation;
    }

    public static AdsStation createAdsStation(){
      AdsStation adsStation = new AdsStation();
      adsStation.set(MODULE_NAME, SCHEME_ADS, PATH_ADS[0], ACTIVITY_ADS);
      return adsStation;
    }

    public static AdsStation createAdsStation(Uri uri, String fullPath, UriParams params){
      AdsStation adsStation = new AdsStation();
      adsStation.set(MODULE_NAME, SCHEME_ADS, fullPath, ACTIVITY_ADS);
      adsStation.setDataFromUri(uri,params);
      return adsStation;
    }

    public static GuideStation createGuideStation(){
      GuideStation guideStation = new GuideStation();
      guideStation.set(MODULE_NAME, SCHEME_GUIDE, PATH_GUIDE[0], ACTIVITY_GUIDE);
      return guideStation;
    }

    public static GuideStation createGuideStation(Uri uri, String fullPath, UriParams params){
      GuideStation guideStation = new GuideStation();
      guideStation.set(MODULE_NAME, SCHEME_GUIDE, fullPath, ACTIVITY_GUIDE);
      guideStation.setDataFromUri(uri,params);
      return guideStation;
    }

    /**
     * Code-side builder returning the Common package's NotificationStation, which differs from the
     * Home package type of the same name.
     */
    public static NotificationStation createNotificationStation(){
      NotificationStation notificationStation = new NotificationStation();
      notificationStation.set(MODULE_NAME, SCHEME_NOTIFICATION, PATH_NOTIFICATION[0], ACTIVITY_NOTIFICATION);
      return notificationStation;
    }

    public static NotificationStation createNotificationStation(Uri uri, String fullPath, UriParams params){
      NotificationStation notificationStation = new NotificationStation();
      notificationStation.set(MODULE_NAME, SCHEME_NOTIFICATION, fullPath, ACTIVITY_NOTIFICATION);
      notificationStation.setDataFromUri(uri,params);
      return notificationStation;
    }

    public static PreviewStation createPreviewStation(){
      PreviewStation previewStation = new PreviewStation();
      previewStation.set(MODULE_NAME, SCHEME_PREVIEW, PATH_PREVIEW[0], ACTIVITY_PREVIEW);
      return previewStation;
    }

    public static PreviewStation createPreviewStation(Uri uri, String fullPath, UriParams params){
      PreviewStation previewStation = new PreviewStation();
      previewStation.set(MODULE_NAME, SCHEME_PREVIEW, fullPath, ACTIVITY_PREVIEW);
      previewStation.setDataFromUri(uri,params);
      return previewStation;
    }

    /**
     * Intent reader for the launcher route, returning a LauncherStation filled only by
     * setDataFromIntent.
     */
    public static LauncherStation getLauncherStation(Intent intent) {
      LauncherStation launcherStation = new LauncherStation();
      launcherStation.setDataFromIntent(intent);
      return launcherStation;
    }

    public static AdsStation getAdsStation(Intent intent) {
      AdsStation adsStation = new AdsStation();
      adsStation.setDataFromIntent(intent);
      return adsStation;
    }

    public static GuideStation getGuideStation(Intent intent) {
      GuideStation guideStation = new GuideStation();
      guideStation.setDataFromIntent(intent);
      return guideStation;
    }

    /**
     * Reads the Common NotificationStation. Calling Home.getNotificationStation for this screen
     * would produce the other package's type.
     */
    public static NotificationStation getNotificationStation(Intent intent) {
      NotificationStation notificationStation = new NotificationStation();
      notificationStation.setDataFromIntent(intent);
      return notificationStation;
    }

    public static PreviewStation getPreviewStation(Intent intent) {
      PreviewStation previewStation = new PreviewStation();
      previewStation.setDataFromIntent(intent);
      return previewStation;
    }
  }

  /**
   * Debug and test routes: the debug menu, the React Native test and settings screens, a test
   * launcher, and a debug web screen.
   */
  public static class Debug {
    public static String MODULE_NAME = "Debug";

    public static final String SCHEME_HOME = "daltanor://";
    public static final String[] PATH_HOME = new String[] {"router/debug"};
    public static final String ACTIVITY_HOME = "com.daltanor.common.debug.activity.DebugActivity";
    public static final String SCHEME_REACTTEST = "daltanor://";
    public static final String[] PATH_REACTTEST = new String[] {"router/react/test"};
    public static final String ACTIVITY_REACTTEST = "com.daltanor.common.debug.activity.ReactNativeDebugActivity";
    public static final String SCHEME_REACTSETTING = "daltanor://";
    /**
     * This Debug route uses a path under "router/trade/", and its activity is the React Native
     * developer settings class, not an app class.
     */
    public static final String[] PATH_REACTSETTING = new String[] {"router/trade/setting"};
    public static final String ACTIVITY_REACTSETTING = "com.facebook.react.devsupport.DevSettingsActivity";
    public static final String SCHEME_TEST = "daltanor://";
    /**
     * Two aliases. The no-argument builder stores "router/test", while a link to
     * "router/test/notification" keeps that longer path in its station.
     */
    public static final String[] PATH_TEST = new String[] {"router/test", "router/test/notification"};
    public static final String ACTIVITY_TEST = "com.daltanor.pet.LauncherActivity";
    public static final String SCHEME_WEB = "daltanor://";
    public static final String[] PATH_WEB = new String[] {"router/debug/web"};
    public static final String ACTIVITY_WEB = "com.daltanor.common.debug.activity.DebugWebActivity";

    /**
     * Debug's HomeStation is written with its full package name because the imported HomeStation
     * belongs to the car package.
     */
    public static com.daltanor.common.router.debug.HomeStation createHomeStation(){
      com.daltanor.common.router.debug.HomeStation homeStation = new com.daltanor.common.router.debug.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the debug menu, reached for the path "router/debug".
     */
    public static com.daltanor.common.router.debug.HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.debug.HomeStation homeStation = new com.daltanor.common.router.debug.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    public static ReactTestStation createReactTestStation(){
      ReactTestStation reactTestStation = new ReactTestStation();
      reactTestStation.set(MODULE_NAME, SCHEME_REACTTEST, PATH_REACTTEST[0], ACTIVITY_REACTTEST);
      return reactTestStation;
    }

    public static ReactTestStation createReactTestStation(Uri uri, String fullPath, UriParams params){
      ReactTestStation reactTestStation = new ReactTestStation();
      reactTestStation.set(MODULE_NAME, SCHEME_REACTTEST, fullPath, ACTIVITY_REACTTEST);
      reactTestStation.setDataFromUri(uri,params);
      return reactTestStation;
    }

    /**
     * Code-side builder for the React settings route. It returns a plain BaseStation carrying the
     * "router/trade/setting" path.
     */
    public static BaseStation createReactSettingStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_REACTSETTING, PATH_REACTSETTING[0], ACTIVITY_REACTSETTING);
      return baseStation;
    }

    public static BaseStation createReactSettingStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_REACTSETTING, fullPath, ACTIVITY_REACTSETTING);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Code-side builder for the test route, which always uses the first alias, "router/test".
     */
    public static TestStation createTestStation(){
      TestStation testStation = new TestStation();
      testStation.set(MODULE_NAME, SCHEME_TEST, PATH_TEST[0], ACTIVITY_TEST);
      return testStation;
    }

    /**
     * Link-side builder for the test route. fullPath tells the two aliases apart after creation,
     * since the same TestStation type serves both.
     */
    public static TestStation createTestStation(Uri uri, String fullPath, UriParams params){
      TestStation testStation = new TestStation();
      testStation.set(MODULE_NAME, SCHEME_TEST, fullPath, ACTIVITY_TEST);
      testStation.setDataFromUri(uri,params);
      return testStation;
    }

    public static WebStation createWebStation(){
      WebStation webStation = new WebStation();
      webStation.set(MODULE_NAME, SCHEME_WEB, PATH_WEB[0], ACTIVITY_WEB);
      return webStation;
    }

    public static WebStation createWebStation(Uri uri, String fullPath, UriParams params){
      WebStation webStation = new WebStation();
      webStation.set(MODULE_NAME, SCHEME_WEB, fullPath, ACTIVITY_WEB);
      webStation.setDataFromUri(uri,params);
      return webStation;
    }

    /**
     * Intent reader for the debug menu. It returns the debug package HomeStation, which is a
     * different class from the car package one.
     */
    public static com.daltanor.common.router.debug.HomeStation getHomeStation(Intent intent) {
      com.daltanor.common.router.debug.HomeStation homeStation = new com.daltanor.common.router.debug.HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }

    public static ReactTestStation getReactTestStation(Intent intent) {
      ReactTestStation reactTestStation = new ReactTestStation();
      reactTestStation.setDataFromIntent(intent);
      return reactTestStation;
    }

    public static BaseStation getReactSettingStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for the test route. The station carries whatever setDataFromIntent restores,
     * including which alias was used if that is stored in the Intent.
     */
    public static TestStation getTestStation(Intent intent) {
      TestStation testStation = new TestStation();
      testStation.setDataFromIntent(intent);
      return testStation;
    }

    public static WebStation getWebStation(Intent intent) {
      WebStation webStation = new WebStation();
      webStation.setDataFromIntent(intent);
      return webStation;
    }
  }

  /**
   * Thirteen device routes, covering adding, AP connection, listing, info, water info, charts,
   * three settings variants, sharing, naming, reset and upgrade.
   */
  public static class Device {
    /**
     * Stamped on every Device station. It is read at call time, so changing it mid-run splits
     * stations between the old and new module names.
     */
    public static String MODULE_NAME = "Device";

    public static final String SCHEME_ADD = "daltanor://";
    public static final String[] PATH_ADD = new String[] {"router/device/add"};
    public static final String ACTIVITY_ADD = "com.daltanor.feature.device.view.activity.DeviceAddActivity";
    public static final String SCHEME_AP = "daltanor://";
    public static final String[] PATH_AP = new String[] {"router/device/ap"};
    public static final String ACTIVITY_AP = "com.daltanor.feature.device.view.activity.DeviceConnectApActivity";
    public static final String SCHEME_LIST = "daltanor://";
    public static final String[] PATH_LIST = new String[] {"router/device/list"};
    public static final String ACTIVITY_LIST = "com.daltanor.feature.device.view.activity.DeviceListActivity";
    public static final String SCHEME_INFO = "daltanor://";
    /**
     * The first alias, "router/device/detail", is what code-built info stations carry, while links
     * may carry "router/device/info" instead.
     */
    public static final String[] PATH_INFO = new String[] {"router/device/detail", "router/device/info"};
    public static final String ACTIVITY_INFO = "com.daltanor.feature.device.view.activity.DeviceInfoActivity";
    public static final String SCHEME_WATERINFO = "daltanor://";
    /**
     * Water device info follows the same two-alias pattern as PATH_INFO, with
     * "router/device/water/detail" as the canonical path.
     */
    public static final String[] PATH_WATERINFO = new String[] {"router/device/water/detail", "router/device/water/info"};
    public static final String ACTIVITY_WATERINFO = "com.daltanor.feature.device.view.activity.WaterDeviceInfoActivity";
    public static final String SCHEME_CHART = "daltanor://";
    public static final String[] PATH_CHART = new String[] {"router/device/chart"};
    public static final String ACTIVITY_CHART = "com.daltanor.feature.device.view.activity.DeviceChartInfoActivity";
    public static final String SCHEME_SETTINGS = "daltanor://";
    public static final String[] PATH_SETTINGS = new String[] {"router/device/settings"};
    public static final String ACTIVITY_SETTINGS = "com.daltanor.feature.device.view.activity.DeviceSettingsActivity";
    public static final String SCHEME_SETTINGSNEW = "daltanor://";
    public static final String[] PATH_SETTINGSNEW = new String[] {"router/device/settings/new"};
    public static final String ACTIVITY_SETTINGSNEW = "com.daltanor.feature.device.view.activity.DeviceSettingsNewActivity";
    public static final String SCHEME_WATERDEVICESETTING = "daltanor://";
    public static final String[] PATH_WATERDEVICESETTING = new String[] {"router/device/settings/water"};
    public static final String ACTIVITY_WATERDEVICESETTING = "com.daltanor.feature.device.view.activity.WaterDeviceSettingActivity";
    public static final String SCHEME_SHARE = "daltanor://";
    public static final String[] PATH_SHARE = new String[] {"router/device/share"};
    /**
     * The share activity sits in a different package from the other device activities; only this
     * string needs updating if it moves.
     */
    public static final String ACTIVITY_SHARE = "com.daltanor.pet.modules.mine.DevShareActivity";
    public static final String SCHEME_NAME = "daltanor://";
    public static final String[] PATH_NAME = new String[] {"router/device/name"};
    public static final String ACTIVITY_NAME = "com.daltanor.feature.device.view.activity.DeviceNameActivity";
    public static final String SCHEME_RESET = "daltanor://";
    public static final String[] PATH_RESET = new String[] {"router/device/reset"};
    public static final String ACTIVITY_RESET = "com.daltanor.feature.device.view.activity.DeviceResetActivity";
    public static final String SCHEME_UPGRADE = "daltanor://";
    public static final String[] PATH_UPGRADE = new String[] {"router/device/upgrade"};
    public static final String ACTIVITY_UPGRADE = "com.daltanor.feature.device.view.activity.DeviceUpgradeActivity";

    /**
     * Code-side builder for adding a device. It stores "router/device/add" and returns the
     * dedicated AddStation type.
     */
    public static AddStation createAddStation(){
      AddStation addStation = new AddStation();
      addStation.set(MODULE_NAME, SCHEME_ADD, PATH_ADD[0], ACTIVITY_ADD);
      return addStation;
    }

    /**
     * Link-side builder for the add route, reached when the path matches PATH_ADD, which is the
     * first Device check.
     */
    public static AddStation createAddStation(Uri uri, String fullPath, UriParams params){
      AddStation addStation = new AddStation();
      addStation.set(MODULE_NAME, SCHEME_ADD, fullPath, ACTIVITY_ADD);
      addStation.setDataFromUri(uri,params);
      return addStation;
    }

    /**
     * The AP route uses a plain BaseStation, so no typed accessors exist for it.
     */
    public static BaseStation createApStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_AP, PATH_AP[0], ACTIVITY_AP);
      return baseStation;
    }

    public static BaseStation createApStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_AP, fullPath, ACTIVITY_AP);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static BaseStation createListStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_LIST, PATH_LIST[0], ACTIVITY_LIST);
      return baseStation;
    }

    public static BaseStation createListStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_LIST, fullPath, ACTIVITY_LIST);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Code-side builder for device info. Without a URI it stores "router/device/detail", the
     * canonical alias.
     */
    public static InfoStation createInfoStation(){
      InfoStation infoStation = new InfoStation();
      infoStation.set(MODULE_NAME, SCHEME_INFO, PATH_INFO[0], ACTIVITY_INFO);
      return infoStation;
    }

    /**
     * Link-side builder for device info. For "router/device/info" the station keeps that alias
     * rather than "router/device/detail".
     */
    public static InfoStation createInfoStation(Uri uri, String fullPath, UriParams params){
      InfoStation infoStation = new InfoStation();
      infoStation.set(MODULE_NAME, SCHEME_INFO, fullPath, ACTIVITY_INFO);
      infoStation.setDataFromUri(uri,params);
      return infoStation;
    }

    /**
     * Code-side builder for water device info, storing "router/device/water/detail".
     */
    public static WaterInfoStation createWaterInfoStation(){
      WaterInfoStation waterInfoStation = new WaterInfoStation();
      waterInfoStation.set(MODULE_NAME, SCHEME_WATERINFO, PATH_WATERINFO[0], ACTIVITY_WATERINFO);
      return waterInfoStation;
    }

    public static WaterInfoStation createWaterInfoStation(Uri uri, String fullPath, UriParams params){
      WaterInfoStation waterInfoStation = new WaterInfoStation();
      waterInfoStation.set(MODULE_NAME, SCHEME_WATERINFO, fullPath, ACTIVITY_WATERINFO);
      waterInfoStation.setDataFromUri(uri,params);
      return waterInfoStation;
    }

    public static ChartStation createChartStation(){
      ChartStation chartStation = new ChartStation();
      chartStation.set(MODULE_NAME, SCHEME_CHART, PATH_CHART[0], ACTIVITY_CHART);
      return chartStation;
    }

    public static ChartStation createChartStation(Uri uri, String fullPath, UriParams params){
      ChartStation chartStation = new ChartStation();
      chartStation.set(MODULE_NAME, SCHEME_CHART, fullPath, ACTIVITY_CHART);
      chartStation.setDataFromUri(uri,params);
      return chartStation;
    }

    /**
     * Code-side builder for the original settings screen. It stores "router/device/settings",
     * which the new and water settings paths extend.
     */
    public static SettingsStation createSettingsStation(){
      SettingsStation settingsStation = new SettingsStation();
      settingsStation.set(MODULE_NAME, SCHEME_SETTINGS, PATH_SETTINGS[0], ACTIVITY_SETTINGS);
      return settingsStation;
    }

    public static SettingsStation createSettingsStation(Uri uri, String fullPath, UriParams params){
      SettingsStation settingsStation = new SettingsStation();
      settingsStation.set(MODULE_NAME, SCHEME_SETTINGS, fullPath, ACTIVITY_SETTINGS);
      settingsStation.setDataFromUri(uri,params);
      return settingsStation;
    }

    /**
     * Code-side builder for the new settings screen, with its own SettingsNewStation type and
     * "router/device/settings/new" path.
     */
    public static SettingsNewStation createSettingsNewStation(){
      SettingsNewStation settingsNewStation = new SettingsNewStation();
      settingsNewStation.set(MODULE_NAME, SCHEME_SETTINGSNEW, PATH_SETTINGSNEW[0], ACTIVITY_SETTINGSNEW);
      return settingsNewStation;
    }

    public static SettingsNewStation createSettingsNewStation(Uri uri, String fullPath, UriParams params){
      SettingsNewStation settingsNewStation = new SettingsNewStation();
      settingsNewStation.set(MODULE_NAME, SCHEME_SETTINGSNEW, fullPath, ACTIVITY_SETTINGSNEW);
      settingsNewStation.setDataFromUri(uri,params);
      return settingsNewStation;
    }

    public static WaterDeviceSettingStation createWaterDeviceSettingStation(){
      WaterDeviceSettingStation waterDeviceSettingStation = new WaterDeviceSettingStation();
      waterDeviceSettingStation.set(MODULE_NAME, SCHEME_WATERDEVICESETTING, PATH_WATERDEVICESETTING[0], ACTIVITY_WATERDEVICESETTING);
      return waterDeviceSettingStation;
    }

    public static WaterDeviceSettingStation createWaterDeviceSettingStation(Uri uri, String fullPath, UriParams params){
      WaterDeviceSettingStation waterDeviceSettingStation = new WaterDeviceSettingStation();
      waterDeviceSettingStation.set(MODULE_NAME, SCHEME_WATERDEVICESETTING, fullPath, ACTIVITY_WATERDEVICESETTING);
      waterDeviceSettingStation.setDataFromUri(uri,params);
      return waterDeviceSettingStation;
    }

    /**
     * Share uses a plain BaseStation, both when built in code and when built from a link.
     */
    public static BaseStation createShareStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_SHARE, PATH_SHARE[0], ACTIVITY_SHARE);
      return baseStation;
    }

    public static BaseStation createShareStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_SHARE, fullPath, ACTIVITY_SHARE);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static NameStation createNameStation(){
      NameStation nameStation = new NameStation();
      nameStation.set(MODULE_NAME, SCHEME_NAME, PATH_NAME[0], ACTIVITY_NAME);
      return nameStation;
    }

    public static NameStation createNameStation(Uri uri, String fullPath, UriParams params){
      NameStation nameStation = new NameStation();
      nameStation.set(MODULE_NAME, SCHEME_NAME, fullPath, ACTIVITY_NAME);
      nameStation.setDataFromUri(uri,params);
      return nameStation;
    }

    public static BaseStation createResetStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_RESET, PATH_RESET[0], ACTIVITY_RESET);
      return baseStation;
    }

    public static BaseStation createResetStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_RESET, fullPath, ACTIVITY_RESET);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static UpgradeStation createUpgradeStation(){
      UpgradeStation upgradeStation = new UpgradeStation();
      upgradeStation.set(MODULE_NAME, SCHEME_UPGRADE, PATH_UPGRADE[0], ACTIVITY_UPGRADE);
      return upgradeStation;
    }

    public static UpgradeStation createUpgradeStation(Uri uri, String fullPath, UriParams params){
      UpgradeStation upgradeStation = new UpgradeStation();
      upgradeStation.set(MODULE_NAME, SCHEME_UPGRADE, fullPath, ACTIVITY_UPGRADE);
      upgradeStation.setDataFromUri(uri,params);
      return upgradeStation;
    }

    /**
     * Intent reader for the add screen, returning an AddStation filled only by setDataFromIntent.
     */
    public static AddStation getAddStation(Intent intent) {
      AddStation addStation = new AddStation();
      addStation.setDataFromIntent(intent);
      return addStation;
    }

    /**
     * Intent reader for the AP route. Its plain BaseStation result matches what createApStation
     * produces.
     */
    public static BaseStation getApStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static BaseStation getListStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for device info. It returns the InfoStation type whichever alias opened the
     * screen.
     */
    public static InfoStation getInfoStation(Intent intent) {
      InfoStation infoStation = new InfoStation();
      infoStation.setDataFromIntent(intent);
      return infoStation;
    }

    public static WaterInfoStation getWaterInfoStation(Intent intent) {
      WaterInfoStation waterInfoStation = new WaterInfoStation();
      waterInfoStation.setDataFromIntent(intent);
      return waterInfoStation;
    }

    public static ChartStation getChartStation(Intent intent) {
      ChartStation chartStation = new ChartStation();
      chartStation.setDataFromIntent(intent);
      return chartStation;
    }

    public static SettingsStation getSettingsStation(Intent intent) {
      SettingsStation settingsStation = new SettingsStation();
      settingsStation.setDataFromIntent(intent);
      return settingsStation;
    }

    public static SettingsNewStation getSettingsNewStation(Intent intent) {
      SettingsNewStation settingsNewStation = new SettingsNewStation();
      settingsNewStation.setDataFromIntent(intent);
      return settingsNewStation;
    }

    public static WaterDeviceSettingStation getWaterDeviceSettingStation(Intent intent) {
      WaterDeviceSettingStation waterDeviceSettingStation = new WaterDeviceSettingStation();
      waterDeviceSettingStation.setDataFromIntent(intent);
      return waterDeviceSettingStation;
    }

    /**
     * Intent reader for the share route, filled the same way as getBaseStationFromIntent.
     */
    public static BaseStation getShareStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static NameStation getNameStation(Intent intent) {
      NameStation nameStation = new NameStation();
      nameStation.setDataFromIntent(intent);
      return nameStation;
    }

    public static BaseStation getResetStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static UpgradeStation getUpgradeStation(Intent intent) {
      UpgradeStation upgradeStation = new UpgradeStation();
      upgradeStation.setDataFromIntent(intent);
      return upgradeStation;
    }
  }

  /**
   * Single-route table for the feedback screen. Its two aliases end in "home" and "index".
   */
  public static class Feedback {
    public static String MODULE_NAME = "Feedback";

    public static final String SCHEME_HOME = "daltanor://";
    /**
     * Code-built feedback stations carry "router/feedback/home". Links to "router/feedback/index"
     * keep the index path.
     */
    public static final String[] PATH_HOME = new String[] {"router/feedback/home", "router/feedback/index"};
    public static final String ACTIVITY_HOME = "com.daltanor.pet.modules.mine.FeedbackActivity";

    /**
     * The full package name keeps this builder's HomeStation apart from the car package class that
     * is imported.
     */
    public static com.daltanor.common.router.feedback.HomeStation createHomeStation(){
      com.daltanor.common.router.feedback.HomeStation homeStation = new com.daltanor.common.router.feedback.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the feedback screen. It stores the matched alias and then the
     * parameters.
     */
    public static com.daltanor.common.router.feedback.HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.feedback.HomeStation homeStation = new com.daltanor.common.router.feedback.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    /**
     * Intent reader that returns the feedback package HomeStation, which differs from the car,
     * debug, home, trade and web types.
     */
    public static com.daltanor.common.router.feedback.HomeStation getHomeStation(Intent intent) {
      com.daltanor.common.router.feedback.HomeStation homeStation = new com.daltanor.common.router.feedback.HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }
  }

  /**
   * Ten feeder routes covering plan lists, plan editing, the weekly plan, guide steps (adjust,
   * pour, help), desiccant and limit screens.
   */
  public static class Feeder {
    public static String MODULE_NAME = "Feeder";

    public static final String SCHEME_PLANLIST = "daltanor://";
    /**
     * The plain planList path; the video feeder variant differs only by a trailing "1", which is
     * why check order matters.
     */
    public static final String[] PATH_PLANLIST = new String[] {"router/device/feeder/planList"};
    public static final String ACTIVITY_PLANLIST = "com.daltanor.feature.device.view.activity.DeviceFeederPlanListActivity";
    public static final String SCHEME_VIDEOFEEDERPLANLIST = "daltanor://";
    /**
     * The video feeder plan list path is "planList1". It is tested after the plain planList check
     * in createStationWithUri.
     */
    public static final String[] PATH_VIDEOFEEDERPLANLIST = new String[] {"router/device/feeder/planList1"};
    public static final String ACTIVITY_VIDEOFEEDERPLANLIST = "com.daltanor.feature.device.view.activity.VideoFeederPlanListActivity";
    public static final String SCHEME_PLANEDIT = "daltanor://";
    public static final String[] PATH_PLANEDIT = new String[] {"router/device/feeder/planEdit"};
    public static final String ACTIVITY_PLANEDIT = "com.daltanor.feature.device.view.activity.DeviceFeederPlanEditActivity";
    public static final String SCHEME_VIDEOFEEDERPLANEDIT = "daltanor://";
    public static final String[] PATH_VIDEOFEEDERPLANEDIT = new String[] {"router/device/feeder/planEdit1"};
    public static final String ACTIVITY_VIDEOFEEDERPLANEDIT = "com.daltanor.feature.device.view.activity.VideoFeederPlanEditActivity";
    public static final String SCHEME_PLANWEEK = "daltanor://";
    public static final String[] PATH_PLANWEEK = new String[] {"router/device/feeder/planWeek"};
    public static final String ACTIVITY_PLANWEEK = "com.daltanor.feature.device.view.activity.DeviceFeederPlanWeekActivity";
    public static final String SCHEME_ADJUST = "daltanor://";
    public static final String[] PATH_ADJUST = new String[] {"router/device/feeder/guide/adjust"};
    public static final String ACTIVITY_ADJUST = "com.daltanor.feature.device.view.activity.DeviceFeederGuideAdjustActivity";
    public static final String SCHEME_POUR = "daltanor://";
    public static final String[] PATH_POUR = new String[] {"router/device/feeder/guide/pour"};
    public static final String ACTIVITY_POUR = "com.daltanor.feature.device.view.activity.DeviceFeederGuidePourActivity";
    public static final String SCHEME_HELP = "daltanor://";
    public static final String[] PATH_HELP = new String[] {"router/device/feeder/guide/help"};
    public static final String ACTIVITY_HELP = "com.daltanor.feature.device.view.activity.DeviceFeederGuideHelpActivity";
    public static final String SCHEME_DESICCANT = "daltanor://";
    public static final String[] PATH_DESICCANT = new String[] {"router/device/feeder/desiccant"};
    public static final String ACTIVITY_DESICCANT = "com.daltanor.feature.device.view.activity.DeviceFeederDesiccantActivity";
    public static final String SCHEME_LIMIT = "daltanor://";
    public static final String[] PATH_LIMIT = new String[] {"router/device/feeder/limit"};
    public static final String ACTIVITY_LIMIT = "com.daltanor.feature.device.view.activity.DeviceFeederLimitActivity";

    /**
     * Code-side builder for the plan list. It stores "router/device/feeder/planList" on a
     * PlanListStation.
     */
    public static PlanListStation createPlanListStation(){
      PlanListStation planListStation = new PlanListStation();
      planListStation.set(MODULE_NAME, SCHEME_PLANLIST, PATH_PLANLIST[0], ACTIVITY_PLANLIST);
      return planListStation;
    }

    /**
     * Link-side builder for the plan list. Its parameters come from the same UriParams instance
     * built in createStationWithUri.
     */
    public static PlanListStation createPlanListStation(Uri uri, String fullPath, UriParams params){
      PlanListStation planListStation = new PlanListStation();
      planListStation.set(MODULE_NAME, SCHEME_PLANLIST, fullPath, ACTIVITY_PLANLIST);
      planListStation.setDataFromUri(uri,params);
      return planListStation;
    }

    /**
     * Code-side builder for the video feeder plan list, which has a separate station type and
     * activity from the plain list.
     */
    public static VideoFeederPlanListStation createVideoFeederPlanListStation(){
      VideoFeederPlanListStation videoFeederPlanListStation = new VideoFeederPlanListStation();
      videoFeederPlanListStation.set(MODULE_NAME, SCHEME_VIDEOFEEDERPLANLIST, PATH_VIDEOFEEDERPLANLIST[0], ACTIVITY_VIDEOFEEDERPLANLIST);
      return videoFeederPlanListStation;
    }

    public static VideoFeederPlanListStation createVideoFeederPlanListStation(Uri uri, String fullPath, UriParams params){
      VideoFeederPlanListStation videoFeederPlanListStation = new VideoFeederPlanListStation();
      videoFeederPlanListStation.set(MODULE_NAME, SCHEME_VIDEOFEEDERPLANLIST, fullPath, ACTIVITY_VIDEOFEEDERPLANLIST);
      videoFeederPlanListStation.setDataFromUri(uri,params);
      return videoFeederPlanListStation;
    }

    public static PlanEditStation createPlanEditStation(){
      PlanEditStation planEditStation = new PlanEditStation();
      planEditStation.set(MODULE_NAME, SCHEME_PLANEDIT, PATH_PLANEDIT[0], ACTIVITY_PLANEDIT);
      return planEditStation;
    }

    public static PlanEditStation createPlanEditStation(Uri uri, String fullPath, UriParams params){
      PlanEditStation planEditStation = new PlanEditStation();
      planEditStation.set(MODULE_NAME, SCHEME_PLANEDIT, fullPath, ACTIVITY_PLANEDIT);
      planEditStation.setDataFromUri(uri,params);
      return planEditStation;
    }

    /**
     * Code-side builder for the video feeder plan edit screen, storing
     * "router/device/feeder/planEdit1".
     */
    public static VideoFeederPlanEditStation createVideoFeederPlanEditStation(){
      VideoFeederPlanEditStation videoFeederPlanEditStation = new VideoFeederPlanEditStation();
      videoFeederPlanEditStation.set(MODULE_NAME, SCHEME_VIDEOFEEDERPLANEDIT, PATH_VIDEOFEEDERPLANEDIT[0], ACTIVITY_VIDEOFEEDERPLANEDIT);
      return videoFeederPlanEditStation;
    }

    public static VideoFeederPlanEditStation createVideoFeederPlanEditStation(Uri uri, String fullPath, UriParams params){
      VideoFeederPlanEditStation videoFeederPlanEditStation = new VideoFeederPlanEditStation();
      videoFeederPlanEditStation.set(MODULE_NAME, SCHEME_VIDEOFEEDERPLANEDIT, fullPath, ACTIVITY_VIDEOFEEDERPLANEDIT);
      videoFeederPlanEditStation.setDataFromUri(uri,params);
      return videoFeederPlanEditStation;
    }

    public static PlanWeekStation createPlanWeekStation(){
      PlanWeekStation planWeekStation = new PlanWeekStation();
      planWeekStation.set(MODULE_NAME, SCHEME_PLANWEEK, PATH_PLANWEEK[0], ACTIVITY_PLANWEEK);
      return planWeekStation;
    }

    public static PlanWeekStation createPlanWeekStation(Uri uri, String fullPath, UriParams params){
      PlanWeekStation planWeekStation = new PlanWeekStation();
      planWeekStation.set(MODULE_NAME, SCHEME_PLANWEEK, fullPath, ACTIVITY_PLANWEEK);
      planWeekStation.setDataFromUri(uri,params);
      return planWeekStation;
    }

    /**
     * Code-side builder for the first guide step. The guide routes share the
     * "router/device/feeder/guide/" prefix.
     */
    public static AdjustStation createAdjustStation(){
      AdjustStation adjustStation = new AdjustStation();
      adjustStation.set(MODULE_NAME, SCHEME_ADJUST, PATH_ADJUST[0], ACTIVITY_ADJUST);
      return adjustStation;
    }

    public static AdjustStation createAdjustStation(Uri uri, String fullPath, UriParams params){
      AdjustStation adjustStation = new AdjustStation();
      adjustStation.set(MODULE_NAME, SCHEME_ADJUST, fullPath, ACTIVITY_ADJUST);
      adjustStation.setDataFromUri(uri,params);
      return adjustStation;
    }

    public static PourStation createPourStation(){
      PourStation pourStation = new PourStation();
      pourStation.set(MODULE_NAME, SCHEME_POUR, PATH_POUR[0], ACTIVITY_POUR);
      return pourStation;
    }

    public static PourStation createPourStation(Uri uri, String fullPath, UriParams params){
      PourStation pourStation = new PourStation();
      pourStation.set(MODULE_NAME, SCHEME_POUR, fullPath, ACTIVITY_POUR);
      pourStation.setDataFromUri(uri,params);
      return pourStation;
    }

    public static HelpStation createHelpStation(){
      HelpStation helpStation = new HelpStation();
      helpStation.set(MODULE_NAME, SCHEME_HELP, PATH_HELP[0], ACTIVITY_HELP);
      return helpStation;
    }

    public static HelpStation createHelpStation(Uri uri, String fullPath, UriParams params){
      HelpStation helpStation = new HelpStation();
      helpStation.set(MODULE_NAME, SCHEME_HELP, fullPath, ACTIVITY_HELP);
      helpStation.setDataFromUri(uri,params);
      return helpStation;
    }

    public static DesiccantStation createDesiccantStation(){
      DesiccantStation desiccantStation = new DesiccantStation();
      desiccantStation.set(MODULE_NAME, SCHEME_DESICCANT, PATH_DESICCANT[0], ACTIVITY_DESICCANT);
      return desiccantStation;
    }

    public static DesiccantStation createDesiccantStation(Uri uri, String fullPath, UriParams params){
      DesiccantStation desiccantStation = new DesiccantStation();
      desiccantStation.set(MODULE_NAME, SCHEME_DESICCANT, fullPath, ACTIVITY_DESICCANT);
      desiccantStation.setDataFromUri(uri,params);
      return desiccantStation;
    }

    public static LimitStation createLimitStation(){
      LimitStation limitStation = new LimitStation();
      limitStation.set(MODULE_NAME, SCHEME_LIMIT, PATH_LIMIT[0], ACTIVITY_LIMIT);
      return limitStation;
    }

    public static LimitStation createLimitStation(Uri uri, String fullPath, UriParams params){
      LimitStation limitStation = new LimitStation();
      limitStation.set(MODULE_NAME, SCHEME_LIMIT, fullPath, ACTIVITY_LIMIT);
      limitStation.setDataFromUri(uri,params);
      return limitStation;
    }

    /**
     * Intent reader for the plan list, filled only by setDataFromIntent.
     */
    public static PlanListStation getPlanListStation(Intent intent) {
      PlanListStation planListStation = new PlanListStation();
      planListStation.setDataFromIntent(intent);
      return planListStation;
    }

    /**
     * Intent reader for the video feeder plan list. It returns VideoFeederPlanListStation, not
     * PlanListStation.
     */
    public static VideoFeederPlanListStation getVideoFeederPlanListStation(Intent intent) {
      VideoFeederPlanListStation videoFeederPlanListStation = new VideoFeederPlanListStation();
      videoFeederPlanListStation.setDataFromIntent(intent);
      return videoFeederPlanListStation;
    }

    public static PlanEditStation getPlanEditStation(Intent intent) {
      PlanEditStation planEditStation = new PlanEditStation();
      planEditStation.setDataFromIntent(intent);
      return planEditStation;
    }

    public static VideoFeederPlanEditStation getVideoFeederPlanEditStation(Intent intent) {
      VideoFeederPlanEditStation videoFeederPlanEditStation = new VideoFeederPlanEditStation();
      videoFeederPlanEditStation.setDataFromIntent(intent);
      return videoFeederPlanEditStation;
    }

    public static PlanWeekStation getPlanWeekStation(Intent intent) {
      PlanWeekStation planWeekStation = new PlanWeekStation();
      planWeekStation.setDataFromIntent(intent);
      return planWeekStation;
    }

    public static AdjustStation getAdjustStation(Intent intent) {
      AdjustStation adjustStation = new AdjustStation();
      adjustStation.setDataFromIntent(intent);
      return adjustStation;
    }

    public static PourStation getPourStation(Intent intent) {
      PourStation pourStation = new PourStation();
      pourStation.setDataFromIntent(intent);
      return pourStation;
    }

    public static HelpStation getHelpStation(Intent intent) {
      HelpStation helpStation = new HelpStation();
      helpStation.setDataFromIntent(intent);
      return helpStation;
    }

    public static DesiccantStation getDesiccantStation(Intent intent) {
      DesiccantStation desiccantStation = new DesiccantStation();
      desiccantStation.setDataFromIntent(intent);
      return desiccantStation;
    }

    public static LimitStation getLimitStation(Intent intent) {
      LimitStation limitStation = new LimitStation();
      limitStation.setDataFromIntent(intent);
      return limitStation;
    }
  }

  /**
   * Two routes for the main home screen and its notification page.
   */
  public static class Home {
    public static String MODULE_NAME = "Home";

    public static final String SCHEME_HOME = "daltanor://";
    /**
     * Five aliases open the same HomeActivity. Code-built stations carry "router/home/index", and
     * links keep whichever alias they used, so the screen can tell them apart through the stored
     * path.
     */
    public static final String[] PATH_HOME = new String[] {"router/home/index", "router/home/main", "router/home/mall", "router/home/mine", "router/home/notification"};
    public static final String ACTIVITY_HOME = "com.daltanor.feature.home.view.activity.HomeActivity";
    public static final String SCHEME_NOTIFICATION = "daltanor://";
    /**
     * Two aliases for notifications; "router/notification/index" is outside the home prefix but
     * resolves here.
     */
    public static final String[] PATH_NOTIFICATION = new String[] {"router/home/mine/notification", "router/notification/index"};
    public static final String ACTIVITY_NOTIFICATION = "com.daltanor.feature.home.view.activity.NotificationActivity";

    /**
     * The full package name distinguishes this HomeStation from the car package class that is
     * imported.
     */
    public static com.daltanor.common.router.home.HomeStation createHomeStation(){
      com.daltanor.common.router.home.HomeStation homeStation = new com.daltanor.common.router.home.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the home screen. For "router/home/mall" the station stores that alias,
     * not "router/home/index".
     */
    public static com.daltanor.common.router.home.HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.home.HomeStation homeStation = new com.daltanor.common.router.home.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    /**
     * Code-side builder for the home notification screen, storing "router/home/mine/notification".
     */
    public static com.daltanor.common.router.home.NotificationStation createNotificationStation(){
      com.daltanor.common.router.home.NotificationStation notificationStation = new com.daltanor.common.router.home.NotificationStation();
      notificationStation.set(MODULE_NAME, SCHEME_NOTIFICATION, PATH_NOTIFICATION[0], ACTIVITY_NOTIFICATION);
      return notificationStation;
    }

    public static com.daltanor.common.router.home.NotificationStation createNotificationStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.home.NotificationStation notificationStation = new com.daltanor.common.router.home.NotificationStation();
      notificationStation.set(MODULE_NAME, SCHEME_NOTIFICATION, fullPath, ACTIVITY_NOTIFICATION);
      notificationStation.setDataFromUri(uri,params);
      return notificationStation;
    }

    /**
     * Intent reader returning the home package HomeStation.
     */
    public static com.daltanor.common.router.home.HomeStation getHomeStation(Intent intent) {
      com.daltanor.common.router.home.HomeStation homeStation = new com.daltanor.common.router.home.HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }

    /**
     * Intent reader for home notifications. It returns the home package type, unlike
     * Common.getNotificationStation.
     */
    public static com.daltanor.common.router.home.NotificationStation getNotificationStation(Intent intent) {
      com.daltanor.common.router.home.NotificationStation notificationStation = new com.daltanor.common.router.home.NotificationStation();
      notificationStation.setDataFromIntent(intent);
      return notificationStation;
    }
  }

  /**
   * Three pet routes: the list and two edit screens.
   */
  public static class Pet {
    public static String MODULE_NAME = "Pet";

    public static final String SCHEME_LIST = "daltanor://";
    /**
     * Singular and plural aliases. Code-built pet list stations carry the singular
     * "router/pet/list".
     */
    public static final String[] PATH_LIST = new String[] {"router/pet/list", "router/pets/list"};
    public static final String ACTIVITY_LIST = "com.daltanor.feature.device.view.activity.PetListActivity";
    public static final String SCHEME_EDIT = "daltanor://";
    public static final String[] PATH_EDIT = new String[] {"router/pet/edit"};
    public static final String ACTIVITY_EDIT = "com.daltanor.feature.device.view.activity.PetEditActivity";
    public static final String SCHEME_EDIT1 = "daltanor://";
    /**
     * The edit1 route has its own activity and station type, separate from the plain edit route.
     */
    public static final String[] PATH_EDIT1 = new String[] {"router/pet/edit1"};
    public static final String ACTIVITY_EDIT1 = "com.daltanor.feature.device.view.activity.PetEditActivity1";

    /**
     * Code-side builder for the pet list, storing the first alias.
     */
    public static ListStation createListStation(){
      ListStation listStation = new ListStation();
      listStation.set(MODULE_NAME, SCHEME_LIST, PATH_LIST[0], ACTIVITY_LIST);
      return listStation;
    }

    /**
     * Link-side builder for the pet list. It keeps "router/pets/list" when a link used the plural
     * form.
     */
    public static ListStation createListStation(Uri uri, String fullPath, UriParams params){
      ListStation listStation = new ListStation();
      listStation.set(MODULE_NAME, SCHEME_LIST, fullPath, ACTIVITY_LIST);
      listStation.setDataFromUri(uri,params);
      return listStation;
    }

    public static EditStation createEditStation(){
      EditStation editStation = new EditStation();
      editStation.set(MODULE_NAME, SCHEME_EDIT, PATH_EDIT[0], ACTIVITY_EDIT);
      return editStation;
    }

    public static EditStation createEditStation(Uri uri, String fullPath, UriParams params){
      EditStation editStation = new EditStation();
      editStation.set(MODULE_NAME, SCHEME_EDIT, fullPath, ACTIVITY_EDIT);
      editStation.setDataFromUri(uri,params);
      return editStation;
    }

    /**
     * Code-side builder for the edit1 route, with "router/pet/edit1" as its path.
     */
    public static Edit1Station createEdit1Station(){
      Edit1Station edit1Station = new Edit1Station();
      edit1Station.set(MODULE_NAME, SCHEME_EDIT1, PATH_EDIT1[0], ACTIVITY_EDIT1);
      return edit1Station;
    }

    public static Edit1Station createEdit1Station(Uri uri, String fullPath, UriParams params){
      Edit1Station edit1Station = new Edit1Station();
      edit1Station.set(MODULE_NAME, SCHEME_EDIT1, fullPath, ACTIVITY_EDIT1);
      edit1Station.setDataFromUri(uri,params);
      return edit1Station;
    }

    /**
     * Intent reader for the pet list, filled only by setDataFromIntent.
     */
    public static ListStation getListStation(Intent intent) {
      ListStation listStation = new ListStation();
      listStation.setDataFromIntent(intent);
      return listStation;
    }

    public static EditStation getEditStation(Intent intent) {
      EditStation editStation = new EditStation();
      editStation.setDataFromIntent(intent);
      return editStation;
    }

    public static Edit1Station getEdit1Station(Intent intent) {
      Edit1Station edit1Station = new Edit1Station();
      edit1Station.setDataFromIntent(intent);
      return edit1Station;
    }
  }

  /**
   * Ten settings routes covering home, about, feedback, suggestions, help, version, upgrade and
   * notification settings.
   */
  public static class Settings {
    public static String MODULE_NAME = "Settings";

    public static final String SCHEME_HOME = "daltanor://";
    /**
     * Two aliases for settings home; code-built stations carry "router/settings/home".
     */
    public static final String[] PATH_HOME = new String[] {"router/settings/home", "router/settings/index"};
    public static final String ACTIVITY_HOME = "com.daltanor.feature.account.view.activity.PersonActivity";
    public static final String SCHEME_ABOUT = "daltanor://";
    public static final String[] PATH_ABOUT = new String[] {"router/settings/about"};
    public static final String ACTIVITY_ABOUT = "com.daltanor.pet.modules.mine.AboutUsActivity";
    public static final String SCHEME_FEEDBACK = "daltanor://";
    public static final String[] PATH_FEEDBACK = new String[] {"router/settings/feedback"};
    public static final String ACTIVITY_FEEDBACK = "com.daltanor.feature.settings.view.activity.SettingsSuggestActivity";
    public static final String SCHEME_SUGGESTREPLY = "daltanor://";
    /**
     * Both the mixed-case and lower-case spellings are listed. Code-built stations carry the
     * mixed-case "router/settings/suggestReply".
     */
    public static final String[] PATH_SUGGESTREPLY = new String[] {"router/settings/suggestReply", "router/settings/suggestreply"};
    public static final String ACTIVITY_SUGGESTREPLY = "com.daltanor.feature.settings.view.activity.SettingSuggestReplyActivity";
    public static final String SCHEME_HELPDETAIL = "daltanor://";
    public static final String[] PATH_HELPDETAIL = new String[] {"router/settings/helpdetail"};
    public static final String ACTIVITY_HELPDETAIL = "com.daltanor.feature.settings.view.activity.SettingsHelpDetailActivity";
    public static final String SCHEME_HELPLIST = "daltanor://";
    public static final String[] PATH_HELPLIST = new String[] {"router/settings/helplist"};
    public static final String ACTIVITY_HELPLIST = "com.daltanor.feature.settings.view.activity.SettingsHelpListActivity";
    public static final String SCHEME_VERSION = "daltanor://";
    /**
     * The version screen also answers "router/ota/index"; code-built stations carry
     * "router/settings/version".
     */
    public static final String[] PATH_VERSION = new String[] {"router/settings/version", "router/ota/index"};
    public static final String ACTIVITY_VERSION = "com.daltanor.feature.settings.view.activity.SettingsVersionActivity";
    public static final String SCHEME_UPGRADE = "daltanor://";
    public static final String[] PATH_UPGRADE = new String[] {"router/settings/upgrade"};
    public static final String ACTIVITY_UPGRADE = "com.daltanor.feature.settings.view.activity.SettingsUpgradeActivity";
    public static final String SCHEME_NOTIFY = "daltanor://";
    public static final String[] PATH_NOTIFY = new String[] {"router/settings/notify"};
    public static final String ACTIVITY_NOTIFY = "com.daltanor.feature.settings.view.activity.SettingNotifyActivity";
    public static final String SCHEME_SUGGESTLIST = "daltanor://";
    public static final String[] PATH_SUGGESTLIST = new String[] {"router/settings/suggestlist"};
    public static final String ACTIVITY_SUGGESTLIST = "com.daltanor.feature.settings.view.activity.SettingSuggestListActivity";

    /**
     * Settings home uses a plain BaseStation, stored with "router/settings/home" and the
     * PersonActivity class name.
     */
    public static BaseStation createHomeStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return baseStation;
    }

    /**
     * Link-side builder for settings home, which keeps whichever of its two aliases matched.
     */
    public static BaseStation createHomeStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static AboutStation createAboutStation(){
      AboutStation aboutStation = new AboutStation();
      aboutStation.set(MODULE_NAME, SCHEME_ABOUT, PATH_ABOUT[0], ACTIVITY_ABOUT);
      return aboutStation;
    }

    public static AboutStation createAboutStation(Uri uri, String fullPath, UriParams params){
      AboutStation aboutStation = new AboutStation();
      aboutStation.set(MODULE_NAME, SCHEME_ABOUT, fullPath, ACTIVITY_ABOUT);
      aboutStation.setDataFromUri(uri,params);
      return aboutStation;
    }

    public static FeedbackStation createFeedbackStation(){
      FeedbackStation feedbackStation = new FeedbackStation();
      feedbackStation.set(MODULE_NAME, SCHEME_FEEDBACK, PATH_FEEDBACK[0], ACTIVITY_FEEDBACK);
      return feedbackStation;
    }

    public static FeedbackStation createFeedbackStation(Uri uri, String fullPath, UriParams params){
      FeedbackStation feedbackStation = new FeedbackStation();
      feedbackStation.set(MODULE_NAME, SCHEME_FEEDBACK, fullPath, ACTIVITY_FEEDBACK);
      feedbackStation.setDataFromUri(uri,params);
      return feedbackStation;
    }

    /**
     * Code-side builder for the suggestion reply screen. It always stores the mixed-case alias.
     */
    public static SuggestReplyStation createSuggestReplyStation(){
      SuggestReplyStation suggestReplyStation = new SuggestReplyStation();
      suggestReplyStation.set(MODULE_NAME, SCHEME_SUGGESTREPLY, PATH_SUGGESTREPLY[0], ACTIVITY_SUGGESTREPLY);
      return suggestReplyStation;
    }

    /**
     * Link-side builder for the suggestion reply screen. A lower-case link keeps the lower-case
     * path on the station.
     */
    public static SuggestReplyStation createSuggestReplyStation(Uri uri, String fullPath, UriParams params){
      SuggestReplyStation suggestReplyStation = new SuggestReplyStation();
      suggestReplyStation.set(MODULE_NAME, SCHEME_SUGGESTREPLY, fullPath, ACTIVITY_SUGGESTREPLY);
      suggestReplyStation.setDataFromUri(uri,params);
      return suggestReplyStation;
    }

    public static HelpDetailStation createHelpDetailStation(){
      HelpDetailStation helpDetailStation = new HelpDetailStation();
      helpDetailStation.set(MODULE_NAME, SCHEME_HELPDETAIL, PATH_HELPDETAIL[0], ACTIVITY_HELPDETAIL);
      return helpDetailStation;
    }

    public static HelpDetailStation createHelpDetailStation(Uri uri, String fullPath, UriParams params){
      HelpDetailStation helpDetailStation = new HelpDetailStation();
      helpDetailStation.set(MODULE_NAME, SCHEME_HELPDETAIL, fullPath, ACTIVITY_HELPDETAIL);
      helpDetailStation.setDataFromUri(uri,params);
      return helpDetailStation;
    }

    public static BaseStation createHelpListStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_HELPLIST, PATH_HELPLIST[0], ACTIVITY_HELPLIST);
      return baseStation;
    }

    public static BaseStation createHelpListStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_HELPLIST, fullPath, ACTIVITY_HELPLIST);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Version uses a plain BaseStation, storing "router/settings/version" when built in code.
     */
    public static BaseStation createVersionStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_VERSION, PATH_VERSION[0], ACTIVITY_VERSION);
      return baseStation;
    }

    /**
     * Link-side builder for the version screen. A "router/ota/index" link stores that path
     * instead.
     */
    public static BaseStation createVersionStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_VERSION, fullPath, ACTIVITY_VERSION);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    /**
     * Code-side builder for settings upgrade. It returns a plain BaseStation, unlike Device's
     * UpgradeStation.
     */
    public static BaseStation createUpgradeStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_UPGRADE, PATH_UPGRADE[0], ACTIVITY_UPGRADE);
      return baseStation;
    }

    public static BaseStation createUpgradeStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_UPGRADE, fullPath, ACTIVITY_UPGRADE);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static BaseStation createNotifyStation(){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_NOTIFY, PATH_NOTIFY[0], ACTIVITY_NOTIFY);
      return baseStation;
    }

    public static BaseStation createNotifyStation(Uri uri, String fullPath, UriParams params){
      BaseStation baseStation = new BaseStation();
      baseStation.set(MODULE_NAME, SCHEME_NOTIFY, fullPath, ACTIVITY_NOTIFY);
      baseStation.setDataFromUri(uri,params);
      return baseStation;
    }

    public static SuggestListStation createSuggestListStation(){
      SuggestListStation suggestListStation = new SuggestListStation();
      suggestListStation.set(MODULE_NAME, SCHEME_SUGGESTLIST, PATH_SUGGESTLIST[0], ACTIVITY_SUGGESTLIST);
      return suggestListStation;
    }

    public static SuggestListStation createSuggestListStation(Uri uri, String fullPath, UriParams params){
      SuggestListStation suggestListStation = new SuggestListStation();
      suggestListStation.set(MODULE_NAME, SCHEME_SUGGESTLIST, fullPath, ACTIVITY_SUGGESTLIST);
      suggestListStation.setDataFromUri(uri,params);
      return suggestListStation;
    }

    /**
     * Intent reader for settings home. It builds the same plain BaseStation as
     * getBaseStationFromIntent.
     */
    public static BaseStation getHomeStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static AboutStation getAboutStation(Intent intent) {
      AboutStation aboutStation = new AboutStation();
      aboutStation.setDataFromIntent(intent);
      return aboutStation;
    }

    public static FeedbackStation getFeedbackStation(Intent intent) {
      FeedbackStation feedbackStation = new FeedbackStation();
      feedbackStation.setDataFromIntent(intent);
      return feedbackStation;
    }

    public static SuggestReplyStation getSuggestReplyStation(Intent intent) {
      SuggestReplyStation suggestReplyStation = new SuggestReplyStation();
      suggestReplyStation.setDataFromIntent(intent);
      return suggestReplyStation;
    }

    public static HelpDetailStation getHelpDetailStation(Intent intent) {
      HelpDetailStation helpDetailStation = new HelpDetailStation();
      helpDetailStation.setDataFromIntent(intent);
      return helpDetailStation;
    }

    public static BaseStation getHelpListStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    /**
     * Intent reader for the version screen. It returns a plain BaseStation whichever of its two
     * aliases opened it.
     */
    public static BaseStation getVersionStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static BaseStation getUpgradeStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static BaseStation getNotifyStation(Intent intent) {
      BaseStation baseStation = new BaseStation();
      baseStation.setDataFromIntent(intent);
      return baseStation;
    }

    public static SuggestListStation getSuggestListStation(Intent intent) {
      SuggestListStation suggestListStation = new SuggestListStation();
      suggestListStation.setDataFromIntent(intent);
      return suggestListStation;
    }
  }

  /**
   * Single-route table for the trade screen.
   */
  public static class Trade {
    public static String MODULE_NAME = "Trade";

    public static final String SCHEME_HOME = "daltanor://";
    /**
     * The only Trade path. The other "router/trade/" path, "router/trade/setting", belongs to
     * Debug and is tested earlier.
     */
    public static final String[] PATH_HOME = new String[] {"router/trade/home"};
    public static final String ACTIVITY_HOME = "com.daltanor.feature.trade.view.activity.TradeActivity";

    /**
     * The full package name separates Trade's HomeStation from the car package type that is
     * imported.
     */
    public static com.daltanor.common.router.trade.HomeStation createHomeStation(){
      com.daltanor.common.router.trade.HomeStation homeStation = new com.daltanor.common.router.trade.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the trade screen, reached only after every earlier table has rejected
     * the URL.
     */
    public static com.daltanor.common.router.trade.HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.trade.HomeStation homeStation = new com.daltanor.common.router.trade.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    /**
     * Intent reader returning the trade package HomeStation.
     */
    public static com.daltanor.common.router.trade.HomeStation getHomeStation(Intent intent) {
      com.daltanor.common.router.trade.HomeStation homeStation = new com.daltanor.common.router.trade.HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }
  }

  /**
   * Single-route table for the web view screen. It is the last table in createStationWithUri's
   * check order.
   */
  public static class Web {
    public static String MODULE_NAME = "Web";

    public static final String SCHEME_HOME = "daltanor://";
    /**
     * The only web path. The debug web screen uses a different path, "router/debug/web", and a
     * different activity.
     */
    public static final String[] PATH_HOME = new String[] {"router/web/home"};
    public static final String ACTIVITY_HOME = "com.daltanor.feature.web.view.activity.WebViewActivity";

    /**
     * Code-side builder for the web screen. It stores "router/web/home" on the web package
     * HomeStation.
     */
    public static com.daltanor.common.router.web.HomeStation createHomeStation(){
      com.daltanor.common.router.web.HomeStation homeStation = new com.daltanor.common.router.web.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
      return homeStation;
    }

    /**
     * Link-side builder for the web screen. If this check fails, only the fallback resolver
     * remains.
     */
    public static com.daltanor.common.router.web.HomeStation createHomeStation(Uri uri, String fullPath, UriParams params){
      com.daltanor.common.router.web.HomeStation homeStation = new com.daltanor.common.router.web.HomeStation();
      homeStation.set(MODULE_NAME, SCHEME_HOME, fullPath, ACTIVITY_HOME);
      homeStation.setDataFromUri(uri,params);
      return homeStation;
    }

    /**
     * Intent reader returning the web package HomeStation.
     */
    public static com.daltanor.common.router.web.HomeStation getHomeStation(Intent intent) {
      com.daltanor.common.router.web.HomeStation homeStation = new com.daltanor.common.router.web.HomeStation();
      homeStation.setDataFromIntent(intent);
      return homeStation;
    }
  }

  /**
   * Must run before createStationWithUri. Each call overwrites the transformer, the fallback and
   * the parameter factory in the shared static fields. A null transformer turns off rewriting and
   * a null fallback makes unmatched URLs return null, while a null factory makes every
   * createStationWithUri call throw.
   */
  public static void init(UriTransformer transformer,UriParamsFactory uriParamsFactory,ErrorHandler errorHandler,UriRouter2 unregisteredStationHandler){
    staticUriTransformer = transformer;
    staticUnRegisterStationHandler = unregisteredStationHandler;
    staticUriParamsFactory = uriParamsFactory;
    // RouterConfig receives the error handler and the same factory instance this class stores, so
    // both sides work from one parameter factory.
    RouterConfig.setErrorHandler(errorHandler);
    RouterConfig.setUriParamsFactory(uriParamsFactory);
  }
}
