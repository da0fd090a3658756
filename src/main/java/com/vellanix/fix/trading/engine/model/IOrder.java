package com.vellanix.fix.trading.engine.model;

/**
 * 
 * Common marker type for order objects.
 *
 */
public interface IOrder {

}
