/*
 * Pairs a billing id with the key the game uses for the same item, both fixed at construction.
 */
package com.JalroNex.DiabloLOL;

/**
 * 计费点：计费 id 与游戏中的 key
 */
public class PurchaseItemData {

	private String purchaseId;
	private String purchaseKey;

	public PurchaseItemData(String purchaseId, String purchaseKey) {
		this.purchaseId = purchaseId;
		this.purchaseKey = purchaseKey;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getPurchaseKey() {
		return purchaseKey;
	}
}
