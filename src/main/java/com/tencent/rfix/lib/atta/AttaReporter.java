/*
 * Queues report parameter maps, stores them as encoded query strings through AttaDbHelper, and
 * uploads stored rows over HTTP. report checks the map and posts it to a main-looper Handler, and
 * handleMessage moves the work to background executors. There persistParams writes the row and
 * schedules a flush, while reportPending sends each row for this process and deletes the ones that
 * succeeded. The single instance shares one Handler and one lazily created dbHelper across these
 * steps, and rows that fail to send stay stored for the next flush.
 */
package com.tencent.rfix.lib.atta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.net.TlsSocketFactory;
import com.tencent.rfix.loader.executor.ThreadTaskExecutor;
import com.tencent.rfix.loader.executor.TaskExecutor;
import com.tencent.rfix.loader.util.ConnectionCloser;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.log.RFixLog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Handler callback for two message codes: 100 carries a parameter map to persist, and 101 triggers
 * upload of pending rows.
 */
public class AttaReporter implements Handler.Callback {

    private static AttaReporter instance = null;

    private final Context context;

    private final Handler handler;

    /**
     * Created lazily on the first persist or flush, on executor threads, rather than in the
     * constructor.
     */
    private AttaDbHelper dbHelper;

    /**
     * @param context （注意由于是单例，避免持有Activity）
     */
    private AttaReporter(Context context) {
        this.context = context;
        // The Handler is bound to the main looper, so report may be called from any thread while
        // message handling stays serialized there before work is handed to executors.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * @param context （注意由于是单例，避免持有Activity）
     * @return Instance of {@link AttaReporter}
     */
    public static AttaReporter getInstance(Context context) {
        // Only the first context passed is kept; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (AttaReporter.class) {
                if (instance == null) {
                    instance = new AttaReporter(context);
                }
            }
        }
        return instance;
    }

    private String urlEncode(String str) {
        try {
            // Dollar signs are escaped before encoding, so "a$b" becomes "a\$b" and is then
            // percent-encoded along with the rest; an unsupported charset gives an empty string.
            return URLEncoder.encode(escapeDollars(str), StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            RFixLog.e(StringDecoder._se_v1("").intern(), "", e);
            return "";
        }
    }

    private String escapeDollars(String str) {
        // Strings without '$' are returned unchanged without building a copy.
        if (str.indexOf('$') < 0) {
            return str;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                if (c == '$') {
                    sb.append('\\');
                }
                sb.append(c);
            }
            return sb.toString();
        }
    }

    protected void reportPending() {
        if (dbHelper == null) {
            dbHelper = new AttaDbHelper(context);
        }
        String procName = ProcessUtils.getProcessName(context);
        // Only rows stored under the current process name are read, so each process flushes just
        // its own records.
        List<PendingRecord> pendingRecordList = dbHelper.queryByKey(procName);
        for (PendingRecord record : pendingRecordList) {
            // Rows are deleted only after a successful send; failed rows remain and are retried on
            // the next flush.
            if (sendRecord(record)) {
                dbHelper.deleteById(record.getRowId());
            }
        }
    }

    protected boolean sendRecord(PendingRecord record) {
        String tag = StringDecoder._se_v1("").intern();

        // 开关关闭时不上报，直接视为已处理
        if (!RFixATTASwitch.isSwitchOff()) {
            RFixLog.i(tag, String.format(StringDecoder._se_v1("").intern(), record.getRowId()));
            return true;
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(StringDecoder._se_v1("").intern());
            conn = (HttpURLConnection) url.openConnection();

            // 设置连接超时时间
            conn.setConnectTimeout(5000);
            // 设置读取超时时间
            conn.setReadTimeout(5000);

            // 设置请求头
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            conn.setRequestMethod(StringDecoder._se_v1("").intern());
            conn.setDoOutput(true);
            // https
            TlsSocketFactory.configureConnection(conn);

            // 发送日志数据
            byte[] body = record.getPayload().getBytes(StandardCharsets.UTF_8);
            // The stored payload is written as the request body in UTF-8.
            conn.getOutputStream().write(body);
            // 处理回应
            int code = conn.getResponseCode();
            // Only HTTP 200 counts as delivered; any other code, such as 204 or 500, leaves the
            // row in the database.
            if (code != HttpURLConnection.HTTP_OK) {
                RFixLog.d(tag, String.format(StringDecoder._se_v1("").intern(), code, record));
                return false;
            }
            return true;
        } catch (Exception e) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern(), e);
        } finally {
            ConnectionCloser.close(conn);
        }
        // Reached only after an exception; the finally block closes the connection on every path.
        return false;
    }

    /**
     * 提交上报参数，异步写入数据库
     *
     * @param paramsMap 上报参数
     * @return 是否合法结构
     */
    public boolean report(Map<String, String> paramsMap) {
        String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(paramsMap).toString();
        String tag = StringDecoder._se_v1("").intern();
        RFixLog.i(tag, message);
        // A map is accepted only when it is non-null and contains both required keys; the message
        // carries this same map object, so changing it after the call affects what gets stored.
        if (paramsMap != null && paramsMap.containsKey(StringDecoder._se_v1("").intern())
                && paramsMap.containsKey(StringDecoder._se_v1("").intern())) {
            Message msg = handler.obtainMessage(100, paramsMap);
            msg.sendToTarget();
            return true;
        } else {
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
    }

    protected void persistParams(Map<String, String> paramsMap) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Entries with null or empty values are skipped, so {a=1, b=""} yields only the pair for
        // a. Keys are appended without encoding, and isFirst ensures separators go only between
        // kept pairs.
        for (String key : paramsMap.keySet()) {
            // query string拼装时，务必不能存在value为空
            String value = paramsMap.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (!isFirst) {
                sb.append(StringDecoder._se_v1("").intern());
            }
            sb.append(key).append(StringDecoder._se_v1("").intern()).append(urlEncode(value));
            isFirst = false;
        }
        if (dbHelper == null) {
            dbHelper = new AttaDbHelper(context);
        }
        String key = ProcessUtils.getProcessName(context);
        String value = sb.toString();
        dbHelper.insertRecord(key, value);
        // 检查上报
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 2000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            Map<String, String> paramsMap = (Map<String, String>) msg.obj;
            // Persisting runs on the IO-priority executor, so the database write never happens on
            // the main thread.
            ThreadTaskExecutor.getInstance().execute(() -> persistParams(paramsMap), TaskExecutor.Priority.IO);
        } else if (msg.what == 101) {
            // Upload runs on the NETWORK-priority executor, off the main thread.
            ThreadTaskExecutor.getInstance().execute(this::reportPending, TaskExecutor.Priority.NETWORK);
        }
        return true;
    }
}
