/*
 * Holds one shopInfo object describing a shop: coordinates, name, introduction, address, pid,
 * contact phone, license fields, collectFlag, opening and end times, a photo list and
 * qualification entries.
 */
package com.melvalia.hiju.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description： 商家介绍的 info
 */
public class MallShopInfoBean implements Serializable{


    /**
     * shopInfo : {"shopLng":"2222222222","shopLat":"2222222222","shopPhotoList":["2222222222","111"],"shopName":"2222222222","shopIntroduce":"2222222222","shopAddress":"2222222222","shopPid":"1222222222","contactPhone":"2222222222"}
     */

    public ShopInfoBean shopInfo;

    public static class ShopQualificationBean implements Serializable{
        /**
         * path : 111
         * name : 111
         */

        public String path;
        public String name;
    }

    /**
     * Coordinates, collectFlag and times are Strings. The nested classes implement Serializable
     * because Java serialization of the outer bean walks into shopInfo and its qualification list,
     * and would throw NotSerializableException otherwise.
     */
    public static class ShopInfoBean implements Serializable{
        /**
         * shopLng : 2222222222
         * shopLat : 2222222222
         * shopPhotoList : ["2222222222","111"]
         * shopName : 2222222222
         * shopIntroduce : 2222222222
         * shopAddress : 2222222222
         * contactPhone : 2222222222
         * collectFlag : 0
         */

        public String shopLng;
        public String shopLat;
        public String shopName;
        public String shopIntroduce;
        public String shopAddress;
        public String shopPid;
        public String contactPhone;
        public String hygienicLicense;
        public String businessLicense;
        public String collectFlag;
        public String openTime;
        public String endTime;
        /**
         * Photo entries are plain strings.
         */
        public List<String> shopPhotoList;
        public List<ShopQualificationBean> shopQualification;
    }
}
