/*
 * Entry point for HTTP calls: get or post creates a builder for a url, an optional BaseRequest
 * supplies parameters, and getString, getModle or getList send the request through HttpUtils. The
 * response body passes through one static CommonResponse processor that converts it, decides
 * success, and turns it into a string, model or list for the caller's OnLoadListener. The
 * processor is registered once at app start and shared by every builder; failures and unsuccessful
 * responses end in onError, with an optional toast.
 */
package com.caltabex.common.http;

import android.text.TextUtils;

import com.caltabex.common.helper.CommonConstant;
import com.fast.library.HttpUtils;
import com.fast.library.http.HttpTaskKey;
import com.fast.library.http.callback.StringCallBack;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.LogUtils;
import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public class CommonApi {
    /**
     * Shared processor for all requests; when none is registered, the first request sets a
     * DefResponse.
     */
    private static CommonResponse sResponse;

    public static void registerApiProcessor(CommonResponse response) {
        sResponse = response;
    }

    public static CommonApiBuilder get(String url) {
        // The method string must equal a case in the builders' switch; only GET and POST are
        // created here.
        return new CommonApiBuilder(url, "GET");
    }

    public static CommonApiBuilder post(String url) {
        return new CommonApiBuilder(url, "POST");
    }

    public static class CommonApiBuilder {
        private String url;
        private HttpTaskKey key;
        private String method;
        private BaseRequest mRequest;

        private CommonApiBuilder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public CommonApiBuilder setHttpTaskKey(HttpTaskKey key) {
            this.key = key;
            return this;
        }

        public CommonApiBuilder setRequest(BaseRequest request) {
            this.mRequest = request;
            return this;
        }

        /**
         * The request must be non-null, because its timeout is set at once.
         */
        public CommonApiBuilder setRequest(BaseRequest request, int timeOut) {
            this.mRequest = request;
            request.setTimeOut(timeOut);
            return this;
        }

        private String wrapApi(String url) {
            if (!url.startsWith("http://") && !url.startsWith("https://")
                    && (!StringUtils.isEmpty(sResponse.getApi()))) {
                return sResponse.getApi() + url;
            } else {
                return url;
            }
        }

        /**
         * Sends the request and delivers text; it returns silently, with no callback at all, when
         * url or method is empty or the listener is null.
         */
        public void getString(final OnLoadListener<String> listener) {
            if (!StringUtils.isNotEmpty(url)
                    || !StringUtils.isNotEmpty(method)
                    || listener == null) return;

            // The default has to be in place before wrapApi, which reads the processor's base URL.
            if (sResponse == null) {
                sResponse = new DefResponse();
            }

            if (mRequest == null) {
                mRequest = new EmptyRequest();
            }

            if (key != null) {
                mRequest.getReqeustParams().setHttpTaskKey(key.getHttpTaskKey());
            }

            url = wrapApi(url);
            switch (this.method) {
                case "GET":
                    HttpUtils.get(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, sResponse.getString(data));
                                }
                            }, sResponse));
                    break;
                case "POST":
                    HttpUtils.post(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, data.getData());
                                }
                            }, sResponse));
                    break;
                default:
                    break;
            }
        }


        /**
         * Same flow as getString, but the processor's getModle turns the response into an instance
         * of clazz; DefResponse returns null here.
         */
        public <T> void getModle(final Class<T> clazz, final OnLoadListener<T> listener) {
            if (!StringUtils.isNotEmpty(url)
                    || !StringUtils.isNotEmpty(method)
                    || listener == null) return;

            if (sResponse == null) {
                sResponse = new DefResponse();
            }

            if (mRequest == null) {
                mRequest = new EmptyRequest();
            }

            if (key != null) {
                mRequest.getReqeustParams().setHttpTaskKey(key.getHttpTaskKey());
            }

            url = wrapApi(url);
            switch (this.method) {
                case "GET":
                    HttpUtils.get(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, sResponse.getModle(data, clazz));
                                }
                            }, sResponse));
                    break;
                case "POST":
                    HttpUtils.post(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, sResponse.getModle(data, clazz));
                                }
                            }, sResponse));
                    break;
                default:
                    break;
            }
        }


        /**
         * Same flow again, with the processor's getList building the ArrayList; DefResponse
         * returns null here too.
         */
        public <T> void getList(final Class<T> clazz, final OnLoadListener<ArrayList<T>> listener) {
            if (!StringUtils.isNotEmpty(url)
                    || !StringUtils.isNotEmpty(method)
                    || listener == null) return;

            if (sResponse == null) {
                sResponse = new DefResponse();
            }

            if (mRequest == null) {
                mRequest = new EmptyRequest();
            }

            if (key != null) {
                mRequest.getReqeustParams().setHttpTaskKey(key.getHttpTaskKey());
            }

            url = wrapApi(url);
            switch (this.method) {
                case "GET":
                    HttpUtils.get(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, sResponse.getList(data, clazz));
                                }
                            }, sResponse));
                    break;
                case "POST":
                    HttpUtils.post(url, mRequest.getReqeustParams(),
                            CommonApi.getHttpCallBack(listener, new OnLoadListener<CommonResponse>() {
                                @Override
                                public void onSuccess(String msg, CommonResponse data) {
                                    listener.setCommonResponse(data);
                                    listener.onSuccess(msg, sResponse.getList(data, clazz));
                                }
                            }, sResponse));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * targeListener is the caller's listener and gets start, finish and errors; listener gets only
     * converted successful responses; commonResponse serves only as the converter, each body
     * producing the instance that convert returns.
     */
    public static StringCallBack getHttpCallBack(final OnLoadListener targeListener,
                                                         final OnLoadListener<CommonResponse> listener,
                                                         final CommonResponse commonResponse) {
        return new StringCallBack() {
            @Override
            public void onStart() {
                targeListener.onStart();
            }

            @Override
            public void onFinish() {
                targeListener.onFinish();
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.json("CommonApi", data);
                try {
                    if (!TextUtils.isEmpty(data)) {
                        // A null result from convert ends handling here with no success or error
                        // call.
                        CommonResponse resounse = commonResponse.convert(data);
                        if (resounse != null) {
                            // isSuccess picks between the success path and the error path; code
                            // and message come from the converted response.
                            if (resounse.isSuccess()) {
                                listener.onSuccess(resounse.getMessage(), resounse);
                            } else {
                                // 실패한 응답은 handleError()가 처리하지 않을 때만 오류로 알립니다
                                if (!resounse.handleError()) {
                                    // showToastError lets a listener keep the error callback but
                                    // skip the toast.
                                    if (targeListener.showToastError()) {
                                        ToastUtils.get().shortToast(resounse.getMessage());
                                    }
                                    targeListener.onError(resounse.getCode(), resounse.getMessage());
                                }
                            }
                        }
                    } else {
                        // An empty body is treated as failure 1001 with TOAST_NET_ERROR, which is
                        // non-empty, so handleFailure reports that text as it is.
                        onFailure(1001, CommonResponse.TOAST_NET_ERROR);
                    }
                } catch (Exception e) {
                    // Catches exceptions from convert and from the listeners' onSuccess alike and
                    // reports them as code -1; a null exception message falls back to the network
                    // error text in handleFailure.
                    onFailure(-1, e.getMessage());
                }

            }

            @Override
            public void onFailure(int errorId, String error) {
                handleFailure(errorId, error, targeListener);
            }
        };
    }

    private static void handleFailure(int errorId, String error, OnLoadListener listener) {
        // Codes 1003, 1004 and 1005 always report the configured network text and ignore error;
        // any other code uses error, or that text when error is empty, so code 500 with "" reports
        // the network text.
        if (errorId == 1005
                || errorId == 1004
                || errorId == 1003) {
            if (listener.showToastError()) {
                ToastUtils.get().shortToast(CommonConstant.HttpApi.TOAST_NOT_NETWORK);
            }
            listener.onError(errorId, CommonConstant.HttpApi.TOAST_NOT_NETWORK);
        } else {
            if (listener.showToastError()) {
                ToastUtils.get().shortToast(StringUtils.isNotEmpty(error) ? error : CommonConstant.HttpApi.TOAST_NOT_NETWORK);
            }
            listener.onError(errorId, !StringUtils.isNotEmpty(error) ? CommonConstant.HttpApi.TOAST_NOT_NETWORK : error);
        }
    }
}
