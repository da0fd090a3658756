-- Stand-in for the order database's stored procedures (Oracle in production), in MariaDB's
-- Oracle mode. Each procedure's parameters stand in the positions and directions that its caller
-- in the engine binds. Loaded afresh by stubs/db/setup.sh after schema.sql.
SET sql_mode=ORACLE;
DELIMITER $$

CREATE OR REPLACE FUNCTION fn_errmsg(p_code VARCHAR2) RETURN VARCHAR2 AS
  v_msg VARCHAR2(200);
BEGIN
  SELECT MAX(en_errdesc) INTO v_msg FROM deferror WHERE errnum = p_code;
  RETURN NVL(v_msg, '');
END;
$$

CREATE OR REPLACE FUNCTION fn_new_blorderid RETURN VARCHAR2 AS
BEGIN
  RETURN TO_CHAR(SYSDATE, 'YYYYMMDD') || LPAD(seq_bl_order.nextval, 10, '0');
END;
$$

-- broker order of a routing order id (of the order itself or of one of its map orders)
CREATE OR REPLACE FUNCTION fn_hft_blorderid(p_hftid VARCHAR2) RETURN VARCHAR2 AS
  v_id VARCHAR2(20);
BEGIN
  SELECT MIN(BLORDERID) INTO v_id FROM v_order_hft WHERE HFTID = p_hftid;
  RETURN v_id;
END;
$$

CREATE OR REPLACE FUNCTION fn_hft_mapid(p_hftid VARCHAR2) RETURN VARCHAR2 AS
  v_id VARCHAR2(20);
BEGIN
  SELECT MIN(MAPID) INTO v_id FROM v_order_hft WHERE HFTID = p_hftid;
  RETURN v_id;
END;
$$

CREATE OR REPLACE FUNCTION fn_live_maps(p_blorderid VARCHAR2) RETURN NUMBER AS
  v_cnt NUMBER;
BEGIN
  SELECT COUNT(*) INTO v_cnt FROM bl_map_order WHERE BLORDERID = p_blorderid AND STATUS IN ('P', 'N');
  RETURN v_cnt;
END;
$$

-- what is left of a broker order beyond its live map orders
CREATE OR REPLACE FUNCTION fn_free_qtty(p_blorderid VARCHAR2) RETURN NUMBER AS
  v_free NUMBER;
BEGIN
  SELECT o.REMAINQTTY - NVL((SELECT SUM(m.QUANTITY - m.EXECQTTY) FROM bl_map_order m
                              WHERE m.BLORDERID = o.BLORDERID AND m.STATUS IN ('P', 'N')), 0)
    INTO v_free FROM bl_order o WHERE o.BLORDERID = p_blorderid;
  RETURN v_free;
END;
$$

-- the pending request (A amend, X cancel) on an order, or NULL
CREATE OR REPLACE FUNCTION fn_pending_request(p_blorderid VARCHAR2, p_status VARCHAR2) RETURN VARCHAR2 AS
  v_id VARCHAR2(20);
BEGIN
  SELECT MAX(BLORDERID) INTO v_id FROM bl_order WHERE REFBLORDERID = p_blorderid AND STATUS = p_status;
  RETURN v_id;
END;
$$

-- applies a pending amend to its order: the order takes the new ClOrdID, quantity and price
CREATE OR REPLACE PROCEDURE sp_apply_amend(p_amendid VARCHAR2) AS
  v_a bl_order%ROWTYPE;
BEGIN
  SELECT * INTO v_a FROM bl_order WHERE BLORDERID = p_amendid;
  UPDATE bl_order SET REFFOREFID = FOREFID, FOREFID = v_a.FOREFID, QUANTITY = v_a.QUANTITY, PRICE = v_a.PRICE,
         REMAINQTTY = v_a.QUANTITY - EXECQTTY - CANCELQTTY, EDSTATUS = 'N'
   WHERE BLORDERID = v_a.REFBLORDERID;
  UPDATE bl_order SET STATUS = 'S', EDSTATUS = 'N', REMAINQTTY = v_a.QUANTITY - EXECQTTY WHERE BLORDERID = p_amendid;
END;
$$

-- cancels what is left of an order, and its pending cancel request
CREATE OR REPLACE PROCEDURE sp_apply_cancel(p_blorderid VARCHAR2, p_status VARCHAR2) AS
BEGIN
  UPDATE bl_order SET STATUS = p_status, CANCELQTTY = CANCELQTTY + REMAINQTTY, REMAINQTTY = 0, EDSTATUS = 'N'
   WHERE BLORDERID = p_blorderid;
  UPDATE bl_order r SET STATUS = 'C', EDSTATUS = 'N', REMAINQTTY = 0,
         CANCELQTTY = (SELECT o.CANCELQTTY FROM bl_order o WHERE o.BLORDERID = p_blorderid)
   WHERE REFBLORDERID = p_blorderid AND STATUS = 'X';
END;
$$

-- SQL_PROCESS_NEW_ORDER: the stored FIX NewOrderSingle becomes a broker order
CREATE OR REPLACE PROCEDURE sp_process_new_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_autoid IN VARCHAR2) AS
  v_f fix_message_temp%ROWTYPE;
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM fix_message_temp WHERE autoid = p_autoid AND msgtype = 'D';
  IF v_cnt = 0 THEN
    p_err := '-100006';
  ELSE
    SELECT * INTO v_f FROM fix_message_temp WHERE autoid = p_autoid;
    SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE FOREFID = v_f.ClOrdID;
    IF NVL(v_f.OrderQty, 0) <= 0 THEN
      p_err := '-100002';
    ELSIF v_f.OrdType <> '1' AND NVL(v_f.Price, 0) <= 0 THEN
      p_err := '-100003';
    ELSIF v_f.Side NOT IN ('1', '2') OR v_f.Symbol IS NULL OR v_f.Account IS NULL THEN
      p_err := '-100007';
    ELSIF v_cnt > 0 THEN
      p_err := '-100004';
    ELSE
      INSERT INTO bl_order (BLORDERID, AUTOID, ACCTNO, TRADERID, FOREFID, STATUS, BLODTYPE, EXECTYPE, PRICETYPE,
             SYMBOL, QUANTITY, PRICE, ORGQUANTITY, ORGPRICE, REMAINQTTY, TXDATE, VIA, FIXSIDE, FIXORDTYPE,
             FIXTIMEINFORC, FIXSENDERCOMPID, FIXCOMPID, BEGINSTRING)
      VALUES (fn_new_blorderid(), v_f.autoid, v_f.Account, v_f.SenderSubID, v_f.ClOrdID, 'P',
             CASE WHEN v_f.HandlInst = '1' THEN '1' ELSE '2' END, CASE WHEN v_f.Side = '1' THEN 'NB' ELSE 'NS' END,
             CASE WHEN v_f.OrdType = '1' THEN 'MP' ELSE 'LO' END, v_f.Symbol, v_f.OrderQty, v_f.Price,
             v_f.OrderQty, v_f.Price, v_f.OrderQty, TO_CHAR(SYSDATE, 'YYYYMMDD'), 'F', v_f.Side, v_f.OrdType,
             v_f.TimeInForc, v_f.SenderCompID, v_f.TargetCompID, v_f.BeginString);
    END IF;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- the amend (G) or cancel (F) request, as a row pointing at the order it changes
CREATE OR REPLACE PROCEDURE sp_process_request(p_err OUT VARCHAR2, p_autoid IN VARCHAR2, p_status IN VARCHAR2,
    p_reqid OUT VARCHAR2) AS
  v_f fix_message_temp%ROWTYPE;
  v_o bl_order%ROWTYPE;
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM fix_message_temp WHERE autoid = p_autoid;
  IF v_cnt = 0 THEN
    p_err := '-100006';
    RETURN;
  END IF;
  SELECT * INTO v_f FROM fix_message_temp WHERE autoid = p_autoid;
  SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE FOREFID = v_f.OrigClordid AND REFBLORDERID IS NULL;
  IF v_cnt = 0 THEN
    p_err := '-100001';
    RETURN;
  END IF;
  SELECT * INTO v_o FROM bl_order WHERE FOREFID = v_f.OrigClordid AND REFBLORDERID IS NULL;
  SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE FOREFID = v_f.ClOrdID;
  IF v_o.STATUS NOT IN ('P', 'N') OR v_o.EDSTATUS <> 'N' THEN
    p_err := '-100005';
  ELSIF v_cnt > 0 THEN
    p_err := '-100004';
  ELSIF p_status = 'A' AND NVL(v_f.OrderQty, 0) <= v_o.EXECQTTY THEN
    p_err := '-100002';
  ELSIF p_status = 'A' AND v_o.PRICETYPE = 'LO' AND NVL(v_f.Price, 0) <= 0 THEN
    p_err := '-100003';
  ELSE
    p_reqid := fn_new_blorderid();
    INSERT INTO bl_order (BLORDERID, AUTOID, ACCTNO, TRADERID, FOREFID, REFFOREFID, REFBLORDERID, STATUS, EDSTATUS,
           BLODTYPE, EXECTYPE, PRICETYPE, SYMBOL, QUANTITY, PRICE, ORGQUANTITY, ORGPRICE, EXECQTTY, EXECAMT,
           REMAINQTTY, CANCELQTTY, AMENDQTTY, TXDATE, VIA, FIXSIDE, FIXORDTYPE, FIXTIMEINFORC, FIXSENDERCOMPID,
           FIXCOMPID, BEGINSTRING, HFTREFORDERID)
    VALUES (p_reqid, p_autoid, v_o.ACCTNO, v_o.TRADERID, v_f.ClOrdID, v_o.FOREFID, v_o.BLORDERID, p_status,
           CASE WHEN p_status = 'A' THEN 'E' ELSE 'C' END, v_o.BLODTYPE, v_o.EXECTYPE, v_o.PRICETYPE, v_o.SYMBOL,
           CASE WHEN p_status = 'A' THEN v_f.OrderQty ELSE v_o.QUANTITY END,
           CASE WHEN p_status = 'A' THEN v_f.Price ELSE v_o.PRICE END, v_o.ORGQUANTITY, v_o.ORGPRICE,
           v_o.EXECQTTY, v_o.EXECAMT,
           CASE WHEN p_status = 'A' THEN v_f.OrderQty - v_o.EXECQTTY ELSE v_o.REMAINQTTY END, v_o.CANCELQTTY,
           CASE WHEN p_status = 'A' THEN v_f.OrderQty ELSE 0 END, v_o.TXDATE, 'F', v_o.FIXSIDE, v_o.FIXORDTYPE,
           v_o.FIXTIMEINFORC, v_o.FIXSENDERCOMPID, v_o.FIXCOMPID, v_o.BEGINSTRING, v_o.HFTORDERID);
    UPDATE bl_order SET EDSTATUS = CASE WHEN p_status = 'A' THEN 'E' ELSE 'C' END WHERE BLORDERID = v_o.BLORDERID;
    -- a manual order with nothing at the routing service changes at once
    IF v_o.BLODTYPE <> '1' AND fn_live_maps(v_o.BLORDERID) = 0 THEN
      IF p_status = 'A' THEN
        sp_apply_amend(p_reqid);
      ELSE
        sp_apply_cancel(v_o.BLORDERID, 'C');
      END IF;
    END IF;
  END IF;
END;
$$

-- SQL_PROCESS_AMEND_ORDER
CREATE OR REPLACE PROCEDURE sp_process_amend_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_autoid IN VARCHAR2) AS
  v_id VARCHAR2(20);
BEGIN
  sp_process_request(p_err, p_autoid, 'A', v_id);
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_PROCESS_CANCEL_ORDER
CREATE OR REPLACE PROCEDURE sp_process_cancel_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_autoid IN VARCHAR2) AS
  v_id VARCHAR2(20);
BEGIN
  sp_process_request(p_err, p_autoid, 'X', v_id);
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_UPDATE_NEW_ORDER: CF with the routing order id, or RJ with the reason
CREATE OR REPLACE PROCEDURE sp_update_new_order(p_autoid IN VARCHAR2, p_action IN VARCHAR2, p_text IN VARCHAR2,
    p_hftorderid IN VARCHAR2) AS
BEGIN
  IF p_action = 'CF' THEN
    UPDATE bl_order SET STATUS = 'N', HFTORDERID = p_hftorderid, HFTREFORDERID = p_hftorderid
     WHERE AUTOID = p_autoid AND REFBLORDERID IS NULL;
  ELSE
    UPDATE bl_order SET STATUS = 'R', REMAINQTTY = 0, FEEDBACKMSG = p_text
     WHERE AUTOID = p_autoid AND REFBLORDERID IS NULL;
  END IF;
END;
$$

-- SQL_UPDATE_AMEND_ORDER and SQL_UPDATE_CANCEL_ORDER: the outcome of sending a request
CREATE OR REPLACE PROCEDURE sp_update_request(p_blorderid IN VARCHAR2, p_refblorderid IN VARCHAR2,
    p_action IN VARCHAR2, p_text IN VARCHAR2, p_hftorderid IN VARCHAR2) AS
BEGIN
  IF p_action = 'RJ' THEN
    UPDATE bl_order SET STATUS = 'R', EDSTATUS = 'N', FEEDBACKMSG = p_text WHERE BLORDERID = p_blorderid;
    UPDATE bl_order SET EDSTATUS = 'N' WHERE BLORDERID = p_refblorderid;
  ELSIF p_action = 'CF2' THEN
    sp_apply_cancel(p_refblorderid, 'C');
  ELSE
    UPDATE bl_order SET HFTORDERID = p_hftorderid WHERE BLORDERID = p_blorderid;
  END IF;
END;
$$

-- SQL_CHECK_AMEND_ORDER: SUCCESS, REJECT or PENDING for the last amend of an order
CREATE OR REPLACE PROCEDURE sp_check_amend_order(p_type OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2) AS
  v_status VARCHAR2(1);
  v_id VARCHAR2(20);
  v_qtty NUMBER;
  v_exec NUMBER;
BEGIN
  SELECT MAX(BLORDERID) INTO v_id FROM bl_order WHERE REFBLORDERID = p_blorderid AND STATUS IN ('A', 'S', 'R');
  IF v_id IS NULL THEN
    p_type := 'REJECT';
  ELSE
    SELECT STATUS, QUANTITY INTO v_status, v_qtty FROM bl_order WHERE BLORDERID = v_id;
    SELECT EXECQTTY INTO v_exec FROM bl_order WHERE BLORDERID = p_blorderid;
    IF v_status = 'S' THEN
      p_type := 'SUCCESS';
    ELSIF v_status = 'R' THEN
      p_type := 'REJECT';
    ELSIF fn_live_maps(p_blorderid) > 0 THEN
      p_type := 'PENDING';
    ELSIF v_qtty <= v_exec THEN
      UPDATE bl_order SET STATUS = 'R', EDSTATUS = 'N', FEEDBACKMSG = 'To late to Cancel/Replace' WHERE BLORDERID = v_id;
      UPDATE bl_order SET EDSTATUS = 'N' WHERE BLORDERID = p_blorderid;
      p_type := 'REJECT';
    ELSE
      sp_apply_amend(v_id);
      p_type := 'SUCCESS';
    END IF;
  END IF;
  p_msg := p_type;
END;
$$

-- SQL_UPDATE_NEW_ORDER_RESPONSE: the routing service refused a new order
CREATE OR REPLACE PROCEDURE sp_update_new_order_response(p_code OUT VARCHAR2, p_action IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_text IN VARCHAR2) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
  v_map VARCHAR2(20) := fn_hft_mapid(p_hftorderid);
BEGIN
  IF v_id IS NULL THEN
    p_code := '1';
  ELSIF v_map IS NOT NULL THEN
    UPDATE bl_map_order SET STATUS = 'R', ERRMSG = p_text WHERE MAPID = v_map;
    p_code := '3';
  ELSE
    UPDATE bl_order SET STATUS = 'R', REMAINQTTY = 0, FEEDBACKMSG = p_text WHERE BLORDERID = v_id;
    p_code := '0';
  END IF;
END;
$$

-- SQL_UPDATE_CANCEL_ORDER_RESPONSE: a cancel confirmed (CF) or refused (RJ) by the routing service
CREATE OR REPLACE PROCEDURE sp_update_cancel_order_response(p_code OUT VARCHAR2, p_action IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_cancelqtty IN NUMBER, p_text IN VARCHAR2) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
  v_map VARCHAR2(20) := fn_hft_mapid(p_hftorderid);
  v_o bl_order%ROWTYPE;
  v_req VARCHAR2(20);
BEGIN
  p_code := '0';
  IF v_id IS NULL THEN
    p_code := '1';
    RETURN;
  END IF;
  SELECT * INTO v_o FROM bl_order WHERE BLORDERID = v_id;
  v_req := fn_pending_request(v_id, 'X');
  IF p_action = 'RJ' THEN
    IF v_req IS NULL THEN
      p_code := '3';
    ELSE
      UPDATE bl_order SET STATUS = 'R', EDSTATUS = 'N', FEEDBACKMSG = p_text WHERE BLORDERID = v_req;
      UPDATE bl_order SET EDSTATUS = 'N', FEEDBACKMSG = p_text WHERE BLORDERID = v_id;
    END IF;
  ELSIF v_map IS NOT NULL THEN
    UPDATE bl_map_order SET STATUS = 'C', CANCELQTTY = p_cancelqtty WHERE MAPID = v_map;
    IF fn_live_maps(v_id) > 0 THEN
      p_code := '3';
    ELSIF v_o.EDSTATUS = 'C' THEN
      sp_apply_cancel(v_id, 'C');
    ELSIF v_o.EDSTATUS = 'E' THEN
      v_req := fn_pending_request(v_id, 'A');
      sp_apply_amend(v_req);
      p_code := 'orgBlOrder' || v_req;
    ELSE
      p_code := '3';
    END IF;
  ELSIF v_req IS NULL THEN
    sp_apply_cancel(v_id, 'E');
    p_code := '2';
  ELSE
    sp_apply_cancel(v_id, 'C');
  END IF;
END;
$$

-- SQL_UPDATE_AMEND_ORDER_RESPONSE: an amend confirmed (CF) or refused (RJ) by the routing service
CREATE OR REPLACE PROCEDURE sp_update_amend_order_response(p_code OUT VARCHAR2, p_action IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_amendqtty IN NUMBER, p_text IN VARCHAR2) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
  v_req VARCHAR2(20);
BEGIN
  p_code := '0';
  IF v_id IS NULL THEN
    p_code := '1';
    RETURN;
  END IF;
  v_req := fn_pending_request(v_id, 'A');
  IF v_req IS NULL THEN
    p_code := '3';
  ELSIF p_action = 'CF' THEN
    sp_apply_amend(v_req);
  ELSE
    UPDATE bl_order SET STATUS = 'R', EDSTATUS = 'N', FEEDBACKMSG = p_text WHERE BLORDERID = v_req;
    UPDATE bl_order SET EDSTATUS = 'N', FEEDBACKMSG = p_text WHERE BLORDERID = v_id;
  END IF;
END;
$$

-- SQL_CONFIRM_MK_2_LO: a market order turned into a limit order at the given price
CREATE OR REPLACE PROCEDURE sp_confirm_mk_2_lo(p_code OUT VARCHAR2, p_hftorderid IN VARCHAR2, p_price IN NUMBER) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
BEGIN
  IF v_id IS NULL THEN
    p_code := '1';
  ELSE
    UPDATE bl_order SET PRICE = p_price, PRICETYPE = 'LO' WHERE BLORDERID = v_id;
    UPDATE bl_map_order SET PRICE = p_price, PRICETYPE = 'LO' WHERE HFTORDERID = p_hftorderid;
    p_code := '0';
  END IF;
END;
$$

-- SQL_MATCHING_ORDER: a fill on an order or one of its map orders
CREATE OR REPLACE PROCEDURE sp_matching_order(p_code OUT VARCHAR2, p_hftorderid IN VARCHAR2, p_qtty IN NUMBER,
    p_price IN NUMBER) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
  v_map VARCHAR2(20) := fn_hft_mapid(p_hftorderid);
  v_remain NUMBER;
BEGIN
  IF v_id IS NULL THEN
    p_code := '1';
    RETURN;
  END IF;
  SELECT REMAINQTTY INTO v_remain FROM bl_order WHERE BLORDERID = v_id;
  IF p_qtty <= 0 OR p_qtty > v_remain THEN
    p_code := '3';
    RETURN;
  END IF;
  UPDATE bl_order SET EXECQTTY = EXECQTTY + p_qtty, EXECAMT = EXECAMT + p_qtty * p_price,
         REMAINQTTY = REMAINQTTY - p_qtty, STATUS = CASE WHEN REMAINQTTY - p_qtty = 0 THEN 'F' ELSE STATUS END
   WHERE BLORDERID = v_id;
  UPDATE bl_map_order SET EXECQTTY = EXECQTTY + p_qtty, EXECAMT = EXECAMT + p_qtty * p_price,
         STATUS = CASE WHEN EXECQTTY + p_qtty >= QUANTITY THEN 'F' ELSE STATUS END
   WHERE MAPID = v_map;
  p_code := '0';
END;
$$

-- SQL_DONE4DAY: what is left of the order expires for the day
CREATE OR REPLACE PROCEDURE sp_done4day(p_code OUT VARCHAR2, p_hftorderid IN VARCHAR2) AS
  v_id VARCHAR2(20) := fn_hft_blorderid(p_hftorderid);
BEGIN
  IF v_id IS NULL THEN
    p_code := '1';
  ELSE
    sp_apply_cancel(v_id, 'E');
    UPDATE bl_map_order SET STATUS = 'C' WHERE BLORDERID = v_id AND STATUS IN ('P', 'N');
    p_code := '0';
  END IF;
END;
$$

-- the checks that the web-service calls share: p_err stays '0' when the broker order may change
CREATE OR REPLACE PROCEDURE sp_check_open(p_err OUT VARCHAR2, p_blorderid IN VARCHAR2, p_statuses IN VARCHAR2) AS
  v_status VARCHAR2(1);
  v_ed VARCHAR2(1);
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE BLORDERID = p_blorderid AND REFBLORDERID IS NULL;
  IF v_cnt = 0 THEN
    p_err := '-100001';
    RETURN;
  END IF;
  SELECT STATUS, EDSTATUS INTO v_status, v_ed FROM bl_order WHERE BLORDERID = p_blorderid;
  IF INSTR(p_statuses, v_status) = 0 OR v_ed <> 'N' THEN
    p_err := '-100005';
  END IF;
END;
$$

-- SQL_WS_MAKE_ORDER: the broker makes an order of its own
CREATE OR REPLACE PROCEDURE sp_ws_make_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_acctno IN VARCHAR2,
    p_symbol IN VARCHAR2, p_qtty IN NUMBER, p_price IN NUMBER, p_pricetype IN VARCHAR2, p_side IN VARCHAR2,
    p_tlid IN VARCHAR2) AS
  v_id VARCHAR2(20);
BEGIN
  p_err := '0';
  IF NVL(p_qtty, 0) <= 0 THEN
    p_err := '-100002';
  ELSIF NVL(p_pricetype, 'LO') = 'LO' AND NVL(p_price, 0) <= 0 THEN
    p_err := '-100003';
  ELSIF NVL(p_side, '-') NOT IN ('B', 'S') OR p_acctno IS NULL OR p_symbol IS NULL THEN
    p_err := '-100007';
  ELSE
    v_id := fn_new_blorderid();
    INSERT INTO bl_order (BLORDERID, ACCTNO, TRADERID, FOREFID, STATUS, BLODTYPE, EXECTYPE, PRICETYPE, SYMBOL,
           QUANTITY, PRICE, ORGQUANTITY, ORGPRICE, REMAINQTTY, TXDATE, VIA, FIXSIDE, FIXORDTYPE, FIXTIMEINFORC)
    VALUES (v_id, p_acctno, p_tlid, v_id, 'N', '2', 'N' || p_side, NVL(p_pricetype, 'LO'), p_symbol, p_qtty,
           p_price, p_qtty, p_price, p_qtty, TO_CHAR(SYSDATE, 'YYYYMMDD'), 'B',
           CASE WHEN p_side = 'B' THEN '1' ELSE '2' END, CASE WHEN p_pricetype = 'LO' THEN '2' ELSE '1' END, '0');
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_PLACE_ORDER: a map order for part of a broker order; its id comes back in p_mapid
CREATE OR REPLACE PROCEDURE sp_ws_place_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_mapid OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_qtty IN NUMBER, p_price IN NUMBER, p_pricetype IN VARCHAR2, p_tlid IN VARCHAR2) AS
  v_free NUMBER;
BEGIN
  sp_check_open(p_err, p_blorderid, 'N');
  IF p_err = '0' THEN
    v_free := fn_free_qtty(p_blorderid);
    IF NVL(p_qtty, 0) <= 0 THEN
      p_err := '-100002';
    ELSIF p_qtty > v_free THEN
      p_err := '-100009';
    ELSIF NVL(p_pricetype, 'LO') = 'LO' AND NVL(p_price, 0) <= 0 THEN
      p_err := '-100003';
    ELSE
      p_mapid := CAST(seq_map_order.nextval AS VARCHAR(20));
      INSERT INTO bl_map_order (MAPID, BLORDERID, STATUS, QUANTITY, PRICE, PRICETYPE, TLID)
      VALUES (p_mapid, p_blorderid, 'P', p_qtty, p_price, NVL(p_pricetype, 'LO'), p_tlid);
    END IF;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_UPDATE_MAP_ORDER: the routing service's answer to a placed map order
CREATE OR REPLACE PROCEDURE sp_update_map_order(p_mapid IN VARCHAR2, p_blorderid IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_errcode IN VARCHAR2, p_errmsg IN VARCHAR2) AS
BEGIN
  UPDATE bl_map_order SET STATUS = CASE WHEN p_errcode = '0' THEN 'N' ELSE 'R' END,
         HFTORDERID = CASE WHEN p_errcode = '0' THEN p_hftorderid ELSE HFTORDERID END,
         ERRCODE = p_errcode, ERRMSG = p_errmsg
   WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
END;
$$

-- the checks on a live map order of a broker order
CREATE OR REPLACE PROCEDURE sp_check_map(p_err OUT VARCHAR2, p_blorderid IN VARCHAR2, p_mapid IN VARCHAR2) AS
  v_status VARCHAR2(1);
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM bl_map_order WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
  IF v_cnt = 0 THEN
    p_err := '-100008';
  ELSE
    SELECT STATUS INTO v_status FROM bl_map_order WHERE MAPID = p_mapid;
    IF v_status <> 'N' THEN
      p_err := '-100005';
    END IF;
  END IF;
END;
$$

-- SQL_WS_REPLACE_MAP_ORDER: a new quantity and price for a live map order
CREATE OR REPLACE PROCEDURE sp_ws_replace_map_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_newmapid OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_mapid IN VARCHAR2, p_qtty IN NUMBER, p_price IN NUMBER, p_tlid IN VARCHAR2) AS
  v_m bl_map_order%ROWTYPE;
  v_free NUMBER;
BEGIN
  sp_check_map(p_err, p_blorderid, p_mapid);
  IF p_err = '0' THEN
    SELECT * INTO v_m FROM bl_map_order WHERE MAPID = p_mapid;
    v_free := fn_free_qtty(p_blorderid);
    IF NVL(p_qtty, 0) <= v_m.EXECQTTY THEN
      p_err := '-100002';
    ELSIF p_qtty - v_m.QUANTITY > v_free THEN
      p_err := '-100009';
    ELSIF v_m.PRICETYPE = 'LO' AND NVL(p_price, 0) <= 0 THEN
      p_err := '-100003';
    ELSE
      UPDATE bl_map_order SET AMENDQTTY = p_qtty, NEWPRICE = p_price, TLID = p_tlid WHERE MAPID = p_mapid;
      p_newmapid := p_mapid;
    END IF;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_UPDATE_MAP_REPLACE_ORDER: the routing service's answer to a map order's amend
CREATE OR REPLACE PROCEDURE sp_update_map_replace_order(p_mapid IN VARCHAR2, p_blorderid IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_errcode IN VARCHAR2, p_errmsg IN VARCHAR2) AS
BEGIN
  IF p_errcode = '0' THEN
    UPDATE bl_map_order SET QUANTITY = AMENDQTTY, PRICE = NEWPRICE, HFTORDERID = p_hftorderid, ERRCODE = p_errcode,
           ERRMSG = p_errmsg
     WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
  ELSE
    UPDATE bl_map_order SET ERRCODE = p_errcode, ERRMSG = p_errmsg WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
  END IF;
END;
$$

-- SQL_WS_CANCEL_MAP_ORDER: the map order to cancel comes back in p_ids
CREATE OR REPLACE PROCEDURE sp_ws_cancel_map_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_ids OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_mapid IN VARCHAR2, p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_map(p_err, p_blorderid, p_mapid);
  IF p_err = '0' THEN
    p_ids := p_mapid;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_CANCEL_ALL_MAP_ORDER: the live map orders of a broker order, joined by ';'
CREATE OR REPLACE PROCEDURE sp_ws_cancel_all_map_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_ids OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_open(p_err, p_blorderid, 'NPF');
  IF p_err = '0' THEN
    SELECT GROUP_CONCAT(MAPID ORDER BY MAPID SEPARATOR ';') INTO p_ids FROM bl_map_order
     WHERE BLORDERID = p_blorderid AND STATUS = 'N';
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_CANCEL_FROM_FIX: cancels a broker order; with live map orders it waits for their cancels,
-- whose ids come back in p_ids
CREATE OR REPLACE PROCEDURE sp_ws_cancel_from_fix(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_ids OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_open(p_err, p_blorderid, 'PN');
  IF p_err = '0' THEN
    IF fn_live_maps(p_blorderid) = 0 THEN
      sp_apply_cancel(p_blorderid, 'C');
    ELSE
      UPDATE bl_order SET EDSTATUS = 'C' WHERE BLORDERID = p_blorderid;
      SELECT GROUP_CONCAT(MAPID ORDER BY MAPID SEPARATOR ';') INTO p_ids FROM bl_map_order
       WHERE BLORDERID = p_blorderid AND STATUS IN ('P', 'N');
    END IF;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_UPDATE_MAP_CANCEL_ORDER: the routing service's answer to a map order's cancel; the broker
-- order waiting on it is cancelled when no live map order is left
CREATE OR REPLACE PROCEDURE sp_update_map_cancel_order(p_mapid IN VARCHAR2, p_blorderid IN VARCHAR2,
    p_hftorderid IN VARCHAR2, p_errcode IN VARCHAR2, p_errmsg IN VARCHAR2) AS
  v_ed VARCHAR2(1);
BEGIN
  IF p_errcode = '0' THEN
    UPDATE bl_map_order SET STATUS = 'C', CANCELQTTY = QUANTITY - EXECQTTY, ERRCODE = p_errcode, ERRMSG = p_errmsg
     WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
    SELECT MAX(EDSTATUS) INTO v_ed FROM bl_order WHERE BLORDERID = p_blorderid;
    IF v_ed = 'C' AND fn_live_maps(p_blorderid) = 0 THEN
      sp_apply_cancel(p_blorderid, 'C');
    END IF;
  ELSE
    UPDATE bl_map_order SET ERRCODE = p_errcode, ERRMSG = p_errmsg WHERE MAPID = p_mapid AND BLORDERID = p_blorderid;
  END IF;
END;
$$

-- SQL_WS_REPLACE_BROKER_ORDER: a new quantity and price for a broker order; with live map orders
-- the amend waits (EDEXECTYPE R) for their cancels, else it is made at once (EDEXECTYPE N)
CREATE OR REPLACE PROCEDURE sp_ws_replace_broker_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_reqid OUT VARCHAR2,
    p_blorderid IN VARCHAR2, p_qtty IN NUMBER, p_price IN NUMBER, p_tlid IN VARCHAR2) AS
  v_o bl_order%ROWTYPE;
BEGIN
  sp_check_open(p_err, p_blorderid, 'N');
  IF p_err = '0' THEN
    SELECT * INTO v_o FROM bl_order WHERE BLORDERID = p_blorderid;
    IF NVL(p_qtty, 0) <= v_o.EXECQTTY THEN
      p_err := '-100002';
    ELSIF v_o.PRICETYPE = 'LO' AND NVL(p_price, 0) <= 0 THEN
      p_err := '-100003';
    ELSE
      p_reqid := fn_new_blorderid();
      INSERT INTO bl_order (BLORDERID, ACCTNO, TRADERID, FOREFID, REFFOREFID, REFBLORDERID, STATUS, EDSTATUS, BLODTYPE,
             EXECTYPE, PRICETYPE, SYMBOL, QUANTITY, PRICE, EXECQTTY, EXECAMT, REMAINQTTY, AMENDQTTY, TXDATE, VIA,
             FIXSIDE, FIXORDTYPE, FIXTIMEINFORC, FIXSENDERCOMPID, FIXCOMPID, BEGINSTRING)
      VALUES (p_reqid, v_o.ACCTNO, p_tlid, v_o.FOREFID, v_o.FOREFID, p_blorderid, 'A', 'E', v_o.BLODTYPE,
             v_o.EXECTYPE, v_o.PRICETYPE, v_o.SYMBOL, p_qtty, p_price, v_o.EXECQTTY, v_o.EXECAMT,
             p_qtty - v_o.EXECQTTY, p_qtty, v_o.TXDATE, 'B', v_o.FIXSIDE, v_o.FIXORDTYPE, v_o.FIXTIMEINFORC,
             v_o.FIXSENDERCOMPID, v_o.FIXCOMPID, v_o.BEGINSTRING);
      IF fn_live_maps(p_blorderid) = 0 THEN
        sp_apply_amend(p_reqid);
        UPDATE bl_order SET EDEXECTYPE = 'N' WHERE BLORDERID = p_blorderid;
      ELSE
        UPDATE bl_order SET EDSTATUS = 'E', EDEXECTYPE = 'R' WHERE BLORDERID = p_blorderid;
      END IF;
    END IF;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_CONFIRM_NEW_ORDER: the broker accepts a new manual order
CREATE OR REPLACE PROCEDURE sp_ws_confirm_new_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2,
    p_pricechktype IN VARCHAR2, p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_open(p_err, p_blorderid, 'P');
  IF p_err = '0' THEN
    UPDATE bl_order SET STATUS = 'N', TRADERID = NVL(p_tlid, TRADERID), FEEDBACKMSG = 'Order accepted'
     WHERE BLORDERID = p_blorderid;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_REJECT_NEW_ORDER: the broker refuses a new manual order
CREATE OR REPLACE PROCEDURE sp_ws_reject_new_order(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2,
    p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_open(p_err, p_blorderid, 'P');
  IF p_err = '0' THEN
    UPDATE bl_order SET STATUS = 'R', REMAINQTTY = 0, FEEDBACKMSG = 'Order rejected by broker'
     WHERE BLORDERID = p_blorderid;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_DONE4DAY: the broker ends an order for the day; it may have no live map order
CREATE OR REPLACE PROCEDURE sp_ws_done4day(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2,
    p_tlid IN VARCHAR2) AS
BEGIN
  sp_check_open(p_err, p_blorderid, 'PN');
  IF p_err = '0' AND fn_live_maps(p_blorderid) > 0 THEN
    p_err := '-100005';
  ELSIF p_err = '0' THEN
    sp_apply_cancel(p_blorderid, 'E');
    UPDATE bl_order SET FEEDBACKMSG = 'Done for day' WHERE BLORDERID = p_blorderid;
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_ADD_BROKER_NOTE
CREATE OR REPLACE PROCEDURE sp_ws_add_broker_note(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2,
    p_note IN VARCHAR2, p_tlid IN VARCHAR2) AS
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE BLORDERID = p_blorderid;
  IF v_cnt = 0 THEN
    p_err := '-100001';
  ELSIF TRIM(p_note) IS NULL THEN
    p_err := '-100010';
  ELSE
    INSERT INTO broker_note (ID, BLORDERID, NOTE, TLID) VALUES (seq_note.nextval, p_blorderid, p_note, p_tlid);
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_WS_SAVE_EXECUTE_PLAN: one plan an order, replaced on each save
CREATE OR REPLACE PROCEDURE sp_ws_save_execute_plan(p_err OUT VARCHAR2, p_msg OUT VARCHAR2, p_blorderid IN VARCHAR2,
    p_txtplan IN VARCHAR2, p_info IN VARCHAR2, p_tlid IN VARCHAR2) AS
  v_cnt NUMBER;
BEGIN
  p_err := '0';
  SELECT COUNT(*) INTO v_cnt FROM bl_order WHERE BLORDERID = p_blorderid;
  IF v_cnt = 0 THEN
    p_err := '-100001';
  ELSIF TRIM(p_txtplan) IS NULL THEN
    p_err := '-100010';
  ELSE
    DELETE FROM execute_plan WHERE BLORDERID = p_blorderid;
    INSERT INTO execute_plan (BLORDERID, TXTPLAN, INFO, TLID) VALUES (p_blorderid, p_txtplan, p_info, p_tlid);
  END IF;
  p_msg := fn_errmsg(p_err);
END;
$$

-- SQL_GET_EXECUTE_AUTO_ORDER: the due auto orders; p_cursor stands for the Oracle REF CURSOR, whose
-- rows are this procedure's result set
CREATE OR REPLACE PROCEDURE sp_get_execute_auto_order(p_cursor OUT VARCHAR2) AS
BEGIN
  SELECT AUTOID, BLORDERID, DATE_FORMAT(EXECTIME, '%d-%m-%Y %H:%i:%s') TIME_INTERVAL, QUANTITY, PRICETYPE, PRICE
    FROM auto_order WHERE STATUS = 'P' AND EXECTIME <= SYSDATE ORDER BY EXECTIME, AUTOID;
END;
$$

-- SQL_UPDATE_EXECUTE_AUTO_ORDER: the engine's answer to an auto order
CREATE OR REPLACE PROCEDURE sp_update_execute_auto_order(p_autoid IN VARCHAR2, p_errcode IN VARCHAR2,
    p_errmsg IN VARCHAR2) AS
BEGIN
  UPDATE auto_order SET STATUS = CASE WHEN p_errcode = '0' THEN 'D' ELSE 'E' END, ERRCODE = p_errcode, ERRMSG = p_errmsg
   WHERE AUTOID = p_autoid;
END;
$$

DELIMITER ;
