/*
 * Paging data from a response. hasMore compares the items covered so far with totalCount, so
 * pageSize 10 at pageNo 3 covers 30, and 30 < 35 means more remain.
 */
package com.caltabex.leopard.pojo;

public class PageBean {

    private int totalPage;
    private int totalCount;
    private int pageSize;
    private int pageNo;


    public boolean hasMore(){
        return  (pageSize*pageNo)<totalCount;
    }

}
