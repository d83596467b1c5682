// Stand-in for the app backend's database: the in-memory state of HijuServer, seeded from hiju-seed.json.
package com.melvalia.hiju.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class State {

    static class User {
        String pid, mobile, password, userNumber, userName, userSex = "0", dateOfBirth = "", userSignature = "",
                headImg = "", backgroundImg = "", qrCode = "", userType = "0", shopPid = "", authUserStatus = "0",
                authInfluencerStatus = "0", unionid, realName, identity, identityPositive, identitySide;
        long viewingSeconds;
        /** As the wallet screen shows them: wallet 待结算, validWallet 可提现, stayWallet 账户余额. */
        double wallet, validWallet, stayWallet;
    }

    static class Video {
        String pid, userPid, videoPath, videoImg, videoDesc = "", videoAddress = "", longitude = "", latitude = "",
                pushType = "1", challengeId = "", createTime;
        int forwardNum;
        long lookSeconds;
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Comment {
        String pid, videoPid, userPid, content, createTime;
        Set<String> likes = new LinkedHashSet<>();
    }

    static class Entry {
        String id, entryName, entryDesc, entryImg;
    }

    static class Banner {
        String bannerImg, bannerType, newsId;
    }

    static class Shop {
        String pid, name, ownerPid, city, district, address, lng, lat, phone, openTime, endTime, introduce,
                hygienicLicense, businessLicense, linePayRule = "";
        int type;
        boolean top, recommend;
        List<String> photos = new ArrayList<>();
    }

    static class Category {
        String pid, shopPid, name;
    }

    static class Goods {
        String pid, shopPid, categoryPid, name, describe, putaway = "1";
        int price;
        List<String> imgs = new ArrayList<>();
    }

    static class Coupon {
        String pid, shopPid, name, couponTime, couponUse, couponExchange, couponDate, useRules;
        int templateType, entryType;
        double exchangeAmount, deductibleAmount, discountValue, freeAmount, exchangHour, howAmount;
    }

    /** A coupon of a user: 0 unpaid, 1 exchanged, 2 booked, 3 used, 4 expired. The id is also the booking id. */
    static class Exchange {
        int id, status, subscribeNum, appraised;
        String userPid, couponPid, subscribeTime, linePayTime, createTime;
        double tips;
    }

    static class Evaluation {
        String shopPid, userPid, content, createTime;
        int star;
        List<String> imgs = new ArrayList<>();
    }

    static class WalletRecord {
        String pid, userPid, type, createDate;
        double price;
    }

    /** type 1 system (userPid null: everyone), 2 reservation. */
    static class Message {
        String userPid, title, content, sendDate, shopPid;
        int type, subscribeId;
    }

    static class Agreement {
        String id, title, content;
        int type;
    }

    static class Named {
        String pid, name;
    }

    static class Hi {
        String pid, name, type, tips;
    }

    static class Activity {
        int lotteryDraw, challenge, secord, version;
        boolean updateFlag;
        String versionName, downloadUrl, updateSummary;
    }

    List<User> users;
    /** "from>to" pairs. */
    Set<String> follows, blacklist, collects;
    List<Video> videos;
    List<Comment> comments;
    List<Entry> entries;
    List<Banner> banners;
    List<Shop> shops;
    List<Category> categories;
    List<Goods> goods;
    List<Coupon> coupons;
    List<Exchange> exchanges;
    List<Evaluation> evaluations;
    List<WalletRecord> walletRecords;
    List<Message> messages;
    List<Agreement> agreements;
    List<Named> reportTypes;
    List<Hi> hiList;
    Activity activity;

    // Filled at run time only.
    transient Map<String, String> tokens = new HashMap<>();
    transient List<Map<String, String>> reports = new ArrayList<>(), feedbacks = new ArrayList<>(),
            shopApplies = new ArrayList<>();
    transient int seq = 100000;

    String nextId() {
        return String.valueOf(++seq);
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    User user(String pid) {
        return pid == null ? null : find(users, u -> pid.equals(u.pid));
    }

    User userByMobile(String mobile) {
        return find(users, u -> mobile.equals(u.mobile));
    }

    Video video(String pid) {
        return find(videos, v -> v.pid.equals(pid));
    }

    Shop shop(String pid) {
        return pid == null ? null : find(shops, s -> s.pid.equals(pid));
    }

    Coupon coupon(String pid) {
        return find(coupons, c -> c.pid.equals(pid));
    }

    Goods goods(String pid) {
        return find(goods, g -> g.pid.equals(pid));
    }

    Exchange exchange(String id) {
        return find(exchanges, e -> String.valueOf(e.id).equals(id));
    }

    boolean follows(String from, String to) {
        return follows.contains(from + ">" + to);
    }

    /** Users on the other side of the "from>to" pairs of a set: to's of from (out) or from's of to. */
    List<User> related(Set<String> pairs, String pid, boolean out) {
        List<String> pids = new ArrayList<>();
        for (String p : pairs) {
            String[] a = p.split(">");
            if ((out ? a[0] : a[1]).equals(pid)) {
                pids.add(0, out ? a[1] : a[0]);
            }
        }
        List<User> list = new ArrayList<>();
        for (String p : pids) {
            User u = user(p);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }
}
