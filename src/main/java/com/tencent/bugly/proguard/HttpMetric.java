/*
 * Collects timing, byte counts, socket addresses and the outcome of one HTTP call made through
 * OkHttp, and turns them into a ReportData2 record. Callers stamp stages with markStage, which
 * stores elapsed-realtime timestamps in the marks map. The record and compute methods later
 * subtract pairs of those marks, and each difference is kept only when both marks exist and the
 * end is not earlier than the start. Request, connection and response objects fill in URL parts,
 * addresses and the HTTP status, while setError keeps the first nonzero error code. toJson reads
 * all these fields at the end, so marks must be set before the methods that read them run.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpMetric {
   /**
    * Constant false, so every block guarded by it always runs.
    */
   public static final boolean FLAG_DISABLED = false;
   public static final int CODE_CONNECT_FAILED = -2;
   public static final int CODE_OK = 0;
   public static final int CODE_UNKNOWN = -1;
   /**
    * Static, so every instance reads network type, subtype and operator from this one shared
    * object.
    */
   public static final NetworkInfo operatorInfo = new NetworkInfo();
   public static final String EMPTY = "";
   /**
    * Wall-clock start in ms, used only as the report timestamp; durations use elapsedRealtime,
    * which does not jump when the clock is changed.
    */
   public long startWallTime = 0L;
   public long startElapsed = 0L;
   /**
    * Time of the latest markStage call, or of construction until one is made; finishStage and
    * isTimedOut measure from it.
    */
   public long lastElapsed = 0L;
   public String currentMark = null;
   /**
    * Zero means no error recorded yet, and setError writes only while it is zero.
    */
   public int errorCode = 0;
   public String errorMessage = null;
   public Exception exception = null;
   public long elapsedTime = 0L;
   public boolean success = false;
   public int intervalCount = 0;
   public long intervalTotal = 0L;
   public int connectCount = 0;
   /**
    * Sum of connect times in ms held as an int, so recordConnectEnd narrows each sum with a cast.
    */
   public int connectTotal = 0;
   public String remoteIp = null;
   public int remotePort = 0;
   public String localIp = null;
   public int localPort = 0;
   public int stallCount = 0;
   public long stallTotal = 0L;
   /**
    * Counts recordConnection calls, including those with a null connection; isClean needs it above
    * zero.
    */
   public int connectionCount = 0;
   public boolean canceled = false;
   public String url = null;
   public String method = null;
   public String host = null;
   public String encodedPath = null;
   public String encodedQuery = null;
   public String protocol = null;
   public boolean https = false;
   public long bytesWritten = 0L;
   public long writeDuration = 0L;
   public boolean redirected = false;
   public long requestDuration = 0L;
   public long responseDuration = 0L;
   public int httpCode = 0;
   public String httpMessage = null;
   public long readDuration = 0L;
   public long bytesRead = 0L;
   /**
    * Maps a stage name to the elapsedRealtime in ms when it was last marked; marking the same name
    * again overwrites the older time.
    */
   public final HashMap<String, Long> marks = new HashMap<>();

   public HttpMetric() {
      // Both clocks are read here, and lastElapsed starts equal to startElapsed so a gap measured
      // before any markStage counts from creation.
      this.startWallTime = System.currentTimeMillis();
      this.startElapsed = SystemClock.elapsedRealtime();
      this.lastElapsed = this.startElapsed;
      this.currentMark = H9b2be54f._se_v1("").intern();
   }

   public static HttpMetric create() {
      return new HttpMetric();
   }

   /**
    * Returns 0 instead of throwing ArithmeticException when d is 0, so toJson can average totals
    * whose count is still 0; for example 450 over 3 gives 150.
    */
   public final long safeDivide(long n, long d) {
      return d == 0L ? 0L : n / d;
   }

   public final String addressToString(InetAddress inetAddress) {
      return inetAddress != null ? inetAddress.getHostAddress() : EMPTY;
   }

   /**
    * Only a call made while errorCode is 0 takes effect, and the exception's message wins over
    * text when e is given. A call with code 0 fills exception and message but leaves errorCode at
    * 0, so a later call can still replace them.
    */
   public void setError(int code, String text, IOException e) {
      if (this.errorCode == 0) {
         this.errorCode = code;
         this.exception = e;
         if (this.exception != null) {
            this.errorMessage = e.getMessage();
         } else {
            this.errorMessage = text;
         }
      }
   }

   /**
    * The write duration is the difference of two stored marks and is recomputed on every call,
    * while length adds up; writes of 512 and 256 bytes leave bytesWritten at 768.
    */
   public void addWrittenBytes(long length) {
      if (!FLAG_DISABLED) {
         Long writingAt = this.getMark(H9b2be54f._se_v1("").intern());
         Long connectedAt = this.getMark(H9b2be54f._se_v1("").intern());
         if (this.isOrdered(connectedAt, writingAt)) {
            this.writeDuration = connectedAt - writingAt;
         }

         this.bytesWritten += length;
      }
   }

   public void markStage(String mark) {
      // Null or empty names are ignored and change neither currentMark nor lastElapsed.
      if (!TextUtils.isEmpty(mark)) {
         this.currentMark = mark;
         this.lastElapsed = SystemClock.elapsedRealtime();
         this.marks.put(this.currentMark, this.lastElapsed);
      }
   }

   public void finishStage(String mark, IOException e) {
      // The span starts at a fixed mark and ends at the mark named by the argument for two
      // particular names, or at lastElapsed for any other name.
      Long current = this.getMark(H9b2be54f._se_v1("").intern());
      String failedStage = H9b2be54f._se_v1("").intern();
      Long last;
      if (H9b2be54f._se_v1("").intern().equals(mark) || failedStage.equals(mark)) {
         last = this.getMark(mark);
      } else {
         last = this.lastElapsed;
      }

      // With a start of 1000 and an end of 1800 elapsedTime becomes 800; if either end is missing
      // or the end is earlier, the previous value stays.
      if (this.isOrdered(last, current)) {
         this.elapsedTime = last - current;
      }

      // For the failure name the call counts as failed with an unknown error; otherwise success
      // follows the status, so 204 counts as success and 304 does not.
      if (failedStage.equals(mark)) {
         this.success = false;
         this.setError(CODE_UNKNOWN, failedStage, e);
      } else {
         this.success = this.httpCode >= 200 && this.httpCode < 300;
         // Cancellation passes code 0 and empty text, which leaves errorCode at 0 but stores the
         // exception passed in.
         if (this.canceled) {
            this.setError(CODE_OK, EMPTY, e);
         }
      }

   }

   public void setHost(String mark, String host) {
      // A null or empty host never overwrites the stored one.
      if (!TextUtils.isEmpty(host) && !TextUtils.equals(this.host, host)) {
         this.host = host;
      }

   }

   /**
    * Fields are filled only when both the request and its URL are present. Any Throwable while
    * reading them is swallowed, so fields set before it keep their new values and the rest keep
    * the old ones.
    */
   public void recordRequest(String stage, Request request) {
      if (!FLAG_DISABLED) {
         if (request != null) {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null) {
               try {
                  this.method = request.method();
                  this.https = httpUrl.isHttps();
                  this.host = httpUrl.host();
                  this.encodedPath = httpUrl.encodedPath();
                  this.encodedQuery = httpUrl.encodedQuery();
                  // The full URL is captured only for one particular stage name; other stages
                  // update the parts but leave url as it was.
                  if (H9b2be54f._se_v1("").intern().equals(stage)) {
                     this.url = httpUrl.toString();
                  }
               } catch (Throwable ignored) {
               }

            }
         }
      }
   }

   public void recordConnection(Connection connection) {
      // The counter rises even when the connection or its socket is null, while the four address
      // fields change only when a socket exists.
      ++this.connectionCount;
      if (connection != null) {
         Socket socket = connection.socket();
         if (socket != null) {
            this.remoteIp = this.addressToString(socket.getInetAddress());
            this.remotePort = socket.getPort();
            this.localIp = this.addressToString(socket.getLocalAddress());
            this.localPort = socket.getLocalPort();
         }
      }
   }

   public void recordResponse(Response response) {
      if (response != null) {
         this.httpCode = response.code();
         this.success = response.isSuccessful();
         this.httpMessage = response.message();
         // redirected is only ever set and never cleared, so one redirect response keeps it true
         // for later responses of the same call.
         if (response.isRedirect()) {
            this.redirected = true;
         }

      }
   }

   public void recordConnectEnd(boolean failed, InetSocketAddress address, Protocol protocol, IOException e) {
      // The span starts at one fixed mark and ends at one of two marks picked by failed; a span
      // from 1000 to 1150 adds 1 to connectCount and 150 to connectTotal.
      Long connectingAt = this.getMark(H9b2be54f._se_v1("").intern());
      String stage = H9b2be54f._se_v1("").intern();
      Long connectedAt = this.getMark(failed ? stage : H9b2be54f._se_v1("").intern());
      if (this.isOrdered(connectedAt, connectingAt)) {
         long d = connectedAt - connectingAt;
         ++this.connectCount;
         this.connectTotal = (int)(this.connectTotal + d);
      }

      if (protocol != null) {
         this.protocol = protocol.toString();
      }

      // A given address overwrites what recordConnection took from the socket.
      if (address != null) {
         this.remoteIp = this.addressToString(address.getAddress());
         this.remotePort = address.getPort();
      }

      // A failed connect is stored with code -2 and the same name used for its end mark, unless an
      // earlier error already holds errorCode.
      if (failed) {
         this.setError(CODE_CONNECT_FAILED, stage, e);
      }

   }

   /**
    * True only when no interval, connect or stall span was counted and at least one connection was
    * recorded.
    */
   public final boolean isClean() {
      if (this.intervalCount > 0) {
         return false;
      } else if (this.connectCount > 0) {
         return false;
      } else if (this.stallCount > 0) {
         return false;
      } else {
         return this.connectionCount > 0;
      }
   }

   // The allowed time since the last stage depends on the response code seen so far.
   public boolean isTimedOut(long afterCallExecutedTime, FrameMonitorConfig timeoutConfig) {
      // A time earlier than the last mark cannot be a valid end, so the current elapsed time
      // replaces it.
      if (afterCallExecutedTime < this.lastElapsed) {
         afterCallExecutedTime = SystemClock.elapsedRealtime();
      }

      // From here the value is the gap since the last stage: a last mark of 5000 and a time of
      // 8000 give 3000, which with status 200 is compared to secondaryIntervalMs.
      afterCallExecutedTime -= this.lastElapsed;
      // Status 0 means no response yet. 4xx, 5xx and 204 use the tertiary limit, other 2xx the
      // secondary, and 1xx, 3xx or negative codes the primary.
      if (this.httpCode == CODE_OK) {
         return afterCallExecutedTime >= timeoutConfig.primaryIntervalMs;
      } else if (this.httpCode >= 400) {
         return afterCallExecutedTime >= timeoutConfig.tertiaryIntervalMs;
      } else if (this.httpCode == 204) {
         return afterCallExecutedTime >= timeoutConfig.tertiaryIntervalMs;
      } else {
         return this.httpCode >= 200 && this.httpCode < 300 ? afterCallExecutedTime >= timeoutConfig.secondaryIntervalMs : afterCallExecutedTime >= timeoutConfig.primaryIntervalMs;
      }
   }

   /**
    * A missing mark counts as out of order, so every duration that needs it is skipped instead of
    * unboxing null; equal times count as ordered.
    */
   public boolean isOrdered(Long value, Long kickoff) {
      if (kickoff != null && value != null) {
         return value >= kickoff;
      } else {
         return false;
      }
   }

   public final String orEmpty(String str) {
      return str == null ? EMPTY : str;
   }

   public void recordReadBytes(long length) {
      if (!FLAG_DISABLED) {
         Long readingAt = this.getMark(H9b2be54f._se_v1("").intern());
         Long closedAt = this.getMark(H9b2be54f._se_v1("").intern());
         if (this.isOrdered(closedAt, readingAt)) {
            this.readDuration = closedAt - readingAt;
         }

         // Unlike addWrittenBytes, length replaces bytesRead rather than adding to it.
         this.bytesRead = length;
      }
   }

   public final Long getMark(String name) {
      // Returns null for a name never marked, and callers pass that to isOrdered.
      return this.marks.get(name);
   }

   /**
    * Both durations end at the same mark and differ only in their start, so each is kept only when
    * its start is not after that end.
    */
   public void computeDurations() {
      if (!FLAG_DISABLED) {
         Long initEndMark = this.getMark(H9b2be54f._se_v1("").intern());
         Long initStartMark = this.getMark(H9b2be54f._se_v1("").intern());
         if (this.isOrdered(initEndMark, initStartMark)) {
            this.requestDuration = initEndMark - initStartMark;
         }

         Long requestEndMark = this.getMark(H9b2be54f._se_v1("").intern());
         if (this.isOrdered(initEndMark, requestEndMark)) {
            this.responseDuration = initEndMark - requestEndMark;
         }

      }
   }

   public void recordStall() {
      Long stallingAt = this.getMark(H9b2be54f._se_v1("").intern());
      Long stalledAt = this.getMark(H9b2be54f._se_v1("").intern());
      // Call once per stall after both marks are set; a second call without new marks counts the
      // same pair again.
      if (this.isOrdered(stalledAt, stallingAt)) {
         long d = stalledAt - stallingAt;
         ++this.stallCount;
         this.stallTotal += d;
      }

   }

   /**
    * Same counting as recordStall, applied to the interval counters, then the host is replaced if
    * the new one is non-empty.
    */
   public void recordSwitch(String host) {
      if (!FLAG_DISABLED) {
         Long initStartMark = this.getMark(H9b2be54f._se_v1("").intern());
         String name = H9b2be54f._se_v1("").intern();
         Long initEndMark = this.getMark(name);
         if (this.isOrdered(initEndMark, initStartMark)) {
            long d = initEndMark - initStartMark;
            ++this.intervalCount;
            this.intervalTotal += d;
         }

         this.setHost(name, host);
      }
   }

   public ReportData2 toJson() {
      // Timestamp and error flag are set before the try block, so they survive when building
      // params throws; the entry is returned either way, possibly with params only partly filled.
      ReportData2 entry = new ReportData2();
      entry.timestamp = this.startWallTime;
      entry.hasError = this.exception != null;

      try {
         ExceptionUtils.fillUserMeta(entry);
         entry.params = new JSONObject();
         entry.params.put(H9b2be54f._se_v1("").intern(), entry.timestamp);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.protocol));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.https);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.host));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.encodedPath));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.encodedQuery));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.url);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.method));
         // entry.detail is read after ExceptionUtils.fillUserMeta has been applied to entry.
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(entry.detail));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.isClean());
         entry.params.put(H9b2be54f._se_v1("").intern(), this.canceled);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.redirected);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.httpCode);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.errorCode);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.elapsedTime);
         // Each average divides a total by its count; intervalTotal 900 over 3 intervals gives
         // 300, and a count of 0 gives 0.
         entry.params.put(H9b2be54f._se_v1("").intern(), this.safeDivide(this.intervalTotal, this.intervalCount));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.safeDivide(this.connectTotal, this.connectCount));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.safeDivide(this.stallTotal, this.stallCount));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.writeDuration);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.requestDuration);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.readDuration);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.responseDuration);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.bytesWritten);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.bytesRead);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.remoteIp));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.remotePort);
         entry.params.put(H9b2be54f._se_v1("").intern(), this.orEmpty(this.localIp));
         entry.params.put(H9b2be54f._se_v1("").intern(), this.localPort);
         entry.params.put(H9b2be54f._se_v1("").intern(), operatorInfo.getNetworkType());
         entry.params.put(H9b2be54f._se_v1("").intern(), operatorInfo.getNetworkSubtype());
         entry.params.put(H9b2be54f._se_v1("").intern(), operatorInfo.getOperator());
         entry.params.put(H9b2be54f._se_v1("").intern(), operatorInfo.getNetworkDetail());
         ExceptionUtils.putExceptionInfo(entry.params, this.errorMessage, this.exception);
         entry.params.put(H9b2be54f._se_v1("").intern(), RuntimeState.getInstance().getState());
      } catch (Throwable e) {
         String message = LogHelper.format(H9b2be54f._se_v1("").intern(), e);
         Logger.INSTANCE.e(H9b2be54f._se_v1("").intern(), message);
      }

      return entry;
   }

   @Override
   public String toString() {
      // A null url or host is appended as the text null.
      return (new StringBuilder(H9b2be54f._se_v1("").intern())).append(this.url).append(H9b2be54f._se_v1("").intern()).append(this.host).append(H9b2be54f._se_v1("").intern()).append(this.httpCode).append(H9b2be54f._se_v1("").intern()).append(this.elapsedTime).append(H9b2be54f._se_v1("").intern()).toString();
   }
}
