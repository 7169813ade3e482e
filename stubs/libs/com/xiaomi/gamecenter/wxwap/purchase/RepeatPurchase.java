/*
 * Stand-in for Xiaomi's pay SDK (com.xiaomi.gamecenter.wxwap.purchase): one order.
 */
package com.xiaomi.gamecenter.wxwap.purchase;

/**
 * Keeps an order's fields only for toString, which the pay log prints.
 */
public class RepeatPurchase {

	private String cpOrderId;
	private String chargeCode;
	private String amount;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setChargeCode(String chargeCode) {
		this.chargeCode = chargeCode;
	}

	public void setAmout(String amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return cpOrderId + " " + chargeCode + " x" + amount;
	}
}
