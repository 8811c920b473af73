/*
 * Lazily created singleton that keeps one Account in memory, loads it as JSON from the "account"
 * cache on first use, and writes it back in save. login, update and logout copy a given or blank
 * account into that single instance, persist it, then notify handlers looked up through
 * ServiceLocator. Keys in the default cache from an older storage layout serve as read fallbacks
 * for nickname, phone, uid and token, and save deletes them. Most public methods pass through
 * getInstance, so their first call triggers loading.
 */
package com.daltanor.common.account;

import com.google.gson.Gson;
import com.daltanor.common.event.account.AccountFirstCreateEvent;
import com.daltanor.common.event.account.AccountLoginEvent;
import com.daltanor.common.event.account.AccountLogoutEvent;
import com.daltanor.common.event.account.AccountRegisterEvent;
import com.daltanor.common.event.account.AccountUpdateEvent;
import com.daltanor.common.tools.AppTools;

import unnamed.Cache;
import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.ServiceLocator;
import unnamed.StringUtils2;

public final class AccountManager {

    private static final String FILE_NAME = "account";
    private static final String VERSION = "version";
    private static final int CUR_VERSION = 1;
    private static final String KEY_ACCOUNT_NAME = "data";
    private static final String SP_APP_KEY_DEPRECATED_AREA = "area_code";
    private static final String SP_APP_KEY_DEPRECATED_PHONE = "phone";
    private static final String SP_APP_KEY_DEPRECATED_TOKEN = "token";
    private static final String SP_APP_KEY_DEPRECATED_USERID = "userId";
    private static final String SP_APP_KEY_DEPRECATED_USERNAME = "userName";

    private static AccountManager accountManager;
    /**
     * Never replaced after construction; login, update and logout overwrite its parts through
     * TransformTools, so an Account obtained earlier from getAccount reflects later changes.
     */
    private final Account account;
    private final Gson gson;
    private final Cache sharedPreferences;

    /**
     * A restored session counts as logged in only with both token and secret, and then fires the
     * same first-create event that login fires.
     */
    private AccountManager() {
        gson = AppTools.getGson();
        sharedPreferences = Cache.forName(FILE_NAME);
        int version = sharedPreferences.getInt(VERSION, -1);
        Logger.debug("AccountManager version:{}", version);
        String str = sharedPreferences.getString(KEY_ACCOUNT_NAME, "");
        account = parse(str);
        if (isLogin(account)) {
            ((AccountFirstCreateEvent)ServiceLocator.get(AccountFirstCreateEvent.class)).onAccountCreate();
        }
        // A missing key reads as -1; both that case and a mismatch store CUR_VERSION.
        if (version < 0) {
            sharedPreferences.putInt(VERSION, CUR_VERSION);
        } else if (CUR_VERSION != version) {
            sharedPreferences.putInt(VERSION, CUR_VERSION);
        }
        Logger.debug("AccountManager account:{}", account);
    }

    private String decrypt(String data) {
        return data;
    }

    private String encrypt(String data) {
        return data;
    }

    /**
     * 用户信息，如果未登录返回空用户信息对象，对象被修改后不会直接更新到数据库
     * 只有调用{@link AccountManager#update(Account)}或者{@link AccountManager#login(Account)}后才会更新
     *
     * @return 用户信息对象
     */
    public static Account getAccount() {
        return getInstance().account;
    }

    /**
     * 获得手机验证码的Code
     *
     * @return code
     */
    public static String getAreaCode() {
        // Reads only the default cache, not the account, so it works without loading the
        // singleton.
        return CacheManager.getDefault().getString(SP_APP_KEY_DEPRECATED_AREA, "+86");
    }

    private static AccountManager getInstance() {
        init();
        return accountManager;
    }

    public static String getNickname() {
        String nickname = getAccount().getUserInfo().getNickname();
        // Falls back to the legacy username key only while the account nickname is empty; save
        // removes that key.
        if (StringUtils2.isEmpty(nickname)) {
            nickname = CacheManager.getDefault().getString(SP_APP_KEY_DEPRECATED_USERNAME, "");
        }
        return nickname;
    }

    /**
     * 兼容处理, 获得oldToken
     *
     * @return 旧的token
     */
    public static String getOldToken() {
        // While logged in, the account's old token is returned even if it is empty; the legacy key
        // is consulted only when logged out.
        if (isLogin()) {
            return getAccount().getAuthInfo().getOldToken();
        } else {
            return CacheManager.getDefault().getString(SP_APP_KEY_DEPRECATED_TOKEN, "");
        }
    }

    public static String getPhoneNumber() {
        String phoneNumber = getAccount().getUserInfo().getPhoneNumber();
        if (StringUtils2.isEmpty(phoneNumber)) {
            phoneNumber = CacheManager.getDefault().getString(SP_APP_KEY_DEPRECATED_PHONE, "");
        }
        return phoneNumber;
    }

    public static long getUid() {
        long uid = getAccount().getUserInfo().getUserId();
        // UserInfo defaults userId to -1, so this test rejects both unset and zero ids; the legacy
        // value is an int widened to long, 0 when absent.
        if (uid > 0) {
            return uid;
        }
        return CacheManager.getDefault().getInt(SP_APP_KEY_DEPRECATED_USERID, 0);
    }

    public static boolean hasOldToken() {
        return !StringUtils2.isEmpty(CacheManager.getDefault().getString(SP_APP_KEY_DEPRECATED_TOKEN, ""));
    }

    public static void init() {
        // Double-checked lock, so concurrent first calls construct only one instance.
        if (null == accountManager) {
            synchronized (AccountManager.class) {
                if (null == accountManager) {
                    accountManager = new AccountManager();
                }
            }
        }
    }

    /**
     * 当前用户是否已经登录
     *
     * @return true - 已登录，false - 未登录
     */
    private static boolean isLogin(Account account) {
        // Both token and secret must be non-empty; an account with a token but an empty secret is
        // treated as logged out.
        return account != null && !StringUtils2.isEmpty(account.getAuthInfo().getAuthToken()) && !StringUtils2.isEmpty(account.getAuthInfo().getAuthSecret());
    }

    /**
     * 用户登录，更新数据到数据库，并触发登录事件
     *
     * @param account 登录用户信息
     */
    public static void login(Account account) {
        Logger.debug("login: {}", account);
        // When the caller passes the object from getAccount itself, the self-copy is skipped;
        // otherwise the sub-object references are moved onto the singleton.
        if (getAccount() != account) {
            TransformTools.copy(account, getAccount());
        }
        // Saved before any event fires, so handlers run after the cache already holds the new
        // session.
        getInstance().save();

        ((AccountFirstCreateEvent)ServiceLocator.get(AccountFirstCreateEvent.class)).onAccountCreate();

        ((AccountLoginEvent)ServiceLocator.get(AccountLoginEvent.class)).onAccountLogin();

        if (account.isNew()) {
            ((AccountRegisterEvent)ServiceLocator.get(AccountRegisterEvent.class)).onAccountRegister();
        }
        // Written after save, which deletes this key, so the legacy phone value survives a login
        // and keeps getPhoneNumber's fallback filled.
        CacheManager.getDefault().putString(SP_APP_KEY_DEPRECATED_PHONE, account.getUserInfo().getPhoneNumber());
    }

    /**
     * 用户登出，清空数据库里面的用户信息，并触发登出事件
     */
    public static void logout() {
        Logger.debug("logout");
        ((AccountLogoutEvent)ServiceLocator.get(AccountLogoutEvent.class)).onAccountLogout();
        // A fresh Account has an empty token, so the following save takes its remove branch and
        // deletes both the stored account and the version.
        TransformTools.copy(new Account(), getAccount());
        getInstance().save();
    }

    /**
     * 解析string
     *
     * @param data 待解析string
     * @return 解析后的 用户信息
     */
    private Account parse(String data) {
        Logger.debug("data before, length: {}", data == null ? 0 : data.length());
        // Null or empty input yields a blank Account, which isLogin reports as logged out.
        if (StringUtils2.isEmpty(data)) {
            return new Account();
        }
        String str = decrypt(data);
        Logger.debug("data after, length: {}", str == null ? 0 : str.length());
        Account account = gson.fromJson(str, Account.class);
        account.setChange(false);
        return account;
    }

    private void save() {
        Logger.debug("save account:{}", account);
        // Only the token decides whether to store; a token without a secret is persisted even
        // though isLogin rejects it.
        if (null != account && !StringUtils2.isEmpty(account.getAuthInfo().getAuthToken())) {
            sharedPreferences.putInt(VERSION, CUR_VERSION);
            sharedPreferences.putString(KEY_ACCOUNT_NAME, encrypt(gson.toJson(account)), true);
        } else {
            sharedPreferences.remove(KEY_ACCOUNT_NAME);
            sharedPreferences.remove(VERSION, true);
        }
        //兼容处理, 清除老数据
        CacheManager.getDefault().remove(SP_APP_KEY_DEPRECATED_TOKEN);
        CacheManager.getDefault().remove(SP_APP_KEY_DEPRECATED_AREA);
        CacheManager.getDefault().remove(SP_APP_KEY_DEPRECATED_USERNAME);
        CacheManager.getDefault().remove(SP_APP_KEY_DEPRECATED_PHONE);
        CacheManager.getDefault().remove(SP_APP_KEY_DEPRECATED_USERID, true);
        CacheManager.getDefault().remove("app_ads_show_time_records");
    }

    /**
     * 更新用户信息到数据库
     *
     * @param account 需要更新的用户信息
     */
    public static void update(Account account) {
        Logger.debug("update: {}", account);
        if (getAccount() != account) {
            TransformTools.copy(account, getAccount());
        }
        getInstance().save();
        ((AccountUpdateEvent)ServiceLocator.get(AccountUpdateEvent.class)).onAccountUpdate();
    }

    /**
     * 保存手机区号
     */
    public static void updateAreaCode(String areaCode) {
        CacheManager.getDefault().putString(SP_APP_KEY_DEPRECATED_AREA, areaCode, true);
    }

    /**
     * 当前用户是否已经登录
     *
     * @return true - 已登录，false - 未登录
     */
    public static boolean isLogin() {
        return isLogin(getAccount());
    }

    /**
     * 因旧版本存在，需兼容处理
     *
     * @param data user数据json
     */
    public static void update(String data) {
        Logger.debug("update, length: {}", data == null ? 0 : data.length());
        // Example: update("") parses to a blank Account, copies it into the singleton and saves,
        // which deletes the stored account without firing the logout event.
        update(getInstance().parse(data));
    }

    /**
     * 因旧版本存在，需兼容处理
     *
     * @param data user数据json
     */
    public static void login(String data) {
        Logger.debug("login, length: {}", data == null ? 0 : data.length());
        login(getInstance().parse(data));
    }
}
