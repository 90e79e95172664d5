/*
 * Holds the path that RechargeService.requestTransactions appends to the server URL.
 */
package mobi.prileno.recharge.utils;

public final class TransactionUtils {

    private TransactionUtils() {
    }

    /**
     * The server path that answers the account's transactions.
     */
    public static String getTransactionsRequest() {
        return "/transactions";
    }
}
