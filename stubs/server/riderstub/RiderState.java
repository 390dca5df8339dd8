/*
 * Stand-in for the rider back end's database: the in-memory state of RiderServer, loaded from the
 * seed file stubs/rider-data.json. Times in the seed are minutes relative to the moment of loading.
 */
package riderstub;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 骑手后台的数据：骑手、店铺、顾客、订单、银行卡、卡 BIN、流水，以及发出的短信验证码。
 */
class RiderState {

    static class Rider {
        String id, phone, riderName, icon, identificationState, healthState, operatingStatus;
        double latitude, longitude;
        /** 已回调登记的证件照片：type("1" 正面 / "2" 反面) -> 文件路径 */
        Map<String, String> identityImages = new HashMap<>(), healthImages = new HashMap<>();
        /** 认证时提交的资料 */
        Map<String, String> identityForm, healthForm;
    }

    /** 店铺或顾客（收货地址） */
    static class Place {
        String id, name, phone, address;
        double latitude, longitude;
    }

    static class Goods {
        String goodsName, goodsNum, price;
    }

    static class Order {
        String id, orderCode, shop, customer, postPrice, description, state, rider;
        List<Goods> goods;
        int deadlineMinutes;
        Integer finishMinutes;
        /** 截止时间、完成时间（毫秒） */
        transient long deadline, finishTime;
    }

    static class Card {
        String id, rider, bankName, cardType, cardNo, accountName, mobilePhone, certNo;
    }

    /** 流水：type "1" 收入，"2" 提现 */
    static class Row {
        String rider, type, cash;
        int minutes;
        transient long time;
    }

    List<Rider> riders;
    List<Place> shops, customers;
    List<Order> orders;
    List<Card> cards;
    /** 卡号前缀, 银行名, 卡种 */
    List<String[]> bins;
    List<Row> turnover;
    /** 手机号 -> 最后发送的验证码 */
    transient Map<String, String> sms;

    static RiderState load(String path) throws Exception {
        RiderState state;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(reader, RiderState.class);
        }
        long now = System.currentTimeMillis();
        for (Order o : state.orders) {
            o.deadline = now + o.deadlineMinutes * 60000L;
            o.finishTime = o.finishMinutes == null ? 0 : now + o.finishMinutes * 60000L;
        }
        for (Row r : state.turnover) {
            r.time = now + r.minutes * 60000L;
        }
        state.sms = new HashMap<>();
        return state;
    }

    Rider rider(String id) {
        for (Rider r : riders) if (r.id.equals(id)) return r;
        return null;
    }

    Rider riderByPhone(String phone) {
        for (Rider r : riders) if (r.phone.equals(phone)) return r;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    Place shop(String id) {
        for (Place p : shops) if (p.id.equals(id)) return p;
        return null;
    }

    Place customer(String id) {
        for (Place p : customers) if (p.id.equals(id)) return p;
        return null;
    }

    Card card(String riderId, String cardId) {
        for (Card c : cards) if (c.rider.equals(riderId) && c.id.equals(cardId)) return c;
        return null;
    }

    List<Card> cards(String riderId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) if (c.rider.equals(riderId)) list.add(c);
        return list;
    }

    /** 按卡号前缀查银行，最长前缀优先；查不到返回 null */
    String[] bin(String cardNo) {
        String[] best = null;
        for (String[] b : bins) {
            if (cardNo.startsWith(b[0]) && (best == null || b[0].length() > best[0].length())) best = b;
        }
        return best;
    }

    /** 可用余额 = 收入 - 提现 */
    BigDecimal balance(String riderId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Row r : turnover) {
            if (r.rider.equals(riderId)) sum = "1".equals(r.type) ? sum.add(new BigDecimal(r.cash)) : sum.subtract(new BigDecimal(r.cash));
        }
        return sum;
    }

    /** 新的编号：现有最大数字编号 + 1 */
    static String nextId(List<String> ids) {
        long max = 0;
        for (String id : ids) max = Math.max(max, Long.parseLong(id));
        return String.valueOf(max + 1);
    }
}
