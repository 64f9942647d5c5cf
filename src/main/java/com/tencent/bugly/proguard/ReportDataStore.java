/*
 * Persists ReportData rows through the DBHandler taken from BaseInfo.dbHelper, wrapping each
 * report in a ReportDataTable stamped with the app id, current process name and app version.
 * Inserts record a status (SENT through a, TO_SEND through d) and copy the returned row id back
 * into the report. b replaces an existing row by its id or falls back to a TO_SEND insert when the
 * report has no id yet, and c deletes the matching rows and resets the id to 0. Each operation
 * returns false on null data, a missing database handler or a rejected result, leaving the
 * report's id untouched in those cases.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.db.DBDataStatus;
import com.tencent.rmonitor.base.db.DBHandler;
import com.tencent.rmonitor.base.db.table.ReportDataTable;
import com.tencent.rmonitor.base.meta.BaseInfo;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public class ReportDataStore implements of {

    /**
     * Passed as the second argument to DBHandler.insert; it yields 0 on every call.
     */
    public final Function0<Integer> zeroSupplier = new Function0<Integer>() {
        @Override
        public Integer invoke() {
            return 0;
        }
    };

    public DBHandler getDbHandler() {
        if (BaseInfo.dbHelper != null) {
            return BaseInfo.dbHelper.getDbHandler();
        }
        return null;
    }

    /**
     * Only -1 and -2 are rejected; any other value, including 0, counts as a usable row id.
     */
    public boolean isValidId(int id) {
        return id != -1 && id != -2;
    }

    /**
     * The process name is looked up on every call, so each save, replace or delete builds a new
     * table object.
     */
    public ReportDataTable buildTable(ReportData data) {
        return new ReportDataTable(
                BaseInfo.userMeta.appId,
                ProcessUtil.getProcessName(d3.c()),
                BaseInfo.userMeta.appVersion,
                data);
    }

    public final boolean save(ReportData data, DBDataStatus status) {

        if (data == null) {
            return false;
        }

        DBHandler dbHandler = getDbHandler();
        if (dbHandler != null) {
            ReportDataTable dataTable = buildTable(data);
            // status是标志位
            dataTable.setInsertStatus(status);
            // The returned id is stored on the report only when it passes isValidId, so a failed
            // insert leaves the report's previous id.
            int id = dbHandler.insert(dataTable, zeroSupplier);
            if (isValidId(id)) {
                data.setDbId(id);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(ReportData data) {
        return save(data, DBDataStatus.SENT);
    }

    @Override
    public boolean d(ReportData data) {
        return save(data, DBDataStatus.TO_SEND);
    }

    @Override
    public boolean b(ReportData data) {
        if (data == null) {
            return false;
        }

        // An id of 0 means the report has no row yet (c also resets it to 0), so the update turns
        // into a TO_SEND insert.
        if (data.getDbId() == 0) {
            return d(data);
        }

        ReportDataTable dataTable = buildTable(data);
        DBHandler dbHandler = getDbHandler();
        if (dbHandler != null) {
            ContentValues values = dataTable.makeContentValues();
            String idColumn = StringDecoder._se_v1("").intern();
            // Putting the existing id into the values makes replace target that row rather than
            // add a new one.
            values.put(idColumn, data.getDbId());
            int id = dbHandler.replace(StringDecoder._se_v1("").intern(),
                    idColumn,
                    values
            );
            if (isValidId(id)) {
                data.setDbId(id);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean c(ReportData data) {
        if (data == null) {
            return false;
        }
        ReportDataTable dataTable = buildTable(data);
        DBHandler dbHandler = getDbHandler();
        if (dbHandler != null) {
            Pair<String, String[]> pair = dataTable.getWhereAndArgs();
            int ret = dbHandler.delete(StringDecoder._se_v1("").intern(), pair.getFirst(), pair.getSecond());
            // A delete that matched no rows returns false and keeps the report's id.
            if (ret > 0) {
                data.setDbId(0);
                return true;
            }
        }
        return false;
    }

    public boolean update(ReportData data) {
        return b(data);
    }

    public boolean delete(ReportData data) {
        return c(data);
    }
}
