/*
 * Receives a RuleBean through the "rule" Serializable extra and shows its button's fields. The
 * extra is Java-serialized on the way, so RuleBean's writeObject and readObject carry the button
 * as fastjson text. Save, discard and back all end in close, which clears SkipRuleManager's
 * editing flag before the activity finishes.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.lib.base.BaseActivity;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;

/**
 * Shows the button picked in the floating editor and saves it as a skip rule or discards it.
 * Either way the editing in SkipRuleManager ends.
 */
public class RuleSettingActivity extends BaseActivity {

    private RuleBean rule;

    /**
     * Called with the application context, hence FLAG_ACTIVITY_NEW_TASK. type 1 is a rule picked
     * in the floating editor, the only kind there is.
     */
    public static void start(Context context, RuleBean rule, int type) {
        Intent intent = new Intent(context, RuleSettingActivity.class);
        intent.putExtra("rule", rule);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_rule_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Requires the "rule" extra and a non-null button. start always supplies the extra, and
        // the following lines dereference both.
        rule = (RuleBean) getIntent().getSerializableExtra("rule");
        WidgetButtonDescribe button = rule.getWidgetButtonDescribe();
        TextView detail = findViewById(R.id.rule_detail);
        // Passes six arguments, in the order the screen_rule_detail format expects: package,
        // activity, class, id name, text and the bonus in short string form.
        detail.setText(getString(R.string.screen_rule_detail, button.packageName, button.activityName,
                button.className, button.idName, button.text, button.getBonus().toShortString()));
        findViewById(R.id.rule_save).setOnClickListener(this::onSaveClick);
        findViewById(R.id.rule_discard).setOnClickListener(view -> close());
    }

    private void onSaveClick(View view) {
        SkipRuleManager.getInstance().updateRule(rule);
        // The rule is stored first, then its package is switched on through the same enablePackage
        // call that SetFragment's row toggle uses.
        SkipRuleManager.getInstance().enablePackage(rule.getWidgetButtonDescribe().packageName);
        close();
    }

    /**
     * Without this override, the default back press would finish the activity without clearing
     * SkipRuleManager's editing flag.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // The editing flag is cleared before finish, on every exit path, whether the rule was
        // saved or not.
        SkipRuleManager.getInstance().setEditing(false);
        finish();
    }
}
