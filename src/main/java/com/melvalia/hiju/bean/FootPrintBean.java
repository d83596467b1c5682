/*
 * Holds couponSubscribeList, entries with shop, user and subscription fields in snake_case. Both
 * classes implement Serializable, so the list can travel as a Serializable extra.
 */
package com.melvalia.hiju.bean;

import java.io.Serializable;
import java.util.List;

public class FootPrintBean implements Serializable{

    public List<CouponSubscribeListBean> couponSubscribeList;

    public static class CouponSubscribeListBean implements Serializable{
        public String shop_img;
        public String shop_name;
        public String line_pay_time;
        public String user_pid;
        public String shop_id;
        public int subscribe_id;
        public int subscribe_num;
        public String subscribe_time;
        public int appraise_flag;
    }
}
