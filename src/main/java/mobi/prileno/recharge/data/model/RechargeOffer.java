/*
 * Plain data holder filled from the server's JSON by RechargeService.readOffer; price and currency
 * stay strings as received.
 */
package mobi.prileno.recharge.data.model;

/**
 * One top-up offer of an operator: the price charged to the phone, and the credits it costs.
 */
public class RechargeOffer {
    public String id;
    public String operator;
    public String price;
    public String currency;
    public int credits;
}
