package stubs.frontgate;

import com.vellanix.newfo.bpsj.ws.IFrontGateService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;

import org.json.JSONObject;

/**
 * Stand-in for the order-routing service (IFrontGateService). Only sendMessage is served: it
 * keeps the orders it accepts. tx0000/tx0001 place a new order and answer a fresh ORDERID;
 * tx0100 cancels and tx0200 amends an order that it holds, answering that ORDERID. A request for
 * an order it doesn't hold gets ERRORCODE -200001; a missing or bad field, -200002.
 */
@WebService(serviceName = "FrontGateServiceService", portName = "FrontGateServicePort",
		targetNamespace = "http://ws.bpsj.newfo.vellanix.com/", endpointInterface = "com.vellanix.newfo.bpsj.ws.IFrontGateService")
public class FrontGateServiceStub implements IFrontGateService {
	static final String NOT_FOUND = "-200001";
	static final String BAD_REQUEST = "-200002";

	private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() % 100000000L * 1000);

	@Override
	public String sendMessage(String request) {
		JSONObject answer = new JSONObject();
		try {
			JSONObject req = new JSONObject(request);
			String msgtype = req.optString("msgtype");
			String orderid = req.optString("orderid");
			if (msgtype.equals("tx0000") || msgtype.equals("tx0001")) {
				if (!valid(req, "symbol", "acctno") || !priced(req)) {
					return error(answer, BAD_REQUEST);
				}
				orderid = "HFT" + nextId.incrementAndGet();
				orders.put(orderid, req);
			} else if (msgtype.equals("tx0100")) {
				if (orders.remove(orderid) == null) {
					return error(answer, NOT_FOUND);
				}
			} else if (msgtype.equals("tx0200")) {
				JSONObject order = orders.get(orderid);
				if (order == null) {
					return error(answer, NOT_FOUND);
				}
				if (!priced(req)) {
					return error(answer, BAD_REQUEST);
				}
				order.put("qtty", req.getLong("qtty")).put("price", req.getLong("price"));
			} else {
				return error(answer, BAD_REQUEST);
			}
			return answer.put("ERRORCODE", "0").put("ORDERID", orderid).toString();
		} catch (RuntimeException e) {
			return error(answer, BAD_REQUEST);
		}
	}

	private static boolean valid(JSONObject req, String... keys) {
		for (String key : keys) {
			if (req.optString(key).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** a positive quantity, and a positive price for a limit order (subtypecd LO) */
	private static boolean priced(JSONObject req) {
		return req.getLong("qtty") > 0 && (req.getLong("price") > 0 || !"LO".equals(req.optString("subtypecd", "LO")));
	}

	private static String error(JSONObject answer, String code) {
		return answer.put("ERRORCODE", code).put("ORDERID", "").toString();
	}

	@Override
	public String getData(String arg0) {
		throw new UnsupportedOperationException("getData");
	}

	@Override
	public String executeRequest(String arg0, List<String> arg1, List<String> arg2, List<String> arg3) {
		throw new UnsupportedOperationException("executeRequest");
	}

	@Override
	public String executeGetData(String arg0, List<String> arg1, List<String> arg2, List<String> arg3) {
		throw new UnsupportedOperationException("executeGetData");
	}
}
