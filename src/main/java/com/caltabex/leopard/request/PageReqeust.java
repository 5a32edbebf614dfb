/*
 * Paging state for list requests: pageNo starts at 1 and pageSize at 10. The caller moves the page
 * with firstPage, nextPage or rollBack, each returning this for chaining. add sends both values as
 * strings, and subclasses call super.add and then append their own fields.
 */
package com.caltabex.leopard.request;

import com.fast.library.http.RequestParams;

public class PageReqeust extends CommonRequest {
    private int pageNo = 1;
    private int pageSize = 10;

    public PageReqeust firstPage() {
        this.pageNo = 1;
        return this;
    }

    public PageReqeust nextPage() {
        this.pageNo++;
        return this;
    }

    public PageReqeust rollBack() {
        // Steps back one page, e.g. nextPage moves 1 to 2 and rollBack returns it to 1. Nothing
        // stops it from going below 1.
        this.pageNo--;
        return this;
    }

    public PageReqeust setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    @Override
    public void add(RequestParams params) {
        addParams("pageNo", String.valueOf(pageNo));
        addParams("pageSize", String.valueOf(pageSize));
    }
}
