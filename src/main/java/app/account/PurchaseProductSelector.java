/*
 * Picks the product id of the most recent purchase. It keeps the purchase with the greatest
 * purchase time, and on a tie the earlier one in the list wins because the comparison is strict.
 * It then returns the first product of that purchase, or null for a null or empty list.
 */
package app.account;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PurchaseProductSelector implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        if (list == null || list.isEmpty()) {
            return null;
        }
        Purchase purchase = (Purchase) list.get(0);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase2 = (Purchase) it.next();
            if (purchase2.getPurchaseTime() > purchase.getPurchaseTime()) {
                purchase = purchase2;
            }
        }
        return (String) purchase.getProducts().get(0);
    }
}
