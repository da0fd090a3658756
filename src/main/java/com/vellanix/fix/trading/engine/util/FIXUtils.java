/*
 * Static helpers around QuickFIX/J messages and a lazily loaded default DataDictionary. They
 * convert messages to and from maps keyed by field name or tag, copy fields between messages and
 * build Reject messages. Most helpers scan tags 1 through 9999 and use the dictionary to decide
 * whether a tag belongs to the header or the body. The dictionary path can be swapped at runtime,
 * and the next call picks up the new dictionary. A separate per-path cache holds other
 * dictionaries.
 */
package com.vellanix.fix.trading.engine.util;

import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.quickfixj.CharsetSupport;

import quickfix.ConfigError;
import quickfix.DataDictionary;
import quickfix.Field;
import quickfix.FieldMap;
import quickfix.FieldNotFound;
import quickfix.FieldType;
import quickfix.Group;
import quickfix.InvalidMessage;
import quickfix.Message;
import quickfix.StringField;
import quickfix.field.BeginString;
import quickfix.field.MsgSeqNum;
import quickfix.field.MsgType;
import quickfix.field.RefSeqNum;
import quickfix.field.SenderCompID;
import quickfix.field.TargetCompID;

public final class FIXUtils {

	/**
	 * Exclusive upper bound of the tag scans, so tags from 10000 upward are never read or copied
	 * by these loops.
	 */
	private static final int MAX_FIX_FIELDS = 10000;
	private static String DICT_PATH = "FIX40.xml";

	public static String getDICT_PATH() {
		return DICT_PATH;
	}

	/**
	 * Reloads the default dictionary at once. If loading fails, the new path is kept but the
	 * previous dictionary stays in use.
	 */
	public static void setDICT_PATH(String dictPath) {
		DICT_PATH = dictPath;
		try {
			dict = new DataDictionary(DICT_PATH);
			SLF4JLoggerProxy.info(FIXUtils.class, new StringBuilder("Using new Dic at.:").append(dictPath).toString());
		} catch (ConfigError e) {
			SLF4JLoggerProxy.error(FIXUtils.class, e);
		}
	}

	/**
	 * When false, empty tag values are skipped while building messages.
	 */
	public static boolean AllowEmptyTagValue = false;

	private static final String defaultString = "";
	private static DataDictionary dict = null;
	/**
	 * Created on first use of getDataDictionary(String); holds one dictionary per path.
	 */
	private static Map<String, DataDictionary> dicts;

	public static DataDictionary getDataDictionary() {
		// A failed load leaves dict null and returns null. The load is tried again on the next
		// call.
		if (dict == null) {
			try {
				dict = new DataDictionary(getDICT_PATH());
			} catch (ConfigError e) {
				SLF4JLoggerProxy.error(FIXUtils.class, e);
			}
		}
		return dict;
	}

	public static DataDictionary getDataDictionary(String dictpath) {
		if (dicts == null) {
			dicts = new HashMap<>();
		}

		// A path that failed to load is not stored, so this call returns null and the next call
		// tries again.
		if (dicts.containsKey(dictpath) == false) {
			try {
				dicts.put(dictpath, new DataDictionary(dictpath));
				SLF4JLoggerProxy.info(FIXUtils.class,
						new StringBuilder("Loaded version:").append(dicts.get(dictpath).getVersion()).toString());
			} catch (ConfigError e) {
				SLF4JLoggerProxy.error(FIXUtils.class, e);
			}
		}
		return dicts.get(dictpath);
	}

	/**
	 * Populate fields into the output object from the input object.
	 *
	 * @param outgoingMessage
	 * @param existingMessage
	 * @param onlyCopyRequiredFields
	 *            true if only Required fields are to be copied from the source
	 *            message to the target message, false if all fields are to be
	 *            copied
	 * @param inclusionSet
	 *            set of fields to copy. Ignored if null.
	 * @throws FieldNotFound
	 */
	public static final void fillFieldsFromExistingMessage(Message outgoingMessage, Message existingMessage,
			boolean onlyCopyRequiredFields, Set<Integer> inclusionSet) throws FieldNotFound {
		String msgType;
		try {
			// A source with no MsgType makes the method return without copying anything.
			msgType = existingMessage.getHeader().getString(MsgType.FIELD);
		} catch (FieldNotFound e) {
			SLF4JLoggerProxy.error(FIXUtils.class, e);
			return;
		}

		for (int i = 1; i < MAX_FIX_FIELDS; i++) {
			// only include the fields specified
			if (inclusionSet != null && !inclusionSet.contains(i))
				continue;

			// only include the required fields.
			if (onlyCopyRequiredFields && !getDataDictionary().isRequiredField(msgType, i))
				continue;

			// copy header fields into the outgoing header.
			if (getDataDictionary().isHeaderField(i)) {
				// only fields set in the source are copied.
				if (existingMessage.getHeader().isSetField(i))
					outgoingMessage.getHeader().setField(existingMessage.getHeader().getField(new StringField(i)));
			} else if (getDataDictionary().isField(i)) {
				// copy body fields; only fields set in the source are copied.
				if (existingMessage.isSetField(i))
					outgoingMessage.setField(existingMessage.getField(new StringField(i)));
			} else
				continue;
		}

	}

	public static final Message parseMessage(String messageString) throws InvalidMessage, ConfigError {
		// Parsing uses the default dictionary, which also supplies the repeating group layouts.
		return new Message(messageString, getDataDictionary());
	}

	public static final Map<String, String> getMessageMap(Message message) {
		Map<String, String> map = new HashMap<>();
		// Header and body fields share one map keyed by dictionary name. The value comes from
		// getStringField, which looks in the header or the body according to the dictionary.
		for (int i = 1; i < MAX_FIX_FIELDS; i++) {
			if (message.isSetField(i) || message.getHeader().isSetField(i))
				map.put(getDataDictionary().getFieldName(i), getStringField(message, i));
		}
		return map;
	}

	public static final String getFieldName(int fieldtag) {
		// Tags unknown to the dictionary, or any lookup error, yield the tag number as text.
		try {
			if (getDataDictionary().isField(fieldtag) || getDataDictionary().isHeaderField(fieldtag))
				return getDataDictionary().getFieldName(fieldtag);
			else
				return String.valueOf(fieldtag);
		} catch (Exception e) {
			return String.valueOf(fieldtag);
		}
	}

	/**
	 * Flattens repeating groups into rows. Each group instance, recursively, becomes its own map
	 * or maps. Then every plain field of this level is written into every row, so a parent field
	 * overwrites a same-named group field. Example: a body with three entries of one group gives
	 * three maps, each holding one entry's fields plus all body fields.
	 */
	private static final void putMap(FieldMap message, List<Map<String, String>> listmap) {
		Group group;
		List<Group> groups;
		@SuppressWarnings("unchecked")
		Iterator<Integer> itergroups = message.groupKeyIterator();
		int grouptag;

		while (itergroups.hasNext()) {
			grouptag = itergroups.next().intValue();
			if (message.hasGroup(grouptag)) {
				groups = message.getGroups(grouptag);
				for (Iterator<Group> groupItr = groups.iterator(); groupItr.hasNext();) {
					List<Map<String, String>> listmapgroup = new ArrayList<>();
					group = groupItr.next();
					putMap(group, listmapgroup);
					listmap.addAll(listmapgroup);
				}
			}
		}

		if (listmap.isEmpty())
			listmap.add(new HashMap<String, String>());

		Iterator<Field<?>> iterfields = message.iterator();
		Field<?> field;
		while (iterfields.hasNext()) {
			field = iterfields.next();
			for (Map<String, String> map : listmap) {
				map.put(getFieldName(field.getField()), field.getObject().toString());
			}
		}

	}

	public static final List<Map<String, String>> getListMessageMap(Message message) throws FieldNotFound {
		List<Map<String, String>> listmap = new ArrayList<>();
		// Body first, then header. The body call has already created the rows, so the header
		// fields are copied into each of them.
		putMap(message, listmap);
		putMap(message.getHeader(), listmap);

		return listmap;
	}

	public static final Map<String, String> getMessageFullMap(Message message) throws FieldNotFound {
		Map<String, String> map = new HashMap<>();
		// Throws FieldNotFound when MsgType is missing.
		String msgtype = message.getHeader().getString(MsgType.FIELD);
		for (int i = 1; i < MAX_FIX_FIELDS; i++) {
			if (message.isSetField(i) || message.getHeader().isSetField(i))
				map.put(getDataDictionary().getFieldName(i), getStringField(message, i));
			else if (getDataDictionary().isMsgField(msgtype, i))
				map.put(getDataDictionary().getFieldName(i), defaultString);
		}

		return map;
	}

	public static final Map<Integer, String> getMessageTagMap(Message message) {
		Map<Integer, String> map = new HashMap<>();
		for (int i = 1; i < MAX_FIX_FIELDS; i++) {
			if (message.isSetField(i) || message.getHeader().isSetField(i))
				map.put(i, getStringField(message, i));
		}
		return map;
	}

	public static final Map<String, String> getBodyMessageMap(Message message) throws FieldNotFound {
		Map<String, String> map = new HashMap<>();
		for (int i = 1; i < MAX_FIX_FIELDS; i++) {
			// Body only. Keys are upper-cased names, or tag numbers for tags the dictionary does
			// not know.
			if (message.isSetField(i))
				map.put(getFieldName(i).toUpperCase(), message.getString(i));
		}
		return map;
	}

	public static final String getStringField(Message message, int fieldInt) {
		try {
			// The dictionary decides whether to read from the header or the body. A missing field
			// is logged at warn level and returns an empty string.
			if (getDataDictionary().isHeaderField(fieldInt))
				return message.getHeader().getString(fieldInt);
			else
				return message.getString(fieldInt);
		} catch (FieldNotFound e) {
			SLF4JLoggerProxy.warn(FIXUtils.class, "getStringField", e);
			return defaultString;
		}
	}

	public static final String getStringField(Message message, String fieldname) {
		try {
			int tag = getDataDictionary().getFieldTag(fieldname);
			if (getDataDictionary().isHeaderField(tag))
				return message.getHeader().getString(tag);
			else
				return message.getString(tag);
		} catch (FieldNotFound e) {
			SLF4JLoggerProxy.warn(FIXUtils.class, String.format("getStringField(%s) in [%s]", fieldname, message.toString()),
					e);
			return defaultString;
		}
	}

	public static final boolean isSetField(Message message, String fieldname) {
		int tag = getDataDictionary().getFieldTag(fieldname);
		if (getDataDictionary().isHeaderField(tag))
			return message.getHeader().isSetField(tag);
		else
			return message.isSetField(tag);
	}

	/**
	 * Each map key is resolved to a tag by exact dictionary name. If that fails, a
	 * case-insensitive scan over tags 0 to 9999 takes the first match, for example "orderqty" for
	 * OrderQty. The value then goes into the header or the body according to the dictionary.
	 */
	public static final Message buildMessageFromFieldMap(Map<String, String> map) {
		Message message = new Message();
		int tag = 0;
		String tagValue;
		for (String key : map.keySet()) {
			tag = getDataDictionary().getFieldTag(key);
			tagValue = map.get(key);

			if (tag < 1) {
				for (int i = 0; i < MAX_FIX_FIELDS; i++) {
					if ((getDataDictionary().isField(i) || getDataDictionary().isHeaderField(i))
							&& getDataDictionary().getFieldName(i).equalsIgnoreCase(key)) {
						tag = i;
						break;
					}
				}
			}

			// Checked before the unknown-name test, so an empty value under an unknown key is
			// logged only at debug level.
			if (AllowEmptyTagValue == false && (tagValue == null || "".equals(tagValue.trim()))) {
				SLF4JLoggerProxy.debug(FIXUtils.class,
						new StringBuilder("buildMessageFromFieldMap.:Skip Empty TagValue of ").append(key).toString());
				continue;
			}

			if (tag < 1) {
				SLF4JLoggerProxy.warn(FIXUtils.class, new StringBuilder("buildMessageFromFieldMap.:Field Not Found:[")
						.append(key).append(":").append(tagValue).append("]").toString());
				continue;
			}

			if (getDataDictionary().isHeaderField(tag)) {
				message.getHeader().setString(tag, tagValue);
				if (tag == MsgType.FIELD)
					if (SLF4JLoggerProxy.isDebugEnabled(FIXUtils.class))
						SLF4JLoggerProxy.debug(FIXUtils.class,
								new StringBuilder("buildMessageFromFieldMap.:MsgType:[").append(tagValue).append("]").toString());
			} else {
				// Fields whose dictionary type is UNKNOWN are stored as the hex text of the
				// value's bytes in QuickFIX/J's charset.
				if (getDataDictionary().getFieldType(tag).equals(FieldType.UNKNOWN)) {
					if (SLF4JLoggerProxy.isTraceEnabled(FIXUtils.class))
						SLF4JLoggerProxy.trace(FIXUtils.class,
								new StringBuilder("buildMessageFromFieldMap.:byteToHex().:").append(tagValue).toString());

					try {
						message.setString(tag, StringUtils.byteToHex(tagValue.getBytes(CharsetSupport.getCharset())));
					} catch (UnsupportedEncodingException e) {
						SLF4JLoggerProxy.error(FIXUtils.class, "buildMessageFromFieldMap.:setString().:UnknownType.:",
								e);
					}
				} else
					try {
						message.setString(tag, tagValue);
					} catch (Exception e) {
						SLF4JLoggerProxy.warn(FIXUtils.class,
								new StringBuilder("buildMessageFromFieldMap.:setString().:[").append(tag).append(":").append(key)
										.append("=>").append(tagValue).append("]").toString(),
								e);
					}
			}
		}

		// Runs last, so BeginString always equals the dictionary version, even when the map
		// supplied one.
		addRequiredFields(message);
		return message;
	}

	private static void addRequiredFields(Message message) {
		// BeginString is taken from the dictionary version, not from any message.
		message.getHeader().setString(BeginString.FIELD, getDataDictionary().getVersion());
	}

	public static Message createRejectMsg(int errorCode, String errorMessage, String sender, Message sourceMsg) {
		Message breject = new Message();
		try {
			breject.getHeader().setString(BeginString.FIELD, getDataDictionary().getVersion());

			breject.getHeader().setString(MsgType.FIELD, MsgType.REJECT);

			// Sequence number -1, and both SenderCompID and TargetCompID are set to the given
			// sender.
			breject.getHeader().setInt(MsgSeqNum.FIELD, -1);
			breject.getHeader().setString(SenderCompID.FIELD, sender);
			breject.getHeader().setString(TargetCompID.FIELD, sender);

			// Throws when the source has no MsgSeqNum. The catch then writes Text as the error
			// message plus the exception, and the header fields set earlier remain.
			breject.setField(new RefSeqNum(sourceMsg.getHeader().getInt(MsgSeqNum.FIELD)));
			breject.setString(quickfix.field.Text.FIELD, errorMessage);

		} catch (Exception e) {
			breject.setString(quickfix.field.Text.FIELD,
					new StringBuilder("Error Creating: [").append(errorMessage).append("] =>").append(e.toString())
							.toString());
		}

		return breject;
	}

}
