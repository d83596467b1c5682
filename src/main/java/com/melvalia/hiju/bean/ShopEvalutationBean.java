/*
 * Holds evaluateList, a list of reviews as in the sample below.
 */
package com.melvalia.hiju.bean;

import java.util.List;

public class ShopEvalutationBean {

    /**
     * evaluateList : [{"evaluateStar":4,"evaluateName":"ss","createTime":"","evaluateImgList":["11","111","11"],"userName":"s ","headImg":"22","userPid":"11"}]
     */

    public List<EvaluateListBean> evaluateList;

    /**
     * Each review has an int star rating, a text, a createTime String, the reviewer's name, pid
     * and head image, and a list of image strings.
     */
    public static class EvaluateListBean {
        /**
         * evaluateStar : 4
         * evaluateName : ss
         * createTime :
         * evaluateImgList : ["11","111","11"]
         * userName : s
         * headImg : 22
         * userPid : 11
         */

        public int evaluateStar;
        public String evaluateName;
        public String createTime;
        public String userName;
        public String headImg;
        public String userPid;
        public List<String> evaluateImgList;
    }
}
