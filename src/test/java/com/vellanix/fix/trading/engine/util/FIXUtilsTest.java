/*
 * Checks FIXUtils conversions between raw FIX text, QuickFIX/J Message objects and maps keyed by
 * field name, with names taken from the data dictionary. newOrderSingle() produces its text
 * through Message.toString, which adds body length and checksum, so the text parses. The checksum
 * test changes only tag 10 of that text. Building from a map shows which entries are matched,
 * dropped or overridden.
 */
package com.vellanix.fix.trading.engine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import quickfix.InvalidMessage;
import quickfix.Message;

class FIXUtilsTest {

	static String newOrderSingle() {
		Message msg = new Message();
		msg.getHeader().setString(8, "FIX.4.0");
		msg.getHeader().setString(35, "D");
		msg.getHeader().setString(49, "CLIENT");
		msg.getHeader().setString(56, "ENGINE");
		msg.getHeader().setInt(34, 3);
		msg.setString(11, "CL-1");
		msg.setString(55, "VNM");
		msg.setDouble(38, 1000);
		return msg.toString();
	}

	@Test
	void parsedMessagesMapHeaderAndBodyByDictionaryName() throws Exception {
		Message parsed = FIXUtils.parseMessage(newOrderSingle());
		// Header and body fields together are keyed by their dictionary names, in the dictionary's
		// own case.
		Map<String, String> map = FIXUtils.getMessageMap(parsed);
		assertEquals("D", map.get("MsgType"));
		assertEquals("CLIENT", map.get("SenderCompID"));
		assertEquals("CL-1", map.get("ClOrdID"));
		assertEquals("1000", map.get("OrderQty"));
		assertEquals("ClOrdID", FIXUtils.getFieldName(11));
		// A tag absent from the dictionary keeps its number as its name.
		assertEquals("9998", FIXUtils.getFieldName(9998));
		parsed.setString(9998, "custom");
		// The body map upper-cases names, so ClOrdID appears as CLORDID, and the custom tag stays
		// under its number.
		Map<String, String> body = FIXUtils.getBodyMessageMap(parsed);
		assertEquals("CL-1", body.get("CLORDID"));
		assertEquals("custom", body.get("9998"));
	}

	@Test
	void aMessageWithABadChecksumIsInvalid() {
		// Forcing the three-digit checksum to 000 makes parseMessage throw InvalidMessage.
		String text = newOrderSingle().replaceAll("10=\\d{3}", "10=000");
		assertThrows(InvalidMessage.class, () -> FIXUtils.parseMessage(text));
	}

	@Test
	void messagesBuiltFromNamesSkipEmptyAndUnknownFieldsAndTakeTheDictionaryVersion() throws Exception {
		Map<String, String> fields = new HashMap<>();
		// Names match regardless of case, as msgtype and symbol show; the blank Text and the
		// unknown name are skipped without an error.
		fields.put("msgtype", "8");
		fields.put("BeginString", "FIX.4.4");
		fields.put("ClOrdID", "CL-1");
		fields.put("symbol", "VNM");
		fields.put("Text", " ");
		fields.put("NoSuchField", "x");
		Message msg = FIXUtils.buildMessageFromFieldMap(fields);
		assertEquals("8", msg.getHeader().getString(35));
		// BeginString is the dictionary's FIX.4.0, not the FIX.4.4 given in the map.
		assertEquals("FIX.4.0", msg.getHeader().getString(8));
		assertEquals("CL-1", msg.getString(11));
		assertEquals("VNM", msg.getString(55));
		assertFalse(msg.isSetField(58));
	}
}
