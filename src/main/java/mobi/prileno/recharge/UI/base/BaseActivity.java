/*
 * Base for the screens that use RechargeService. Each subclass binds the service in onCreate,
 * unbinds it in onDestroy, and learns through onServiceBound() when the field can be used.
 */
package mobi.prileno.recharge.UI.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import mobi.prileno.recharge.service.RechargeService;

/**
 * Binds the app's RechargeService for the lifetime of the screen. service stays null until the
 * binding is connected, then onServiceBound() is called.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null before the connection and after a disconnection or onDestroy. Callers must check it or
     * wait for onServiceBound().
     */
    public RechargeService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RechargeService.LocalBinder) binder).getService();
            // ServiceConnection callbacks arrive on the main thread after service is set, so
            // subclasses may use the service right away.
            onServiceBound();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    protected abstract void onServiceBound();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if it is not running, and this binding keeps it
        // alive until unbindService.
        bindService(new Intent(this, RechargeService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
        service = null;
    }
}
