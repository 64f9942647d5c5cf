/*
 * Shows a dialog that reports whether the RFix app id, app key and app version look valid and
 * whether the dex, native library and resource patch items reached their expected state, colouring
 * each result green, red or gray. In onCreate the layout is inflated, the widgets are bound and
 * message 100 is posted to a handler on the main looper. handleMessage reposts that message every
 * 500 ms until RFix reports it is initialized. Then refreshVerifyInfo reads the parameters, the
 * load result and AutoVerifyPatch.checkPatchState once and writes them into the views.
 */
package com.tencent.rfix.lib.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.lib.R;
import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.regex.Pattern;

/**
 * Dialog showing the auto verify results.
 */
public class AutoVerifyDialog extends AlertDialog implements Handler.Callback {
    /**
     * View widgets.
     */
    private TextView appIdView;
    private TextView appIdResultView;
    private TextView appKeyView;
    private TextView appKeyResultView;
    private TextView appVersionView;
    private TextView appVersionResultView;
    private TextView dexPatchView;
    private TextView dexPatchResultView;
    private TextView libPatchView;
    private TextView libPatchResultView;
    private TextView resPatchView;
    private TextView resPatchResultView;
    private TextView autoVerifyResultView;
    /**
     * Exit button
     */
    private Button exitButton;
    /**
     * Handler to refresh verify state
     */
    private final Handler handler;

    /**
     * Create Dialog instance
     *
     * @param context target
     */
    protected AutoVerifyDialog(Context context) {
        super(context);
        // Running on the context's main looper with this dialog as callback keeps the polling and
        // every view update on the UI thread.
        handler = new Handler(context.getMainLooper(), this);
    }

    /**
     * Bind widget view
     */
    private void bindViews() {
        appIdView = findViewById(R.id.txt_app_id);
        appIdResultView = findViewById(R.id.txt_app_id_result);
        appKeyView = findViewById(R.id.txt_app_key);
        appKeyResultView = findViewById(R.id.txt_app_key_result);
        appVersionView = findViewById(R.id.txt_app_version);
        appVersionResultView = findViewById(R.id.txt_app_version_result);
        dexPatchView = findViewById(R.id.txt_dex_patch);
        dexPatchResultView = findViewById(R.id.txt_dex_patch_result);
        libPatchView = findViewById(R.id.txt_lib_patch);
        libPatchResultView = findViewById(R.id.txt_lib_patch_result);
        resPatchView = findViewById(R.id.txt_res_patch);
        resPatchResultView = findViewById(R.id.txt_res_patch_result);
        autoVerifyResultView = findViewById(R.id.txt_auto_verify_result);

        exitButton = findViewById(R.id.btn_exit);
        // AutoVerifyPatch shows this dialog with setCancelable(false), so this button is how it
        // gets closed there.
        exitButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Update Patch Item State to View Widget.
     */
    private void updateStateViews(TextView patchInfoView, TextView patchResultView,
                                  VerifyState.PatchItemState itemState, RFixLoadResult loadResult) {
        // These three labels are shared by the info line and the result line, so both show the
        // same wording for matched, mismatched and unchecked.
        String flagYes = H9b2be54f._se_v1("").intern();
        String flagNo = H9b2be54f._se_v1("").intern();
        String flagUnCheck = H9b2be54f._se_v1("").intern();
        if (patchInfoView != null) {
            // The info line combines the checked label, the match flag and the actual value;
            // actual stays null for unchecked items because updateItemState only fills it when
            // checked is true.
            String info = String.format(H9b2be54f._se_v1("").intern(),
                    itemState.checked ? H9b2be54f._se_v1("").intern() : flagUnCheck,
                    itemState.matched ? flagYes : flagNo,
                    itemState.actual);
            patchInfoView.setText(info);
        }
        if (patchResultView != null) {
            // A failed loader takes precedence: the result is gray with its own text, whatever the
            // item state says.
            if (!loadResult.isLoaderSuccess()) {
                patchResultView.setText(H9b2be54f._se_v1("").intern());
                patchResultView.setBackgroundColor(Color.GRAY);
            } else if (itemState.checked) {
                patchResultView.setText(itemState.matched ? flagYes : flagNo);
                patchResultView.setBackgroundColor(itemState.matched ? Color.GREEN : Color.RED);
            } else {
                patchResultView.setText(flagUnCheck);
                patchResultView.setBackgroundColor(Color.GRAY);
            }
        }
    }

    /**
     * Update Value Item State to View and check whether match expected pattern
     */
    private void updateValueViews(TextView valueView, TextView resultView, String value, boolean result) {
        // Each view is null-checked, so a layout without one of these ids only skips that update.
        if (valueView != null) {
            valueView.setText(value);
        }
        if (resultView != null) {
            resultView.setText(result ? H9b2be54f._se_v1("").intern() : H9b2be54f._se_v1("").intern());
            resultView.setBackgroundColor(result ? Color.GREEN : Color.RED);
        }
    }

    /**
     * Update Flag View for auto verify result
     */
    private void updateFlagView(TextView view, boolean result) {
        if (view != null) {
            view.setText(result ? H9b2be54f._se_v1("").intern() : H9b2be54f._se_v1("").intern());
            view.setBackgroundColor(result ? Color.GREEN : Color.RED);
        }
    }

    /**
     * Whether app version match with regex pattern
     */
    private boolean matchesVersion(String appVersion) {
        // Null or empty versions fail here, before the pattern is compiled.
        if (TextUtils.isEmpty(appVersion)) {
            return false;
        }
        Pattern pattern = Pattern.compile(H9b2be54f._se_v1("").intern());
        // find() succeeds when any part of the version matches, so the whole string only has to
        // match if the pattern itself is anchored.
        boolean valid = pattern.matcher(appVersion).find();
        return valid;
    }

    /**
     * Check current verify data and update to UI views
     */
    private void refreshVerifyInfo() {
        RFixParams params = RFix.getInstance().getParams();
        RFixLoadResult loadResult = RFix.getInstance().getLoadResult();
        // checkPatchState reads the static application and load result of AutoVerifyPatch, so
        // AutoVerifyPatch.init must have run before this.
        VerifyState state = AutoVerifyPatch.checkPatchState();

        String appId = params.getAppId();
        // App id and app key pass as long as they are non-empty; their content is not checked
        // further.
        boolean appIdRight = !TextUtils.isEmpty(appId);
        updateValueViews(appIdView, appIdResultView, appId, appIdRight);

        String appKey = params.getAppKey();
        boolean appKeyRight = !TextUtils.isEmpty(appKey);
        updateValueViews(appKeyView, appKeyResultView, appKey, appKeyRight);

        String appVersion = params.getRealAppVersion(getContext());
        boolean appVersionRight = matchesVersion(appVersion);
        updateValueViews(appVersionView, appVersionResultView, appVersion, appVersionRight);

        updateStateViews(dexPatchView, dexPatchResultView, state.dexState, loadResult);
        updateStateViews(libPatchView, libPatchResultView, state.libState, loadResult);
        updateStateViews(resPatchView, resPatchResultView, state.resState, loadResult);

        // state.allPassed is still false when the loader failed, because checkPatchState only sets
        // it to true on success, so the overall flag is then red.
        boolean allPassed = appIdRight && appKeyRight && appVersionRight && state.allPassed;
        updateFlagView(autoVerifyResultView, allPassed);
    }

    @Override
    public boolean handleMessage(Message message) {
        // 100 is the only message this dialog posts; any other message is consumed without action
        // because true is always returned.
        if (message.what == 100) {
            if (!RFix.isInitialized()) {
                // Wait until RFix is initialized.
                RFixLog.debug("",
                        H9b2be54f._se_v1("").intern());
                // Retries every 500 ms while RFix is not yet initialized.
                handler.sendEmptyMessageDelayed(100, 500);
            } else {
                // The info is read once; after this, nothing posts message 100 again, so the
                // dialog does not refresh on its own.
                refreshVerifyInfo();
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_verify);
        bindViews();
        // Posted rather than called directly, so the first check runs from the message queue after
        // onCreate returns and the views are bound.
        handler.sendEmptyMessage(100);
    }
}
