/*
 * Config item holding a list of named timing rules, parsed from a JSON array and merged by name.
 * parseJson lets the base class read its own fields, then hands each array element to parseRule,
 * which starts from the Rule defaults, overwrites only the keys present and passes the result to
 * addRule. addRule drops invalid rules, and a rule whose name is already present updates that
 * entry in place instead of adding a duplicate. The copy constructor and clone copy the rule list
 * through copyFrom.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleConfig extends BaseItem {
    public final ArrayList<Rule> rules = new ArrayList<>();

    /**
     * Defaults apply to any field the JSON omits: 500 ms interval, 300 ms duration, 20000 ms
     * timeout and a ratio range of 0 to 0.1.
     */
    public static class Rule {
        public long durationMs = 300;
        public long intervalMs = 500;
        public String name = null;
        public float startRatio = 0;
        public float endRatio = 0.1f;
        public long timeoutMs = 20000;

        /**
         * A rule needs a non-empty name and positive interval, duration and timeout; the ratios
         * are not checked. For example, a named rule with timeoutMs 0 is rejected.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(this.name) && this.intervalMs > 0 && this.durationMs > 0 && this.timeoutMs > 0;
        }

        /**
         * Overwrites every field, the name included; a null source leaves the rule unchanged.
         */
        public void copyFrom(Rule rule) {
            if (rule == null) {
                return;
            }
            this.name = rule.name;
            this.startRatio = rule.startRatio;
            this.endRatio = rule.endRatio;
            this.intervalMs = rule.intervalMs;
            this.durationMs = rule.durationMs;
            this.timeoutMs = rule.timeoutMs;
        }
    }

    public RuleConfig() {
        super(StringDecoder._se_v1("").intern(), false, 100, 0.1f);
    }

    public RuleConfig(RuleConfig ruleConfig) {
        super(ruleConfig);
        copyFrom(ruleConfig);
    }

    /**
     * Linear search by exact name; TextUtils.equals lets a null ruleName match a rule whose name
     * is null, and any failure during iteration returns null, the same as no match.
     */
    public Rule findRule(String ruleName) {
        try {
            Iterator<Rule> it = this.rules.iterator();
            while (it.hasNext()) {
                Rule next = it.next();
                if (TextUtils.equals(ruleName, next.name)) {
                    return next;
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public void copyFrom(BaseItem baseItem) {
        super.copyFrom(baseItem);
        // Rules are copied only from another RuleConfig; clearing first makes the copy replace the
        // existing rules rather than append to them.
        if (this.rules == null || !(baseItem instanceof RuleConfig)) {
            return;
        }
        this.rules.clear();
        // addAll shares the same Rule objects with the source, so an in-place merge by addRule on
        // either config changes the rule both of them see.
        this.rules.addAll(((RuleConfig) baseItem).rules);
    }

    /**
     * Merges into an existing rule of the same name, or adds the rule if none exists.
     */
    public void addRule(Rule rule) {
        // Null or invalid rules are dropped without notice. For two JSON entries with the same
        // name, the second overwrites the fields of the first, so the later one wins.
        if (rule != null && rule.isValid()) {
            Rule findRule = findRule(rule.name);
            if (findRule != null) {
                findRule.copyFrom(rule);
            } else {
                this.rules.add(rule);
            }
        }
    }

    @Override
    public void parseJson(JSONObject json) {
        String rulesKey = StringDecoder._se_v1("").intern();
        if (json == null) {
            return;
        }
        // Base fields are parsed before the rules. An exception while reading the array stops the
        // loop, but rules added from earlier elements are kept.
        super.parseJson(json);
        try {
            if (json.has(rulesKey)) {
                JSONArray jsonArray = json.getJSONArray(rulesKey);
                for (int i = 0; i < jsonArray.length(); i++) {
                    parseRule(jsonArray.getJSONObject(i));
                }
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
        }
    }

    public final void parseRule(JSONObject json) {
        String timeoutKey = StringDecoder._se_v1("").intern();
        String durationKey = StringDecoder._se_v1("").intern();
        String intervalKey = StringDecoder._se_v1("").intern();
        String endRatioKey = StringDecoder._se_v1("").intern();
        String startRatioKey = StringDecoder._se_v1("").intern();
        String nameKey = StringDecoder._se_v1("").intern();
        if (json == null) {
            return;
        }
        try {
            Rule rule = new Rule();
            // Each field keeps its Rule default when its key is absent; a key present with a
            // non-numeric value makes the getter throw, and the catch below discards the whole
            // rule.
            if (json.has(nameKey)) {
                rule.name = json.getString(nameKey);
            }
            if (json.has(startRatioKey)) {
                rule.startRatio = (float) json.getDouble(startRatioKey);
            }
            if (json.has(endRatioKey)) {
                rule.endRatio = (float) json.getDouble(endRatioKey);
            }
            if (json.has(intervalKey)) {
                rule.intervalMs = json.getLong(intervalKey);
            }
            if (json.has(durationKey)) {
                rule.durationMs = json.getLong(durationKey);
            }
            if (json.has(timeoutKey)) {
                rule.timeoutMs = json.getLong(timeoutKey);
            }
            addRule(rule);
        } catch (Throwable th) {
            Logger logger = Logger.INSTANCE;
            String tag = StringDecoder._se_v1("").intern();
            logger.e(tag, ExceptionFormatter.format(StringDecoder._se_v1("").intern(), th));
        }
    }

    @Override
    public RuleConfig clone() {
        return new RuleConfig(this);
    }
}
