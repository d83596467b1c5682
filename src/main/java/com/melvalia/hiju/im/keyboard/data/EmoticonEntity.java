package com.melvalia.hiju.im.keyboard.data;

//表情
public class EmoticonEntity {

    private String mContent;//文字内容

    private String mIconUri;//对应图片的标志

    private long mEventType;//事件类型

    public long getEventType() {
        return mEventType;
    }

    /**
     *
     * @param mEventType 事件代表按钮类型
     */
    public void setEventType(long mEventType) {
        this.mEventType = mEventType;
    }

    /**
     *
     * @return 图片的标志
     */
    public String getIconUri() {
        return mIconUri;
    }

    /**
     *
     * @param mIconUri 图片的标志
     */
    public void setIconUri(String mIconUri) {
        this.mIconUri = mIconUri;
    }

    /**
     * Stores the number as its decimal string, so 42 becomes "42".
     */
    public void setIconUri(int mIconUri) {
        this.mIconUri = "" + mIconUri;
    }

    public String getContent() {
        return mContent;
    }

    /**
     *
     * @param mContent 文字内容
     */
    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     *
     * @param mEventType 事件类型
     * @param mIconUri 图片的标志
     * @param mContent 文字内容
     */
    public EmoticonEntity(long mEventType, String mIconUri, String mContent) {
        this.mEventType = mEventType;
        this.mIconUri = mIconUri;
        this.mContent = mContent;
    }

    /**
     *
     * @param mIconUri 图片的标志
     * @param mContent 文字内容
     */
    public EmoticonEntity(String mIconUri, String mContent) {
        // The event type stays 0.
        this.mIconUri = mIconUri;
        this.mContent = mContent;
    }

    /**
     * Text only: the icon stays null and the event type stays 0.
     */
    public EmoticonEntity(String mContent) {
        this.mContent = mContent;
    }
    public EmoticonEntity() {
    }

}
