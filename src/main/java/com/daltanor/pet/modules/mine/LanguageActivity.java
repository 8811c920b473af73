/*
 * Builds a language picker at runtime, with one radio button per entry of LanguageHelper.LANGUAGES
 * and the empty code meaning "follow system". The activity closes immediately unless the app is in
 * debug mode. The current language is checked before the change listener is attached. A selection
 * is passed to LanguageHelper.setLanguage only when it differs from the current language.
 * onConfigurationChanged refreshes the title and the follow-system label, which both come from
 * string resources.
 */
package com.daltanor.pet.modules.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.ui.widget.TopBarLayout;
import com.daltanor.pet.R;

import unnamed.DimenRes;
import unnamed.LanguageHelper;

/**
 * 调试包专属：语言切换页面。
 */
public class LanguageActivity extends BaseCompatActivity {

    @Override
    public int getTopBarTitleResourceId() {
        return R.string.language_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside debug mode the activity finishes before any layout is set.
        if (!AppTools.isDebugMode()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_language);

        RadioGroup rg = findViewById(R.id.rg_dev_language);
        // These are converted to pixels from the display density, for example 16 and 24 px at a
        // density of 2.0.
        int paddingSmall  = dp(8);
        int paddingMedium = dp(12);

        String currentLang = LanguageHelper.getCurrentLanguage();
        // 动态插入语言选项（"" 代表跟随系统，其余是具体语言代码）
        for (String lang : LanguageHelper.LANGUAGES) {
            RadioButton btn = new RadioButton(this);
            // A generated id lets the RadioGroup track the checked state and lets the listener
            // find the button from checkedId.
            btn.setId(View.generateViewId());
            // The tag carries the language code, which the change listener and
            // onConfigurationChanged read back.
            btn.setTag(lang);
            // "" = 跟随系统，显示固定文案；具体语言显示本地化名称
            String label = lang.isEmpty()
                    ? getString(R.string.language_follow_system)
                    : LanguageHelper.getDisplayName(lang);
            btn.setText(label);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled twice.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(DimenRes.textSize));
            btn.setPadding(paddingSmall, paddingMedium, paddingSmall, paddingMedium);
            rg.addView(btn, new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Checking happens while the buttons are built, before the listener is attached below,
            // so preselecting the current language does not call setLanguage.
            btn.setChecked(lang.equals(currentLang));
        }

        rg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = group.findViewById(checkedId);
            if (checked == null) return;
            String lang = (String) checked.getTag();
            // Re-selecting the language already in use is ignored.
            if (lang == null || lang.equals(LanguageHelper.getCurrentLanguage())) return;
            LanguageHelper.setLanguage(lang);
        });
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; for example, 12 dp at a density of 2.75 gives 33 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View topBar = findViewById(R.id.top_bar);
        if (topBar instanceof TopBarLayout) {
            ((TopBarLayout) topBar).setTitle(getString(R.string.language_title));
        }
        RadioGroup rg = findViewById(R.id.rg_dev_language);
        if (rg != null) {
            for (int i = 0; i < rg.getChildCount(); i++) {
                View child = rg.getChildAt(i);
                if (child instanceof RadioButton) {
                    Object tag = child.getTag();
                    // Only the follow-system label comes from a string resource; the other labels
                    // come from getDisplayName and are not touched here.
                    if (tag instanceof String && ((String) tag).isEmpty()) {
                        // "follow system" 选项需要更新其本地化文案
                        ((RadioButton) child).setText(getString(R.string.language_follow_system));
                    }
                }
            }
        }
    }
}
