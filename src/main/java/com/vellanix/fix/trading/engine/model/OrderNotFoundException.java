/*
 * A checked exception whose getMessage always returns the same fixed text, whatever was thrown.
 */
package com.vellanix.fix.trading.engine.model;

public class OrderNotFoundException extends Exception  {
    private static final long serialVersionUID = 1L;

    public OrderNotFoundException() {
        super();
    }

    @Override
    public String getMessage() {
        return "Order Not Found ";
    }
}
