package apistub;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app server's database: the API stand-in's state, kept in memory and seeded
 * from stubs/api/data.json, whose top-level keys are the seed fields below (read by Gson).
 * <p>
 * A product (sid) is sold in issues (期). Every issue is a {@link Shop} with its own id (the first
 * issue's id is the sid, later ones are numbered from 1000 on); the open issue is the product's
 * last one. {@link #buy} hands out lucky codes 10000001.. in order, and when an issue is full it
 * draws the winner and opens the next issue. The seed's products[].issues are lists of buy
 * records ({uid, gonumber, time}) replayed through buy at load: every issue but the last must
 * be full, so the past issues and their winners come out of the same rule as later purchases.
 * Endpoint classes read and change this state freely: ApiServer runs one handler at a time.
 */
public class Db {
	static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";

	// seed (data.json)
	public Map<String, String> settings;   // version, renew, newurl, switches and keys
	public List<Cate> categories;          // mobile/category
	public List<Cate> columns;             // home columns (CateBean, type 1-4)
	public List<Link> slides;              // FocusAdBean
	public List<Link> finds;               // find tab rows
	public List<String> hotwords;
	public List<Area> sheng, shi, xian;    // regions, pid = parent id
	public List<Pay> pays;                 // RechangeBean
	public List<User> users;
	public List<Product> products;
	public List<Bask> basks;

	// built at load, changed by the endpoints
	public final List<Shop> shops = new ArrayList<>();                  // all issues
	public final List<Record> records = new ArrayList<>();              // buy records, oldest first
	public final Map<String, List<String>> searches = new HashMap<>();  // uid -> words, newest first
	public final List<RedPacket> hongbaos = new ArrayList<>();         // users' red packets
	public final Map<String, Order> orders = new HashMap<>();          // cart/paysubmit key -> order
	public final Map<String, String> smsCodes = new HashMap<>();       // mobile -> made-up SMS code
	public final Map<String, byte[]> images = new HashMap<>();         // /img/ path -> uploaded bytes (head images)
	public final List<Address> addresses = new ArrayList<>();          // all users' addresses, by id
	public final List<Map<String, Object>> feedbacks = new ArrayList<>();  // home/feedback: type, mobile, content
	public final List<Recharge> recharges = new ArrayList<>();          // recharge orders, oldest first
	public final List<Exchange> exchanges = new ArrayList<>();          // score to balance (home/getjifen), oldest first
	public final Map<String, List<String>> shares = new HashMap<>();    // uid -> times of successful promotion shares
	private int nextId = 1000;

	public static class Cate {
		public String cateid, title, img, type;
	}

	/** A slide or find row: type 3 val = product sid (answered as its open issue id), 4 = search word, other = web url. */
	public static class Link {
		public String title, content, img, type, val;
	}

	public static class Area {
		public String id, name, pid;
	}

	public static class Pay {
		public String pay_id, pay_class, pay_name, img, tishi;
	}

	public static class User {
		public String uid, username, mobile, password, img;
		public int money, score;
		public String code;  // session code, set at login
		public String tid;   // referrer's uid (registration with a referrer)
		public String time;  // registered (yyyy-MM-dd HH:mm:ss)
		public String openid, loginType;  // third-party login (user/callback): 1 QQ, 2 WeChat
		public String signDay;            // last sign-in day (yyyy-MM-dd), null before the first
		public int signStreak, signTotal;  // sign-in days in a row up to signDay, all sign-in days
		public boolean newBag;            // has taken the new-user red packet
	}

	public static class Product {
		public String sid, cateid, title, thumb, yunjiage, xiangou, xg_number, time, content;
		public List<String> picarr;
		public int money;  // value = 总需人次
		List<List<Record>> issues;  // seed only
	}

	/** One issue of a product. */
	public static class Shop {
		public String id;
		public Product p;
		public int qishu, canyurenshu;
		public String q_uid, q_user_code, q_end_time;  // set when drawn
		public boolean told;  // its winner has had the home/zjdhy notice

		Shop(String id, Product p, int qishu) {
			this.id = id;
			this.p = p;
			this.qishu = qishu;
		}

		public int shengyu() {
			return p.money - canyurenshu;
		}
	}

	/** A score to balance exchange: jifen 积分 for money 米币. */
	public static class Exchange {
		public String uid, time;
		public int jifen, money;
	}

	/** A recharge order (home/addmoney), paid when the app reports a paid callback. */
	public static class Recharge {
		public String key, uid, pay_type, time;
		public int money;
		public boolean paid;
	}

	/** A user's 晒单 (seed only: no job here writes one). */
	public static class Bask {
		public String uid, sd_title, sd_content, sd_thumbs, sd_time;
	}

	/** A delivery address (AddressManagerBean fields; pro_id/cit_id/dis_id = province/city/county ids). */
	public static class Address {
		public String id, shouhuoren, mobile, sheng, shi, xian, jiedao, moren, remark, pro_id, cit_id, dis_id;
		transient String uid;
	}

	/** An order made by cart/paysubmit and settled once by cart/qiantai. */
	public static class Order {
		public String uid, hid;             // red packet id, "" when none
		public Map<String, Integer> cart;   // issue id -> 人次
		public int balance;                 // the part paid from the balance
		public boolean settled;
	}

	/** A user's red packet: money 米币 off one order, usable until end (yyyy-MM-dd, that day included). */
	public static class RedPacket {
		public String id, uid, name, end;
		public int money;
		public boolean used;
	}

	public static class Record {
		public String shopid, uid, time;
		public int gonumber;
		public int from;  // first lucky code; the codes are from .. from+gonumber-1
	}

	static Db load(Path file) throws IOException {
		Db db = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Db.class);
		for (Product p : db.products) {
			db.shops.add(new Shop(p.sid, p, 1));
			for (int i = 0; i < p.issues.size(); i++) {
				for (Record r : p.issues.get(i)) {
					db.buy(db.current(p), r.uid, r.gonumber, r.time);
				}
				if (i < p.issues.size() - 1 && db.current(p).qishu != i + 2) {
					throw new IllegalStateException("seed: issue " + (i + 1) + " of product " + p.sid + " is not full");
				}
			}
			p.issues = null;
		}
		for (Shop x : db.shops) {
			x.told = x.q_uid != null;  // the seed's winners were told long ago
		}
		return db;
	}

	public Product product(String sid) {
		for (Product p : products) {
			if (p.sid.equals(sid)) return p;
		}
		return null;
	}

	/** The open issue of a product. */
	public Shop current(Product p) {
		for (int i = shops.size() - 1; i >= 0; i--) {
			if (shops.get(i).p == p) return shops.get(i);
		}
		return null;
	}

	public User user(String uid) {
		for (User u : users) {
			if (u.uid.equals(uid)) return u;
		}
		return null;
	}

	/** 人次 bought by a user in an issue. */
	public int bought(Shop s, String uid) {
		int n = 0;
		for (Record r : records) {
			if (r.shopid.equals(s.id) && r.uid.equals(uid)) n += r.gonumber;
		}
		return n;
	}

	/** xg_number as a user sees it: buys left (xiangou 1) or 人次 left (xiangou 2); the seed value when not limited. */
	public String xgLeft(Shop s, String uid) {
		if ("0".equals(s.p.xiangou)) return s.p.xg_number;
		int used = bought(s, uid);
		if ("1".equals(s.p.xiangou)) used = used > 0 ? 1 : 0;
		return String.valueOf(Math.max(0, Math.min(Integer.parseInt(s.p.xg_number) - used, s.shengyu())));
	}

	/**
	 * Records a purchase of n 人次 (n at most s.shengyu(): the caller checks) at the given time
	 * (TIME format). A purchase that fills the issue draws it: the lucky code is
	 * 10000001 + (sum of the issue's purchase times in ms) % 总需人次, its holder wins, and the
	 * product's next issue opens.
	 */
	public Record buy(Shop s, String uid, int n, String time) {
		Record r = new Record();
		r.shopid = s.id;
		r.uid = uid;
		r.gonumber = n;
		r.time = time;
		r.from = 10000001 + s.canyurenshu;
		records.add(r);
		s.canyurenshu += n;
		if (s.shengyu() == 0) {
			long sum = 0;
			for (Record x : records) {
				if (x.shopid.equals(s.id)) sum += millis(x.time);
			}
			int code = 10000001 + (int) (sum % s.p.money);
			for (Record x : records) {
				if (x.shopid.equals(s.id) && code >= x.from && code < x.from + x.gonumber) s.q_uid = x.uid;
			}
			s.q_user_code = String.valueOf(code);
			s.q_end_time = time;
			shops.add(new Shop(String.valueOf(nextId++), s.p, s.qishu + 1));
		}
		return r;
	}

	private static String rsaPrivate, wxKey;  // the merchant's Alipay key (Base64 PKCS#8), WeChat API key

	/**
	 * The pay objects (OrderPayBean) of an order of fee 元 with this key: obj.key, and alipayObj
	 * (signed with a real RSA key made once per server) or weChatObj (MD5-signed with its API key).
	 */
	public static synchronized Map<String, Object> payObjects(String key, int fee, boolean alipay, String subject)
			throws Exception {
		if (rsaPrivate == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			rsaPrivate = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
			wxKey = UUID.randomUUID().toString().replace("-", "");
		}
		Map<String, Object> data = ApiServer.row("obj", ApiServer.row("key", key));
		if (alipay) {
			data.put("alipayObj", ApiServer.row("partner", "2088000000000001", "seller_id", "pay@shop-api.example",
					"subject", subject, "body", subject + " " + key, "total_fee", fee + ".00",
					"notify_url", "http://www.shop-api.example/?/app/cart/notify", "out_trade_no", key, "rsa_private", rsaPrivate));
		} else {
			Map<String, Object> wx = ApiServer.row("appid", "wx0000000000000001", "noncestr", UUID.randomUUID().toString().replace("-", ""),
					"package", "Sign=WXPay", "partnerid", "1900000001", "prepayid", "wx" + key, "timestamp", System.currentTimeMillis() / 1000);
			StringBuilder b = new StringBuilder();
			for (String k : new String[] { "appid", "noncestr", "package", "partnerid", "prepayid", "timestamp" }) {
				b.append(k).append('=').append(wx.get(k)).append('&');
			}
			byte[] md5 = MessageDigest.getInstance("MD5").digest((b + "key=" + wxKey).getBytes(StandardCharsets.UTF_8));
			wx.put("sign", String.format("%032X", new BigInteger(1, md5)));
			data.put("weChatObj", wx);
		}
		return data;
	}

	private static long millis(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}
}
