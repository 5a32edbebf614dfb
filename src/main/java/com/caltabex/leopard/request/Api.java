/*
 * Static wrappers for each server endpoint, built on CommonApi.post with a path from Method. Each
 * wrapper builds or accepts a request and usually tags the task with the caller's key through
 * HttpTaskKey. It then hands the reply to getString, getModle (one parsed bean) or getList (an
 * ArrayList of beans), which call the listener. Requests are SimpleRequest builders, anonymous
 * CommonRequest or PageReqeust subclasses, or objects the caller passes in. With a caller-held
 * PageReqeust the caller owns the paging state and moves it with nextPage, rollBack or firstPage
 * between calls. The session id and other common fields come from CommonRequest.addCommon unless a
 * request opts out.
 */
package com.caltabex.leopard.request;

import com.caltabex.common.http.BaseRequest;
import com.caltabex.common.http.CommonApi;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.pojo.BannerBean;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.pojo.MessageBean;
import com.caltabex.leopard.pojo.MyCommentBean;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.pojo.PicBean;
import com.caltabex.leopard.pojo.PicCommentBean;
import com.caltabex.leopard.pojo.SuggestBean;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.pojo.TopBean;
import com.caltabex.leopard.pojo.UploadFileBean;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.pojo.VideoBean;
import com.fast.library.http.HttpTaskKey;
import com.fast.library.http.RequestParams;
import com.fast.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class Api {
    /**
     * Endpoint paths given to CommonApi.post; each is used by exactly one wrapper below, except
     * that readMessage uses both MESSAGE_VIEW and MESSAGE_IMM_VIEW.
     */
    public interface Method {

        String SMS = "/v1/user/sms";// 获取验证码
        String VALID_CODE = "/v1/user/validCode";// 验证验证码
        /**
         * loginByPhone sends the phone number with the code under the key msgCode, the same key
         * resetPwdFirst uses.
         */
        String LOGIN_BY_PHONE = "/v1/user/loginByPhone";

        String LOGIN_BY_ACCOUNT = "/v1/user/loginByAccount";
        String WX_LOGIN = "/v1/user/loginByWxId";
        /**
         * Used by uploadPic, the only wrapper whose body is not JSON.
         */
        String UPLOAD_PIC = "/v1/file/upload";
        String VIDEO_LIST = "/v1/videoinfo/list";
        /**
         * getVideoUrl posts a fileName and receives the reply as a plain string.
         */
        String VIDEO_URL = "/v1/file/pri";

        String NEWS_INFO = "/v1/new/info";
        String SET_PASSWORD = "/v1/user/setPassword";
        String NEW_LIST = "/v1/new/list";
        String UPDATE_NICK_NAME = "/v1/user/updateNickName";
        String UPDATE_ICON = "/v1/user/updateIcon";
        String CREATE_COMMENT = "/v1/comment/create";
        String HOT_COMMENT = "/v1/comment/hots";
        String COMMENT_LIST = "/v1/comment/list";

        /**
         * Password reset is two calls: the first sends phoneNumber and msgCode, and the second
         * sends only the new password.
         */
        String RESET_PWD_FIRST = "/v1/user/reset";
        String RESET_PWD_SECOND = "/v1/user/resetPwd";
        String FAV_COMMENT = "/v1/comment/fav";
        String UPDATE_PASSWORD = "/v1/user/modifyPwd";
        String CANCEL_FAV_COMMENT = "/v1/comment/unfav";
        String MYS_COMMENT = "/v1/comment/mys";
        String MYS_THUMB = "/v1/thumb/mys";
        String LOGIN_OUT = "/v1/user/logout";

        String CONFIG = "/v1/system/config";
        String BANNER = "/v1/banner/list";

        String MESSAGE_LIST = "/v1/message/my";
        String SUGGEST_LIST = "/v1/suggest/mys";
        String CREATE_SUGGEST = "/v1/suggest/create";
        /**
         * readMessage posts the same messageIds to this path and to MESSAGE_IMM_VIEW.
         */
        String MESSAGE_VIEW = "/v1/message/view";
        String MESSAGE_IMM_VIEW = "/v1/message/immView";

        String TOP_LIST = "/v1/tops/list";
        String PIC_LIST = "/v1/pic/list";
        String PIC_Comment_LIST = "/v1/pic/replys";
        /**
         * PIC_Comment_LIST pages through replies for a picture, and PIC_Comment_CREATE adds one
         * with a score.
         */
        String PIC_Comment_CREATE = "/v1/pic/reply";
        String PIC_YEAR_LIST = "/v1/pic/years";

        String BANNER_VIEW = "/v1/banner/view";
    }

    /**
     * Fire-and-forget: no task key is set, onSuccess ignores the reply and showToastError returns
     * false for any failure.
     */
    public static void bannerView(String bannerId) {
        CommonApi.<String>post(Method.BANNER_VIEW)
                .setRequest(SimpleRequest.get()
                                .put("bannerId", bannerId)
                ).getString(new OnLoadListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {

                    }

                    @Override
                    public boolean showToastError() {
                        return false;
                    }
                });
    }

    /**
     * Sends one messageIds string to two endpoints, one call after the other, and nothing ties the
     * second call to the outcome of the first. Both listeners ignore success and return false from
     * showToastError.
     */
    public static void readMessage(String messageIds) {
        CommonApi.<String>post(Method.MESSAGE_VIEW)
                .setRequest(SimpleRequest.get()
                                .put("messageIds", messageIds)
                ).getString(new OnLoadListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {

                    }

                    @Override
                    public boolean showToastError() {
                        return false;
                    }
                });
        CommonApi.<String>post(Method.MESSAGE_IMM_VIEW)
                .setRequest(SimpleRequest.get()
                                .put("messageIds", messageIds)
                ).getString(new OnLoadListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {

                    }

                    @Override
                    public boolean showToastError() {
                        return false;
                    }
                });
    }

    /**
     * The caller builds and owns the request, including any paging, and the reply is parsed as one
     * MessageBean.Item rather than a list.
     */
    public static void messageList(String tag, BaseRequest reqeust, OnLoadListener<MessageBean.Item> listener) {
        CommonApi.<MessageBean.Item>post(Method.MESSAGE_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(MessageBean.Item.class, listener);
    }

    /**
     * The caller fills the request body, and the listener receives the reply through getString.
     */
    public static void createSuggest(String tag, BaseRequest reqeust, OnLoadListener<String> listener) {
        CommonApi.<String>post(Method.CREATE_SUGGEST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getString(listener);
    }

    /**
     * The caller passes the request, so paging state stays with the caller, and the reply becomes
     * one SuggestBean.Item.
     */
    public static void suggestList(String tag, BaseRequest reqeust, OnLoadListener<SuggestBean.Item> listener) {
        CommonApi.<SuggestBean.Item>post(Method.SUGGEST_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(SuggestBean.Item.class, listener);
    }

    /**
     * Sends an empty SimpleRequest, so only the common fields from CommonRequest.addCommon go out,
     * including the stored session id. The reply data is parsed as a list of BannerBean.
     */
    public static void banner(String tag, OnLoadListener<ArrayList<BannerBean>> listener) {
        SimpleRequest reqeust = SimpleRequest.get();
        CommonApi.<BannerBean>post(Method.BANNER)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getList(BannerBean.class, listener);
    }

    /**
     * Fetches system configuration as a list of SystemConfig.Item.
     */
    public static void config(String tag, OnLoadListener<ArrayList<SystemConfig.Item>> listener) {
        SimpleRequest reqeust = SimpleRequest.get();
        // The session id is left out, so the request is built the same way whether or not a
        // session has been stored.
        reqeust.skipSessionId(true);
        CommonApi.<SystemConfig.Item>post(Method.CONFIG)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getList(SystemConfig.Item.class, listener);
    }

    /**
     * Posts a single file, and the reply data is parsed as a list of UploadFileBean.
     */
    public static void uploadPic(String tag, File file, OnLoadListener<ArrayList<UploadFileBean>> listener) {
        CommonApi.<UploadFileBean>post(Method.UPLOAD_PIC)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(new CommonRequest() {

                    // Returning false keeps addCommon from calling params.isApplicationJson(), so
                    // RequestParams stays in its default, non-JSON mode while carrying the File.
                    @Override
                    public boolean isApplicationJson() {
                        return false;
                    }

                    @Override
                    public void add(RequestParams params) {
                        // The File object itself is put under the key file; any other fields come
                        // only from addCommon.
                        params.put("file", file);
                    }
                })
                .getList(UploadFileBean.class, listener);
    }

    /**
     * Same flow as mysComment on a different path; both parse into MyCommentBean.Item.
     */
    public static void mysThumb(String tag, PageReqeust reqeust, OnLoadListener<MyCommentBean.Item> listener) {
        CommonApi.<MyCommentBean.Item>post(Method.MYS_THUMB)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(MyCommentBean.Item.class, listener);
    }

    /**
     * Uses the caller's PageReqeust, so the caller advances pageNo between calls.
     */
    public static void mysComment(String tag, PageReqeust reqeust, OnLoadListener<MyCommentBean.Item> listener) {
        CommonApi.<MyCommentBean.Item>post(Method.MYS_COMMENT)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(MyCommentBean.Item.class, listener);
    }

    public static void favComment(String tag, String commentId, OnLoadListener<String> listener) {
        // When commentId is empty, no request is sent and the listener is never called.
        if (StringUtils.isNotEmpty(commentId)) {
            CommonApi.<String>post(Method.FAV_COMMENT)
                    .setHttpTaskKey(new HttpTaskKey() {
                        @Override
                        public String getHttpTaskKey() {
                            return tag;
                        }
                    })
                    .setRequest(SimpleRequest.get().put("commentId", commentId))
                    .getString(listener);
        }
    }

    public static void cancelFavComment(String tag, String commentId, OnLoadListener<String> listener) {
        // Same guard as favComment: an empty commentId sends nothing and the listener gets no
        // callback.
        if (StringUtils.isNotEmpty(commentId)) {
            CommonApi.<String>post(Method.CANCEL_FAV_COMMENT)
                    .setHttpTaskKey(new HttpTaskKey() {
                        @Override
                        public String getHttpTaskKey() {
                            return tag;
                        }
                    })
                    .setRequest(SimpleRequest.get().put("commentId", commentId))
                    .getString(listener);
        }
    }


    /**
     * Paging comes from the caller's request, and the reply is one CommentBean.Item.
     */
    public static void commentList(String tag, PageReqeust reqeust, OnLoadListener<CommentBean.Item> listener) {
        CommonApi.<CommentBean.Item>post(Method.COMMENT_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(CommentBean.Item.class, listener);
    }

    /**
     * First reset step: phoneNumber and msgCode go together in one SimpleRequest.
     */
    public static void resetPwdFirst(String tag, String phoneNumber, String msgCode, OnLoadListener<String> listener) {
        CommonApi.<String>post(Method.RESET_PWD_FIRST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get()
                        .put("phoneNumber", phoneNumber).put("msgCode", msgCode))
                .getString(listener);
    }

    /**
     * Second reset step: only password is sent.
     */
    public static void resetPwdSecond(String tag, String password, OnLoadListener<String> listener) {
        CommonApi.<String>post(Method.RESET_PWD_SECOND)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get().put("password", password))
                .getString(listener);
    }

    /**
     * Builds its own paged request that adds newId after the paging fields.
     */
    public static void hotComment(String tag, String newId, OnLoadListener<CommentBean.Item> listener) {
        PageReqeust reqeust = new PageReqeust() {
            @Override
            public void add(RequestParams params) {
                // super.add writes pageNo and pageSize first, then newId is appended.
                super.add(params);
                this.addParams("newId", newId);
            }
        };
        // Resets pageNo to 1 and sets pageSize to 3, so each call asks for page 1 with three
        // items, e.g. pageNo=1, pageSize=3, newId.
        reqeust.firstPage();
        reqeust.setPageSize(3);
        CommonApi.<CommentBean.Item>post(Method.HOT_COMMENT)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(reqeust)
                .getModle(CommentBean.Item.class, listener);
    }

    /**
     * Sends newId and content together, and the listener receives the reply string.
     */
    public static void createComment(String tag, String newId, String content, OnLoadListener<String> listener) {
        CommonApi.<String>post(Method.CREATE_COMMENT)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get().put("newId", newId).put("content", content))
                .getString(listener);
    }

    /**
     * Fetches one news record by newId and parses it as a single NewsBean.
     */
    public static void newsInfo(String tag, String newId, OnLoadListener<NewsBean> load) {
        CommonApi.<NewsBean>post(Method.NEWS_INFO)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get().put("newId", newId))
                .getModle(NewsBean.class, load);
    }

    /*
     退出登录
     */
    public static void loginOut(OnLoadListener<String> loadListener) {
        // No task key is set, and the common fields, including the current session id, are sent
        // with the call.
        CommonApi.<String>post(Method.LOGIN_OUT)
                .setRequest(SimpleRequest.get())
                .getString(loadListener);
    }


    /*
     微信登录
     */
    public static void wxLogin(String wxId, String nickname, String icon, OnLoadListener<UserBean> loadListener) {
        // The nickname parameter goes out under the key nickName, and the reply is parsed as a
        // UserBean. No task key is set.
        CommonApi.<UserBean>post(Method.WX_LOGIN)
                .setRequest(SimpleRequest.get()
                        .put("wxId", wxId)
                        .put("nickName", nickname)
                        .put("icon", icon))
                .getModle(UserBean.class, loadListener);
    }

    /*
    新闻
     */
    public static void getNewsList(NewsReqeust request, OnLoadListener<NewsBean.Item> loadListener) {
        // The NewsReqeust carries both paging and the news type (0 or 1), and no task key is set.
        CommonApi.<NewsBean.Item>post(Method.NEW_LIST)
                .setRequest(request)
                .getModle(NewsBean.Item.class, loadListener);
    }

    /**
     * The caller supplies the request, and the reply is one VideoBean.Item.
     */
    public static void getVideoList(String tag, BaseRequest request, OnLoadListener<VideoBean.Item> loadListener) {
        CommonApi.<VideoBean.Item>post(Method.VIDEO_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(request)
                .getModle(VideoBean.Item.class, loadListener);
    }

    /**
     * Sends only type as an int parameter, plus the common fields, and parses a list of TopBean.
     */
    public static void getTopList(String tag, int type, OnLoadListener<ArrayList<TopBean>> loadListener) {
        CommonApi.<TopBean>post(Method.TOP_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(new CommonRequest() {
                    @Override
                    public void add(RequestParams params) {
                        // addIntParams is used here, unlike the string addParams used for other
                        // fields.
                        addIntParams("type", type);
                    }
                })
                .getList(TopBean.class, loadListener);
    }

    /**
     * Sends fileName and returns the reply through getString, which yields retMsg when present and
     * the raw body otherwise.
     */
    public static void getVideoUrl(String tag, String fileName, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.VIDEO_URL)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(new CommonRequest() {
                    @Override
                    public void add(RequestParams params) {
                        addParams("fileName", fileName);
                    }
                })
                .getString(loadListener);
    }

    /**
     * Sends the new icon value, and the reply is parsed as an updated UserBean. setRequest is
     * chained before setHttpTaskKey here, the reverse of most wrappers.
     */
    public static void updateIcon(String tag, String icon, OnLoadListener<UserBean> loadListener) {
        CommonApi.<UserBean>post(Method.UPDATE_ICON)
                .setRequest(new CommonRequest() {
                    @Override
                    public void add(RequestParams params) {
                        addParams("icon", icon);
                    }
                }).setHttpTaskKey(new HttpTaskKey() {
            @Override
            public String getHttpTaskKey() {
                return tag;
            }
        }).getModle(UserBean.class, loadListener);
    }

    /**
     * Sends nickName only, and the reply reaches the listener as a string.
     */
    public static void updateNickName(String tag, String nickName, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.UPDATE_NICK_NAME)
                .setRequest(SimpleRequest.get()
                        .put("nickName", nickName))
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getString(loadListener);
    }

    /**
     * The current password goes under password and the replacement under newPwd.
     */
    public static void updatePassword(String tag, String password, String newPwd, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.UPDATE_PASSWORD)
                .setRequest(SimpleRequest.get()
                        .put("password", password).put("newPwd", newPwd))
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getString(loadListener);
    }

    /**
     * Sends only password, with the session id added by addCommon.
     */
    public static void setPassword(String tag, String password, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.SET_PASSWORD)
                .setRequest(SimpleRequest.get().put("password", password))
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getString(loadListener);
    }

    /**
     * The caller builds the SMS request body, such as a phone number, and passes it in.
     */
    public static void getSmsCode(String tag, BaseRequest request, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.SMS)
                .setRequest(request)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getString(loadListener);
    }

    /**
     * The caller supplies the code to check inside the request.
     */
    public static void validCode(String tag, BaseRequest request, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.VALID_CODE)
                .setRequest(request)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getString(loadListener);
    }


    /**
     * The code argument is sent as msgCode, and the reply becomes a UserBean.
     */
    public static void loginByPhone(String tag, String phoneNumber, String code, OnLoadListener<UserBean> loadListener) {
        CommonApi.<UserBean>post(Method.LOGIN_BY_PHONE)
                .setRequest(SimpleRequest.get().put("phoneNumber", phoneNumber).put("msgCode", code))
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getModle(UserBean.class, loadListener);
    }

    public static void loginByAccount(String tag, String account, String password, OnLoadListener<UserBean> loadListener) {
        // Sends loginName and password, and skipSessionId(true) leaves any stored session id out
        // of the request.
        SimpleRequest request = SimpleRequest.get().put("loginName", account).put("password", password);
        request.skipSessionId(true);
        CommonApi.<UserBean>post(Method.LOGIN_BY_ACCOUNT)
                .setRequest(request)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .getModle(UserBean.class, loadListener);
    }

    /**
     * The caller's request supplies filters and paging, and the reply is one PicBean.Item.
     */
    public static void getPicList(String tag, BaseRequest request, OnLoadListener<PicBean.Item> loadListener) {
        CommonApi.<PicBean.Item>post(Method.PIC_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(request)
                .getModle(PicBean.Item.class, loadListener);
    }

    /**
     * picId is added to the paging params. The reply is parsed as one PicCommentBean.Item.
     */
    public static void getPicCommentList(String tag, String picId, OnLoadListener<PicCommentBean.Item> loadListener) {
        CommonApi.<PicCommentBean.Item>post(Method.PIC_Comment_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(new PageReqeust() {
                    @Override
                    public void add(RequestParams params) {
                        // Paging fields go in first, then picId.
                        super.add(params);
                        addParams("picId", picId);
                    }
                })
                .getModle(PicCommentBean.Item.class, loadListener);
    }

    /**
     * The int subScore is sent under the key score alongside picId and content.
     */
    public static void createPicComment(String tag, String picId, String content, int subScore, OnLoadListener<String> loadListener) {
        CommonApi.<String>post(Method.PIC_Comment_CREATE)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get()
                        .put("picId", picId).put("content", content).put("score", subScore))
                .getString(loadListener);
    }

    /**
     * The reply data is parsed as a list of Integer values from an otherwise empty request.
     */
    public static void getYearList(String tag, OnLoadListener<ArrayList<Integer>> loadListener) {
        CommonApi.<Integer>post(Method.PIC_YEAR_LIST)
                .setHttpTaskKey(new HttpTaskKey() {
                    @Override
                    public String getHttpTaskKey() {
                        return tag;
                    }
                })
                .setRequest(SimpleRequest.get())
                .getList(Integer.class, loadListener);
    }
}
