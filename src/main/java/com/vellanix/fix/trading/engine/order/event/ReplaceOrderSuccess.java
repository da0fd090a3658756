/*
 * Records a confirmed replace by calling a stored procedure and pairs this event with a
 * replaced-order execution report. The constructor sets the inherited report field. updateBlOrder
 * returns the procedure's status string, or the system-error code if anything in the call throws.
 */
package com.vellanix.fix.trading.engine.order.event;

import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.execreport.ExecReportOrderReplaced;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.springframework.stereotype.Service;

@Service
public class ReplaceOrderSuccess extends AbstractOrderEvent {
    public ReplaceOrderSuccess(){
             // report is a field of AbstractOrderEvent; this event assigns it a replaced-order
             // report.
             report =new ExecReportOrderReplaced();
    }


    @Override
    public String updateBlOrder(FixOrderObject model) {
        ConnectionManager mgr = new ConnectionManager();
        Connection conn = null;
        CallableStatement stmt =null;
        // The initial "0" is always overwritten, either by the procedure's out value or by
        // ERR_SYSTEM_ERROR.
        String ret="0";
        try{
            conn = mgr.getConnection();
            stmt = conn.prepareCall(mgr.sqlMap.get("SQL_UPDATE_AMEND_ORDER_RESPONSE"));
            // Parameter 1 is the out status. Parameters 2 to 5 pass the fixed action CF, the order
            // id, the amended quantity and the text.
            stmt.registerOutParameter(1, Types.VARCHAR);
            stmt.setString(2, "CF");
            stmt.setString(3, model.getOrderid());
            stmt.setDouble(4, model.getAmendqtty());
            stmt.setString(5,model.getText());
            stmt.execute();
            ret= stmt.getString(1);
        }catch (Exception e){
            SLF4JLoggerProxy.error(this, e);
            ret=CommonConstants.ERR_SYSTEM_ERROR;
        }finally{
            // Cleanup runs after success or failure. A close error is only logged and leaves ret
            // unchanged.
            try{
                if(stmt!=null) stmt.close();
                mgr.closeConnection(conn);
            }catch (SQLException e){
                SLF4JLoggerProxy.error(this, e);
            }
        }
        return ret;
    }
}
