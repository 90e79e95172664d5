/*
 * Immutable result posted on the EventBus, where subscribers switch on the type string. The types
 * used are "OperatorSuccess", "RechargePostSuccess", "RechargePostFailure",
 * "RechargePostFailureNotEnoughCredits" and "BalanceSuccess".
 */
package mobi.prileno.recharge.event;

import java.util.ArrayList;

import mobi.prileno.recharge.data.model.RechargeOffer;

/**
 * A result from the service: its type names what happened, offers come with "OperatorSuccess".
 */
public class RechargeEvent {

    private final String type;
    /**
     * Null for every type but "OperatorSuccess".
     */
    private final ArrayList<RechargeOffer> offers;

    public RechargeEvent(String type, ArrayList<RechargeOffer> offers) {
        this.type = type;
        this.offers = offers;
    }

    public String getType() {
        return type;
    }

    public ArrayList<RechargeOffer> getOffers() {
        return offers;
    }
}
