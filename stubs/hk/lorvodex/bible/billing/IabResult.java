// Stand-in for the in-app billing result (a billing service, not served here); response 0 is
// a finished purchase.
package hk.lorvodex.bible.billing;

public class IabResult {
    private final int response;

    public IabResult(int response, String message) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
