/*
 * A paged request that also sends type, 0 for News or 1 for Zhoubian. A directly built instance
 * keeps type 0. The factories set the type, and add writes it after pageNo and pageSize.
 */
package com.caltabex.leopard.request;

import com.fast.library.http.RequestParams;

public class NewsReqeust extends PageReqeust {
    private int type;
    public static int News = 0;//新闻
    public static int Zhoubian = 1;//周边

    public static NewsReqeust message() {
        NewsReqeust reqeust = new NewsReqeust();
        reqeust.type = News;
        return reqeust;
    }

    public static NewsReqeust zoubian() {
        NewsReqeust reqeust = new NewsReqeust();
        reqeust.type = Zhoubian;
        return reqeust;
    }

    @Override
    public void add(RequestParams params) {
        super.add(params);
        params.put("type", type);
    }

    public int getType() {
        return type;
    }
}
