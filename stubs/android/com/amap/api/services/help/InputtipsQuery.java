/*
 * Stand-in for the AMap search SDK (address tips server): the query of an Inputtips search.
 */
package com.amap.api.services.help;

/**
 * 输入提示查询条件
 */
public class InputtipsQuery {

    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    /**
     * true keeps only tips inside the city.
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public boolean getCityLimit() {
        return cityLimit;
    }
}
