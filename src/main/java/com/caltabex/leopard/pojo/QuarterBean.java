package com.caltabex.leopard.pojo;

/**
 * A season filter of the picture list: its name and the quarterNo sent for it (-1 for all).
 */
public class QuarterBean {

    private String name;
    private int num;

    public QuarterBean(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
