/*
 * Holds hiList, entries whose pid, name, type and multi-line tips text are all Strings, even where
 * the sample shows numbers.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class HipayBean {


    public List<HiListBean> hiList;

    public static class HiListBean {
        /**
         * pid : 120
         * name : 1 hi币获取说明
         * type : 1
         * tips : 1、活动获得：用户通过懂你指纹分享活动，成功分享到朋友圈即可获得。每次活动可分享3次，成功分享，得运气币1次抽奖机 会。
         * 活动具体信息以活动页面实际显示为准。
         * 2、观看视频：用户通过成功分享视频到朋友圈，或观看小视频，即可获得。
         * 3、所有运气币最终解释权归本公司所有。
         */

        public String pid;
        public String name;
        public String type;
        public String tips;
    }
}
