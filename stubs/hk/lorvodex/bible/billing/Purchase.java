// Stand-in for the in-app billing purchase record (a billing service, not served here).
package hk.lorvodex.bible.billing;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }
}
