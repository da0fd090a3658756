-- Stand-in for the order database (an Oracle database in production): MariaDB in Oracle mode.
-- Tables, sequences, views and error texts. Loaded afresh by stubs/db/setup.sh.
SET sql_mode=ORACLE;

DROP VIEW IF EXISTS v_order_hft;
DROP VIEW IF EXISTS v_map_order;
DROP VIEW IF EXISTS v_bl_order;
DROP TABLE IF EXISTS fix_message_temp;
DROP TABLE IF EXISTS fix_message_response;
DROP TABLE IF EXISTS deferror;
DROP TABLE IF EXISTS bl_order;
DROP TABLE IF EXISTS bl_map_order;
DROP TABLE IF EXISTS auto_order;
DROP TABLE IF EXISTS broker_note;
DROP TABLE IF EXISTS execute_plan;
DROP SEQUENCE IF EXISTS seq_fix_message_temp;
DROP SEQUENCE IF EXISTS seq_fix_message_response;
DROP SEQUENCE IF EXISTS seq_exec_rpt;
DROP SEQUENCE IF EXISTS seq_blRequest;
DROP SEQUENCE IF EXISTS seq_bl_order;
DROP SEQUENCE IF EXISTS seq_map_order;
DROP SEQUENCE IF EXISTS seq_note;

CREATE SEQUENCE seq_fix_message_temp START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_fix_message_response START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_exec_rpt START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_blRequest START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_bl_order START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_map_order START WITH 1 INCREMENT BY 1;
CREATE SEQUENCE seq_note START WITH 1 INCREMENT BY 1;

-- FIX messages as received (DAOCommon.persistentFix)
CREATE TABLE fix_message_temp (
  autoid VARCHAR2(20) PRIMARY KEY,
  msgtype VARCHAR2(5), ClOrdID VARCHAR2(50), OrigClordid VARCHAR2(50), Account VARCHAR2(50),
  Side VARCHAR2(1), Symbol VARCHAR2(30), OrderQty NUMBER(20,4), Price NUMBER(20,4), OrdType VARCHAR2(1),
  TimeInForc VARCHAR2(1), HandlInst VARCHAR2(1), TransactionTime VARCHAR2(30), SenderSubID VARCHAR2(50),
  TargetCompID VARCHAR2(50), SenderCompID VARCHAR2(50), TargetSubID VARCHAR2(50), BeginString VARCHAR2(10),
  SecurityExchange VARCHAR2(10), Text VARCHAR2(500), TargetStrategy VARCHAR2(50)
);

-- FIX messages sent back (DAOCommon.persistentResponse)
CREATE TABLE fix_message_response (
  id NUMBER(20) PRIMARY KEY, msgtype VARCHAR2(5), target VARCHAR2(50), messase VARCHAR2(4000)
);

CREATE TABLE deferror (errnum VARCHAR2(20) PRIMARY KEY, en_errdesc VARCHAR2(200));

-- Broker orders, and the amend (STATUS A) and cancel (STATUS X) requests made on them, which
-- point at their order through REFBLORDERID.
-- STATUS: P pending new, N open, R rejected, S replaced, C cancelled, F filled, E done for day.
-- EDSTATUS: N none pending, E replace pending, C cancel pending. BLODTYPE: 1 direct, 2 manual.
CREATE TABLE bl_order (
  BLORDERID VARCHAR2(20) PRIMARY KEY, AUTOID VARCHAR2(20), ACCTNO VARCHAR2(50), TRADERID VARCHAR2(50),
  FOREFID VARCHAR2(50), REFFOREFID VARCHAR2(50), REFBLORDERID VARCHAR2(20), ROOTORDERID VARCHAR2(20),
  STATUS VARCHAR2(1), EDSTATUS VARCHAR2(1) DEFAULT 'N', EDEXECTYPE VARCHAR2(1) DEFAULT 'N',
  BLODTYPE VARCHAR2(1), EXECTYPE VARCHAR2(2), PRICETYPE VARCHAR2(5), SYMBOL VARCHAR2(30),
  QUANTITY NUMBER(20,4), PRICE NUMBER(20,4), ORGQUANTITY NUMBER(20,4), ORGPRICE NUMBER(20,4),
  EXECQTTY NUMBER(20,4) DEFAULT 0, EXECAMT NUMBER(24,4) DEFAULT 0, REMAINQTTY NUMBER(20,4) DEFAULT 0,
  CANCELQTTY NUMBER(20,4) DEFAULT 0, AMENDQTTY NUMBER(20,4) DEFAULT 0, FEEDBACKMSG VARCHAR2(500) DEFAULT '',
  TXDATE VARCHAR2(10), CREATEDDT DATE DEFAULT SYSDATE, VIA VARCHAR2(1),
  FIXSIDE VARCHAR2(1), FIXORDTYPE VARCHAR2(1), FIXTIMEINFORC VARCHAR2(1), FIXSENDERCOMPID VARCHAR2(50),
  FIXCOMPID VARCHAR2(50), BEGINSTRING VARCHAR2(10), HFTORDERID VARCHAR2(50), HFTREFORDERID VARCHAR2(50)
);

-- Map orders: the slices of a broker order sent to the order-routing service.
-- STATUS: P placing, N live, R refused, C cancelled, F filled.
CREATE TABLE bl_map_order (
  MAPID VARCHAR2(20) PRIMARY KEY, BLORDERID VARCHAR2(20), HFTORDERID VARCHAR2(50), STATUS VARCHAR2(1),
  QUANTITY NUMBER(20,4), PRICE NUMBER(20,4), PRICETYPE VARCHAR2(5), EXECQTTY NUMBER(20,4) DEFAULT 0,
  EXECAMT NUMBER(24,4) DEFAULT 0, CANCELQTTY NUMBER(20,4) DEFAULT 0, AMENDQTTY NUMBER(20,4) DEFAULT 0,
  NEWPRICE NUMBER(20,4), TLID VARCHAR2(20), ERRCODE VARCHAR2(20), ERRMSG VARCHAR2(500)
);

-- Orders placed at a set time by ScanAUTOOrderScheduledProcessor. STATUS: P due, D done, E refused.
CREATE TABLE auto_order (
  AUTOID VARCHAR2(20) PRIMARY KEY, BLORDERID VARCHAR2(20), EXECTIME DATE, QUANTITY NUMBER(20),
  PRICETYPE VARCHAR2(5), PRICE VARCHAR2(20), STATUS VARCHAR2(1) DEFAULT 'P', ERRCODE VARCHAR2(20),
  ERRMSG VARCHAR2(500)
);

CREATE TABLE broker_note (
  ID NUMBER(20) PRIMARY KEY, BLORDERID VARCHAR2(20), NOTE VARCHAR2(1000), TLID VARCHAR2(20),
  CREATEDDT DATE DEFAULT SYSDATE
);

CREATE TABLE execute_plan (
  BLORDERID VARCHAR2(20) PRIMARY KEY, TXTPLAN VARCHAR2(4000), INFO VARCHAR2(1000), TLID VARCHAR2(20)
);

-- Orders as BLOrder reads them; ORIGEXECQTTY and ORIGEXECAMT are those of the referenced order.
CREATE VIEW v_bl_order AS
  SELECT o.*, NVL(r.EXECQTTY, o.EXECQTTY) ORIGEXECQTTY, NVL(r.EXECAMT, o.EXECAMT) ORIGEXECAMT
  FROM bl_order o LEFT JOIN bl_order r ON r.BLORDERID = o.REFBLORDERID;

-- Map orders as BLOrder reads them, with the fields of their broker order.
CREATE VIEW v_map_order AS
  SELECT m.MAPID, m.BLORDERID, m.HFTORDERID, m.HFTORDERID HFTREFORDERID, m.STATUS, m.QUANTITY, m.PRICE,
         m.PRICETYPE, m.EXECQTTY, m.EXECAMT, m.CANCELQTTY, m.AMENDQTTY, m.QUANTITY - m.EXECQTTY - m.CANCELQTTY REMAINQTTY,
         o.ACCTNO, o.SYMBOL, o.EXECTYPE, o.BLODTYPE, o.TRADERID, o.FOREFID, o.EDSTATUS, o.FIXSIDE, o.FIXORDTYPE,
         o.FIXTIMEINFORC, o.FIXSENDERCOMPID, o.FIXCOMPID, o.BEGINSTRING, '' FEEDBACKMSG
  FROM bl_map_order m JOIN bl_order o ON o.BLORDERID = m.BLORDERID;

-- Routing order ids of orders and map orders, each with its broker order.
CREATE VIEW v_order_hft AS
  SELECT HFTORDERID HFTID, BLORDERID, NULL MAPID FROM bl_order WHERE HFTORDERID IS NOT NULL AND REFBLORDERID IS NULL
  UNION ALL
  SELECT HFTORDERID, BLORDERID, MAPID FROM bl_map_order WHERE HFTORDERID IS NOT NULL;

INSERT INTO deferror (errnum, en_errdesc) VALUES ('-1', 'System Error');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100001', 'Order not found');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100002', 'Invalid quantity');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100003', 'Invalid price');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100004', 'Duplicate ClOrdID');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100005', 'Order status does not allow this action');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100006', 'FIX message not found');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100007', 'Invalid order data');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100008', 'Map order not found');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100009', 'Quantity exceeds the remaining quantity');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-100010', 'Empty text');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-700129', 'Replace rejected');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-90018', 'Cancel to the routing service failed');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-200001', 'Order not found at the routing service');
INSERT INTO deferror (errnum, en_errdesc) VALUES ('-200002', 'Invalid request to the routing service');
COMMIT;
