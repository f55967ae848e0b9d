/*
 * Holds product details and purchases in memory, each keyed by SKU, so a later entry for the same
 * SKU replaces the earlier one.
 */
package com.google.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseStore
{
  Map<String, ProductDetail> skuDetailsMap = new HashMap();
  Map<String, Purchase> purchaseMap = new HashMap();
  
  PurchaseStore() {}
  
  /**
   * Scans every stored purchase. The result order follows HashMap iteration and is unspecified,
   * and no match gives an empty list.
   */
  List<String> getSkusByItemType(String type)
  {
    List<String> skus = new ArrayList();
    for (Purchase purchase : this.purchaseMap.values()) {
      if (purchase.getItemType().equals(type)) {
        skus.add(purchase.getSku());
      }
    }
    return skus;
  }
  
  void addSkuDetail(ProductDetail skuDetail)
  {
    this.skuDetailsMap.put(skuDetail.getSku(), skuDetail);
  }
  
  void addPurchase(Purchase purchase)
  {
    this.purchaseMap.put(purchase.getSku(), purchase);
  }
}
