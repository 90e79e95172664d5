/*
 * Bound service that is the app's client of the recharge server: it fetches offers per country,
 * posts top-ups, and fetches the transaction list and the balance. Each public method builds a
 * path and a Reply that turns the HTTP answer into an event, then hands both to call(). call()
 * runs the request on a single background thread and posts the event back through a main-thread
 * Handler. Because there is one thread, requests run one at a time in the order they were made.
 * refreshBalance also writes the balance into AppState, and a successful top-up sends the
 * ACTION_REFRESH local broadcast.
 */
package mobi.prileno.recharge.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.application.AppState;
import mobi.prileno.recharge.data.model.RechargeOffer;
import mobi.prileno.recharge.data.model.Transaction;
import mobi.prileno.recharge.event.RechargeEvent;
import mobi.prileno.recharge.event.TransactionsEvent;

/**
 * Talks to the recharge server. Each call runs off the main thread and its result is posted on
 * the EventBus from the main thread.
 */
public class RechargeService extends Service {

    /** Sent after a top-up went through, so that the screen showing the balance refreshes it. */
    public static final String ACTION_REFRESH = "mobi.prileno.recharge.REFRESH";

    /**
     * onBind hands this to every client, and getService gives all of them the same service
     * instance.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * One worker thread, so network calls never overlap and finish in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Events are posted through this, so EventBus subscribers run on the main thread and may
     * update views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public RechargeService getService() {
            return RechargeService.this;
        }
    }

    /** Turns the server's answer into the event to post. */
    private interface Reply {
        /**
         * code is the HTTP status and body is the decoded response. If this throws, call() posts
         * its failure event instead.
         */
        Object onAnswer(int code, String body) throws Exception;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Drops queued requests and interrupts the running one.
        executor.shutdownNow();
        super.onDestroy();
    }

    public void fetchOperators(String countryCode) {
        // No failure event is given, so nothing is posted when the offers cannot be fetched or
        // parsed. The code is URL-encoded into the query, e.g. "DE" gives "/offers?country=DE".
        call("/offers?country=" + Uri.encode(countryCode), null, (code, body) -> {
            ArrayList<RechargeOffer> offers = new ArrayList<>();
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                offers.add(readOffer(array.getJSONObject(i), new RechargeOffer()));
            }
            return new RechargeEvent("OperatorSuccess", offers);
        }, null);
    }

    public void postRecharge(String offerId, String phone) {
        // The form is sent as the POST body. Uri.encode escapes '+' as %2B, so "+447400123456"
        // reaches the server intact.
        call("/recharge", "offerId=" + Uri.encode(offerId) + "&phone=" + Uri.encode(phone), (code, body) -> {
            if (code == HttpURLConnection.HTTP_OK) {
                // The balance changed on the server.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_REFRESH));
                return new RechargeEvent("RechargePostSuccess", null);
            }
            // The reply sees every status because this is a POST. Status 402 gives
            // "RechargePostFailureNotEnoughCredits", and any other non-200 status, e.g. 500, gives
            // "RechargePostFailure".
            return new RechargeEvent(code == HttpURLConnection.HTTP_PAYMENT_REQUIRED
                    ? "RechargePostFailureNotEnoughCredits" : "RechargePostFailure", null);
        }, new RechargeEvent("RechargePostFailure", null));
    }

    public void requestTransactions(String request) {
        // The path is used whole and appended to server_url like the others, e.g. "/transactions"
        // from TransactionUtils.
        call(request, null, (code, body) -> {
            ArrayList<Transaction> transactions = new ArrayList<>();
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // readOffer returns the same Transaction it was given, so the offer fields and the
                // two set below land on one object. A missing key throws, which turns the whole
                // answer into the failure event.
                Transaction transaction = readOffer(o, new Transaction());
                transaction.phone = o.getString("phone");
                transaction.time = o.getLong("time");
                transactions.add(transaction);
            }
            return new TransactionsEvent(transactions);
        }, new TransactionsEvent(null));
    }

    /**
     * Fetches the balance into AppState, then posts a "BalanceSuccess" RechargeEvent.
     */
    public void refreshBalance() {
        call("/balance", null, (code, body) -> {
            // The balance is stored before the event is posted, so a subscriber reading AppState
            // sees the new value.
            AppState.getInstance(this).setCredits(new JSONObject(body).getInt("credits"));
            return new RechargeEvent("BalanceSuccess", null);
        }, null);
    }

    /**
     * Generic so one parser fills both RechargeOffer and Transaction. Every key is required, and
     * getString or getInt throws when one is missing.
     */
    private static <T extends RechargeOffer> T readOffer(JSONObject o, T offer) throws Exception {
        offer.id = o.getString("id");
        offer.operator = o.getString("operator");
        offer.price = o.getString("price");
        offer.currency = o.getString("currency");
        offer.credits = o.getInt("credits");
        return offer;
    }

    /**
     * GETs the path, or POSTs the form when there is one. When the call fails, or a GET is not
     * answered with 200, failure is posted instead (nothing when it is null).
     */
    private void call(String path, String form, Reply reply, Object failure) {
        // Resolved on the caller's thread; only the network work goes to the executor.
        final String url = getString(R.string.server_url) + path;
        executor.execute(() -> {
            // Starts as the failure event and is replaced only when the reply returns, so an
            // exception or an unhandled status leaves the failure in place.
            Object event = failure;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A form turns the request into a POST, because setDoOutput makes
                // HttpURLConnection send a body.
                if (form != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                // A POST answer always reaches the reply so it can tell failures apart. A GET
                // reaches the reply only on 200, e.g. a 404 for "/balance" keeps its failure, null
                // there, so nothing is posted.
                if (form != null || code == HttpURLConnection.HTTP_OK) {
                    // Statuses of 400 and up carry their body in the error stream, and
                    // getInputStream throws for them.
                    event = reply.onAnswer(code, read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means the caller wants no event on failure.
            if (event != null) {
                final Object result = event;
                mainHandler.post(() -> EventBus.getDefault().post(result));
            }
        });
    }

    /**
     * Reads the stream to its end, closes it and decodes the bytes as UTF-8. A null stream, which
     * getErrorStream can return, gives an empty string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toString("UTF-8");
    }
}
