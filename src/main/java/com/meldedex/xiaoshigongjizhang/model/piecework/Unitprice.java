/*
 * Immutable hourly wage made of an id, a name and a price as text. The price is parsed when
 * amounts are computed and formatted to two decimals for display. UnitpriceListFragment uses id 0
 * for a wage that is not yet saved.
 */
package com.meldedex.xiaoshigongjizhang.model.piecework;

/**
 * 小时工资：名称和每小时的价格
 */
public class Unitprice {

    private final int id;
    private final String name;
    private final String price;

    public Unitprice(int id, String name, String price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
