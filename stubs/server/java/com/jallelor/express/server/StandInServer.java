/*
 * Stand-in for the app's HTTP server. It serves the Invoke/*.ashx JSON calls and the
 * bill-tracking XML query (TaoBaoInterfaceCod/billQuery.do) from in-memory state: members,
 * addresses, follows, complaints and orders live in memory, sites, complaint types, freight
 * rates, the latest version and seeded tracking steps come from data.json, and region names
 * come from the app's own region database (raw/address). SMS codes are printed on the console.
 */
package com.jallelor.express.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs a loopback HttpServer whose single context sends every request to handle, which is
 * synchronized, so all requests run one at a time under the instance lock and share the in-memory
 * lists and maps without further locking. handle merges the query string and then the body into
 * one case-insensitive map, so a body value replaces a query value of the same name. It then
 * answers billQuery.do with XML from billXml, and any other /Invoke/ path through invoke's switch.
 * invoke returns null for a call it does not know, and handle turns that into a 404; a
 * RuntimeException thrown by a handler becomes a 500 carrying the exception text. Handlers that
 * call member find the caller by the token parameter, and when that fails they answer with
 * expired, which carries code 101. start must run before getPort, stop or main's address printout,
 * since server and data are set only there.
 */
public class StandInServer {

	static class Data {
		Ver Version;
		List<Map<String, String>> ComplainTypes;
		Rates Freight;
		List<Site> Sites;
		Map<String, Bill> Bills;
	}

	static class Ver {
		int Number;
		String Url;
	}

	static class Rates {
		Rate SameProvince, OtherProvince;
		List<Rate> Pairs = new ArrayList<>();
	}

	static class Rate {
		String From, To;
		int First, Extra;
	}

	static class Site {
		String Id, Name, Code, Province, City, County, Street, Address, Service, ServiceTime, ServiceTel;
	}

	static class Bill {
		String MailType;
		List<Step> Steps = new ArrayList<>();
	}

	static class Step {
		String Status, AcceptTime, AcceptAddress, Remark;

		Step(String status, String time, String address, String remark) {
			Status = status;
			AcceptTime = time;
			AcceptAddress = address;
			Remark = remark;
		}
	}

	static class Member {
		int id;
		String mobile, pwd, token, nick = "";
		Map<String, String> settings = new HashMap<>();
	}

	static class Addr {
		String id, name, mobile, province, city, county, address;
		int mid;
		boolean def;
	}

	static class Order {
		String code, created, status;
		Map<String, String> p;
		Bill bill = new Bill();
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] PAYMENTS = { "寄付", "到付", "代收货款" };

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final int port;
	private final String dataFile, regionDb;
	private HttpServer server;
	private Data data;
	private final Map<String, String[]> regions = new HashMap<>(); // code -> {name, pcode}
	private final List<Member> members = new ArrayList<>();
	private final List<Addr> addrs = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Map<String, Object>> complaints = new ArrayList<>();
	private final Map<String, Set<String>> follows = new HashMap<>(); // member id -> site ids
	private final Map<String, String> codes = new HashMap<>(); // "mobile/type" -> code
	private final Set<String> resetAllowed = new LinkedHashSet<>();
	private int lastMember, lastAddr;
	private long nextBill = 100000000001L;

	public StandInServer(int port, String dataFile, String regionDb) {
		this.port = port;
		this.dataFile = dataFile;
		this.regionDb = regionDb;
	}

	public void start() throws Exception {
		try (Reader r = Files.newBufferedReader(Paths.get(dataFile), UTF_8)) {
			data = gson.fromJson(r, Data.class);
		}
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + regionDb);
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT code, pcode, name FROM Address")) {
			while (rs.next())
				regions.put(rs.getString(1), new String[] { rs.getString(3), rs.getString(2) });
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String smsCode(String mobile, int type) {
		return codes.get(mobile + "/" + type);
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/server/data.json",
				args.length > 2 ? args[2] : "src/main/res/raw/address");
		s.start();
		System.out.println("Stand-in server on http://"
				+ s.server.getAddress().getAddress().getHostAddress() + ":" + s.getPort() + "/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		System.out.println(ex.getRequestMethod() + " " + path);
		try {
			Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			if (path.equals("/TaoBaoInterfaceCod/billQuery.do")) {
				send(ex, 200, "text/xml; charset=utf-8", billXml(get(p, "billCode")));
				return;
			}
			Map<String, Object> r = path.startsWith("/Invoke/") ? invoke(path.substring(8), p) : null;
			if (r == null)
				send(ex, 404, "text/plain; charset=utf-8", "Not found");
			else
				send(ex, 200, "application/json; charset=utf-8", gson.toJson(r));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	private Map<String, Object> invoke(String call, Map<String, String> p) {
		switch (call) {
		case "Captcha.ashx": return captcha(p);
		case "Register.ashx": return register(p);
		case "Login.ashx": return login(p);
		case "Logout.ashx": return logout(p);
		case "ModifyNN.ashx": return modifyNickName(p);
		case "ModifyPwd.ashx": return modifyPwd(p);
		case "FindPwd.ashx": return findPwd(p);
		case "ResetPwd.ashx": return resetPwd(p);
		case "ModifyMobile.ashx": return modifyMobile(p);
		case "MessSetting.ashx": return messSetting(p);
		case "MA/List.ashx": return addressList(p);
		case "MA/Add.ashx": return addressSave(p, false);
		case "MA/Modify.ashx": return addressSave(p, true);
		case "MA/Del.ashx": return addressDel(p);
		case "MA/ShowDefault.ashx": return addressDefault(p);
		case "Site/Query.ashx": return with(ok(""), "data", siteList(sitesIn(p)));
		case "Site/Show.ashx": return siteShow(p);
		case "Site/FocusList.ashx": return focusList(p);
		case "Site/IsFocus.ashx": return isFocus(p);
		case "Site/AddFocus.ashx": return focus(p, true);
		case "Site/CancelFocus.ashx": return focus(p, false);
		case "Site/Range.ashx": return range(p);
		case "Freight/Calculate.ashx": return freight(p);
		case "Complain/TypeList.ashx": return with(ok(""), "Data", data.ComplainTypes);
		case "Complain/Add.ashx": return complain(p);
		case "Order/Add.ashx": return orderAdd(p);
		case "Order/PhoneList.ashx": return phoneList(p);
		case "Banben.ashx": return version(p);
		default: return null;
		}
	}

	// ---- members ----

	private Map<String, Object> captcha(Map<String, String> p) {
		String mobile = get(p, "mobile"), type = get(p, "type");
		if (!mobile.matches("1\\d{10}"))
			return fail("手机号格式不正确");
		if (!type.matches("[123]"))
			return fail("验证码类型不正确");
		boolean known = byMobile(mobile) != null;
		if (type.equals("1") && known)
			return fail("该手机号已注册");
		if (!type.equals("1") && !known)
			return fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile + "/" + type, code);
		System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
		return ok("验证码已发送");
	}

	private Map<String, Object> register(Map<String, String> p) {
		String mobile = get(p, "mobile");
		if (!codeOk(mobile, "1", get(p, "code")))
			return fail("验证码错误");
		if (byMobile(mobile) != null)
			return fail("该手机号已注册");
		Member m = new Member();
		m.id = ++lastMember;
		m.mobile = mobile;
		m.pwd = get(p, "pwd");
		members.add(m);
		return with(ok("注册成功"), "Data", userInfo(m));
	}

	private Map<String, Object> login(Map<String, String> p) {
		Member m = byMobile(get(p, "mobile"));
		if (m == null || !m.pwd.equalsIgnoreCase(get(p, "pwd")))
			return fail("手机号或密码错误");
		m.token = UUID.randomUUID().toString().replace("-", "");
		return with(ok("登录成功"), "Data", userInfo(m));
	}

	private Map<String, Object> logout(Map<String, String> p) {
		Member m = member(p, "id");
		if (m == null)
			return expired();
		m.token = null;
		return ok("已退出登录");
	}

	private Map<String, Object> modifyNickName(Map<String, String> p) {
		Member m = member(p, "id");
		if (m == null)
			return expired();
		m.nick = get(p, "nickname");
		return ok("昵称修改成功");
	}

	private Map<String, Object> modifyPwd(Map<String, String> p) {
		Member m = member(p, "id");
		if (m == null)
			return expired();
		if (!m.pwd.equalsIgnoreCase(get(p, "oldPwd")))
			return fail("原密码错误");
		m.pwd = get(p, "newPwd");
		return ok("密码修改成功");
	}

	private Map<String, Object> findPwd(Map<String, String> p) {
		String mobile = get(p, "mobile");
		if (byMobile(mobile) == null)
			return fail("该手机号未注册");
		if (!codeOk(mobile, "2", get(p, "code")))
			return fail("验证码错误");
		resetAllowed.add(mobile);
		return ok("验证成功");
	}

	private Map<String, Object> resetPwd(Map<String, String> p) {
		String mobile = get(p, "mobile");
		Member m = byMobile(mobile);
		if (!resetAllowed.remove(mobile) || m == null)
			return fail("请先验证手机号");
		m.pwd = get(p, "pwd");
		return ok("密码重置成功");
	}

	private Map<String, Object> modifyMobile(Map<String, String> p) {
		Member m = member(p, null);
		if (m == null)
			return expired();
		String old = get(p, "oldMobile"), mobile = get(p, "newMobile");
		if (!old.equals(m.mobile))
			return fail("原手机号不正确");
		if (!codeOk(old, "3", get(p, "code")))
			return fail("验证码错误");
		if (!mobile.matches("1\\d{10}"))
			return fail("新手机号格式不正确");
		if (byMobile(mobile) != null)
			return fail("该手机号已注册");
		m.mobile = mobile;
		return ok("手机号修改成功");
	}

	private Map<String, Object> messSetting(Map<String, String> p) {
		Member m = member(p, "id");
		if (m == null)
			return expired();
		for (String k : new String[] { "receivemess", "sound", "vibrate" })
			m.settings.put(k, get(p, k));
		return ok("设置成功");
	}

	// ---- addresses ----

	private Map<String, Object> addressList(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		List<Object> list = new ArrayList<>();
		for (Addr a : addrs)
			if (a.mid == m.id)
				list.add(a.def ? 0 : list.size(), sendAddress(a));
		return with(ok(""), "data", list);
	}

	private Map<String, Object> addressSave(Map<String, String> p, boolean modify) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		Addr a = modify ? addr(m, get(p, "id")) : new Addr();
		if (a == null)
			return fail("地址不存在");
		boolean first = true;
		for (Addr o : addrs)
			first &= o.mid != m.id;
		a.mid = m.id;
		a.name = get(p, "name");
		a.mobile = get(p, "mobile");
		a.province = get(p, "province");
		a.city = get(p, "city");
		a.county = get(p, "county").equals("-1") ? "" : get(p, "county");
		a.address = get(p, "address");
		boolean def = get(p, "default").equals("1") || first;
		if (def)
			for (Addr o : addrs)
				if (o.mid == m.id)
					o.def = false;
		a.def = def;
		if (!modify) {
			a.id = String.valueOf(++lastAddr);
			addrs.add(a);
		}
		return ok(modify ? "地址修改成功" : "地址添加成功");
	}

	private Map<String, Object> addressDel(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		Addr a = addr(m, get(p, "id"));
		if (a == null)
			return fail("地址不存在");
		addrs.remove(a);
		return ok("删除成功");
	}

	private Map<String, Object> addressDefault(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		for (Addr a : addrs)
			if (a.mid == m.id && a.def) {
				return with(ok(""), "Data", map("Name", a.name, "Mobile", a.mobile, "Province", a.province,
						"PName", name(a.province), "CName", name(a.city), "COName", name(a.county), "Address", a.address));
			}
		return fail("暂无默认地址");
	}

	private Addr addr(Member m, String id) {
		for (Addr a : addrs)
			if (a.mid == m.id && a.id.equals(id))
				return a;
		return null;
	}

	private Map<String, Object> sendAddress(Addr a) {
		return map("Id", a.id, "Name", a.name, "Mobile", a.mobile, "Province", a.province, "City", a.city,
				"County", a.county, "Pname", name(a.province), "Cname", name(a.city), "Coname", name(a.county),
				"Address", a.address, "IsDefault", a.def);
	}

	// ---- sites ----

	private List<Site> sitesIn(Map<String, String> p) {
		String county = get(p, "county"), street = get(p, "stree");
		List<Site> list = new ArrayList<>();
		for (Site s : data.Sites)
			if (s.Province.equals(get(p, "province")) && s.City.equals(get(p, "city"))
					&& (county.isEmpty() || county.equals(s.County))
					&& (street.isEmpty() || street.equals(s.Street) || name(s.Street).contains(street)))
				list.add(s);
		return list;
	}

	private List<Object> siteList(List<Site> sites) {
		List<Object> list = new ArrayList<>();
		for (Site s : sites)
			list.add(map("Id", s.Id, "Name", s.Name, "Address", s.Address, "DetailAddress",
					join(name(s.Province), name(s.City), name(s.County), name(s.Street)) + s.Address));
		return list;
	}

	private Site site(String id) {
		for (Site s : data.Sites)
			if (s.Id.equals(id))
				return s;
		return null;
	}

	private Map<String, Object> siteShow(Map<String, String> p) {
		Site s = site(get(p, "id"));
		if (s == null)
			return fail("网点不存在");
		return with(ok(""), "Data", map("Name", s.Name, "Code", s.Code, "PName", name(s.Province),
				"CName", name(s.City), "COName", name(s.County), "Address", s.Address, "Service", s.Service,
				"ServiceTime", s.ServiceTime, "ServiceTel", s.ServiceTel));
	}

	private Map<String, Object> focusList(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		List<Site> sites = new ArrayList<>();
		for (String sid : follows.getOrDefault(String.valueOf(m.id), Set.of()))
			sites.add(site(sid));
		return with(ok(""), "data", siteList(sites));
	}

	private Map<String, Object> isFocus(Map<String, String> p) {
		boolean on = follows.getOrDefault(get(p, "mid"), Set.of()).contains(get(p, "sid"));
		return on ? ok("已关注") : fail("未关注");
	}

	private Map<String, Object> focus(Map<String, String> p, boolean add) {
		String mid = get(p, "mid"), sid = get(p, "sid");
		if (byId(mid) == null)
			return fail("会员不存在");
		if (site(sid) == null)
			return fail("网点不存在");
		if (add)
			follows.computeIfAbsent(mid, k -> new LinkedHashSet<>()).add(sid);
		else
			follows.getOrDefault(mid, new LinkedHashSet<>()).remove(sid);
		return ok(add ? "关注成功" : "已取消关注");
	}

	private Map<String, Object> range(Map<String, String> p) {
		List<Site> sites = sitesIn(p);
		String street = get(p, "stree");
		String area = join(name(get(p, "province")), name(get(p, "city")), name(get(p, "county")),
				regions.containsKey(street) ? name(street) : street);
		String text = sites.isEmpty() ? area + "暂无服务网点，暂不提供上门收寄"
				: area + "全境可收寄（" + sites.size() + "个服务网点），当日17:00前下单当日取件";
		return with(with(ok(""), "Range", text), "Site", siteList(sites));
	}

	// ---- freight, complaints, version ----

	private Map<String, Object> freight(Map<String, String> p) {
		int kg;
		try {
			BigDecimal w = new BigDecimal(get(p, "weight").trim());
			if (w.signum() <= 0)
				return fail("重量格式不正确");
			kg = w.setScale(0, RoundingMode.CEILING).intValueExact();
		} catch (RuntimeException e) {
			return fail("重量格式不正确");
		}
		String from = get(p, "fromCity"), to = get(p, "toCity");
		Rate r = from.equals(to) ? data.Freight.SameProvince : data.Freight.OtherProvince;
		for (Rate pair : data.Freight.Pairs)
			if (from.equals(pair.From) && to.equals(pair.To) || from.equals(pair.To) && to.equals(pair.From))
				r = pair;
		return with(ok(""), "Count", r.First + r.Extra * (kg - 1));
	}

	private Map<String, Object> complain(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		boolean known = false;
		for (Map<String, String> t : data.ComplainTypes)
			known |= t.get("Id").equals(get(p, "tid"));
		if (!known)
			return fail("投诉类型不存在");
		complaints.add(map("mid", m.id, "tid", get(p, "tid"), "no", get(p, "no"), "content", get(p, "content"),
				"time", now()));
		return ok("提交成功，我们会尽快处理");
	}

	private Map<String, Object> version(Map<String, String> p) {
		int number;
		try {
			number = Integer.parseInt(get(p, "number").trim());
		} catch (NumberFormatException e) {
			return fail("版本号不正确");
		}
		if (number >= data.Version.Number)
			return fail("已是最新版本");
		return with(ok("发现新版本"), "Data", map("Url", data.Version.Url));
	}

	// ---- orders and tracking ----

	private Map<String, Object> orderAdd(Map<String, String> p) {
		Member m = member(p, "mid");
		if (m == null)
			return expired();
		String payment = get(p, "payment");
		if (!payment.matches("[123]"))
			return fail("付款方式不正确");
		Order o = new Order();
		while (data.Bills.containsKey(String.valueOf(nextBill)))
			nextBill++;
		o.code = String.valueOf(nextBill++);
		o.created = now();
		o.status = "已下单";
		o.p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		o.p.putAll(p);
		o.p.remove("token");
		o.bill.MailType = PAYMENTS[Integer.parseInt(payment) - 1];
		o.bill.Steps.add(new Step(o.status, o.created, get(p, "scity"), "订单已提交，等待快递员上门取件"));
		orders.add(o);
		return ok("下单成功，运单号：" + o.code);
	}

	private Map<String, Object> phoneList(Map<String, String> p) {
		String key = get(p, "type").equals("2") ? "rcontact" : "smobile";
		int page = Math.max(1, number(get(p, "page"), 1)), row = Math.max(1, number(get(p, "row"), 10));
		List<Order> found = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--)
			if (get(p, "phone").equals(orders.get(i).p.get(key)))
				found.add(orders.get(i));
		List<Object> list = new ArrayList<>();
		for (int i = (page - 1) * row; i < Math.min(found.size(), (long) page * row); i++) {
			Order o = found.get(i);
			String county = get(o.p, "rcounty").equals("-1") ? "" : get(o.p, "rcounty");
			list.add(map("status", o.status, "accepttime", o.created, "billcode", o.code,
					"sendaddress", join(get(o.p, "sprovince"), get(o.p, "scity"), get(o.p, "scounty")) + get(o.p, "saddress"),
					"acceptaddress", join(get(o.p, "rprovince"), get(o.p, "rcity"), county) + get(o.p, "raddress"),
					"RowNumber", String.valueOf(i + 1)));
		}
		return with(ok(""), "data", list);
	}

	private String billXml(String code) {
		Bill b = data.Bills.get(code);
		for (Order o : orders)
			if (o.code.equals(code))
				b = o.bill;
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Order><MailNo>")
				.append(esc(code)).append("</MailNo><MailType>");
		if (b == null)
			return x.append("</MailType></Order>").toString();
		x.append(text(b.MailType)).append("</MailType><Steps>");
		for (Step s : b.Steps)
			x.append("<Step><Status>").append(text(s.Status))
					.append("</Status><AcceptTime>").append(text(s.AcceptTime))
					.append("</AcceptTime><AcceptAddress>").append(text(s.AcceptAddress))
					.append("</AcceptAddress><Remark>").append(text(s.Remark))
					.append("</Remark></Step>");
		return x.append("</Steps></Order>").toString();
	}

	// ---- helpers ----

	private Member member(Map<String, String> p, String idName) {
		String token = get(p, "token");
		for (Member m : members)
			if (!token.isEmpty() && token.equals(m.token))
				return idName == null || !p.containsKey(idName) || get(p, idName).equals(String.valueOf(m.id)) ? m : null;
		return null;
	}

	private Member byMobile(String mobile) {
		for (Member m : members)
			if (m.mobile.equals(mobile))
				return m;
		return null;
	}

	private Member byId(String id) {
		for (Member m : members)
			if (String.valueOf(m.id).equals(id))
				return m;
		return null;
	}

	private boolean codeOk(String mobile, String type, String code) {
		return !code.isEmpty() && code.equals(codes.get(mobile + "/" + type));
	}

	private static Map<String, Object> userInfo(Member m) {
		return map("Id", m.id, "Token", m.token, "Mobile", m.mobile, "Pwd", m.pwd, "NickName", m.nick);
	}

	private String name(String code) {
		String[] r = regions.get(code);
		return r == null ? "" : r[0];
	}

	/** Joins region names, leaving out one that repeats the name before it (北京市 北京市). */
	private static String join(String... names) {
		StringBuilder b = new StringBuilder();
		String last = "";
		for (String n : names) {
			if (!n.equals(last))
				b.append(n);
			last = n;
		}
		return b.toString();
	}

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String text(String s) {
		return s == null || s.trim().isEmpty() ? "-" : esc(s);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** A JSON object from alternating names and values, in that order. */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> answer(boolean ok, String msg, int code) {
		return map("IsSuccess", ok, "Msg", msg, "Code", code);
	}

	private static Map<String, Object> ok(String msg) {
		return answer(true, msg, 0);
	}

	private static Map<String, Object> fail(String msg) {
		return answer(false, msg, 0);
	}

	private static Map<String, Object> expired() {
		return answer(false, "登录已失效，请重新登录", 101);
	}

	private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
		m.put(key, value);
		return m;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (!pair.isEmpty())
				p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
						URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
