package com.vellanix.fix.trading.engine.processing;

import com.vellanix.fix.trading.engine.aq.FixMessageSender;
import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import quickfix.FieldNotFound;
import quickfix.Message;
import quickfix.field.MsgType;
import quickfix.field.TargetCompID;

@Service
public class OrderResponse {
	@Autowired
	FixMessageSender fixMessageSender;

	/**
	 * The response is stored before it is sent. If MsgType or TargetCompID is missing, it is stored with
	 * empty type and target and still sent.
	 */
	public void sendMessage(Message message) {
		try {
			DAOCommon.persistentResponse(message.getHeader().getString(MsgType.FIELD), message.getHeader().getString(TargetCompID.FIELD),
					message.toString());
		} catch (FieldNotFound e) {
			DAOCommon.persistentResponse("", "", message.toString());
		}

		fixMessageSender.send(message.toString());
		SLF4JLoggerProxy.info(this, "Send to ors " + message.toString());
	}
}
