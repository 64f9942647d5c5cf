/*
 * Checks, enriches, stores and broadcasts a drop-frame result. checkAndReport validates the meta
 * through DropFrameFlags and logs or reports any failure. attachUserCustom copies one user-custom
 * JSON object onto the meta. saveToDb writes a DropFrameTable row through the shared DBHandler,
 * and notifyListeners hands the meta to each drop-frame listener. The methods share no state, so
 * the caller chooses their order.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.db.DBHelper;
import com.tencent.rmonitor.base.db.table.DropFrameTable;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.plugin.listener.IDropFrameListener;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.sla.ParamEventReporter;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class DropFrameReporter implements Function0<Integer> {
    @Override
    public Integer invoke() {
        // Always yields 0; saveToDb passes this object to insert as its Function0 argument.
        return 0;
    }

    public void notifyListeners(DropFrameResultMeta dropFrameResultMeta) {
        // Any exception thrown by a listener ends the loop here, so later listeners are skipped,
        // but it never reaches the caller.
        try {
            Iterator<IDropFrameListener> it = ListenerManager.dropFrameListener.getListenerList().iterator();
            while (it.hasNext()) {
                it.next().onRecordData(dropFrameResultMeta);
            }
        } catch (Throwable th) {
        }
    }

    public void attachUserCustom(String str, DropFrameResultMeta dropFrameResultMeta) {
        // A fresh JSONObject is filled for this scene, and only the entry under str2 is taken; if
        // that entry is missing or is not a JSON object, userCustom keeps its earlier value.
        JSONObject jSONObject = new JSONObject();
        CustomDataReporter.getInstance().fillCustomData(true, str, dropFrameResultMeta.scene, jSONObject);
        String str2 = StringDecoder._se_v1("").intern();
        if (jSONObject.has(str2)) {
            try {
                dropFrameResultMeta.userCustom = jSONObject.getJSONObject(str2);
            } catch (Throwable th) {
            }
        }
    }

    public static final String KEY_USER_CUSTOM = "";

    
    public boolean checkAndReport(String str, DropFrameResultMeta dropFrameResultMeta) {
        // A code of 0 means the meta passed; any other code is logged at info level with str, the
        // code and the meta's JSON, and the method returns false.
        int validateMeta = DropFrameFlags.validateMeta(dropFrameResultMeta);
        if (validateMeta != 0) {
            // A null meta gets a placeholder string, so toJSONObject is never called on null.
            String str2 = dropFrameResultMeta == null ? StringDecoder._se_v1("").intern() : dropFrameResultMeta.toJSONObject().toString();
            Logger logger = Logger.INSTANCE;
            String TAG = StringDecoder._se_v1("").intern();
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(str);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(validateMeta);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(str2);
            logger.i(TAG, sb.toString());
            // Code 1 is only logged, while any other nonzero code (for example 2) is also sent
            // through ParamEventReporter together with the current user meta.
            if (validateMeta != 1) {
                ParamEventReporter.reportParams(StringDecoder._se_v1("").intern(), str, String.valueOf(validateMeta), JsonBuilder2.build(BaseInfo.userMeta), str2);
            }
        }
        return validateMeta == 0;
    }

    public boolean saveToDb(String str, DropFrameResultMeta dropFrameResultMeta) {
        DBHelper dBHelper = BaseInfo.dbHelper;
        // With no DB helper or no handler, nothing is written and false is returned.
        if (dBHelper == null) {
            return false;
        }
        DBHandler dbHandler = dBHelper.getDbHandler();
        if (dbHandler == null) {
            return false;
        }

        int nRet = dbHandler.insert(new DropFrameTable(BaseInfo.makeBaseDBParam(), str, dropFrameResultMeta), this);
        // Only -1 from insert counts as failure; it is logged at debug level with the meta's JSON,
        // and any other result returns true.
        if (nRet == -1) {
            Logger logger = Logger.INSTANCE;
            String TAG = StringDecoder._se_v1("").intern();
            StringBuilder sb = new StringBuilder(str);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(dropFrameResultMeta.toJSONObject());
            logger.d(TAG, sb.toString());
        }
        return nRet != -1;
    }
}
