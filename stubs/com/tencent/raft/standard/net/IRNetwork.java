// Stand-in for RAFT's IRNetwork (Tencent RAFT standard, not served): the HTTP interface RDelivery and RFix send requests through.
package com.tencent.raft.standard.net;

import java.util.Map;

public interface IRNetwork {

    NetworkStatus getNetworkStatus();

    void requestWithMethod(HttpMethod method, String url, Map<String, String> headers,
                           Map<String, String> params, Object body, INetworkResult result);

    enum HttpMethod {
        GET, POST
    }

    enum NetworkStatus {
        NO_NETWORK(0), WIFI(1), MOBILE_2G(2), MOBILE_3G(3), MOBILE_4G(4), MOBILE_5G(5), MOBILE_UNKNOWN(6);

        private final int value;

        NetworkStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface INetworkResult {
        void onSuccess(Object result);

        void onFail(ResultInfo result);
    }

    class ResultInfo {
        public enum ErrorType {
            HTTP_ERROR, OTHER_ERROR
        }

        private ErrorType errorType;
        private int errorCode;
        private String errorMessage;

        public ErrorType getErrorType() {
            return errorType;
        }

        public void setErrorType(ErrorType errorType) {
            this.errorType = errorType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isHttpError() {
            return errorType == ErrorType.HTTP_ERROR;
        }

        public boolean isOtherError() {
            return errorType == ErrorType.OTHER_ERROR;
        }
    }
}
