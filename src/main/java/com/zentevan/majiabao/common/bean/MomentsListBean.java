/*
 * Gson model for a page of moments: a list of posts, each carrying author fields, text, image
 * URLs, like and comment state, and inline comments. Posts and comments are Serializable so a post
 * can travel in an Intent extra, as PersonMomentFragment does. The setters let the client patch a
 * post's like, comment-count and follow state, and fill in a locally built comment, without
 * reloading.
 */
package com.zentevan.majiabao.common.bean;

import java.io.Serializable;
import java.util.List;

public class MomentsListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Every value is a String as the server sends it. is_love "0" means not liked, which
     * PersonMomentFragment reads as the cue to send a like.
     */
    public static class ListBean implements Serializable {
        private String id, uid, avatar, nickname, sex, age, create_at, content;
        private String is_love, love_count, comment_num, is_attention, _request_id;
        /**
         * imgs and comment stay null when the reply omits them, since Gson leaves missing fields
         * unset.
         */
        private List<String> imgs;
        private List<CommentBean> comment;

        public String getId() { return id; }
        public String getUid() { return uid; }
        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
        public String getSex() { return sex; }
        public String getAge() { return age; }
        public String getCreate_at() { return create_at; }
        public String getContent() { return content; }
        public String getIs_love() { return is_love; }
        public void setIs_love(String is_love) { this.is_love = is_love; }
        public String getLove_count() { return love_count; }
        public void setLove_count(String love_count) { this.love_count = love_count; }
        public String getComment_num() { return comment_num; }
        public void setComment_num(String comment_num) { this.comment_num = comment_num; }
        public void setIs_attention(String is_attention) { this.is_attention = is_attention; }
        public String get_request_id() { return _request_id; }
        public List<String> getImgs() { return imgs; }
        public List<CommentBean> getComment() { return comment; }

        /**
         * Comment entry. CustomEditTextBottomPopup fills one from stored user data and posts it on
         * EventBus, and every field except id has a setter.
         */
        public static class CommentBean implements Serializable {
            private String id, content, nickname, avatar, create_at, age, sex;

            public String getId() { return id; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getCreate_at() { return create_at; }
            public void setCreate_at(String create_at) { this.create_at = create_at; }
            public String getAge() { return age; }
            public void setAge(String age) { this.age = age; }
            public String getSex() { return sex; }
            public void setSex(String sex) { this.sex = sex; }
        }
    }
}
