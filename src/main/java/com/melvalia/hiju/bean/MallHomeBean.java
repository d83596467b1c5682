/*
 * Holds four lists: entry items with image, description and name; shops with address and up to
 * three goods images; banners with type and newsId; and top shops with address.
 */
package com.melvalia.hiju.bean;

import com.melvalia.hiju.base.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * Extends the raw BaseProtocol type, so it also carries resultCode, resultMsg, token_type, an
 * untyped data field and the result-code predicates.
 */
public class MallHomeBean extends BaseProtocol {

    public List<EntryListBean> entryList;
    public List<ShopListBean> shopList;
    public List<BannerlListBean> bannerlList;
    public List<ShopTopListBean> shopTopList;

    public static class ShopTopListBean {
        /**
         * shopPid : 111
         * shopImg : 111
         * shopAddress : 11
         * shopType : 0
         * shopName : 11
         */

        public String shopPid;
        public String shopImg;
        public String shopName;
        public int shopType;
        public String shopAddress;
    }

    public static class ShopListBean {
        /**
         * shopPid : 1201
         * shopName : sss
         * shopType : 2
         * goodsImg2 : 111
         * goodsImg3 : 111
         * goodsImg : 111
         * shopAddress : 111
         */

        public String shopPid;
        public String shopImg;
        public String shopName;
        public int shopType;
        public String goodsImg2;
        public String goodsImg3;
        public String goodsImg;
        public String shopAddress;
    }

    /**
     * Among the nested classes only this one implements Serializable, so entries can be passed as
     * Serializable extras.
     */
    public static class EntryListBean implements Serializable{
        /**
         * id : 4
         * entryImg : /m/img/1542553562119/e_2.png
         * entryDesc : 自在
         * entryName : sss
         */

        public String id;
        public String entryImg;
        public String entryDesc;
        public String entryName;
    }

    public static class BannerlListBean {
        /**
         * bannerImg : 2222222222
         * bannerType : 2222222222
         * newsId : 2222222222
         */

        public String bannerImg;
        public String bannerType;
        public String newsId;
    }
}
