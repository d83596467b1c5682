/*
 * Wraps one agreementInfo object whose nested class holds a string id, title and content plus an
 * int type, as the sample below shows.
 */
package com.melvalia.hiju.bean;

public class AgreementBean {


    /**
     * agreementInfo : {"id":"1021323","title":"标题","content":"内容","type":1}
     */

    public AgreementInfoBean agreementInfo;

    public static class AgreementInfoBean {
        /**
         * id : 1021323
         * title : 标题
         * content : 内容
         * type : 1
         */

        public String id;
        public String title;
        public String content;
        public int type;
    }
}
