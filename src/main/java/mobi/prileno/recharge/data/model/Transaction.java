/*
 * Adds phone and time to the offer fields; filled by RechargeService.requestTransactions.
 */
package mobi.prileno.recharge.data.model;

/**
 * A top-up as the server recorded it: the offer that was bought, for which phone number and when
 * (milliseconds since the epoch).
 */
public class Transaction extends RechargeOffer {
    public String phone;
    public long time;
}
