/*
 * Copies R.id values of views and tags into static int fields named as in R, so code reads an id
 * through this class. Each field is set once, when the class is initialized. The fields are not
 * final, so any assignment would change the id every later reader gets. Several names differ only
 * in style, such as btnConfirm and btn_confirm; each maps to the R entry of its own name, so they
 * are separate ids.
 */
package unnamed;

/**
 * View and tag ids the code reads by name, set from the generated R.
 */
public final class IdRes {
    /**
     * The upper-case names are kept exactly as the R entries spell them.
     */
    public static int ACTION_BUTTON = R.id.ACTION_BUTTON;
    public static int H = R.id.H;
    public static int N = R.id.N;
    public static int O = R.id.O;
    public static int P = R.id.P;
    public static int ROW_ITEM = R.id.ROW_ITEM;
    public static int SETTINGS_LIST = R.id.SETTINGS_LIST;
    public static int TAG_KEY = R.id.TAG_KEY;
    public static int actionNext = R.id.actionNext;
    public static int actionVerifyCode = R.id.actionVerifyCode;
    public static int agreementCheckBox = R.id.agreementCheckBox;
    public static int agreementText = R.id.agreementText;
    public static int backdropImage = R.id.backdropImage;
    public static int bottomSheetItemImage = R.id.bottomSheetItemImage;
    public static int bottomSheetItemSubscript = R.id.bottomSheetItemSubscript;
    public static int bottomSheetItemText = R.id.bottomSheetItemText;
    /**
     * The btn fields hold button ids in both camel and snake case, and a view found under one name
     * is not found under another.
     */
    public static int btnBind = R.id.btnBind;
    public static int btnCancel = R.id.btnCancel;
    public static int btnConfirm = R.id.btnConfirm;
    public static int btnNext = R.id.btnNext;
    public static int btnSave = R.id.btnSave;
    public static int btnSend = R.id.btnSend;
    public static int btn_confirm = R.id.btn_confirm;
    public static int btn_revoke = R.id.btn_revoke;
    public static int buttonContainer = R.id.buttonContainer;
    public static int cbAgreement = R.id.cbAgreement;
    public static int cb_agree = R.id.cb_agree;
    /**
     * Four separate entries, code_input_1 to code_input_4, one id per field.
     */
    public static int code_input_1 = R.id.code_input_1;
    public static int code_input_2 = R.id.code_input_2;
    public static int code_input_3 = R.id.code_input_3;
    public static int code_input_4 = R.id.code_input_4;
    public static int debugEntry = R.id.debugEntry;
    public static int editCode = R.id.editCode;
    public static int editPhone = R.id.editPhone;
    public static int errorText = R.id.errorText;
    public static int etPhone = R.id.etPhone;
    public static int help = R.id.help;
    public static int imageAvatar = R.id.imageAvatar;
    public static int iv_status = R.id.iv_status;
    public static int layoutAgreement = R.id.layoutAgreement;
    /**
     * loginFragment, navHostFragment and verifyCodeFragment come from the same R.id space as the
     * view ids around them.
     */
    public static int loginFragment = R.id.loginFragment;
    public static int messageText = R.id.messageText;
    public static int navHostFragment = R.id.navHostFragment;
    public static int nav_next = R.id.nav_next;
    public static int nextButton = R.id.nextButton;
    public static int phoneInput = R.id.phoneInput;
    public static int phone_description = R.id.phone_description;
    public static int r = R.id.r;
    public static int recycler_view = R.id.recycler_view;
    public static int resend = R.id.resend;
    public static int s = R.id.s;
    public static int submit = R.id.submit;
    /**
     * tag_action, tag_url and TAG_KEY are plain R.id values like the rest; nothing here ties them
     * to a particular view.
     */
    public static int tag_action = R.id.tag_action;
    public static int tag_url = R.id.tag_url;
    public static int textCancel = R.id.textCancel;
    public static int textNickname = R.id.textNickname;
    public static int titleContainer = R.id.titleContainer;
    public static int titleText = R.id.titleText;
    public static int tvCurrentPhone = R.id.tvCurrentPhone;
    public static int tvErrorTip = R.id.tvErrorTip;
    public static int tvMsg = R.id.tvMsg;
    public static int tvSubTitle = R.id.tvSubTitle;
    public static int tvTitle = R.id.tvTitle;
    public static int tv_action = R.id.tv_action;
    public static int tv_close = R.id.tv_close;
    public static int tv_content = R.id.tv_content;
    public static int tv_header = R.id.tv_header;
    public static int tv_title = R.id.tv_title;
    public static int verifyCodeFragment = R.id.verifyCodeFragment;
    public static int weChatLogin = R.id.weChatLogin;

    private IdRes() {
    }
}
