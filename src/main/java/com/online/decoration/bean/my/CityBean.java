/*
 * Describes one city: two id fields, a display name, a first letter, and the codes of the city and
 * the province it belongs to.
 */
package com.online.decoration.bean.my;

public class CityBean {
    private String id;
    private String cityId;
    private String name;
    private String firstLetter;
    private String city; //city code
    private String province; //province code

    /**
     * Leaves every field null for callers that fill it through setters.
     */
    public CityBean() {
    }

    /**
     * Sets only the name and the two codes; id, cityId and firstLetter stay null.
     */
    public CityBean(String name, String city, String province) {
        this.name = name;
        this.city = city;
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
