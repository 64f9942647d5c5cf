/*
 * Loads remote configuration into a StrategyCache. dispatch fills the request metadata from the
 * user meta and loads the last saved response pair from the DataStore. It then asks shouldFetch
 * whether to use the network, and passes the resulting JSON extras to the ConfigParseHandler.
 * dispatchCached only parses the stored pair. The connection is built lazily from the URL stored
 * by setUrl, so setUrl has to come before the first dispatch that needs the network.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.base.config.ConfigLoader;
import com.tencent.rmonitor.base.config.source.ConfigSource;
import com.tencent.rmonitor.common.logger.Logger;

import java.net.URL;

import org.json.JSONObject;

public class RemoteConfigFetcher implements ConfigLoader {

    public static final String EMPTY = "";
    public UserMeta userMeta;
    /**
     * Request metadata that is sent with each fetch and checked against the cached pair in
     * shouldFetch; it also holds the endpoint URL stored by setUrl.
     */
    public final AppMeta config = new AppMeta();
    public HttpConnection connection;
    public final DataStore responseHandler;
    public final ConfigParseHandler dispatcher;

    public RemoteConfigFetcher() {
        this.connection = null;
        this.responseHandler = new CacheStore();
        this.dispatcher = new JsonConfigParser();
    }

    public RemoteConfigFetcher(HttpConnection connection, DataStore responseHandler, ConfigParseHandler dispatcher) {
        this.connection = connection;
        this.responseHandler = responseHandler;
        this.dispatcher = dispatcher;
    }

    public final HttpConnection getConnection() {
        // Built once and then reused. If building the URL or the connection fails, the error is
        // logged, the field stays null and the next call tries again.
        if (this.connection == null) {
            try {
                this.connection = new UrlHttpConnection(new URL(this.config.previousAppId));
            } catch (Throwable th) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), th);
            }
        }
        return this.connection;
    }

    public final JSONObject fetchConfig(HttpConnection httpsClient, ConfigPair cachedResponse) {
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        AppMeta appMeta = this.config;
        // Sends the cached message with the request, or the empty string when nothing is cached.
        appMeta.previousAppKey = cachedResponse == null ? "" : cachedResponse.getSecondConfig().message;
        httpsClient.fetch(this.config);
        int code = httpsClient.getResultCode();
        TimingRecord response = httpsClient.getResponse();
        // Result code 1 takes the fresh extras. Any other code reuses the cached extras, or gives
        // null when nothing is cached.
        JSONObject extraInfo = code == 1 ? response.extras : cachedResponse == null ? null : cachedResponse.getSecondConfig().extras;
        // Code 3 skips saving and leaves the previous pair in place. Other codes save the new
        // pair, marked successful only when the code is 1.
        if (code != 3) {
            ConfigPair couple = new ConfigPair(this.config, response, code == 1);
            this.responseHandler.writeToPreferences(couple);
        }
        return extraInfo;
    }

    public void setUserMeta(UserMeta meta) {
        this.userMeta = meta;
    }

    @Override
    public void dispatch(StrategyCache configEntity, ConfigSource configSource) {
        this.config.fillFromUserMeta(this.userMeta);
        HttpConnection httpsClient = getConnection();
        ConfigPair cachedResponse = this.responseHandler.load();
        JSONObject configInfo;
        // The network is used only when a connection exists and shouldFetch agrees; otherwise the
        // cached extras are used.
        if (httpsClient != null && shouldFetch(cachedResponse, configSource)) {
            configInfo = fetchConfig(httpsClient, cachedResponse);
        } else {
            configInfo = cachedResponse == null ? null : cachedResponse.getSecondConfig().extras;
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        // A null result leaves configEntity unparsed, but it is still logged below.
        if (configInfo != null) {
            this.dispatcher.parseConfig(configInfo, configEntity);
        }
        configEntity.logAll(StringDecoder._se_v1("").intern());
    }

    @Override
    public void dispatchCached(StrategyCache configEntity) {
        String tag = StringDecoder._se_v1("").intern();
        // Any Throwable from loading or parsing is logged and swallowed, so callers never see it.
        try {
            ConfigPair cachedResponse = this.responseHandler.load();
            JSONObject extras = cachedResponse == null ? null : cachedResponse.getSecondConfig().extras;
            if (extras != null) {
                this.dispatcher.parseConfig(extras, configEntity);
            }
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
        } catch (Throwable th) {
            Logger.INSTANCE.e(tag, StringDecoder._se_v1("").intern());
        }
    }

    public final boolean shouldFetch(ConfigPair configPair, ConfigSource reason) {
        boolean canReport = UserMetaManager2.canReport();
        String tag = StringDecoder._se_v1("").intern();
        // When reporting is not allowed, nothing is fetched, even for a FORCE request.
        if (!canReport) {
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        // A FORCE request, or no cached pair, falls through to the final return and fetches.
        // Otherwise, a pair for which isCompatible returns true fetches at once. Any other pair
        // fetches only once its age reaches durationMs.
        if (reason != ConfigSource.FORCE && configPair != null) {
            if (configPair.isCompatible(this.config)) {
                Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            TimingRecord configResponse = configPair.getSecondConfig();
            // The absolute value makes a clock moved backwards count as elapsed time. For example,
            // with timestamp 10,000, now 70,000 and durationMs 60,000, the delta is 60,000 and a
            // fetch happens; at now 69,999 it does not.
            long clockDeltaMs = Math.abs(System.currentTimeMillis() - configResponse.timestamp);
            boolean shouldCheck = clockDeltaMs >= configResponse.durationMs;
            Logger logger = Logger.INSTANCE;
            logger.d(tag, shouldCheck ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
            return shouldCheck;
        }
        Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
        return true;
    }

    public void setUrl(String str) {
        this.config.previousAppId = str;
    }
}
