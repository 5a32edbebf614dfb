/*
 * Adds a year and quarter filter on top of the inherited paging request, putting them after the
 * paging parameters.
 */
package com.caltabex.leopard.request;

import com.fast.library.http.RequestParams;

public class PicsReqeust extends PageReqeust {

    private int quarterNo;
    private int yearNo;

    public int getQuarterNo() {
        return quarterNo;
    }

    public void setQuarterNo(int quarterNo) {
        this.quarterNo = quarterNo;
    }

    public int getYearNo() {
        return yearNo;
    }

    public void setYearNo(int yearNo) {
        this.yearNo = yearNo;
    }

    @Override
    public void add(RequestParams params) {
        super.add(params);
        // A value of -1 leaves that filter out of the request; any other value, including 0, which
        // a field holds until it is set, is sent.
        if (quarterNo != -1) params.put("quarterNo", quarterNo);
        if (yearNo != -1) params.put("yearNo", yearNo);
    }
}
