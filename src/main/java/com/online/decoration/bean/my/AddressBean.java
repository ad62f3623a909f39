/*
 * Carries one delivery address: receiver name and phone, then province, city and area, each as a
 * code plus a display name, a detail line, a default marker and a checked flag. It implements
 * Serializable, and every field is a String, int or boolean, so a whole address can go through
 * Java serialization.
 */
package com.online.decoration.bean.my;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String addressId;
    private String name;
    private String mobile;
    /**
     * Each level pairs an id with a display name (provinceId/provinceCn, cityId/cityCn,
     * areaId/areaCn). Setters change each half on its own, so updating one without the other
     * leaves them disagreeing.
     */
    private String provinceId;
    private String provinceCn;
    private String cityId;
    private String cityCn;
    private String areaId;
    private String areaCn;
    private String detailAddr;
    /**
     * This is an int rather than a boolean, and its Java default is 0, so an address that never
     * had it set reads as not default.
     */
    private int defaultFlag; //1 = default address
    /**
     * Starts false. It is not transient, so this client-side state travels with the bean when it
     * is serialized.
     */
    private boolean flag; //checked in the address list

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceCn() {
        return provinceCn;
    }

    public void setProvinceCn(String provinceCn) {
        this.provinceCn = provinceCn;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityCn() {
        return cityCn;
    }

    public void setCityCn(String cityCn) {
        this.cityCn = cityCn;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaCn() {
        return areaCn;
    }

    public void setAreaCn(String areaCn) {
        this.areaCn = areaCn;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
